/*
 * Overrides only the message hook, so its layout and centring are those of NoRecordFragment.
 */
package com.privizo.hermes.android.fragment;

import com.privizo.hermes.android.R;

/**
 * Shown over the content area when there is no promotion campaign.
 */
public class PromotionNoRecordFragment extends NoRecordFragment {

	public static PromotionNoRecordFragment newInstance() {
		return new PromotionNoRecordFragment();
	}

	@Override
	protected int getMessage() {
		return R.string.no_promotion_record;
	}
}
