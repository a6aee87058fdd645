/*
 * Hosts BuyingFragment, handing it the launching intent's extras as arguments, and sets the action
 * bar title, icon and up navigation from optional extras.
 */
package com.privizo.hermes.payment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import th.co.movieplus.R;

public class BuyingTopUpActivity extends ActionBarActivity  {
	public static String TITLE = "title";
	public static String ICON = "icon";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_up);

		setUpActionBar();

		BuyingFragment buycreditFragment = new BuyingFragment();
		Bundle args = new Bundle();
		// The empty bundle is replaced at once: the intent's extras become the fragment's
		// arguments, so the launcher must supply the keys BuyingFragment reads, such as action and
		// order_id.
		args = getIntent().getExtras();
		buycreditFragment.setArguments(args);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment, buycreditFragment, BuyingFragment.TAG);
		ft.commit();
	}

	private void setUpActionBar() {
		getSupportActionBar().setTitle(R.string.buy_credits);
		// Defaults to the buy-credits title; a TITLE extra overrides it.
		if (getIntent().getStringExtra(TITLE) != null)
			getSupportActionBar().setTitle(getIntent().getStringExtra(TITLE));
		int iconId = getIntent().getIntExtra(ICON, 0);
		// An ICON extra of 0, or none at all, falls back to the default credits icon.
		if (iconId != 0) {
			getSupportActionBar().setIcon(iconId);
		} else {
			getSupportActionBar().setIcon(R.drawable.ic_buy_credits_green);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			// Up returns to the parent declared for this activity within the same task.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


}
