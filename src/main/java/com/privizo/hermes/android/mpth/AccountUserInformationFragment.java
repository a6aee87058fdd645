/*
 * Shows the signed-in member's account details and subscriptions. onCreateView inflates the
 * layout, reveals the section for the kind of current user and starts GetUserInApplicationTask
 * with the stored member id. The task fetches member info off the main thread. Back on the main
 * thread it fills in name, gender, birth date, Facebook link status and one row per subscription,
 * using the views held in mView and mRootView. The reset-password button is wired only after that
 * fetch succeeds. Its click goes through onClick, which opens ResetPasswordFragment as a dialog.
 */
package com.privizo.hermes.android.mpth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.gmtw.user.FacebookUser;
import com.privizo.hermes.android.gmtw.user.GoMovieUser;
import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.member.GetMemberInfoModel;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import java.text.SimpleDateFormat;

import th.co.movieplus.R;

@SuppressLint("SimpleDateFormat")
public class AccountUserInformationFragment extends Fragment implements View.OnClickListener {

	
	public static final String TAG = AccountUserInformationFragment.class.getSimpleName();
	
	private MoviePlusApplication mApplication;
	private MpthWebServicesManager mWebServicesManager;
	

	private View mView;

	private LinearLayout mRootView;
	
	/**
	 * Kept so the task can later call getLayoutInflater with the same state when it inflates
	 * subscription rows.
	 */
	private Bundle mSavedInstanceState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_account_user_information, container, false);
		mRootView = (LinearLayout) mView.findViewById(R.id.rootView);
		mSavedInstanceState = savedInstanceState;
		User user = ((MoviePlusApplication) getActivity().getApplication()).getCurrentUser();
		
		// Both fields must be set before either branch below starts the task, because its
		// doInBackground reads them.
		mApplication = (MoviePlusApplication) getActivity().getApplication();
		mWebServicesManager = mApplication.getWebServicesManager();
		
		// When no user is signed in, no section is revealed and nothing is fetched, so the layout
		// keeps its default contents.
		if (user != null) {
			// set user info display
			UserProfile profile = user.getUserProfile();
			
			// A GoMovieUser already has its email locally, so the email is shown at once and the
			// remaining fields arrive from the task.
			if (user instanceof GoMovieUser) {
				// update UI
				TextView tvUserEmail = (TextView) mView.findViewById(R.id.userEmail);	
				tvUserEmail.setText(profile.getEmailAddress());
				
				View v = mView.findViewById(R.id.goMovieUserInfo);
				v.setVisibility(View.VISIBLE);
				
				TextView tvUserGender = (TextView) mView.findViewById(R.id.userGender);
				// Gender stays blank until the fetched profile gives MALE or FEMALE; any other
				// value leaves it empty.
				tvUserGender.setText("");
				long profileId = CommonUtil.getMemberId((HermesApplication) getActivity().getApplication());
				new GetUserInApplicationTask(profileId).execute();
				
			} else if (user instanceof FacebookUser) {
				// A FacebookUser gets the Facebook section revealed immediately, and then the same
				// member-info fetch by id as the other branch.
				View v = mView.findViewById(R.id.facebookUserInfo);
				v.setVisibility(View.VISIBLE);
				
				TextView tvUserGender = (TextView) mView.findViewById(R.id.userGender);
				tvUserGender.setText("");
				long profileId = CommonUtil.getMemberId((HermesApplication) getActivity().getApplication());
				new GetUserInApplicationTask(profileId).execute();
			}
		}
		return mView;
	}	
	
	@Override
	public void onStart() {
		super.onStart();
	}	
	
	@Override
	public void onStop() {
		super.onStop();
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);		
	}

	@Override
	public void onClick(View v) {
		// Only the reset-password button reaches this handler, and it is registered in
		// onPostExecute once member info has loaded.
		if (v.getId() == R.id.resetPassword) {
			FragmentManager manager = getFragmentManager();
			// The tag lookup stops repeated taps from stacking a second reset dialog while one is
			// already showing.
			if (manager.findFragmentByTag(ResetPasswordFragment.TAG) == null) {
				DialogFragment dialog = ResetPasswordFragment.newInstance();
				dialog.show(manager, ResetPasswordFragment.TAG);
			}
		}
		
	}
	
	/**
	 * Fetches member info for one member id in the background and writes it into the fragment's
	 * views. It reads mApplication and mWebServicesManager, so it must only run after onCreateView
	 * has set them.
	 */
	private class GetUserInApplicationTask extends AsyncTask<Void, Integer, GetMemberInfoModel> {
		private long profileId;
		
		public GetUserInApplicationTask(long memberId) {
			this.profileId = memberId;
		}
		
		@Override
		protected GetMemberInfoModel doInBackground(Void... params) {
			// The request is the member-id JSON object plus a locale property taken from the
			// application.
			JsonObject requestParam = JsonHelper.toJsonObjectByMemberId(this.profileId);
			requestParam.addProperty("locale", mApplication.getAppLocale());
			return mWebServicesManager.getMemberInfo(requestParam);
		}
		
		@Override
		protected void onPostExecute(GetMemberInfoModel model) {
			// isAdded skips the update if the fragment was detached while the request ran, because
			// getActivity and getResources are used below. A null model leaves the screen as
			// onCreateView set it up.
			if(isAdded()){
				if (model != null) {
					UserProfile prof = model.toUserProfile();
					// The rebuilt profile gets the task's own id, so it carries the same id the
					// request was made with.
					prof.setProfileId(this.profileId);
					
					GoMovieUser user = new GoMovieUser(profileId, prof);
					
					if (user != null) {
						// A single resource-defined pattern formats both the birth date and every
						// subscription date.
						SimpleDateFormat outputDateFormat = new SimpleDateFormat(
								getActivity().getResources().getString(com.privizo.hermes.android.R.string.default_date_format));
						
						UserProfile profile = user.getUserProfile();

						// update UI
						TextView tvUserEmail = (TextView) mView.findViewById(R.id.userEmail);	
						tvUserEmail.setText(profile.getEmailAddress());
						
						TextView tvUserName = (TextView) mView.findViewById(R.id.userName);
						TextView tvUserGender = (TextView) mView.findViewById(R.id.userGender);
						TextView tvUserDateOfBirth = (TextView) mView.findViewById(R.id.userDateOfBirth);
						
						tvUserName.setText(profile.getFullName());					
						if (profile.getGender() == UserProfile.Gender.MALE) {
							tvUserGender.setText(com.privizo.hermes.android.R.string.male);
						} else if (profile.getGender() == UserProfile.Gender.FEMALE) {
							tvUserGender.setText(com.privizo.hermes.android.R.string.female);
						}	
						
						if (profile.getDateOfBirth() != null) {
							tvUserDateOfBirth.setText(outputDateFormat.format(profile.getDateOfBirth()));
						} else {
							Log.e(TAG, "DateOfBirth is null");
						}
						
						Button btnResetPassword = (Button) mView.findViewById(R.id.resetPassword);
						btnResetPassword.setOnClickListener(AccountUserInformationFragment.this);
						
						
						
						View v = mView.findViewById(R.id.facebookUserInfo);
						TextView facebookAssociationView = (TextView)mView.findViewById(R.id.facebook_association);
						// Once member info loads, the Facebook section is revealed for every user
						// type, not only for FacebookUser.
						v.setVisibility(View.VISIBLE);	
						// The association text becomes the yes string only when a non-empty
						// Facebook id is linked; otherwise it keeps its layout default.
						if(profile.getFacebookUserId() != null
								&& !profile.getFacebookUserId().isEmpty()){
							// facebook have link with profile
							facebookAssociationView.setText(getResources().getString(R.string.yes));
						}
						
						
						
						// show subscription
						if (profile.getSubscription() != null && !profile.getSubscription().isEmpty()) {
							// The subscription header stays hidden unless the profile has at least
							// one subscription.
							View headerView = mView.findViewById(R.id.sectionHeader_subscription);
							headerView.setVisibility(View.VISIBLE);
							
							for (GetMemberInfoModel.Subscription rawSubscriptionData : profile.getSubscription()) {
								View view = getLayoutInflater(mSavedInstanceState).inflate(R.layout.account_user_info_subscription, null, false);
								
								TextView tv = (TextView) view.findViewById(R.id.subscriptionName);
								tv.setText(rawSubscriptionData.subscriptionPackageName);
								
								StringBuilder status = new StringBuilder();
								// With autoRecurringStatus ON and autoRecurringMessage "renews
								// monthly", this builds "<status label>: ON (renews monthly)". The
								// part in parentheses is dropped when the message is null or
								// empty.
								status.append(getString(com.privizo.hermes.android.R.string.status)).append(": ").append(rawSubscriptionData.autoRecurringStatus);
								
								
								// show additional subscription detail
								if (rawSubscriptionData.autoRecurringMessage != null
										&& !rawSubscriptionData.autoRecurringMessage.isEmpty()) {
									status.append(" (").append(rawSubscriptionData.autoRecurringMessage).append(")");
								}
								
								tv = (TextView) view.findViewById(R.id.subscriptionStatus);
								tv.setText(status.toString());
								
								tv = (TextView) view.findViewById(R.id.subscriptionDate);
								tv.setText(new StringBuilder()
										.append(getString(com.privizo.hermes.android.R.string.subscription_date))
										.append(" ")
										.append(outputDateFormat.format(rawSubscriptionData.createDatetime)).toString());
								
								// Each subscription becomes its own inflated row appended to
								// mRootView, in list order.
								mRootView.addView(view);
							}

						}
						
						
					}

				}
			}
			
		}
	}	
}
