/*
 * Shows a full-screen, swipeable pager of images whose URLs arrive in the intent's alist extra,
 * opening at the position extra (default 0). ImageAdapter builds one TouchImageView page per URL,
 * loading it through the shared ImageLoader with a thumbnail placeholder, and removes pages as the
 * ViewPager discards them.
 */
package com.zenvalor.mealf2019.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.imageloadingutility.ImageLoader;
import com.zenvalor.mealf2019.utils.TouchImageView;
import com.zenvalor.mealf2019.utils.Utils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ImagePagerActivity extends XPBase {

	ArrayList<String> imageUrls;
	ImageLoader imgLoader2;

	public static final int INDEX = 2;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fr_image_pager);

		Intent intent = getIntent();
		// getCount reads this list's size, so the alist extra is needed for the pager to work.
		imageUrls = intent.getStringArrayListExtra("alist");
		int pos = intent.getIntExtra("position", 0);

		imgLoader2 = new ImageLoader(getApplicationContext());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImageAdapter());
		// Called after setAdapter because ViewPager needs an adapter with pages to move to the
		// requested position.
		pager.setCurrentItem(pos);
	}

	@Override
	public void onStart() {
		super.onStart();
		Utils.startAnalytics(ImagePagerActivity.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Utils.stopAnalytics(ImagePagerActivity.this);
	}

	private class ImageAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImageAdapter() {
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page view itself is the key object, so it can be removed directly.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// The thumbnail drawable is the placeholder passed to DisplayImage for the loader's
			// image.
			imgLoader2.DisplayImage(imageUrls.get(position), imageView, R.drawable.thumbnail);

			// The inflated layout is returned as the page key, which is why isViewFromObject can
			// compare the view with the key directly.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null and ignoring restoreState means the adapter keeps no state of its own
		 * across recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
