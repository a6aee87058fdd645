/*
 * Runs the member sign-up screen: it collects e-mail, password, name, gender and birth date,
 * checks them on submit, and posts them from a background task to the web service. Signing in with
 * Facebook fetches the profile through a Graph request, pre-fills the form and stores the Facebook
 * user id and token. The id and token are kept across recreation through the saved-state bundle,
 * and their presence hides the Facebook button and is added to the request. The birth date comes
 * from a date picker whose last choice is kept in a three-int record and reused to seed the next
 * dialog.
 */
package com.privizo.hermes.android.mpth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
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
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.fragment.BaseFragment;
import com.privizo.hermes.android.fragment.RegisterSuccessFragment;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.member.RegisterModel;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.util.PasswordHasher;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.validator.routines.EmailValidator;
import org.json.JSONObject;

import th.co.movieplus.R;

public class AccountRegistrationFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = AccountRegistrationFragment.class.getSimpleName();

    /**
     * Bundle keys under which onSaveInstanceState stores the Facebook id and token and
     * onCreateView reads them back.
     */
    public static final String FACEBOOK_USER_ID = "facebookUserId";
    public static final String FACEBOOK_TOKEN = "facebookToken";

    private FragmentActivity mActivity;
    private WebServicesManager mWebServicesManager;

    private EditText mEmailAddress;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private EditText mFirstName;
    private EditText mLastName;
    private RadioButton mMaleButton;
    private RadioButton mFemaleButton;
    private EditText mDateOfBirth;
    private TextView mTermsAndConditions;
    /**
     * Holds year, zero-based month and day of the last date chosen in the picker; seeded with
     * today's date in onCreateView.
     */
    private int[] mBirthdayRecord;

    private LoginButton mLoginBtn;
    private View mFacebookViewLayout;
    private View mFacebookNote;

    private CallbackManager callbackManager;
    /**
     * When both id and token are non-null, the form counts as linked to Facebook: the login layout
     * is hidden and both values are sent with the registration.
     */
    private String mFacebookUserId;
    private String mFacebookToken;

    /**
     * One value drives both the password hints and the minimum length in the submit-time pattern.
     */
    private final int PASSWORD_LENGTH = 8;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach runs before onCreate, so mActivity is already set when onCreate passes it to
        // facebookLogout.
        mActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before onCreateView registers the login callback and before onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();

        // Only a fresh start logs out; on recreation the stored Facebook session is left as it is.
        if (savedInstanceState == null) {
            facebookLogout(mActivity);
        }
        // The retained instance keeps its fields, including the Facebook id and token, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_registration, container, false);

        mWebServicesManager = ((MoviePlusApplication) mActivity.getApplication()).getWebServicesManager();

        mEmailAddress = (EditText) view.findViewById(R.id.email);
        mPassword = (EditText) view.findViewById(R.id.password);
        // The hint string is formatted with PASSWORD_LENGTH, so a change to the constant changes
        // the hint as well.
        mPassword.setHint(mActivity.getResources().getString(com.privizo.hermes.android.R.string.password_at_least_n_characters, PASSWORD_LENGTH));
        mConfirmPassword = (EditText) view.findViewById(R.id.confirmPassword);
        mConfirmPassword.setHint(mActivity.getResources().getString(com.privizo.hermes.android.R.string.password_at_least_n_characters, PASSWORD_LENGTH));
        mFirstName = (EditText) view.findViewById(R.id.firstName);
        mLastName = (EditText) view.findViewById(R.id.lastName);
        mMaleButton = (RadioButton) view.findViewById(R.id.radioMale);
        mFemaleButton = (RadioButton) view.findViewById(R.id.radioFemale);

        Button submitButton = (Button) view.findViewById(R.id.registerButton);
        submitButton.setOnClickListener(this);

        mDateOfBirth = (EditText) view.findViewById(R.id.dateOfBirth);
        mDateOfBirth.setOnClickListener(this);

        // get current date
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Index 0 is the year, 1 the zero-based month (January is 0), 2 the day, matching what the
        // picker and Calendar use.
        mBirthdayRecord = new int[3];
        mBirthdayRecord[0] = year;
        mBirthdayRecord[1] = month;
        mBirthdayRecord[2] = day;

        mTermsAndConditions = (TextView) view.findViewById(R.id.terms_and_conditions);

        String url = getResources().getString(com.privizo.hermes.android.R.string.webView_terms_and_condition);
        // In UAT server mode the terms link points at the separate UAT address instead.
        if (WebServicesManager.getServer() == WebServicesManager.Mode.UAT) {
            url = getResources().getString(com.privizo.hermes.android.R.string.webView_terms_and_condition_uat);
        }
        // Builds a plain HTML anchor around the service-terms text, which Html.fromHtml turns into
        // a link below.
        String agreementHtmlString = "<a href=" + url + ">" + getString(com.privizo.hermes.android.R.string.service_terms) + "</a>";
        Log.i(TAG, agreementHtmlString);

        String string = mActivity.getResources().getString(com.privizo.hermes.android.R.string.agreement);
        mTermsAndConditions.setText(Html.fromHtml(string + " " + agreementHtmlString));
        // Without LinkMovementMethod the link is drawn but tapping it does nothing.
        mTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        mFacebookViewLayout = view.findViewById(R.id.facebook_register_layout);
        mFacebookNote = view.findViewById(R.id.facebook_register_note);

        mLoginBtn = (LoginButton) view.findViewById(R.id.fb_register_button);
        mLoginBtn.setReadPermissions(Arrays.asList("email", "user_status"));
        // Ties the button to this fragment, so the login result comes back through this fragment's
        // onActivityResult.
        mLoginBtn.setFragment(this);

        mLoginBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "onSuccess");

                // The "me" request asks for the logged-in user's profile; its callback fills the
                // form fields.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Get facebook data from login
                        Log.i(TAG, "onCompleted");
                        // A failed request has no object; the form stays as it is, as on onError.
                        if (object == null) {
                            return;
                        }

                        // optString returns an empty string for a missing key, so the emptiness
                        // checks below are what skip absent fields.
                        String email = object.optString("email");
                        String gender = object.optString("gender");
                        String birthday = object.optString("birthday"); // 01/31/1980 format
                        String firstName = object.optString("first_name");
                        String lastName = object.optString("last_name");

                        if (email != null && !email.isEmpty()) {
                            mEmailAddress.setText(email);
                        }

                        if (gender != null && !gender.isEmpty()) {
                            // Values other than "male" or "female" leave both radio buttons as
                            // they were.
                            if (gender.equals("male")) {
                                mFemaleButton.setChecked(false);
                                mMaleButton.setChecked(true);
                            } else if (gender.equals("female")) {
                                mMaleButton.setChecked(false);
                                mFemaleButton.setChecked(true);
                            }
                        }

                        if (birthday != null && !birthday.isEmpty()) {
                            if (birthday.contains("/")) {
                                // Reorders month/day/year into year-month-day: "01/31/1980" splits
                                // to ["01","31","1980"] and becomes "1980-01-31", the shape the
                                // submit check expects. mBirthdayRecord is not updated here.
                                String[] split = birthday.split("/");
                                if (split.length > 2) {
                                    mDateOfBirth.setText(split[2] + "-" + split[0] + "-" + split[1]);
                                }
                            }
                        }

                        if (firstName != null && !firstName.isEmpty()) {
                            mFirstName.setText(firstName);
                        }

                        if (lastName != null && !lastName.isEmpty()) {
                            mLastName.setText(lastName);
                        }

                        // Read from the current access token after the profile arrives rather than
                        // from the LoginResult.
                        mFacebookUserId = AccessToken.getCurrentAccessToken().getUserId();
                        mFacebookToken = AccessToken.getCurrentAccessToken().getToken();

                        if (mFacebookUserId != null && mFacebookToken != null) {
                            Log.i(TAG, "user_ID: " + mFacebookUserId);

                            // Hide the registration button and show the note.
                            mFacebookViewLayout.setVisibility(View.GONE);
                            mFacebookNote.setVisibility(View.VISIBLE);
                        }

                    }
                });

                Bundle parameters = new Bundle();
                // Limits the Graph response to the listed fields; the callback reads five of them.
                parameters.putString("fields", "id,name,email,gender,birthday,first_name,last_name");
                request.setParameters(parameters);
                // Returns at once; onCompleted runs later when the response arrives.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel");

            }

            @Override
            public void onError(FacebookException exception) {
                Log.i(TAG, "onError");
            }
        });

        // Restores the Facebook link after recreation so the block below can hide the login layout
        // again.
        if (savedInstanceState != null) {
            mFacebookUserId = savedInstanceState.getString(FACEBOOK_USER_ID);
            mFacebookToken = savedInstanceState.getString(FACEBOOK_TOKEN);
        }

        if (mFacebookUserId != null && mFacebookToken != null) {
            // Hide the registration button and show the note.
            mFacebookViewLayout.setVisibility(View.GONE);
            mFacebookNote.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(getString(com.privizo.hermes.android.R.string.register));
        setActionBarIcon(com.privizo.hermes.android.R.drawable.ic_account_green);

        // Repeated here as well as in onCreateView so the layout also matches the stored Facebook
        // state whenever the screen comes back to the front.
        if (mFacebookUserId != null && mFacebookToken != null) {
            // Hide the registration button and show the note.
            mFacebookViewLayout.setVisibility(View.GONE);
            mFacebookNote.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding is required: without it the Facebook login result never reaches the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);

        // Null values are stored as they are, so a screen without Facebook restores both fields as
        // null.
        savedState.putString(FACEBOOK_USER_ID, mFacebookUserId);
        savedState.putString(FACEBOOK_TOKEN, mFacebookToken);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.registerButton) {

            // Every check runs even after one fails, so all invalid fields show their errors at
            // once.
            boolean isValid = true;

            if (mFirstName.getText().toString().trim().isEmpty()) {
                mFirstName.setError(getString(com.privizo.hermes.android.R.string.form_field_cannot_be_empty));
                isValid = false;
            }

            if (mLastName.getText().toString().trim().isEmpty()) {
                mLastName.setError(getString(com.privizo.hermes.android.R.string.form_field_cannot_be_empty));
                isValid = false;
            }

            // Requires at least eight ASCII letters or digits and nothing else: "abc12345" passes,
            // "abc 1234" or "abc1234" fails.
            if (!mPassword.getText().toString().matches("[A-Za-z0-9]{" + PASSWORD_LENGTH + ",}")) {
                mPassword.setError(getString(com.privizo.hermes.android.R.string.form_confirm_password_invalid));
                isValid = false;
            }

            if (!mConfirmPassword.getText().toString().matches("[A-Za-z0-9]{" + PASSWORD_LENGTH + ",}")) {
                mConfirmPassword.setError(getString(com.privizo.hermes.android.R.string.form_confirm_password_invalid));
                isValid = false;
            }

            // Runs after the format check, so on a mismatch this error replaces any format error
            // on the confirm field.
            if (!mPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
                mConfirmPassword.setError(getString(com.privizo.hermes.android.R.string.form_confirm_password_mismatch));
                isValid = false;
            }

            // Uses the commons-validator e-mail rules; an empty field fails.
            if (!EmailValidator.getInstance().isValid(mEmailAddress.getText().toString())) {
                mEmailAddress.setError(getString(com.privizo.hermes.android.R.string.form_email_invalid));
                isValid = false;
            }

            // Only four-two-two digits with hyphens pass: "1980-01-31" passes, "1980-1-31" fails.
            if (!mDateOfBirth.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}")) {
                mDateOfBirth.setError(getString(com.privizo.hermes.android.R.string.form_email_invalid));
                isValid = false;
            }

            // One of the two genders must be picked; the error is shown on the female button and
            // cleared once either is checked.
            if (mMaleButton.isChecked() | mFemaleButton.isChecked()) {
                mFemaleButton.setError(null);
            } else {
                mFemaleButton.setError(getString(com.privizo.hermes.android.R.string.form_field_cannot_be_empty));
                isValid = false;
            }

            if (isValid) {

                // The button stays disabled until onPostExecute re-enables it, so the form cannot
                // be sent twice at once.
                if (getView() != null) {
                    if (getView().findViewById(R.id.registerButton) != null) {
                        getView().findViewById(R.id.registerButton).setEnabled(false);
                    }
                }

                new UserRegistrationTask().execute();

            }
        } else if (view.getId() == R.id.dateOfBirth) {

            // get current date
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // An empty field opens the picker at today; otherwise at the last date picked, e.g. a
            // record {1990, 4, 12} opens at 12 May 1990.
            if (!mDateOfBirth.getText().toString().equals("")) {
                year = mBirthdayRecord[0];
                month = mBirthdayRecord[1];
                day = mBirthdayRecord[2];
            }

            DatePickerDialog dateDlg = makeDatePicker(new MyDateSetListener(), year, month, day);
            dateDlg.show();
        }

    }

    /**
     * Sends the form in the background and reports the outcome on the UI thread; the submit button
     * is disabled from execute until onPostExecute.
     */
    private class UserRegistrationTask extends AsyncTask<Void, Integer, RegisterModel> {

        @Override
        protected RegisterModel doInBackground(Void... voids) {
            String emailAddress = mEmailAddress.getText().toString();
            String password = mPassword.getText().toString();
            // Only the hash of the password is put into the request JSON.
            String hashedPassword = PasswordHasher.Hash(password);
            // Male maps to "1"; anything else, female included, maps to "0".
            String genderValue = mMaleButton.isChecked() ? "1" : "0";
            String dateOfBirth = mDateOfBirth.getText().toString();
            String platform = getString(R.string.platform);
            String userFirstName = mFirstName.getText().toString();
            String userLastName = mLastName.getText().toString();
            String locale = ((MoviePlusApplication) mActivity.getApplication()).getAppLocale();
            JsonObject json = JsonHelper.toJsonObjectForMemberRegistration(emailAddress, hashedPassword, dateOfBirth, userFirstName, userLastName,
                    genderValue, locale, platform, CommonUtil.getVersionName(mActivity));

            // Facebook fields are added only when both values are known, linking the new account
            // to that login.
            if (mFacebookUserId != null && mFacebookToken != null) {
                json.addProperty("facebook_user_id", mFacebookUserId);
                json.addProperty("facebook_access_token", mFacebookToken);
            }

            // A null return is treated by onPostExecute as a failed request.
            return mWebServicesManager.register(json);
        }

        @Override
        protected void onPostExecute(RegisterModel result) {
            // If the fragment was detached while the request ran, the result is dropped and
            // nothing touches the UI.
            if (isAdded()) {

                if (getView() != null) {
                    if (getView().findViewById(R.id.registerButton) != null) {
                        getView().findViewById(R.id.registerButton).setEnabled(true);
                    }
                }

                if (result == null) {
                    Toast.makeText(mActivity, com.privizo.hermes.android.R.string.fail, Toast.LENGTH_LONG).show();
                } else {
                    // Success is decided by comparing the server's result field with the result_ok
                    // string; any other value shows the server's display message.
                    if (getString(R.string.result_ok).equals(result.getResult())) {
                        RegisterSuccessFragment.newInstance(getString(com.privizo.hermes.android.R.string.registration_completed_please_check_email)).show(getFragmentManager(),
                                RegisterSuccessFragment.TAG);
                    } else {
                        String displayMessage = result.getDisplayMessage();
                        Toast.makeText(mActivity, displayMessage, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }

    /**
     * Stores the chosen date for the next dialog and writes it into the birth-date field.
     */
    private class MyDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        @SuppressLint("SimpleDateFormat")
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar calendar = Calendar.getInstance();
            // Fields not set here, such as the time of day, keep the current time; only the date
            // part is formatted.
            calendar.set(year, monthOfYear, dayOfMonth);

            // Saved so the next picker opens on this date.
            mBirthdayRecord[0] = year;
            mBirthdayRecord[1] = monthOfYear;
            mBirthdayRecord[2] = dayOfMonth;

            // The pattern comes from a resource; submit only accepts the result if it has the
            // yyyy-mm-dd digit shape.
            SimpleDateFormat df = new SimpleDateFormat(getResources().getString(com.privizo.hermes.android.R.string.default_date_format));
            String date = df.format(calendar.getTime());

            mDateOfBirth.setText(date);
        }

    }

    // Builds a date picker dialog with tinted selection dividers and a custom title bar
    public DatePickerDialog makeDatePicker(DatePickerDialog.OnDateSetListener dateDlgListener, int y, int m, int d) {
        // Calendar for default values

        final Calendar calendar = Calendar.getInstance();
        // Today's date is the fallback when the caller passes year 1900.
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        // Any year other than 1900 uses the given year, month and day, e.g. (1990, 4, 12) opens on
        // 12 May 1990.
        if (y != 1900) {
            yy = y;
            mm = m;
            dd = d;
        }

        // End -- for default values

        // Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, dateDlgListener, yy, mm, dd);
        // Empties the dialog's own title; the title bar built below takes its place inside the
        // picker.
        datePickerDialog.setTitle("");

        DatePicker dpView = datePickerDialog.getDatePicker();
        // The casts assume the picker's first child is a LinearLayout whose first child holds only
        // NumberPicker widgets; another layout throws ClassCastException.
        LinearLayout llFirst = (LinearLayout) dpView.getChildAt(0);
        LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);

        for (int i = 0; i < llSecond.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) llSecond.getChildAt(i); // Numberpickers in llSecond

            // Finds NumberPicker's private mSelectionDivider field by name through reflection to
            // replace the divider drawable.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (!pf.getName().equals("mSelectionDivider")) {
                    continue;
                }
                pf.setAccessible(true);
                try {
                    // Failures are only printed, so the picker keeps its default divider and the
                    // dialog still opens.
                    pf.set(picker, getResources().getDrawable(R.drawable.gomovietheme_greenlight_progress_primary_holo_light));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the one matching field; other fields are skipped by the name check
                // above.
                break;
            }
        }

        // Picker title
        int pickerTitleHeight = 120;
        // Height in pixels of the custom title bar; the same value later becomes the top margin
        // that keeps the pickers below it.
        LinearLayout llTitleBar = new LinearLayout(mActivity);
        llTitleBar.setOrientation(LinearLayout.VERTICAL);
        llTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pickerTitleHeight));

        TextView tvTitle = new TextView(mActivity);
        tvTitle.setText(com.privizo.hermes.android.R.string.select_date);
        tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvTitle.setPadding(10, 10, 10, 10);
        tvTitle.setTextSize(24);
        tvTitle.setTextColor(getResources().getColor(R.color.default_color));
        // 118 pixels of text plus the 2-pixel divider below fill the 120-pixel bar exactly.
        tvTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pickerTitleHeight - 2));
        llTitleBar.addView(tvTitle);

        View vTitleDivider = new View(mActivity);
        vTitleDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        vTitleDivider.setBackgroundColor(getResources().getColor(R.color.default_color));
        llTitleBar.addView(vTitleDivider);

        // DatePicker is a FrameLayout, so the bar is drawn at the top, over the pickers until the
        // margin below pushes them down.
        dpView.addView(llTitleBar);
        // End -- Picker title

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llFirst.getLayoutParams();
        // Shifts the picker layout down by the title-bar height so the title and pickers do not
        // overlap.
        lp.setMargins(0, pickerTitleHeight, 0, 0);

        return datePickerDialog;
    }

    private void facebookLogout(Context context) {
        // Clears the Facebook SDK's current login; the context argument is not used.
        LoginManager.getInstance().logOut();
    }

}
