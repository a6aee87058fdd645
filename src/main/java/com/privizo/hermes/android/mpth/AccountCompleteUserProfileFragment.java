/*
 * Collects a member registration form (email, password, name, gender, birth date, phone, city,
 * area, address), validates it on submit and registers the member in a background task. On an OK
 * result a second task fetches the member's info, stores a user on the application and navigates
 * up. The form is filled from restored instance state when there is some, otherwise from the
 * fragment arguments. Two nested dialog fragments let an email be linked to a Facebook id, and
 * they share the static activity and loading dialog with the outer class. onCreateView must run
 * before any click or dialog, because it sets that activity, the application and every view field.
 */
package com.privizo.hermes.android.mpth;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.privizo.hermes.android.fragment.LoadingDialogFragment;
import com.privizo.hermes.android.gmtw.user.FacebookUser;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.android.task.AssociateFacebookTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;
import com.privizo.hermes.model.member.GetMemberInfoModel;
import com.privizo.hermes.model.member.SignInFacebookModel;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.util.PasswordHasher;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.validator.routines.EmailValidator;

import th.co.movieplus.R;

/**
 * Listens to both spinners, the submit button and the date field; every handler here uses views
 * and the activity that only onCreateView assigns.
 */
public class AccountCompleteUserProfileFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
	public static final String TAG = AccountCompleteUserProfileFragment.class.getSimpleName();

	/**
	 * Taken from the application in onCreateView; both background tasks call it from their worker
	 * threads.
	 */
	private MpthWebServicesManager mWebServicesManager;

	/**
	 * Static so the static nested dialogs and static helpers can reach the host activity; each run
	 * of onCreateView overwrites it, and nothing here clears it.
	 */
	private static Activity sActivity;
	private MoviePlusApplication mApplication;

	private EditText mEmailAddress;
	private EditText mPassword;
	private EditText mConfirmPassword;
	private EditText mFullName;
	private RadioButton mMaleButton;
	private RadioButton mFemaleButton;
	private EditText mDateOfBirth;
	private EditText mPhoneNumber;
	private Spinner mCity;
	private Spinner mCityArea;
	private EditText mAddress;
	private Button mSubmitButton;

	/**
	 * Read from the arguments in onCreate when restoring, or in onCreateView when there is no
	 * restored state; it stays 0 when neither finds arguments, and that value is still passed to
	 * registration.
	 */
	private long mFacebookUserId;

	/**
	 * Last picked date as year, zero-based month and day; it starts at today and is only read back
	 * when the date field has text, so restored text alone does not change it.
	 */
	private int[] mBirthdayRecord;

	/**
	 * Used both in the hint text and in the password regex, so the two stay in step when it
	 * changes.
	 */
	private final int PASSWORD_LENGTH = 8;

	/**
	 * Asks the user to confirm linking an email to a Facebook id; on confirm it runs
	 * AssociateFacebookTask with itself as callback, then reacts to the response in
	 * onWebServiceCalled.
	 */
	public static class AssociateFacebookRequestDialogFragment extends DialogFragment
			implements View.OnClickListener, WebServiceCallback {
		public static final String TAG = AssociateFacebookRequestDialogFragment.class.getSimpleName();
		private static final String MESSAGE = "message";
		private static final String EMAIL_ADDRESS = "email";
		private static final String FACEBOOK_USER_ID = "id";

		/**
		 * The values go into the argument Bundle rather than fields so they survive the framework
		 * recreating the fragment.
		 */
		public static AssociateFacebookRequestDialogFragment newInstance(String message, String email,
				long facebookUserId) {
			AssociateFacebookRequestDialogFragment fragment = new AssociateFacebookRequestDialogFragment();
			Bundle args = new Bundle();
			args.putString(MESSAGE, message);
			args.putString(EMAIL_ADDRESS, email);
			args.putLong(FACEBOOK_USER_ID, facebookUserId);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(sActivity)
					.setMessage(getArguments().getString(MESSAGE))
					.setDividerColor(getResources().getColor(android.R.color.transparent))
					.setPositiveButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_default).setPositiveButtonListener(this)
					.setNegativeButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_grey).setNegativeButtonListener(this)
					.setButtonsTextColor(getResources().getColor(R.color.black)).setPositiveButtonText(R.string.ok)
					.setNegativeButtonText(R.string.cancel);

			// Reuses an existing dialog so a recreated fragment does not build a second one;
			// otherwise the builder's show() result is returned.
			return (getDialog() != null) ? getDialog() : builder.show();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}

		@Override
		public void onDestroyView() {
			// With a retained instance, clearing the dismiss message keeps the view teardown from
			// reporting a dismissal to the fragment.
			if ((getDialog() != null) && getRetainInstance())
				getDialog().setDismissMessage(null);
			super.onDestroyView();
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The dialog goes away before either branch, so the loading dialog shown next is the
			// only one on screen.
			dismiss();
			if (id == R.id.positive_button) {
				// The loading dialog started here is hidden again at the top of
				// onWebServiceCalled, whatever the response.
				AccountCompleteUserProfileFragment.showLoadingDialog(getFragmentManager());
				new AssociateFacebookTask(this).execute(JsonHelper.toJsonObjectByEmailAndFacebookUserId(
						getArguments().getString(EMAIL_ADDRESS), getArguments().getLong(FACEBOOK_USER_ID)));
			} else if (id == R.id.negative_button) {
				dismiss();
			}
		}

		@Override
		public void onWebServiceCalled(Class<?> taskClass, String response) {
			// Hidden first so the loading dialog is gone on every path below.
			AccountCompleteUserProfileFragment.hideLoadingDialog();

			// When CommonUtil says not to process the response, the dialog is just dismissed and
			// no message is shown.
			if (!CommonUtil.shouldProcessWebServiceResponse(response)) {
				dismiss();
			} else {
				if (taskClass == AssociateFacebookTask.class) {
					// When this fragment is no longer resumed, it navigates up and shows a toast
					// instead of another dialog; otherwise it shows the result dialog unless one
					// with that tag already exists, which avoids stacking duplicates.
					if (!isResumed()) {
						NavUtils.navigateUpFromSameTask(sActivity);
						Toast.makeText(sActivity.getApplicationContext(),
								sActivity.getString(com.privizo.hermes.android.R.string.associate_facebook), Toast.LENGTH_LONG).show();
					} else {
						if (getFragmentManager()
								.findFragmentByTag(AssociateFacebookResultDialogFragment.TAG) == null) {
							AssociateFacebookResultDialogFragment.newInstance()
									.show(getFragmentManager(), AssociateFacebookResultDialogFragment.TAG);
						}
					}
				}
			}
		}
	}

	/**
	 * Reports a completed association; its only button dismisses the dialog and navigates up from
	 * the host activity.
	 */
	public static class AssociateFacebookResultDialogFragment extends DialogFragment implements View.OnClickListener {
		public static final String TAG = AssociateFacebookResultDialogFragment.class.getSimpleName();

		public static AssociateFacebookResultDialogFragment newInstance() {
			return new AssociateFacebookResultDialogFragment();
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(sActivity)
					.setMessage(getString(com.privizo.hermes.android.R.string.associate_facebook))
					.setDividerColor(getResources().getColor(android.R.color.transparent))
					.setPositiveButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_default).setPositiveButtonListener(this)
					.setButtonsTextColor(getResources().getColor(R.color.black)).setPositiveButtonText(R.string.ok);

			return (getDialog() != null) ? getDialog() : builder.show();
		}

		@Override
		public void onDestroyView() {
			if ((getDialog() != null) && getRetainInstance())
				getDialog().setDismissMessage(null);
			super.onDestroyView();
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.positive_button) {
				dismiss();
				NavUtils.navigateUpFromSameTask(sActivity);
			}
		}
	}

	/**
	 * First step of registration: it hashes the password, sends every form field to registerMember
	 * off the main thread and, on an OK result, starts GetUserProfileTask with the returned member
	 * id.
	 */
	private class CreateUserProfileTask extends AsyncTask<Void, Integer, SignInFacebookModel> {
		private long facebookUserId;
		private AccountSavedInstance account;

		public CreateUserProfileTask(long facebookUserId, AccountSavedInstance account) {
			this.facebookUserId = facebookUserId;
			this.account = account;
		}

		@Override
		protected SignInFacebookModel doInBackground(Void... params) {
			String platform = mApplication.getString(R.string.platform);
			// Only the hashed form is passed to registerMember.
			String hashedPassword = PasswordHasher.Hash(account.userPassword);
			// The registration id and version name come from CommonUtil through sActivity, so
			// onCreateView must have run.
			return mWebServicesManager.registerMember(facebookUserId, account.userEmail,
					account.userFullName, account.userDateOfBirth, account.userGender, account.userPhoneNumber,
					account.userCity, account.userCityArea, account.userAddress, platform, hashedPassword,
					CommonUtil.getRegistrationId(sActivity.getApplication()), CommonUtil.getVersionName(sActivity));
		}

		@Override
		protected void onPostExecute(SignInFacebookModel result) {
			// Hides the loading dialog shown in onClick before looking at the result, so it
			// disappears on every outcome.
			hideLoadingDialog();
			// A null result leaves the form on screen with no message; a non-OK result shows the
			// server's display message in a toast.
			if (result != null) {
				// Calling equals on the resource string means a null result code falls into the
				// else branch instead of throwing.
				if (mApplication.getString(R.string.result_ok).equals(result.getResult())) {
					new GetUserProfileTask(facebookUserId, result.getMemberId()).execute();
				} else {
					String displayMessage = result.getDisplayMessage();
					Toast.makeText(sActivity.getApplicationContext(), displayMessage, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Second step: it fetches member info for the new member id, turns it into a UserProfile,
	 * stores a FacebookUser on the application and navigates up.
	 */
	private class GetUserProfileTask extends AsyncTask<Void, Integer, GetMemberInfoModel> {
		private long facebookUserId;
		private long memberId;

		public GetUserProfileTask(long facebookUserId, long memberId) {
			this.facebookUserId = facebookUserId;
			this.memberId = memberId;
		}

		@Override
		protected GetMemberInfoModel doInBackground(Void... params) {
			JsonObject json = JsonHelper.toJsonObjectByMemberId(memberId);
			// The app locale is added to the JSON built from the member id before it is sent.
			json.addProperty("locale",
					mApplication.getAppLocale());
			return mWebServicesManager.getMemberInfo(json);
		}

		@Override
		protected void onPostExecute(GetMemberInfoModel result) {
			if (result != null) {
				UserProfile userProfile = result.toUserProfile();
				// The profile id comes from the member id returned by registration, not from the
				// fetched model.
				userProfile.setProfileId(memberId);

				FacebookUser user = new FacebookUser(facebookUserId, userProfile);
				mApplication.setUser(user);
			}
			// Navigation happens even when result is null, so the screen closes without a stored
			// user in that case.
			NavUtils.navigateUpFromSameTask(sActivity);
		}
	}

	/**
	 * Snapshot of the form values, set in onCreate from saved state or in onClick on submit; when
	 * non-null, onCreateView fills the form from it and onItemSelected reapplies its area
	 * position.
	 */
	private AccountSavedInstance mAccountSavedInstance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on recreation; on a first start the arguments are read later in onCreateView. The
		// keys are the same string resources onSaveInstanceState writes, and gender comes back as
		// an int.
		if (savedInstanceState != null) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				mFacebookUserId = bundle.getLong(getString(R.string.bundle_facebook_user_id));
			}

			String userDateOfBirth = savedInstanceState.getString(getString(R.string.bundle_userDateOfBirth));
			String userFullName = savedInstanceState.getString(getString(R.string.bundle_userFullName));
			int userGender = savedInstanceState.getInt(getString(R.string.bundle_userGender));
			String userEmail = savedInstanceState.getString(getString(R.string.bundle_userEmail));
			String userPassword = savedInstanceState.getString(getString(R.string.bundle_userPassword));
			String userConfirmPassword = savedInstanceState.getString(getString(R.string.bundle_userConfirmPassword));
			String userPhoneNumber = savedInstanceState.getString(getString(R.string.bundle_userPhoneNumber));
			int userCityPosition = savedInstanceState.getInt(getString(R.string.bundle_userCityPosition));
			int userCityAreaPosition = savedInstanceState.getInt(getString(R.string.bundle_userCityAreaPosition));
			String userCity = savedInstanceState.getString(getString(R.string.bundle_userCity));
			String userCityArea = savedInstanceState.getString(getString(R.string.bundle_userCityArea));
			String userAddress = savedInstanceState.getString(getString(R.string.bundle_userAddress));

			mAccountSavedInstance = new AccountSavedInstance(userDateOfBirth, userFullName, userGender, userEmail,
					userPassword, userConfirmPassword, userPhoneNumber, userCityPosition, userCityAreaPosition,
					userCity, userCityArea, userAddress);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// sActivity and mApplication are set before any listener that uses them is attached.
		View view = inflater.inflate(R.layout.fragment_account_complete_user_profile, container, false);
		sActivity = getActivity();
		mApplication = (MoviePlusApplication) sActivity.getApplication();

		mWebServicesManager = mApplication.getWebServicesManager();

		mEmailAddress = (EditText) view.findViewById(R.id.email);
		mPassword = (EditText) view.findViewById(R.id.password);
		mPassword.setHint(
				sActivity.getResources().getString(com.privizo.hermes.android.R.string.password_at_least_n_characters, PASSWORD_LENGTH));
		mConfirmPassword = (EditText) view.findViewById(R.id.confirmPassword);
		mConfirmPassword.setHint(
				sActivity.getResources().getString(com.privizo.hermes.android.R.string.password_at_least_n_characters, PASSWORD_LENGTH));
		mFullName = (EditText) view.findViewById(R.id.fullName);
		mMaleButton = (RadioButton) view.findViewById(R.id.radioMale);
		mFemaleButton = (RadioButton) view.findViewById(R.id.radioFemale);
		mDateOfBirth = (EditText) view.findViewById(R.id.dateOfBirth);
		mPhoneNumber = (EditText) view.findViewById(R.id.phoneNumber);
		mCity = (Spinner) view.findViewById(R.id.city);
		mCityArea = (Spinner) view.findViewById(R.id.cityArea);
		mAddress = (EditText) view.findViewById(R.id.address);
		mSubmitButton = (Button) view.findViewById(R.id.submitButton);
		mSubmitButton.setOnClickListener(this);

		// The birthday record starts at today's year, zero-based month and day.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		mBirthdayRecord = new int[3];
		mBirthdayRecord[0] = year;
		mBirthdayRecord[1] = month;
		mBirthdayRecord[2] = day;
		// Both listeners are attached before the city adapter is set, so the city spinner's first
		// selection fills the area spinner through onItemSelected.
		mCity.setOnItemSelectedListener(this);
		mCityArea.setOnItemSelectedListener(this);

		// Spinner City
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(sActivity, R.array.city,
				R.layout.spinner_registration_city_style);
		adapter.setDropDownViewResource(R.layout.spinner_registration_city_style);
		mCity.setAdapter(adapter);

		mDateOfBirth.setOnClickListener(this);

		Bundle bundle = getArguments();
		// Restored state wins over arguments; then the email field is always disabled and gender 1
		// checks male while any other value checks female. The area spinner is set later in
		// onItemSelected, once its adapter exists.
		if (mAccountSavedInstance != null) {
			mEmailAddress.setText(mAccountSavedInstance.userEmail);
			mEmailAddress.setEnabled(false);
			if (mAccountSavedInstance.userGender == 1)
				mMaleButton.setChecked(true);
			else
				mFemaleButton.setChecked(true);
			mFullName.setText(mAccountSavedInstance.userFullName);
			mDateOfBirth.setText(mAccountSavedInstance.userDateOfBirth);
			mPassword.setText(mAccountSavedInstance.userPassword);
			mConfirmPassword.setText(mAccountSavedInstance.userConfirmPassword);
			mPhoneNumber.setText(mAccountSavedInstance.userPhoneNumber);
			mCity.setSelection(mAccountSavedInstance.userCityPosition);

			mAddress.setText(mAccountSavedInstance.userAddress);
		} else if (bundle != null) {
			mFacebookUserId = bundle.getLong(getString(R.string.bundle_facebook_user_id));
			String userDateOfBirth = bundle.getString(getString(R.string.bundle_userDateOfBirth));
			String userFullName = bundle.getString(getString(R.string.bundle_userFullName));
			String userGender = bundle.getString(getString(R.string.bundle_userGender));
			String userEmail = bundle.getString(getString(R.string.bundle_userEmail));
			if (userEmail != null) {
				mEmailAddress.setText(userEmail);
				mEmailAddress.setEnabled(false);
			}
			if (userGender != null) {
				if (getString(com.privizo.hermes.android.R.string.male).equalsIgnoreCase(userGender))
					mMaleButton.setChecked(true);
				else
					mFemaleButton.setChecked(true);
			}

			if (userFullName != null)
				mFullName.setText(userFullName);

			if (userDateOfBirth != null)
				mDateOfBirth.setText(userDateOfBirth);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dismisses a loading dialog still visible when this screen comes back to the foreground.
		hideLoadingDialog();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the same keys onCreate reads; spinners save both their position and the text of
		// the selected item.
		super.onSaveInstanceState(outState);
		outState.putString(getString(R.string.bundle_userDateOfBirth), mDateOfBirth.getText().toString());
		outState.putString(getString(R.string.bundle_userFullName), mFullName.getText().toString());
		outState.putInt(getString(R.string.bundle_userGender), mMaleButton.isChecked() ? 1 : 0);
		outState.putString(getString(R.string.bundle_userEmail), mEmailAddress.getText().toString());
		outState.putString(getString(R.string.bundle_userPassword), mPassword.getText().toString());
		outState.putString(getString(R.string.bundle_userConfirmPassword), mConfirmPassword.getText().toString());
		outState.putString(getString(R.string.bundle_userPhoneNumber), mPhoneNumber.getText().toString());
		outState.putInt(getString(R.string.bundle_userCityPosition), mCity.getSelectedItemPosition());
		outState.putInt(getString(R.string.bundle_userCityAreaPosition), mCityArea.getSelectedItemPosition());
		outState.putString(getString(R.string.bundle_userCity), mCity.getSelectedItem().toString());
		outState.putString(getString(R.string.bundle_userCityArea), mCityArea.getSelectedItem().toString());
		outState.putString(getString(R.string.bundle_userAddress), mAddress.getText().toString());
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.city :
				// city_area holds array resource ids indexed by city position; when getResourceId
				// gives 0 for that position, the area spinner keeps its previous adapter. The
				// TypedArray is recycled on both paths.
				TypedArray arr = sActivity.getResources().obtainTypedArray(R.array.city_area);
				int area_id = arr.getResourceId(position, 0);
				if (area_id > 0) {
					ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(sActivity, area_id,
							R.layout.spinner_registration_city_style);
					adapter.setDropDownViewResource(R.layout.spinner_registration_city_style);
					mCityArea.setAdapter(adapter);
					// While a snapshot exists, each city selection reapplies the saved area
					// position, and that includes the snapshot made on submit.
					if (mAccountSavedInstance != null) {
						mCityArea.setSelection(mAccountSavedInstance.userCityAreaPosition);
					}
				}
				arr.recycle();
				break;
			default :
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View view) {
		// Every check runs instead of stopping at the first failure, so each invalid field shows
		// its error at once.
		if (view.getId() == R.id.submitButton) {
			boolean valid = true;

			// Passwords must be at least PASSWORD_LENGTH ASCII letters or digits, the length the
			// hint text names.
			if (!mPassword.getText().toString().matches("[A-Za-z0-9]{" + PASSWORD_LENGTH + ",}")) {
				mPassword.setError(getString(com.privizo.hermes.android.R.string.form_confirm_password_invalid));
				valid = false;
			}

			// When both this check and the mismatch check below fail, the mismatch message
			// replaces this one, since setError overwrites.
			if (!mConfirmPassword.getText().toString().matches("[A-Za-z0-9]{" + PASSWORD_LENGTH + ",}")) {
				mConfirmPassword.setError(getString(com.privizo.hermes.android.R.string.form_confirm_password_invalid));
				valid = false;
			}

			if (!mPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
				mConfirmPassword.setError(getString(com.privizo.hermes.android.R.string.form_confirm_password_mismatch));
				valid = false;
			}

			// Exactly 9 or 10 digits: "0812345678" passes, while "081-234-5678" and "12345678"
			// fail.
			if (!mPhoneNumber.getText().toString().matches("\\d{9,10}")) {
				mPhoneNumber.setError(getString(com.privizo.hermes.android.R.string.form_phone_number_invalid));
				valid = false;
			}

			// Uses Apache Commons EmailValidator; a disabled, prefilled email field is still
			// checked.
			if (!EmailValidator.getInstance().isValid(mEmailAddress.getText().toString())) {
				mEmailAddress.setError(getString(com.privizo.hermes.android.R.string.form_email_invalid));
				valid = false;
			}

			// Checks only the shape digits-dash-digits-dash-digits, as in "1990-05-17"; no date
			// range is checked here.
			if (!mDateOfBirth.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}")) {
				mDateOfBirth.setError(getString(com.privizo.hermes.android.R.string.form_email_invalid));
				valid = false;
			}

			// The non-short-circuit OR evaluates both buttons, with the same result as ||; the
			// error is shown on the female button.
			if (!(mMaleButton.isChecked() | mFemaleButton.isChecked())) {
				mFemaleButton.setError(getString(com.privizo.hermes.android.R.string.form_field_cannot_be_empty));
				valid = false;
			}

			// The address must hold something other than whitespace; the full name has no check.
			if (mAddress.getText().toString().trim().length() == 0) {
				mAddress.setError(getString(com.privizo.hermes.android.R.string.form_field_cannot_be_empty));
				valid = false;
			}

			if (valid) {
				// The loading dialog shown here is hidden in CreateUserProfileTask.onPostExecute.
				showLoadingDialog(getFragmentManager());
				// The snapshot is taken on the main thread; the task reads its fields later on the
				// worker thread.
				mAccountSavedInstance = new AccountSavedInstance(mDateOfBirth.getText().toString(),
						mFullName.getText().toString(), mMaleButton.isChecked() ? 1 : 0,
						mEmailAddress.getText().toString(), mPassword.getText().toString(),
						mConfirmPassword.getText().toString(), mPhoneNumber.getText().toString(),
						mCity.getSelectedItemPosition(), mCityArea.getSelectedItemPosition(),
						mCity.getSelectedItem().toString(), mCityArea.getSelectedItem().toString(),
						mAddress.getText().toString());

				new CreateUserProfileTask(mFacebookUserId, mAccountSavedInstance).execute();
			}
		} else if (view.getId() == R.id.dateOfBirth) {
			// The picker opens at today unless the field has text, and then at the last picked
			// date in mBirthdayRecord.
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			if (!mDateOfBirth.getText().toString().equals("")) {
				year = mBirthdayRecord[0];
				month = mBirthdayRecord[1];
				day = mBirthdayRecord[2];
			}
			makeDatePicker(new MyDateSetListener(), year, month, day).show();
		}

	}

	/**
	 * Static so the static dialogs can show and hide it through the static helpers; only the
	 * latest instance is referenced, so a second show call leaves the earlier dialog out of
	 * hideLoadingDialog's reach.
	 */
	private static LoadingDialogFragment sLoadingDialog;

	public static void showLoadingDialog(FragmentManager manager) {
		sLoadingDialog = LoadingDialogFragment.newInstance(false);
		sLoadingDialog.show(manager, LoadingDialogFragment.TAG);
	}

	public static void hideLoadingDialog() {
		Log.i(TAG, "hideLoadingDialog");
		// Dismisses only a visible dialog; one that is not yet shown or is already gone is left
		// alone.
		if ((sLoadingDialog != null) && sLoadingDialog.isVisible()) {
			sLoadingDialog.dismiss();
		}
	}

	/**
	 * Builds a DatePickerDialog at the given date, replaces the NumberPicker selection dividers
	 * through reflection and adds a title bar above the picker content.
	 */
	public DatePickerDialog makeDatePicker(DatePickerDialog.OnDateSetListener listener, int y, int m, int d) {
		// Use the current date as the default date in the picker
		int year;
		int month;
		int day;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// Only when y is 1900 is the current date from above kept instead of y, m and d.
		if (y != 1900) {
			year = y;
			month = m;
			day = d;
		}

		DatePickerDialog datePickerDialog = new DatePickerDialog(sActivity, listener, year, month, day);
		datePickerDialog.setTitle("");

		DatePicker dpView = datePickerDialog.getDatePicker();
		// This walk looks for NumberPickers in the first child of the DatePicker's first child, as
		// in the spinner layout. In any other layout it finds none and leaves the divider as it is.
		View llFirst = dpView.getChildAt(0);
		View llSecond = (llFirst instanceof ViewGroup) ? ((ViewGroup) llFirst).getChildAt(0) : null;
		int pickers = (llSecond instanceof ViewGroup) ? ((ViewGroup) llSecond).getChildCount() : 0;
		for (int i = 0; i < pickers; i++) {
			View child = ((ViewGroup) llSecond).getChildAt(i);
			if (!(child instanceof NumberPicker))
				continue;
			NumberPicker np = (NumberPicker) child;
			// Finds NumberPicker's declared field named mSelectionDivider and sets it on this
			// picker; when no field has that name nothing changes, and any exception is printed
			// while the dialog is still returned.
			Field[] npFields = NumberPicker.class.getDeclaredFields();
			for (Field npField : npFields) {

				if (npField.getName().equals("mSelectionDivider")) {

					npField.setAccessible(true);
					try {
						npField.set(np, getResources()
								.getDrawable(R.drawable.gomovietheme_greenlight_progress_primary_holo_light));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					// Stops at the first matching field, since a class declares at most one field
					// with a given name.
					break;
				}
			}

		}

		// Title bar height in pixels: 118 for the text view plus 2 for the divider line below it.
		int titleHeight = 120;

		LinearLayout llTitleBar = new LinearLayout(sActivity);
		llTitleBar.setOrientation(LinearLayout.VERTICAL);
		llTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));

		TextView tvTitle = new TextView(sActivity);
		tvTitle.setText(" Select date");
		tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tvTitle.setPadding(10, 10, 10, 10);
		tvTitle.setTextSize(24);
		tvTitle.setTextColor(getResources().getColor(R.color.default_color));
		tvTitle.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight - 2 /* -2 for line */));
		llTitleBar.addView(tvTitle);

		View vTitleDivider = new View(sActivity);
		vTitleDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		vTitleDivider.setBackgroundColor(getResources().getColor(R.color.default_color));
		llTitleBar.addView(vTitleDivider);

		// Added to the DatePicker itself; the original first child is then given a top margin of
		// the same 120 pixels so the title bar does not cover it.
		dpView.addView(llTitleBar);

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llFirst.getLayoutParams();
		lp.setMargins(0, titleHeight, 0, 0);
		return datePickerDialog;
	}

	/**
	 * Stores the chosen date so the picker reopens on it, and writes it to the field using the
	 * default_date_format pattern; the month is zero-based as GregorianCalendar expects, so (1990,
	 * 4, 17) is 17 May 1990.
	 */
	private class MyDateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
			mBirthdayRecord[0] = year;
			mBirthdayRecord[1] = monthOfYear;
			mBirthdayRecord[2] = dayOfMonth;

			SimpleDateFormat df = new SimpleDateFormat(sActivity.getString(com.privizo.hermes.android.R.string.default_date_format));
			mDateOfBirth.setText(df.format(calendar.getTime()));
		}
	}

	/**
	 * Holder for the form values, used both for restored state and as the payload of
	 * CreateUserProfileTask; gender is 1 for male and 0 otherwise, the positions are spinner
	 * indexes and the city strings are the displayed items.
	 */
	private class AccountSavedInstance {
		String userDateOfBirth;
		String userFullName;
		int userGender;
		String userEmail;
		String userPassword;
		String userConfirmPassword;
		String userPhoneNumber;
		int userCityPosition;
		int userCityAreaPosition;
		String userCity;
		String userCityArea;
		String userAddress;

		public AccountSavedInstance(String userDateOfBirth, String userFullName, int userGender, String userEmail,
				String userPassword, String userConfirmPassword, String userPhoneNumber, int userCityPosition,
				int userCityAreaPosition, String userCity, String userCityArea, String userAddress) {

			this.userDateOfBirth = userDateOfBirth;
			this.userFullName = userFullName;
			this.userGender = userGender;
			this.userEmail = userEmail;
			this.userPassword = userPassword;
			this.userConfirmPassword = userConfirmPassword;
			this.userPhoneNumber = userPhoneNumber;
			this.userCityPosition = userCityPosition;
			this.userCityAreaPosition = userCityAreaPosition;
			this.userCity = userCity;
			this.userCityArea = userCityArea;
			this.userAddress = userAddress;
		}
	}
}
