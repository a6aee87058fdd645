/*
 * Feeds a ViewPager with a list of fragments and matching tab titles. It can shrink the first
 * page's width so that part of the next page stays visible.
 */
package com.privizo.hermes.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;

import com.privizo.hermes.android.R;

import java.util.ArrayList;
import java.util.List;

public class PagersAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragmentList;
	private List<String> mTitleList;
	
	private Context mContext;
	private boolean mHalfFirstPage;
	
	/**
	 * Null lists become empty. The title list must hold an entry for every fragment position,
	 * because getPageTitle indexes it by the same position.
	 */
	public PagersAdapter(Context context, FragmentManager fm, List<Fragment> f, List<String> t, boolean halfFirstPage) {
		super(fm);
		
		mContext = context;
		mFragmentList = (f == null) ? new ArrayList<Fragment>() : f;
		mTitleList = (t == null) ? new ArrayList<String>() : t;

		mHalfFirstPage = halfFirstPage;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitleList.get(position);
	}

	// The first page may take only part of the width, so the next page shows beside it
	@Override
    public float getPageWidth(int position) {
		if (mHalfFirstPage && position == 0) {
	        TypedValue typedValue = new TypedValue();
	        // Reads the menuSize dimension resource as a raw float fraction of the pager width,
	        // resolving references. A value of 0.8 makes page 0 take 80% of the width.
	        mContext.getResources().getValue(R.dimen.menuSize, typedValue, true);
	        return typedValue.getFloat();
		}
        return 1.0f;
    }
}
