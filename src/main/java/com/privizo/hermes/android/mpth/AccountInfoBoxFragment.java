/*
 * A fragment shows either a signed-in panel (greeting, credit balance, account and logout buttons)
 * or a signed-out panel (sign-in and register buttons), chosen on every resume from the
 * application's current user. onCreate fetches the member's credit on a background task at first
 * creation, or restores it from saved state. onCreateView binds the widgets that the show/hide
 * helpers, onResume and click handling all use, so it must run first. Logout starts a server
 * sign-out task, clears the user locally and empties the back stack. Sign-in and register swap a
 * new fragment into the container.
 */
package com.privizo.hermes.android.mpth;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.gmtw.user.FacebookUser;
import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.member.GetMemberCreditModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import th.co.movieplus.MemberServicesTestActivity;

public class AccountInfoBoxFragment extends Fragment
		implements View.OnClickListener {
	public static final String TAG = AccountInfoBoxFragment.class.getSimpleName();
	
	private MoviePlusApplication mApplication;
	private MpthWebServicesManager mWebServicesManager;
	private Activity mActivity;
	private ImageLoader mImageLoader;
	private RequestQueue mRequestQueue;
    
    private Button mLogoutButton;
    private Button mAccountInfoButton;
    
    private Button mSignInButton;
    
    private TextView mUserNameTextView;
    
    private TextView mAccountBalanceLabelTextView;
    private TextView mCreditValueTextView;
        
    private User mUser;
    private View mSignInInfo;
    private Button mRegisterButton;
    
    /**
     * -1 means the credit is not known yet. Display code only writes the balance text for zero or
     * more, and the value is saved across recreation under "creditValue".
     */
    private long mCreditValue = -1;

	/**
	 * Set to true on the first resume with a FacebookUser and never reset here.
	 */
	private boolean mProfilePictureLoaded = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mActivity = getActivity();
        // The cast throws ClassCastException unless the host Application is a
        // MoviePlusApplication.
        mApplication = (MoviePlusApplication) getActivity().getApplication();
        mWebServicesManager = mApplication.getWebServicesManager();
        mRequestQueue = mApplication.getRequestQueue();
        mImageLoader = mApplication.getImageLoader();
        
        mUser = mApplication.getCurrentUser();
        
        if (mUser != null) {
        	// Only a fresh creation fetches credit; after recreation the saved value is reused
        	// instead of requesting again.
        	if (savedInstanceState == null) {
				new GetMemberCreditTask(mUser.getUserProfile().getProfileId()).execute();
        	}
        	else {
        		// A restored -1 means the fetch had not finished before the save, and no new fetch
        		// starts here.
        		mCreditValue = savedInstanceState.getLong("creditValue");
        	}
        }
    }
    
    /**
     * Hide account info (when user not signed in)
     */
    private void hideAccountInfo() {
    	mLogoutButton.setVisibility(View.GONE);
    	mSignInButton.setVisibility(View.VISIBLE);
    	mRegisterButton.setVisibility(View.VISIBLE);
    	mAccountInfoButton.setVisibility(View.GONE);
    	
    	// The name text is reset only here; showAccountInfo leaves it for onResume to fill with
    	// the greeting.
    	mUserNameTextView.setText(R.string.user_not_logged_in);
    	mUserNameTextView.setVisibility(View.VISIBLE);
    	
    	mAccountBalanceLabelTextView.setVisibility(View.GONE);
		mCreditValueTextView.setVisibility(View.GONE);
		
        mSignInInfo.setVisibility(View.GONE);
    }
    
    /**
     * Show account info (when user signed in)
     */
    private void showAccountInfo() {
    	mSignInButton.setVisibility(View.GONE);
    	mRegisterButton.setVisibility(View.GONE);
    	mLogoutButton.setVisibility(View.VISIBLE);
    	mAccountInfoButton.setVisibility(View.VISIBLE);
    	
    	mUserNameTextView.setVisibility(View.VISIBLE);
    	
    	mAccountBalanceLabelTextView.setVisibility(View.VISIBLE);
		mCreditValueTextView.setVisibility(View.VISIBLE);
        
        mSignInInfo.setVisibility(View.VISIBLE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout and most ids come from th.co.movieplus.R, but the sign-in id comes from the
        // app's own R; onClick compares against the same mix.
        View view = inflater.inflate(th.co.movieplus.R.layout.fragment_account_info,
                container, false);
        
        mSignInButton = (Button) view.findViewById(R.id.login);
        mSignInButton.setOnClickListener(this);
        
        mRegisterButton = (Button) view.findViewById(th.co.movieplus.R.id.register);
        mRegisterButton.setOnClickListener(this);
        
        mLogoutButton = (Button) view.findViewById(th.co.movieplus.R.id.logout);
        mLogoutButton.setOnClickListener(this);
        
        mAccountInfoButton = (Button) view.findViewById(th.co.movieplus.R.id.accountInfo);
        mAccountInfoButton.setOnClickListener(this);
        
        mUserNameTextView = (TextView) view.findViewById(th.co.movieplus.R.id.userName);
                
        mAccountBalanceLabelTextView = (TextView) view.findViewById(th.co.movieplus.R.id.accountBalance);
        
        mSignInInfo = view.findViewById(th.co.movieplus.R.id.sign_in_info);
        
        mCreditValueTextView = (TextView) view.findViewById(th.co.movieplus.R.id.accountCreditValue);
        
        return view;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	
    	
    	// Reread on every resume rather than reusing the user from onCreate, so the panel follows
    	// any sign-in or logout made while paused.
    	mUser = mApplication.getCurrentUser();
    	if (mUser == null) {
    		hideAccountInfo();
    	}
    	else {
    		showAccountInfo();
    		
    		// Display the information
            UserProfile userProfile = mUser.getUserProfile();
            
            // Facebook users: mark the profile picture as loaded
            if (mUser instanceof FacebookUser) {
                if (!mProfilePictureLoaded) {
                	mProfilePictureLoaded = true;
                }
             }
            
            // Username layout
            
            mUserNameTextView.setText(String.format(getString(R.string.user_greetings), userProfile.getFullName()));
            if (mCreditValue >= 0) {
            	// Quantity is 0 for a zero balance and 1 for any other, so 250 credits selects the
            	// quantity-1 string with 250 as its format argument.
            	mCreditValueTextView.setText(getResources().getQuantityString(R.plurals.credit, mCreditValue == 0? 0:1, mCreditValue));
            }
    	}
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
		// Lets onCreate restore the credit without starting another fetch.
		outState.putLong("creditValue", mCreditValue);
	}
    
    private String getFacebookProfilePictureLink(long facebookUserId) {
    	// For example, id 42 gives the Graph API URL ending in /42/picture?type=large.
    	return "https://graph.facebook.com/" + facebookUserId + "/picture?type=large";
    }
    
    private void hideDrawer() {
    	// Assumes the host activity's layout has a DrawerLayout with id drawer_layout; any drawers
    	// that are open get closed after each navigation.
    	DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		drawer.closeDrawers();
    }
    
    @Override
	public void onClick(View view) {
    	// Buttons are told apart by view id; an unmatched id does nothing.
    	if (view.getId() == th.co.movieplus.R.id.accountInfo) {
    		Intent intent = new Intent(getActivity(), MemberServicesTestActivity.class);
        	startActivity(intent);
        	
        	hideDrawer();
    	}
    	else if (view.getId() == th.co.movieplus.R.id.logout) {
    		// Perform sign out
    		new UserSignOutTask().execute();
    		
    		// Remove user object from application
    		mApplication.setUser(null);
    		// The signed-out user's credit is not shown to the next one.
    		mCreditValue = -1;
    		mCreditValueTextView.setText(null);
    		// Hides the signed-in widgets at once, since onResume will not run again just from
    		// this click.
    		hideAccountInfo();
    		
    		hideDrawer();
    		// Pops every back-stack entry, not just the top one.
    		getFragmentManager().popBackStackImmediate(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    	}
    	else if (view.getId() == R.id.login) {
    		// Replaces the container's fragment and records the step under the fragment's tag, so
    		// Back returns to the prior screen.
    		FragmentManager fm = getActivity().getSupportFragmentManager();
    		AccountLoginFragment fragment = new AccountLoginFragment();
    		FragmentTransaction ft = fm.beginTransaction();
    		ft.replace(th.co.movieplus.R.id.container, fragment, AccountLoginFragment.TAG);
    		ft.addToBackStack(AccountLoginFragment.TAG);
    		ft.commit();
    		
    		hideDrawer();
    	}
    	else if (view.getId() == th.co.movieplus.R.id.register) {
    		// Same pattern as sign-in, using the registration fragment.
    		FragmentManager fm = getActivity().getSupportFragmentManager();
    		AccountRegistrationFragment fragment = new AccountRegistrationFragment();
    		FragmentTransaction ft = fm.beginTransaction();
    		ft.replace(th.co.movieplus.R.id.container, fragment, AccountRegistrationFragment.TAG);
    		ft.addToBackStack(AccountRegistrationFragment.TAG);
    		ft.commit();
    		
    		hideDrawer();
    	}
	}
    
    /**
     * Sends the sign-out to the server off the main thread; the outcome is not used.
     */
    private class UserSignOutTask extends AsyncTask<Void, Integer, Void> {
		// Read on the main thread when the task is made, before the fragment can resume or detach.
		private final long memberId = mUser.getUserProfile().getProfileId();
		/**
		 * Also captured when the task is made, because getActivity() returns null once the
		 * fragment has detached.
		 */
		private final String registrationId = CommonUtil.getRegistrationId(getActivity());

		@Override
		protected Void doInBackground(Void... arg0) {
			// Perform sign out in server
			mWebServicesManager.signOut(memberId, registrationId);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void arg) {
			
		}
		
    }
    
    /**
     * Loads the member's credit off the main thread and shows it once the result is back on the
     * main thread.
     */
    private class GetMemberCreditTask extends AsyncTask<Void, Integer, GetMemberCreditModel> {
    	private long memberId;
    	public GetMemberCreditTask(long memberId) {
    		this.memberId = memberId;
    	}
		@Override
		protected GetMemberCreditModel doInBackground(Void... arg0) {
			// A null result leaves the credit unknown and the display untouched.
			return mWebServicesManager.getMemberCredit(memberId);
		}
		
		@Override
		protected void onPostExecute(GetMemberCreditModel result) {
			// isAdded guards the resource lookup below, which throws if the fragment has left its
			// activity before the response arrives.
			if (result != null && AccountInfoBoxFragment.this.isAdded()) {
				long creditValue = result.getCredit();
				// Stored before display so a later onResume or state save keeps the fetched value.
				mCreditValue = creditValue;
				
				// Display the credit information
				mCreditValueTextView.setText(getResources().getQuantityString(R.plurals.credit, creditValue == 0? 0:1, creditValue));
			}
		}
    	
    }
}
