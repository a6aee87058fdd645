/*
 * Keeps one shared VideoCastManager for the whole app and sets a volume step preference when the
 * application starts. onCreate sets the cast application id that getCastManager later passes to
 * VideoCastManager.initialize, so onCreate must run before the first getCastManager call. On every
 * call, getCastManager points the shared manager at the caller's context and reloads the
 * stop-on-disconnect choice from preferences.
 */
package com.privizo.hermes.android.cast;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.utils.Utils;
import com.privizo.hermes.player.PlayerFullScreenActivity;

public class CastApplication extends MultiDexApplication {

    private static String APPLICATION_ID;
    public static final double VOLUME_INCREMENT = 0.05;
    private static VideoCastManager mCastMgr = null;
    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();

        APPLICATION_ID = "CAST_APP_ID_PLACEHOLDER";

        Utils.saveFloatToPreference(getApplicationContext(), "volume-increment",
                (float) VOLUME_INCREMENT);
    }

    public static VideoCastManager getCastManager(Context context) {

        if (mCastMgr == null) {
            // The manager is built on the first call only and kept in a static field, so later
            // calls reuse it.
            mCastMgr = VideoCastManager.initialize(context, APPLICATION_ID,
                    PlayerFullScreenActivity.class, null);
            mCastMgr.enableFeatures(7);
        }
        mCastMgr.setContext(context);

        // update the TerminationPolicy based on user preferences
        final String destroyOnExitStr = Utils.getStringFromPreference(context,
                "termination_policy");
        // Stop-on-disconnect is turned on only when the stored value is exactly "1"; a missing or
        // any other value turns it off.
        mCastMgr.setStopOnDisconnect(destroyOnExitStr != null && "1".equals(destroyOnExitStr));

        return mCastMgr;
    }

}
