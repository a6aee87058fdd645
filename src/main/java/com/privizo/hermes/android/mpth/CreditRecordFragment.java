/*
 * Lists the current user's account balances in two sections, credit and movie token. onCreate
 * prepares the date formats and the application reference. onCreateView inflates the layout and
 * starts PrepareCreditBalanceListTask, which asks the web services manager for the signed-in
 * profile's balances in the app locale, off the main thread. Back on the main thread the task adds
 * one inflated row per balance to the section chosen by Type. When there are no balances it swaps
 * the content for an empty message instead.
 */
package com.privizo.hermes.android.mpth;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.model.AccountBalanceModel;
import com.privizo.hermes.model.credit.GetAccountBalanceModel;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;

import th.co.movieplus.R;

public class CreditRecordFragment extends Fragment {
	
	private View mLayout;
	private MoviePlusApplication mApplication;
	
	private SimpleDateFormat mInputDateFormat;
	private SimpleDateFormat mDisplayDateFormat;
	
	private LayoutInflater mInflater;
	private LinearLayout mCreditView;
	private LinearLayout mMovieTokenView;
	private LinearLayout mRootView;
	private TextView mEmptyText;
	
	private final String CREDIT_TITLE = "credit_title";
	private final String CREDIT = "credit";
	private final String EXPIRE_DATE = "expire_date";
	private final String UNIT = "unit";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInputDateFormat = new SimpleDateFormat(getString(R.string.input_date_and_time_format_with_second));
		
		mDisplayDateFormat = new SimpleDateFormat(getString(com.privizo.hermes.android.R.string.default_date_format));
		
		mApplication = (MoviePlusApplication) getActivity().getApplication();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		mLayout = inflater.inflate(R.layout.fragment_credit_balance, container, false);
		// The inflater is kept so the task can inflate balance rows after onCreateView has
		// returned.
		mInflater = inflater;
		// The task makes each section container visible only when a balance of that type arrives.
		mCreditView = (LinearLayout) mLayout.findViewById(R.id.sectionHeader_credit);
		mMovieTokenView = (LinearLayout) mLayout.findViewById(R.id.sectionHeader_movieToken);
		mRootView = (LinearLayout) mLayout.findViewById(R.id.rootView);
		mEmptyText = (TextView) mLayout.findViewById(R.id.empty);
		new PrepareCreditBalanceListTask().execute();
		
		

		return mLayout;
	}
	
	private class PrepareCreditBalanceListTask extends AsyncTask<Void, Integer, GetAccountBalanceModel> {
		
		@Override
		protected GetAccountBalanceModel doInBackground(Void... params) {
			// get balance account from web service
			GetAccountBalanceModel model = null;
			
			// Returns null when the fragment has no activity or no user is signed in;
			// onPostExecute then changes nothing.
			if (getActivity() != null) {
				MoviePlusApplication application =  (MoviePlusApplication) getActivity().getApplication();
				//get userprofile
				WebServicesManager mngr = application.getWebServicesManager();
				User user = application.getCurrentUser();
				//check whether user exist or not
				if(user != null){
					UserProfile userProfile = user.getUserProfile();
					long profileId = userProfile.getProfileId();
					String locale = application.getAppLocale();
					model = mngr.getAccountBalance(profileId, locale);
				}
			}
			
			
			return model;
		}
		
		@Override
		protected void onPostExecute(GetAccountBalanceModel model) {
			
			// A null model leaves the layout untouched, so the empty text appears only for a null
			// or empty balance list.
			if (getActivity() != null) {
				if (model != null) {
					// update UI
					SimpleDateFormat format = new SimpleDateFormat(
							getActivity().getResources().getString(com.privizo.hermes.android.R.string.default_date_format));
					List<AccountBalanceModel> balanceList = model.getBalanceList();
					if(balanceList != null){
						// An empty list hides the root view and shows the empty text; the else
						// branch below does the same for a null list.
						if(balanceList.isEmpty()){
							mRootView.setVisibility(View.GONE);
							mEmptyText.setVisibility(View.VISIBLE);
						} else{
							for (AccountBalanceModel item : balanceList) {
								// getTypeByType only ever returns CREDIT or MOVIE_TOKEN, so a
								// balance with an unrecognised type lands in the credit section.
								switch (Type.getTypeByType(item.getType())) {
								case CREDIT:
									mCreditView.setVisibility(View.VISIBLE);
									View creditView = mInflater.inflate(R.layout.fragment_credit_balance_item, null, false);
									TextView tv = (TextView) creditView.findViewById(R.id.creditBalance);
									tv.setText(String.valueOf(item.getAmount()));
									tv = (TextView) creditView.findViewById(R.id.creditTypeName);
									tv.setText(item.getName());
									tv = (TextView) creditView.findViewById(R.id.creditDueDate);
									// Expiry dates later than the fixed GregorianCalendar cutoff
									// show the display_date_nothing string instead of a date.
									// Month 0 with day 0 rolls back to the last day of the
									// previous year.
									tv.setText((item.getExpiryDate().after(new GregorianCalendar(2046, 0, 0).getTime()))? 
											getString(com.privizo.hermes.android.R.string.display_date_nothing) : format.format(item.getExpiryDate()));
									tv = (TextView) creditView.findViewById(R.id.creditUnitName);
									tv.setText(item.getUnit());
									mCreditView.addView(creditView);
									break;
								case MOVIE_TOKEN:
									mMovieTokenView.setVisibility(View.VISIBLE);
									View movieTokenView = mInflater.inflate(R.layout.fragment_credit_balance_item, null, false);
									TextView tv2 = (TextView) movieTokenView.findViewById(R.id.creditBalance);
									tv2.setText(String.valueOf(item.getAmount()));
									tv2 = (TextView) movieTokenView.findViewById(R.id.creditTypeName);
									tv2.setText(item.getName());
									tv2 = (TextView) movieTokenView.findViewById(R.id.creditDueDate);
									// Same cutoff rule as the credit rows: dates past it show
									// display_date_nothing instead of a formatted date.
									tv2.setText((item.getExpiryDate().after(new GregorianCalendar(2046, 0, 0).getTime()))? 
											getString(com.privizo.hermes.android.R.string.display_date_nothing) : format.format(item.getExpiryDate()));
									tv2 = (TextView) movieTokenView.findViewById(R.id.creditUnitName);
									tv2.setText(item.getUnit());
									mMovieTokenView.addView(movieTokenView);
									break;
								default:
									break;
								}
							}
						}
					}else{
						mRootView.setVisibility(View.GONE);
						mEmptyText.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	}
	/**
	 * Maps the balance type string from the service to a section, matching case-insensitively; for
	 * example, "TOKEN" gives MOVIE_TOKEN.
	 */
	enum Type {
		CREDIT("credit"),
		MOVIE_TOKEN("token");
		
		private String type;
		
		private Type(String type) {
			this.type = type;
		}
		
		private String getType() {
			return this.type;
		}
		
		public static Type getTypeByType (String type) {
			for (Type item : Type.values()) {
				if (item.getType().equalsIgnoreCase(type)) {
					return item;
				}
			}
			
			// Any unmatched or null type falls back to CREDIT, because equalsIgnoreCase returns
			// false for null.
			return Type.CREDIT;
		}
				
	}

}
