/*
 * Acts as the process-wide application object. On start it begins Thai line-breaker setup in the
 * background, builds the web services manager for a fixed config and mode, and tries to restore a
 * saved member session. The current user lives in memory in mUser and is mirrored to shared
 * preferences by setUser. setUser also notifies any activity registered through
 * setGetUserCallback. A saved member id makes GetMemberInfoTask fetch the profile and pass it to
 * setUser, so a restored session takes the same path as a fresh sign-in. Fragments reach the
 * server through getWebServicesManager.
 */
package com.privizo.hermes.android.mpth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.gmtw.user.FacebookUser;
import com.privizo.hermes.android.gmtw.user.GoMovieUser;
import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.model.member.GetMemberInfoModel;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import hnk.lib.tlb.ThaiLineBreakingTextView;
import hnk.lib.tlb._interface.ThaiLineBreaker;

import java.io.File;
import java.util.HashMap;

import th.co.movieplus.R;

public class MoviePlusApplication extends HermesApplication {

    private static final String PROPERTY_ID = "UA-00000000-0";
    /**
     * Null means no one is signed in. At start it stays null until GetMemberInfoTask succeeds.
     */
    private User mUser = null;
    private MainActivity mActivity;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Fixed at compile time. onCreate builds the manager from this config and this mode.
     */
    private final WebServicesManager.Config mConfig = WebServicesManager.Config.CLICKPLAY_TH;
    private final WebServicesManager.Mode mMode = WebServicesManager.Mode.PRODUCTION;

    private MpthWebServicesManager mWebServicesManager;

    public void setGetUserCallback(MainActivity activity) {
        this.mActivity = activity;
    }

    public interface GetUserCallback {
        void onUserGet();
    }

    /**
     * The field is assigned only in onCreate.
     */
    public synchronized MpthWebServicesManager getWebServicesManager() {
        return mWebServicesManager;
    }

    private void enableHttpResponseCache() {
        // 10 * 1024 * 1024 = 10,485,760 bytes, passed as the cache's size limit.
        long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
        try {
            File httpCacheDir = new File(getCacheDir(), "http");
            // Looked up and invoked by reflection. If the class or its install method can't be
            // found, the exception is caught, logged, and the app runs without the cache.
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception e) {
            Log.d(getClass().toString(), "HTTP response cache is unavailable.");
        }
    }

    public void clearSharedPreferences(){
        SharedPreferences sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        // commit writes synchronously and removes every key in the preference file, including the
        // saved user ids.
        editor.commit();
    }


    @Override
    public User getCurrentUser() {
        return mUser;
    }

    @Override
    public void setUser(User user) {
        this.mUser = user;
        SharedPreferences sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // A FacebookUser is stored under the facebook id key, using getUserId. Any other user is
        // stored under the member id key, using its profile id, which is the key onCreate reads
        // back. Only the key for the current type is written, and the other key is left as it was.
        if (user != null) {
            if (user instanceof FacebookUser) {
                editor.putLong(getString(R.string.shared_pref_facebook_id), user.getUserId());
            } else {
                editor.putLong(getString(R.string.shared_pref_member_id), user.getUserProfile().getProfileId());
            }
            editor.commit();
        } else {
            // Signing out removes both keys, so the next onCreate finds no session.
            editor.remove(getString(R.string.shared_pref_facebook_id));
            editor.remove(getString(R.string.shared_pref_member_id));
            editor.commit();
        }
        // Runs on every call, including a null user, so the registered activity learns of both
        // sign-in and sign-out.
        if (mActivity != null){
            mActivity.onUserGet();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AsyncTask<Context, Void, Boolean> breakerInitTask = new AsyncTask<Context, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Context... params) {
                // Sets up the shared breaker only if none exists yet. The result is true when this
                // task did the setup.
                ThaiLineBreaker breaker = ThaiLineBreakingTextView.Holder.getBreaker();
                if (breaker == null) {
                    ThaiLineBreakingTextView.Holder.init(getResources());
                    return true;
                }
                return false;
            }
        };

        // Started first, so the line-breaking data loads off the main thread while the rest of
        // startup continues.
        breakerInitTask.execute(this);

        mWebServicesManager = (MpthWebServicesManager) WebServicesManager.createInstance(mConfig, mMode);
        setWebServicesManager(mConfig, mMode);

        SharedPreferences sharedPref = this.getSharedPreferences(
                this.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        long facebookUserId = sharedPref.getLong(this.getString(R.string.shared_pref_facebook_id), -1);
        // -1 is the default for a missing key. If a facebook id is stored, nothing is restored
        // here and mUser stays null. Otherwise a member id above zero, say 42, starts a profile
        // fetch, while 0 or -1 leaves the user signed out.
        if (facebookUserId == -1) {
            long memberId = sharedPref.getLong(this.getString(R.string.shared_pref_member_id), -1);
            if (memberId > 0) {
                new GetMemberInfoTask(memberId).execute();
            } else {
                mUser = null;
            }
        }
        enableHttpResponseCache();

    }


    /**
     * Creates a new Tracker for PROPERTY_ID on every call rather than reusing one.
     */
    synchronized Tracker getTracker() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        return analytics.newTracker(PROPERTY_ID);
    }

    @Deprecated
    private class GetMemberInfoTask extends AsyncTask<Void, Integer, GetMemberInfoModel> {
        private long memberId;

        public GetMemberInfoTask(long memberId) {
            this.memberId = memberId;
        }


        @Override
        protected GetMemberInfoModel doInBackground(Void... params) {
            MpthWebServicesManager webServicesManager = (MpthWebServicesManager) WebServicesManager.getWebServiceManager();
            return webServicesManager.getMemberInfo(memberId);
        }

        @Override
        protected void onPostExecute(GetMemberInfoModel getMemberInfoModel) {
            // A null model leaves mUser unchanged. On success the profile id is set to the saved
            // id before the user is built and passed to setUser, which rewrites the same key and
            // notifies the activity.
            if (getMemberInfoModel != null) {
                UserProfile userProfile = getMemberInfoModel.toUserProfile();
                userProfile.setProfileId(memberId);
                GoMovieUser user = new GoMovieUser(memberId, userProfile);
                setUser(user);
            }
        }
    }
}
