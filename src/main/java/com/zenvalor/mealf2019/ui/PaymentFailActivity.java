/*
 * Shows a fixed payment-failure message and returns the user to the expo detail tabs for the same
 * expo, forwarded unchanged from the launching intent, whether they tap the button or press Back.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.utils.Utils;

/**
 * Payment Failed Class on redirection
 */
public class PaymentFailActivity extends XPBase {
    private Context mContext;
    private Button butNext;
    private ExpoEntity expoEntity;
    PopupWindow window = null;
    View popupView = null;
    int animnext = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_fail);
        mContext = this;
        Bundle extras = getIntent().getExtras();
        // The expoEntity extra is required here, since it is passed as is to the detail screen.
        expoEntity = (ExpoEntity) extras.getSerializable("expoEntity");
        TextView tv = (TextView) findViewById(R.id.tvmessage);
        tv.setText("We were unable to process your payment;\n For reason provided by bank please check on your registered email.\nIf the problem persists, contact us to complete your order.");
        butNext = (Button) findViewById(R.id.butnext);
        butNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This screen is finished first, then the detail tabs open on their first tab
                // (flagindex 0); CLEAR_TOP closes any activities above an existing detail-tabs
                // instance instead of stacking another.
                finish();
                Bundle bundle = new Bundle();
                bundle.putSerializable("expoEntity", expoEntity);
                bundle.putInt("flagindex", 0);

                Intent intent = new Intent(mContext, XPExpoDetailTabsActivity.class);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.startAnalytics(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Utils.stopAnalytics(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /*
     * Returns to the expo detail tabs.
     * */
    @Override
    public void onBackPressed() {
        // Back follows the same route as the button rather than simply returning to the previous
        // screen.
        finish();
        Bundle bundle = new Bundle();
        bundle.putSerializable("expoEntity", expoEntity);
        bundle.putInt("flagindex", 0);

        Intent intent = new Intent(mContext, XPExpoDetailTabsActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);

        super.onBackPressed();

    }
}
