/*
 * Shows the exhibitor-details layout opened from the floor view, reading a serialized
 * ExhibitorEntity from the "mExhibitor" intent extra. Analytics start when the screen becomes
 * visible in onStart and stop in onStop.
 */
package com.zenvalor.mealf2019.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.entities.ExhibitorEntity;
import com.zenvalor.mealf2019.utils.Utils;

public class ExhibitorDetailsFromFloorActivity extends XPBase {
    private static final String TAG = "ExhibitorDetailsFromFloorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitor_details_floor);

        Intent intent = getIntent();
        // The extra must hold a serialized ExhibitorEntity; any other type makes this cast throw.
        final ExhibitorEntity mExhibitor = (ExhibitorEntity) intent.getSerializableExtra("mExhibitor");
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
        System.gc();
    }
}
