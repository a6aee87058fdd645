/*
 * Reports elapsed playback time in whole seconds to a listener, using a Handler that reposts a
 * runnable every mCheckingInterval milliseconds. startTimer moves IDEL or PREPARE to RUNNING,
 * pauseTimer returns to IDEL and stopTimer moves to END. Only RUNNING produces reports, and each
 * report covers the time since the previous one because the start point is reset after it.
 */
package com.privizo.hermes.player;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class ReportTimer {

	public interface ReportListener {
		void onReport(long duration, String playRequestMode);
	};

	public static String TAG = ReportTimer.class.getSimpleName();
	public static final int IDEL = 0;
	public static final int PREPARE = 1;
	public static final int RUNNING = 2;
	public static final int END = 3;

	public static String MEMBER_PLAY_REQUEST = "Request";
	public static String MEMBER_PLAY_STOP = "Stop";

	private int mStatus = IDEL;
	private long mInitialTime = 0;

	private int mCheckingInterval;
	private ReportListener mListener;

	private Handler mHandler;

	ReportTimer(int checkingInterval) {
		mStatus = IDEL;
		// A Handler built this way binds to the constructing thread's Looper, so the runnable and
		// its reports run on that thread.
		mHandler = new Handler();
		mCheckingInterval = checkingInterval;
	}

	public void setListener(ReportListener listener) {
		mListener = listener;
	}

	public void prepare() {
		// This also moves END back to PREPARE, which lets startTimer run again after a stop.
		if (mStatus != RUNNING) {
			Log.d(TAG, "report timer - prepare");
			mStatus = PREPARE;
		}
	}

	public void startTimer() {
		if (mStatus == IDEL || mStatus == PREPARE) {
			Log.d(TAG, "report timer - start timer");
			mInitialTime = System.nanoTime();
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, mCheckingInterval);
			mStatus = RUNNING;
		}
	}

	public void pauseTimer() {
		if (mStatus != END) {
			Log.d(TAG, "report timer - pause timer");
			// The report comes before the status change because report acts only while RUNNING, so
			// the last stretch is sent as a Stop.
			report(MEMBER_PLAY_STOP);
			mHandler.removeCallbacks(mRunnable);
			mStatus = IDEL;
		}
	}

	public void stopTimer() {
		if (mStatus != END) {
			Log.d(TAG, "report timer - stop timer");
			report(MEMBER_PLAY_STOP);
			mHandler.removeCallbacks(mRunnable);
			mStatus = END;
		}
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			report(MEMBER_PLAY_REQUEST);
			if (mStatus == RUNNING) {
				mHandler.postDelayed(this, mCheckingInterval);
			}
		}
	};

	public void report(String playRequestMode) {
		if (mStatus == RUNNING) {
			long currentTime = System.nanoTime();
			long elapsedTime = currentTime - mInitialTime;
			long duration = TimeUnit.SECONDS.convert(elapsedTime,
					TimeUnit.NANOSECONDS);
			// The cap is the interval in whole seconds by integer division: 30000 ms gives 30, and
			// an interval under 1000 ms caps every report at 0. Seconds are truncated, so 29.9 s
			// reports 29, and the fraction is not carried into the next report.
			if (duration > mCheckingInterval / 1000) {
				Log.e(TAG, "report timer - report duration(" + duration
						+ "sec) over limit. Report max time:"
						+ mCheckingInterval / 1000);
				duration = mCheckingInterval / 1000;
			} else {
				Log.d(TAG, "report timer - report duration: " + duration);
			}

			if (mListener != null) {
				mListener.onReport(duration, playRequestMode);
			}

			mInitialTime = currentTime;
		}
	}
}
