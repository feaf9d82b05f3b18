/*
 * Shows the signed-in user's profile as a QR code image. On each onResume it reads the screen size
 * and takes the smaller side as the code's edge. It then builds a text payload from values in
 * HomeActivity.mStore and has QRCodeEncoder render it into the ImageView found in onCreateView.
 * Encoding failures are caught and printed, and the image is left as it was.
 */
package com.zenvalor.mealf2019.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.ui.HomeActivity;
import com.zenvalor.mealf2019.utils.QRCodeEncoder;
import com.zenvalor.mealf2019.utils.Utils;

public class MyQRCodeFragment extends XPFragment {

    private HomeActivity mActInstance;
    private ImageView mBarcode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActInstance = (HomeActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The code is rebuilt on every resume, so it reflects whatever mStore holds at that
        // moment; any exception is printed and swallowed.
        try {
            initBarcode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(getActivity());
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_qr_code, container, false);

        mBarcode = (ImageView) layoutView.findViewById(R.id.img_barcode_container);

        return layoutView;
    }

    @SuppressLint("NewApi")
    private void initBarcode() {
        WindowManager manager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        int width;
        int height;
        // Display.getSize exists from API 13 on, which is why NewApi is suppressed; older devices
        // fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            display.getSize(point);
            width = point.x;
            height = point.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }

        // A QR code is square, so its edge is the shorter screen side; for example, 1080x1920
        // gives 1080.
        int smallerDimension = width < height ? width : height;

        // The payload is passed as text with a null second argument, and the format name comes
        // from BarcodeFormat.QR_CODE.
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(
                getUserProfileString(),
                null,
                "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(),
                smallerDimension);
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            mBarcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    // Builds the QR payload: id, badge number, name and mobile separated by ":$", then the user type letter
    private String getUserProfileString() {
        // Starts empty, so an exception during the concatenation returns "" rather than a partial
        // payload.
        String jString = "";
        try {
            // Keys that are missing default to "", which leaves an empty field between separators.
            jString = HomeActivity
                    .mStore.get("end_user_id", "")
                    + ":$"
                    + HomeActivity
                    .mStore.get("badge_number", "")
                    + ":$"
                    + HomeActivity
                    .mStore.get("end_user_name", "")
                    + ":$"
                    + HomeActivity
                    .mStore.get("end_user_mobile", "")
                    + ":$";
            // Type "1" appends v and type "2" appends e; any other value leaves the string ending
            // in ":$". For example, id 42, badge 7, name N, mobile 555 and type 2 give
            // "42:$7:$N:$555:$e".
            if (HomeActivity.mStore.get("user_type", "").equals("1")) {
                jString += "v";
            } else if (HomeActivity.mStore.get("user_type", "").equals("2")) {
                jString += "e";
            }
            Log.d("getUserProfileString===>", "jString getUserProfileString jString==>" + jString);
        } catch (Exception je) {
            je.printStackTrace();
        }
        return jString;
    }
}
