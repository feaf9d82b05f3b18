/*
 * Shows a spinning image on a transparent, titleless dialog centred on screen. show() starts an
 * endless rotation of the image, and dismiss() stops it before closing.
 */
package com.zenvalor.mealf2019.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A borderless, non-cancelable progress indicator: the given image spins in the middle of a
 * transparent dialog while it is shown.
 */
public class TransparentProgressDialog extends Dialog {

    private ImageView iv;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        // This is requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        // With cancel disabled, Back and outside touches do nothing, so the dialog closes only
        // through dismiss().
        setCancelable(false);
        setOnCancelListener(null);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv = new ImageView(context);
        iv.setImageResource(resourceIdOfImage);
        layout.addView(iv, params);
        setContentView(layout, params);
    }

    @Override
    public void show() {
        super.show();
        // The image rotates about its own centre at one turn per 3000 ms with linear speed,
        // repeating without end. A new animation starts on every show().
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(3000);
        iv.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        // The repeating animation is cleared first, so it does not keep running on the detached
        // view.
        iv.clearAnimation();
        super.dismiss();
    }
}
