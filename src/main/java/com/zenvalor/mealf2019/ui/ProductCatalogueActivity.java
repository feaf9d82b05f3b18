/*
 * Shows one exhibitor's products by placing a ProductsFragment in "exhibitor" scope inside a
 * full-screen FrameLayout built in code. The fragment gets the ExpoEntity and the exhibitor id
 * from the ExhibitorEntity, both read from the intent extras. The other lifecycle methods only log
 * or toggle analytics.
 */
package com.zenvalor.mealf2019.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvalor.mealf2019.entities.ExhibitorEntity;
import com.zenvalor.mealf2019.entities.ExpoEntity;
import com.zenvalor.mealf2019.ui.fragments.ProductsFragment;
import com.zenvalor.mealf2019.utils.Utils;

public class ProductCatalogueActivity extends XPBase {

    private ExpoEntity expoEntity;
    private ExhibitorEntity exhibitorEntity;
    /**
     * The frame is built in code with no layout id, so this fixed id is what the fragment
     * transaction targets.
     */
    public static final int CONTENT_VIEW_ID = 10101010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTENT_VIEW_ID);
        setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle bundle = getIntent().getExtras();
        expoEntity = (ExpoEntity) bundle.getSerializable("expoEntity");
        exhibitorEntity = (ExhibitorEntity) bundle.getSerializable("exhibitorEntity");
        // replace swaps out any fragment already in the frame, such as one restored after
        // recreation, so only one product list is shown. The extras must include an
        // ExhibitorEntity, because its id is read directly here.
        getSupportFragmentManager().beginTransaction().replace(CONTENT_VIEW_ID, new ProductsFragment("exhibitor", expoEntity, exhibitorEntity.getId(), null)).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("", "ProductCatalogueActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("", "ProductCatalogueActivity onPause");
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
    public void onBackPressed() {
        Log.i("", "ProductCatalogueActivity onBack");
        super.onBackPressed();
    }
}
