/*
 * Shows one image full-screen from the intent's "url" extra. It uses the GIF loader when the
 * "type" extra contains "gif" and the plain image loader otherwise. A progress bar stays visible
 * until the Glide request ends in success or failure.
 */
package com.zenvalor.mealf2019.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.ImageUtils;

public class PhotoViewerActivity extends AppCompatActivity {

	public PhotoViewerActivity() {
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_viewer);
		String photoUrl = getIntent().getStringExtra("url");
		String type = getIntent().getStringExtra("type");
		ImageView imageView = (ImageView) findViewById(R.id.main_image_view);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		// Lower-casing makes the test ignore case, so a type of "image/GIF" takes the GIF path; a
		// null type goes to the plain image branch.
		if (type != null && type.toLowerCase().contains("gif")) {
			ImageUtils.displayGifImageFromUrl(this, photoUrl, imageView, null, new RequestListener() {


				// The bar is hidden on failure too, so a broken URL does not leave the spinner
				// running.
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
					progressBar.setVisibility(View.GONE);
					// Returning false lets Glide go on with its normal handling, so the target
					// still gets the error or resource.
					return false;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					progressBar.setVisibility(View.GONE);
					return false;
				}
			});


		} else {
			// Handles every non-GIF type, including a missing type extra, with the same bar-hiding
			// listener.
			ImageUtils.displayImageFromUrl(this, photoUrl, imageView, null, new RequestListener() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
					progressBar.setVisibility(View.GONE);
					return false;
				}

				@Override
				public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
					progressBar.setVisibility(View.GONE);
					return false;
				}
			});
		}

	}
}
