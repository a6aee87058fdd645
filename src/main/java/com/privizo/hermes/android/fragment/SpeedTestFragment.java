/*
 * A dialog fragment that measures download speed by fetching a URL on a background thread and
 * showing the rate in kbps or Mbps. newInstance stores the URL in the arguments, and
 * onCreateDialog builds the dialog and looks up its views. The positive button toggles between
 * startTask and stopTask, and the worker reports each reading through setSpeed, which posts view
 * updates to the UI thread. A final reading records mResultSpeed, clears mTestRunning and swaps
 * the indicator section for the result section. The instance is retained and the result saved, so
 * a rebuilt dialog redraws it, while onPause and dismissal cancel any running download.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class SpeedTestFragment extends DialogFragment implements View.OnClickListener {

	public static final String TAG = SpeedTestFragment.class.getSimpleName();

	private static final String URL = "Url";
	private static final String RESULT_SPEED = "ResultSpeed";

	private Button mPositiveButton;
	private Button mNegativeButton;
	private ProgressBar mProgressBar;
	private TextView mSpeedTextView;
	private RelativeLayout mSectionSpeedIndicator;
	private LinearLayout mSectionSpeedTestResult;
	private TextView mSpeedResultTextView;

	private DecimalFormat mDecimalFormater;
	
	private Thread mThread;
	private String mUrl;

	/**
	 * Written on the UI thread and read by the worker between chunks; volatile makes the worker
	 * see the change.
	 */
	private volatile boolean mCancelled = false;
	/**
	 * True from startTask until stopTask or a final setSpeed; the positive button reads it to
	 * choose between starting and stopping.
	 */
	private boolean mTestRunning = false;

	/**
	 * Last final speed in kbps; a nonzero value makes onCreateDialog show the result section
	 * again.
	 */
	private double mResultSpeed = 0.0;

	public static SpeedTestFragment newInstance(String url) {
		SpeedTestFragment fragment = new SpeedTestFragment();

		// Supply the url as an argument.
		Bundle args = new Bundle();
		args.putString(URL, url);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		Log.i(TAG, TAG + " onAttach called");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreate called");
		super.onCreate(savedInstanceState);
		mUrl = getArguments().getString(URL);
		// Two forced decimals with optional integer digits: 1234.5 prints as 1234.50, 0.5 as .50.
		mDecimalFormater = new DecimalFormat("##.00");
		// Keeps mThread, mResultSpeed and the view fields across configuration changes instead of
		// building a new fragment.
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateDialog called");

		// Use the Builder class for convenient dialog construction
		CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(getActivity())
			.setCustomView(R.layout.fragment_speed_test, getActivity())
			.setDividerColor(getResources().getColor(android.R.color.transparent))
			.setTitleTextColor(getResources().getColor(th.co.movieplus.R.color.black))
			.setTitleBackgroundColor(getResources().getColor(R.color.grey))
			.setPositiveButtonBackgroundResource(R.drawable.button_default)
			.setPositiveButtonListener(this)
			.setNegativeButtonBackgroundResource(R.drawable.button_grey)
			.setNegativeButtonListener(this)
			.setButtonsTextColor(getResources().getColor(th.co.movieplus.R.color.black))
			.setTitle(R.string.speed_test)
			.setPositiveButtonText(R.string.start_speed_test)
			.setNegativeButtonText(th.co.movieplus.R.string.cancel)
			.setIcon(R.drawable.ic_launcher_android_icon_speed_b);

		Dialog dialog;
		// An existing dialog is reused as is; view lookups and the initial display run only when a
		// new dialog is built.
		if (getDialog() != null) {
			dialog = getDialog();
		} else {
			// Create and show the AlertDialog object
			AlertDialog alertDialog = builder.show();
			dialog = alertDialog;
			
			mProgressBar = (ProgressBar) alertDialog.findViewById(R.id.progress_bar);

			mSpeedTextView = (TextView) alertDialog.findViewById(R.id.speed);
			mSpeedTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black));

			mSectionSpeedIndicator = (RelativeLayout) alertDialog.findViewById(R.id.section_speed_indicator);
			mSectionSpeedTestResult = (LinearLayout) alertDialog.findViewById(R.id.section_speed_test_result);
			mSpeedResultTextView = (TextView) alertDialog.findViewById(R.id.speed_test_result_speed);
			mSpeedResultTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black));
			mSpeedResultTextView.setText(R.string.speed_test_result_speed);

			mPositiveButton = ((Button) alertDialog.findViewById(th.co.movieplus.R.id.positive_button));
			mNegativeButton = ((Button) alertDialog.findViewById(th.co.movieplus.R.id.negative_button));

			TextView speedSDTextView = (TextView) alertDialog.findViewById(R.id.speed_sd);
			speedSDTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black));
			speedSDTextView.setText(R.string.speed_sd);

			TextView speedHDTextView = (TextView) alertDialog.findViewById(R.id.speed_hd);
			speedHDTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black));
			speedHDTextView.setText(R.string.speed_hd);

			TextView speedTestResultTextView = (TextView) alertDialog.findViewById(R.id.speed_test_result);
			speedTestResultTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black));
			speedTestResultTextView.setText(R.string.speed_test_result);
			
			if (savedInstanceState != null) {
				mResultSpeed = savedInstanceState.getDouble(RESULT_SPEED);
			}

			// With a stored result of 0 this only resets the indicator to 0 kbps; a nonzero result
			// brings back the result section and rating.
			setSpeed(mResultSpeed, 0, mResultSpeed != 0.0);
		}

		return dialog;
	}

	@Override
	public void onResume() {
		Log.i(TAG, TAG + " onResume called");
		super.onResume();
		// Clears the flag set by onPause so the next worker's chunk check does not stop it at
		// once.
		mCancelled = false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.i(TAG, TAG + " onDismiss called");
		super.onDismiss(dialog);
		mCancelled = true;
		// stopTask also resets progress and speed text to 0, so a reopened dialog starts clean.
		stopTask();
		mPositiveButton.setText(R.string.start_speed_test);
	}

	@Override
	public void onPause() {
		Log.i(TAG, TAG + " onPause called");
		super.onPause();
		mCancelled = true;
		stopTask();
		mPositiveButton.setText(R.string.start_speed_test);
	}

	@Override
	public void onDestroyView() {
		Log.i(TAG, TAG + " onDestroyView called");
		if (getDialog() != null && getRetainInstance()) {
			// Without this, the dismiss message sent when the view is destroyed during a
			// configuration change would dismiss the retained dialog.
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.i(TAG, TAG + " onDetach called");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putDouble(RESULT_SPEED, mResultSpeed);
	}

	/**
	 * Each call starts a new worker; the flag is cleared first so an earlier cancel does not end
	 * this run.
	 */
	public void startTask() {
		mCancelled = false;
		mTestRunning = true;
		mThread = new Thread(mRunnable);
		mThread.start();
	}

	public void stopTask() {
		if (mThread != null) {
			// An interrupt does not break a blocking socket read; the worker sees it only at its
			// next chunk check.
			mThread.interrupt();
		}
		mCancelled = true;
		mTestRunning = false;
		// Can run on the worker thread too, which is why setSpeed posts its view changes to the UI
		// thread.
		setSpeed(0.0, 0, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == th.co.movieplus.R.id.positive_button) {
			if (mUrl != null) {
				// Cleared on both start and stop, so a rebuilt dialog does not show a stale
				// result.
				mResultSpeed = 0.0;
				if (!mTestRunning) {
					mSectionSpeedIndicator.setVisibility(View.VISIBLE);
					mSectionSpeedTestResult.setVisibility(View.GONE);
					startTask();
					mPositiveButton.setText(R.string.stop);
				} else {
					stopTask();
					mPositiveButton.setText(R.string.start_speed_test);
				}
			}
		} else if (id == th.co.movieplus.R.id.negative_button) {
			dismiss();
		}
	}

	/**
	 * Downloads the URL once and reports the rate after every chunk read. An I/O failure during
	 * a run shows a result of 0.
	 */
	public final Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			BufferedInputStream in = null;

			try {
				if(mUrl == null) {
					stopTask();					
					return;
				}
				URL url = new URL(mUrl);
				HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
				urlc.setUseCaches(false);
				urlc.setRequestMethod("GET");

				// Timing starts before connect, so connection setup counts toward the measured
				// rate.
				long startTime = System.currentTimeMillis();
				urlc.connect();

				in = new BufferedInputStream(urlc.getInputStream());

				byte[] buffer = new byte[1024];

				int len;
				long dataReceived = 0;
				double currentSpeed = 0.0;

				while ((len = in.read(buffer)) != -1) {
					// Checked once per 1024-byte read, so cancelling stops the download at the
					// next chunk. A worker that stopTask interrupted ends here even when a newer
					// run has cleared the flag again.
					if (Thread.currentThread().isInterrupted()) {
						break;
					}
					if (mCancelled) {
						stopTask();
						break;
					}

					dataReceived += len;
					double timeSpent = (double) (System.currentTimeMillis() - startTime) / 1000;
					// Bytes become kilobits per second: 250,000 bytes after 2 s gives 250000 × 8 /
					// 1000 / 2 = 1000 kbps, and progress becomes 1000.
					currentSpeed = ((dataReceived * 8.0) / 1000) / timeSpent;
					setSpeed(currentSpeed, (int) currentSpeed, false);
				}

				// A cancelled or interrupted run reports no final result.
				if (!mCancelled && !Thread.currentThread().isInterrupted()) {
					double timeSpent = (double) (System.currentTimeMillis() - startTime) / 1000;
					currentSpeed = ((dataReceived * 8.0) / 1000) / timeSpent;
					// Progress 0 with the result flag switches the dialog to its result view and
					// records the speed.
					setSpeed(currentSpeed, 0, true);
				}
			} catch (MalformedURLException e) {
				Log.e(TAG, e.toString());
			} catch (IOException e) {
				Log.e(TAG, e.toString());
				// A failed download ends the run with its result: no speed.
				if (!mCancelled && !Thread.currentThread().isInterrupted()) {
					setSpeed(0.0, 0, true);
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
	};

	private void setSpeed(final double speed, final int progress, final boolean showResultComment) {
		// Readings that arrive while the fragment is detached or before its views are found are
		// dropped.
		if ((getActivity() == null) || (mProgressBar == null) || mSpeedTextView == null) {
			return;
		}

		final Resources res = getActivity().getResources();

		// Views may only be touched on the UI thread, while the worker calls this method from its
		// own thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				mProgressBar.setProgress(progress);

				StringBuilder sbSpeed = new StringBuilder();
				StringBuilder sbSpeedResult = new StringBuilder();
				// Below 1000 kbps the value stays in kbps; from 1000 up it is divided into Mbps,
				// so 2500 kbps shows as 2.50 Mbps.
				if (speed == 0) {
					sbSpeed.append(String.format(res.getString(R.string.connection_speed), "0") + " " + res.getString(R.string.kbps));
					sbSpeedResult.append(String.format(res.getString(R.string.speed_test_result_speed), "0") + " " + res.getString(R.string.kbps));
				} else if (speed < 1000) {
					sbSpeed.append(String.format(res.getString(R.string.connection_speed), mDecimalFormater.format(speed)) + " " + res.getString(R.string.kbps));
					sbSpeedResult.append(String.format(res.getString(R.string.speed_test_result_speed), mDecimalFormater.format(speed)) + " " + res.getString(R.string.kbps));
				} else {
					sbSpeed.append(String.format(res.getString(R.string.connection_speed), mDecimalFormater.format(speed / 1000)) + " " + res.getString(R.string.Mbps));
					sbSpeedResult.append(String.format(res.getString(R.string.speed_test_result_speed), mDecimalFormater.format(speed / 1000)) + " " + res.getString(R.string.Mbps));
				}
				if (showResultComment) {
					// Set on the UI thread, so onSaveInstanceState stores the final speed.
					mResultSpeed = speed;
					mTestRunning = false;
					mSectionSpeedIndicator.setVisibility(View.GONE);
					mSectionSpeedTestResult.setVisibility(View.VISIBLE);
					mPositiveButton.setText(R.string.test_again);
					mSpeedResultTextView.setText(sbSpeedResult.toString());
					// Thresholds are in kbps: 1800 rates as good and 3000 as excellent; the rating
					// replaces the speed text while the number stays in the result view.
					if (speed >= 2500) { // >= 2.5Mbps
						sbSpeed = new StringBuilder(res.getString(R.string.connection_excellent_result));
					} else if (speed >= 1500) { // >= 1.5Mbps
						sbSpeed = new StringBuilder(res.getString(R.string.connection_good_result));
					} else { // < 1.5Mbps
						sbSpeed = new StringBuilder(res.getString(R.string.connection_compromised_result));
					}
				}
				mSpeedTextView.setText(sbSpeed.toString());
			}
		});
	}
}
