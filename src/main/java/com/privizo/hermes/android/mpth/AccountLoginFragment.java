/*
 * Sign-in screen offering an email/password form and a Facebook login button, both ending in a
 * stored application user. The form path runs doFormSubmit, then UserLoginTask, which hashes the
 * password and calls signIn. The Facebook path runs the LoginButton callback, then a Graph "me"
 * request, then FacebookLoginTask, which sends the current access token's user id and token. A
 * successful result from either path starts SaveUserInApplicationTask, which fetches member info,
 * pops the whole back stack and calls setUser on the application. The tasks share mApplication and
 * mWebServicesManager, which are set in onCreateView, so that method must run before any task
 * starts.
 */
package com.privizo.hermes.android.mpth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.JsonObject;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.fragment.BaseFragment;
import com.privizo.hermes.android.fragment.HomeFragment;
import com.privizo.hermes.android.gmtw.user.GoMovieUser;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.member.GetMemberInfoModel;
import com.privizo.hermes.model.member.SignInFacebookModel;
import com.privizo.hermes.model.member.SignInModel;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.util.PasswordHasher;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import java.util.Arrays;

import org.json.JSONObject;

import th.co.movieplus.R;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
	
	public static final String TAG = AccountLoginFragment.class.getSimpleName();
	/**
	 * Bundle keys used by onSaveInstanceState to store the Facebook id and token, and by
	 * onCreateView to read them back.
	 */
	public static final String FACEBOOK_USER_ID = "facebookUserId";
	public static final String FACEBOOK_TOKEN = "facebookToken";

	private FragmentActivity mActivity;
	private EditText mEmailAddress;
	private EditText mPassword;
	private Button mLoginBtn;
	private LoginButton mFbLoginBtn;
	/**
	 * Both stay null until a Graph request completes after a Facebook login. FacebookLoginTask
	 * reads them on its background thread.
	 */
	private String mFacebookUserId = null;
	private String mFacebookToken = null;
	/**
	 * Created in onCreate, which runs before onCreateView registers the LoginButton callback on
	 * it. onActivityResult forwards results here, and that is what makes the callback fire.
	 */
	private CallbackManager callbackManager;
	private MoviePlusApplication mApplication;
	private MpthWebServicesManager mWebServicesManager;
	
	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, TAG + " onAttach");
		super.onAttach(activity);
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		mActivity = (FragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreate");
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();

		// On a first creation any existing Facebook session is cleared. When state is being
		// restored the logout is skipped.
		if (savedInstanceState == null) {
			// Force logout facebook
			facebookLogout(mActivity);
		}
		// Keeps this instance and its fields across configuration changes. onAttach still resets
		// mActivity to the new host.
		setRetainInstance(true);
	}

	@Override
	public void onStart() {
		Log.i(TAG, TAG + " onStart");
		super.onStart();

		// Check if the user is signed in. If he is signed in, the fragment should be popped.
		HermesApplication application = (HermesApplication) mActivity.getApplication();
		long memberId = CommonUtil.getMemberId(application);
		// A member id above zero counts as signed in; for example, 0 means no stored member.
		boolean isSignedIn = memberId > 0;

		if (isSignedIn && isAdded()) {
			// Passing a null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, which
			// removes this screen when a user is already signed in.
			mActivity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
						Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_account_login, container, false);

		// Get the input values from UI
		mEmailAddress = (EditText) rootView.findViewById(R.id.email);
		mPassword = (EditText) rootView.findViewById(R.id.password);
		// Only the password field listens for IME actions, so "send" from its keyboard submits the
		// form.
		mPassword.setOnEditorActionListener(this);

		// The application must be a MoviePlusApplication for this cast to succeed.
		mApplication = (MoviePlusApplication) mActivity.getApplication();
		mWebServicesManager = mApplication.getWebServicesManager();

		// Get Login Button and register listener
		mLoginBtn = (Button) rootView.findViewById(R.id.sign_in_button);
		mLoginBtn.setOnClickListener(this);

		Button forgetPasswordButton = (Button) rootView.findViewById(R.id.forgetPassword);
		forgetPasswordButton.setOnClickListener(this);

		Button resendVerificationEmailButton = (Button) rootView.findViewById(R.id.resend_verification_email_password);
		resendVerificationEmailButton.setOnClickListener(this);

		Button resendAssociateFacebookVerificationButton = (Button) rootView.findViewById(R.id.resend_associate_facebook_verification_email_password);
		resendAssociateFacebookVerificationButton.setOnClickListener(this);

		mFbLoginBtn = (LoginButton) rootView.findViewById(R.id.fb_login_button);
		mFbLoginBtn.setReadPermissions(Arrays.asList("email", "user_status"));
		// Routes the Facebook login activity result to this fragment's onActivityResult instead of
		// the activity's.
		mFbLoginBtn.setFragment(this);
		mFbLoginBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.i(TAG, "onSuccess");
				
				// The returned JSON object is ignored. Only the current AccessToken's user id and
				// token are taken from the completed request.
				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {

					@Override
					public void onCompleted(JSONObject jsonObject, GraphResponse response) {
						Log.i(TAG, "onCompleted");
						
						// The loading dialog is shown only while the fragment is added and
						// resumed.
						if (isAdded() && isResumed()) {
							showLoadingDialog();
						}						

						mFacebookUserId = AccessToken.getCurrentAccessToken().getUserId();
						mFacebookToken = AccessToken.getCurrentAccessToken().getToken();

						// If either value is missing, the user sees a failure toast and the
						// Facebook session is cleared before returning.
						if (mFacebookUserId == null || mFacebookToken == null) {
							String displayMessage = getString(com.privizo.hermes.android.R.string.signin_failed);
							Toast.makeText(mActivity.getApplicationContext(), displayMessage, Toast.LENGTH_LONG).show();
							facebookLogout(mActivity);
							hideLoadingDialog();
							return;
						}
						
						// Runs only after both fields above are set, because the task reads them.
						new FacebookLoginTask().execute();
					}
				});

				Bundle parameters = new Bundle();
				// Profile fields requested from the Graph "me" endpoint.
				parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				Log.i(TAG, "onCancel");
			}

			@Override
			public void onError(FacebookException e) {
				Log.i(TAG, "onError");
			}
		});

		// Restores the Facebook id and token saved before the fragment was recreated.
		if (savedInstanceState != null) {
			mFacebookUserId = savedInstanceState.getString(FACEBOOK_USER_ID);
			mFacebookToken = savedInstanceState.getString(FACEBOOK_TOKEN);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		Log.i(TAG, TAG + " onResume");
		super.onResume();
		
		setActionBarTitle(getString(com.privizo.hermes.android.R.string.sign_in));
		setActionBarIcon(com.privizo.hermes.android.R.drawable.ic_account_green);
	}

	@Override
	public void onPause() {
		Log.i(TAG, TAG + " onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, TAG + " onDestroy");
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, TAG + " onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the FacebookCallback registered in onCreateView would never be
		// called.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		Log.i(TAG, TAG + " onSaveInstanceState");
		super.onSaveInstanceState(savedState);
		// Either value may be null if no Facebook login has completed.
		savedState.putString(FACEBOOK_USER_ID, mFacebookUserId);
		savedState.putString(FACEBOOK_TOKEN, mFacebookToken);
	}
	
	private void setButtonsEnabled(boolean isEnabled) {
		// The null checks allow this to be called when the views have not been created.
		if (mFbLoginBtn != null) mFbLoginBtn.setEnabled(isEnabled);
		if (mLoginBtn != null) mLoginBtn.setEnabled(isEnabled);
	}

	@Override
	public void onClick(View v) {
		// One listener serves four buttons and dispatches on the view id.
		if (v.getId() == R.id.sign_in_button) {
			doFormSubmit();
		} else if (v.getId() == R.id.forgetPassword) {
			// Change to Forget Password Page
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.container, ForgetPasswordPageFragment.newInstance(), ForgetPasswordPageFragment.TAG);
			// Adding to the back stack lets the back key return to this login screen.
			ft.addToBackStack(ForgetPasswordPageFragment.TAG);
			ft.commit();
		} else if (v.getId() == R.id.resend_verification_email_password) {
			showResendVerificationEmailDialog();
		} else if (v.getId() == R.id.resend_associate_facebook_verification_email_password) {
			showResendAssociateFacebookVerificationEmailDialog();
		}
	}

	private void showResendAssociateFacebookVerificationEmailDialog() {
		FragmentManager fm = mActivity.getSupportFragmentManager();
        // The tag lookup prevents a second copy of the dialog on repeated taps.
        if (fm.findFragmentByTag(ResendAssociateFacebookVerificationEmailFragment.TAG) == null) {
            DialogFragment newFragment = new ResendAssociateFacebookVerificationEmailFragment();
            newFragment.show(fm, ResendAssociateFacebookVerificationEmailFragment.TAG);
        }		
	}

	private void showResendVerificationEmailDialog() {
		FragmentManager fm = mActivity.getSupportFragmentManager();
        if (fm.findFragmentByTag(ResendVerificationEmailFragment.TAG) == null) {
            DialogFragment newFragment = new ResendVerificationEmailFragment();
            newFragment.show(fm, ResendVerificationEmailFragment.TAG);
        }		
	}

	private void showForgetPasswordDialog() {
		FragmentManager fm = mActivity.getSupportFragmentManager();
        if (fm.findFragmentByTag(ForgetPasswordFragment.TAG) == null) {
            DialogFragment newFragment = new ForgetPasswordFragment();
            newFragment.show(fm, ForgetPasswordFragment.TAG);
        }
	}

	private void doFormSubmit() {
		boolean canPass = true;
		
		// Both fields are checked without short-circuiting, so an empty email and an empty
		// password each get their own error at once.
		if (mEmailAddress.getText().toString().isEmpty()) {
			mEmailAddress.setError(getString(com.privizo.hermes.android.R.string.form_field_cannot_be_empty));
			canPass = false;
		}
		if (mPassword.getText().toString().isEmpty()) {
			mPassword.setError(getString(com.privizo.hermes.android.R.string.form_field_cannot_be_empty));
			canPass = false;
		}

		if (canPass) {
			// Buttons stay disabled until a task reports failure or the user is saved, which
			// blocks duplicate submissions.
			setButtonsEnabled(false);
			
			// Hide keyboard
			InputMethodManager mgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0); // hide
		
			// Execute user login in background
			new UserLoginTask().execute();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true for SEND (which submits) and DONE (consumed without submitting). Any other
		// action returns false and is left to the default handling.
		boolean handled = false;
	    
		if (actionId == EditorInfo.IME_ACTION_SEND) {
	    	doFormSubmit();
	        handled = true;
	    } else if (actionId == EditorInfo.IME_ACTION_DONE) {
	        handled = true;
	    } 
		
	    return handled;
	}

	private void returnToHome() {
		// Replaces the container with a new HomeFragment and adds no back stack entry.
		FragmentManager fragmentManager = mActivity.getSupportFragmentManager();		
		Fragment fragment = new HomeFragment();
		fragmentManager.beginTransaction()
						.replace(R.id.container, fragment)
						.commit();
	}

	/**
	 * Represents an asynchronous login task used to authenticate
	 * the user.
	 */
	private class UserLoginTask extends AsyncTask<Void, Integer, SignInModel> {

		/**
		 * The password is passed through PasswordHasher.Hash before signIn, so the raw text never
		 * reaches the web services call.
		 */
		@Override
		protected SignInModel doInBackground(Void... voids) {
			// get the data
			String emailAddress = mEmailAddress.getText().toString();
			String password = mPassword.getText().toString();
			password = PasswordHasher.Hash(password);
			String deviceModel = mApplication.getDeviceModel();
			String deviceBrand = mApplication.getDeviceBrand();
			String deviceId = mApplication.getTelephonyDeviceId();
			
			// Create SignIn model with basic information
			return mWebServicesManager.signIn(emailAddress, password, deviceBrand, 
							deviceModel, deviceId, CommonUtil.getRegistrationId(mActivity.getApplication()),
							mApplication.getAppLocale());
		}

		/**
		 * There are three outcomes: null gives a generic failure, a result equal to result_ok
		 * chains to SaveUserInApplicationTask, and anything else shows the server's display
		 * message. Buttons are re-enabled on both failure branches.
		 */
		@Override
		protected void onPostExecute(SignInModel model) {
			// Check if the fragment is attached to activity
			if (!isAdded()) {
				// If the fragment has been detached, only the dialog is hidden, because getString
				// and the views need an attached fragment.
				hideLoadingDialog();
				return;
			}
			
			if (model == null) {
				String displayMessage = getString(com.privizo.hermes.android.R.string.signin_failed);
				Toast.makeText(mActivity.getApplicationContext(), displayMessage, Toast.LENGTH_LONG).show();
				setButtonsEnabled(true);
				hideLoadingDialog();
			} else if (getString(R.string.result_ok).equals(model.getResult())) {
				new SaveUserInApplicationTask(model.getMemberId(), model.getFacebookUserId()).execute();
			} else {
				// display the message to user
				String displayMessage = model.getDisplayMessage();
				Toast.makeText(mActivity.getApplicationContext(), displayMessage, Toast.LENGTH_LONG).show();
				setButtonsEnabled(true);
				hideLoadingDialog();
			}
		}
	}
	
	/**
	 * Represents an asynchronous Facebook login task used to authenticate
	 * the user.
	 */
	private class FacebookLoginTask extends AsyncTask<Void, Integer, SignInFacebookModel> {

		/**
		 * JsonHelper builds the request body from the Facebook id and token plus device brand,
		 * model, id, push registration id and locale.
		 */
		@Override
		protected SignInFacebookModel doInBackground(Void... voids) {
			
			// get the data
			String deviceModel = mApplication.getDeviceModel();
			String deviceBrand = mApplication.getDeviceBrand();
			String deviceId = mApplication.getTelephonyDeviceId();
			final String deviceToken = CommonUtil.getRegistrationId(mActivity.getApplication());
			JsonObject jsonObject = JsonHelper.toJsonObjectForSignInFacebook(mFacebookUserId, mFacebookToken, deviceBrand, deviceModel, deviceId,
											deviceToken, mApplication.getAppLocale());
			// Create SignIn model with basic information
			return mWebServicesManager.signInFacebook(jsonObject);
		}

		/**
		 * Works like UserLoginTask.onPostExecute, but every non-success branch also clears the
		 * Facebook session, including the detached case.
		 */
		@Override
		protected void onPostExecute(SignInFacebookModel model) {
			// Check if the fragment is attached to activity
			if (!isAdded()) {
				facebookLogout(mActivity);
				hideLoadingDialog();
			} else if (model == null) {
				String displayMessage = getString(com.privizo.hermes.android.R.string.signin_failed);
				Toast.makeText(mActivity.getApplicationContext(), displayMessage, Toast.LENGTH_LONG).show();
				facebookLogout(mActivity);
				setButtonsEnabled(true);
				hideLoadingDialog();
			} else if (getString(R.string.result_ok).equals(model.getResult())) {
				// The Facebook user id is converted with String.valueOf, because
				// SaveUserInApplicationTask takes it as a String.
				new SaveUserInApplicationTask(model.getMemberId(), String.valueOf(model.getFacebookUserId())).execute();
			} else {
				// display the message to user
				String displayMessage = model.getDisplayMessage();
				Toast.makeText(mActivity.getApplicationContext(), displayMessage, Toast.LENGTH_LONG).show();
				facebookLogout(mActivity);
				setButtonsEnabled(true);
				hideLoadingDialog();
			}
		}
	}
	
	/**
	 * Loads the member's profile by id and stores it as the application's user, which completes
	 * either sign-in path.
	 */
	private class SaveUserInApplicationTask extends AsyncTask<Void, Integer, GetMemberInfoModel> {
		
		/**
		 * Both values come from the sign-in result and override the matching fields of the fetched
		 * profile.
		 */
		private long memberId;
		private String facebookUserId;

		public SaveUserInApplicationTask(long memberId, String facebookUserId) {
			this.memberId = memberId;
			this.facebookUserId = facebookUserId;
		}

		@Override
		protected GetMemberInfoModel doInBackground(Void... params) {
			JsonObject jsonObject = JsonHelper.toJsonObjectByMemberId(memberId);
			// Adds the app locale to the member-id body before calling getMemberInfo.
			jsonObject.addProperty("locale", mApplication.getAppLocale());
			return mWebServicesManager.getMemberInfo(jsonObject);
		}

		@Override
		protected void onPostExecute(GetMemberInfoModel model) {
			// Check if the fragment is attached to activity
			if (!isAdded()) {
				hideLoadingDialog();
				return;
			}

			if (model != null) {
				// Pop to stack
				try {
					// Clears the whole back stack before the user is saved. An
					// IllegalStateException, which this call can throw after state is saved, is
					// logged and the save still continues.
					mActivity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} catch (IllegalStateException e) {
					Log.e(TAG, "popBackStackImmediate IllegalStateException");
				}
				
				// Create User Profile
				UserProfile userProfile = model.toUserProfile();
				userProfile.setProfileId(memberId);
				userProfile.setFacebookUserId(facebookUserId);
				GoMovieUser user = new GoMovieUser(memberId, userProfile);

				// Save user to application
				mApplication.setUser(user);
			} else {
				String displayMessage = getString(com.privizo.hermes.android.R.string.signin_failed);
				Toast.makeText(mActivity.getApplicationContext(), displayMessage, Toast.LENGTH_LONG).show();
				setButtonsEnabled(true);
			}

			// The dialog is hidden on both the success and the failure branch.
			hideLoadingDialog();
		}
	}

	private void facebookLogout(Context context) {
		// Clears the Facebook SDK login through the LoginManager singleton.
		LoginManager.getInstance().logOut();
	}	
}
