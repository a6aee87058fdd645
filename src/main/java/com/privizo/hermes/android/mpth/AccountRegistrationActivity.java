/*
 * Deprecated registration screen that binds its form fields and the web services manager in
 * onCreate. Clicking the register button only disables it; no field is read and nothing is sent.
 */
package com.privizo.hermes.android.mpth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.privizo.hermes.WebServicesManager;

import th.co.movieplus.R;

@Deprecated
public class AccountRegistrationActivity extends Activity {

	private Activity mActivity;
	private WebServicesManager mWebServicesManager;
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_registration);
		
		mActivity = this;
		// The application must be a MoviePlusApplication for this cast to succeed.
		mWebServicesManager = ((MoviePlusApplication) getApplication()).getWebServicesManager();
		
		// Get the field value from UI
		mEmailAddress = (EditText) findViewById(R.id.email);
		mPassword = (EditText) findViewById(R.id.password);
		mConfirmPassword = (EditText) findViewById(R.id.confirmPassword);
		mFullName = (EditText) findViewById(R.id.fullName);
		mMaleButton = (RadioButton) findViewById(R.id.radioMale);
		mFemaleButton = (RadioButton) findViewById(R.id.radioFemale);
		mDateOfBirth = (EditText) findViewById(R.id.dateOfBirth);
		mPhoneNumber = (EditText) findViewById(R.id.phoneNumber);
		mCity = (Spinner) findViewById(R.id.city);
		mCityArea = (Spinner) findViewById(R.id.cityArea);
		mAddress = (EditText) findViewById(R.id.address);

		// Register Button and register listener
		final Button submitButton = (Button) findViewById(R.id.registerButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disables the button after the first click, so later clicks do nothing until the
				// activity is recreated.
				submitButton.setEnabled(false);
			}
		});
	}
}
