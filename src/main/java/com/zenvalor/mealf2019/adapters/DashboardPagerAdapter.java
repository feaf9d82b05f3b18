/*
 * Backs a three-tab dashboard: the events, QR code and contacts fragments, with titles taken from
 * the fixed CONTENT array.
 */
package com.zenvalor.mealf2019.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvalor.mealf2019.ui.fragments.MyContactsFragmentNew;
import com.zenvalor.mealf2019.ui.fragments.MyExpoFragment;
import com.zenvalor.mealf2019.ui.fragments.MyQRCodeFragment;

import java.util.Locale;

public class DashboardPagerAdapter extends FragmentPagerAdapter {
	private static final String[] CONTENT = new String[] { "Events", "my qr code", "my contacts" };

	public DashboardPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Positions other than 0, 1 and 2 return null. getCount keeps the pager within those
		// three.
		switch (position) {
		case 0:
			fragment = new MyExpoFragment();
			break;
		case 1:
			fragment = new MyQRCodeFragment();
			break;
		case 2:
			fragment = new MyContactsFragmentNew();
			break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are upper-cased with Locale.US, so the second tab reads MY QR CODE whatever the
		// device language.
		return CONTENT[position % CONTENT.length].toUpperCase(Locale.US);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}
}
