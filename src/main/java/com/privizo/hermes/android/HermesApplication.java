/*
 * Serves as the base Application: on creation it loads preference defaults and builds one Volley
 * request queue plus an image loader backed by an in-memory bitmap LRU cache, which the rest of
 * the app reaches through the getters. It also turns the stored app language into a Locale, gives
 * device identity strings and the installation source, and forwards web services setup to
 * WebServicesManager.createInstance. Subclasses supply the current user.
 */
package com.privizo.hermes.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.util.LruCache;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.cast.CastApplication;
import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.volley.BitmapLruCache;

import java.util.Locale;

public abstract class HermesApplication extends CastApplication {
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // With readAgain false, the defaults from the XML are applied only once, so later launches
        // keep values the user changed.
        PreferenceManager.setDefaultValues(this, R.xml.pref_customization, false);

        // The limit is in kilobytes: maxMemory shifted right by 13 bits is an eighth of the heap in
        // KiB (a 64 MiB heap gives 8192), and BitmapLruCache counts each bitmap in KiB.
        final int BUFFER_SIZE = (int) (Runtime.getRuntime().maxMemory() >> 13);
        mRequestQueue = Volley.newRequestQueue(this);
        // Volley's ImageLoader checks this cache before sending a request and stores each decoded
        // bitmap in it.
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap>
                    mCache = new BitmapLruCache(BUFFER_SIZE);

            public void putBitmap(String url, Bitmap bitmap) {
                mCache.put(url, bitmap);
            }

            public Bitmap getBitmap(String url) {
                return mCache.get(url);
            }
        });
    }

    public String getAppLocale() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        return prefs.getString("app_language", Locale.getDefault().toString());
    }

    /**
     * Splits the stored string on "-": "zh-tw" gives Locale("zh", "tw"), "en" gives Locale("en"),
     * and anything after a second dash is ignored.
     */
    public Locale getLocale() {
        Locale result = null;
        String str = getAppLocale();

        if (str != null) {
            String[] separated = str.split("-");

            if (separated.length == 1) {
                result = new Locale(separated[0]);
            } else if (separated.length > 1) {
                result = new Locale(separated[0], separated[1]);
            }
        }

        return result;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public abstract User getCurrentUser();

    public abstract void setUser(User user);

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getUniqueDeviceId() {
        // Joins the hardware serial and the telephony or ANDROID_ID value with one space between
        // them.
        return Build.SERIAL + " " + getTelephonyDeviceId();
    }

    /**
     * TelephonyManager.getDeviceId needs the phone-state permission and throws without it. A null
     * result, for example on a device without telephony, falls back to ANDROID_ID.
     */
    public String getTelephonyDeviceId() {
        TelephonyManager myTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        String uniquePhoneIdentifier = myTelephonyManager.getDeviceId();

        if (uniquePhoneIdentifier == null) {
            uniquePhoneIdentifier = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return uniquePhoneIdentifier;
    }

    public String getInstallerPackageName() {
        final PackageManager pm = getPackageManager();

        return pm.getInstallerPackageName(getPackageName());
    }

    /**
     * Get the installation source for the Application.
     * <p/>
     * return    the installation source for the Application.
     */
    public InstallationSource getInstallationSource() {
        String source = getInstallerPackageName();

        // Comparing with the literal on the left keeps a null installer name, as for an app
        // installed outside a store, from throwing; it maps to UNDEFINED.
        return "com.android.vending".equals(source) ? InstallationSource.GOOGLE : "com.sec.android.app.samsungapps".equals(source) ? InstallationSource.SAMSUNG : InstallationSource.UNDEFINED;
    }

    public void setWebServicesManager(WebServicesManager.Config config, WebServicesManager.Mode mode) {
        // The returned instance is dropped; callers reach it later through
        // WebServicesManager.getWebServiceManager, and an unsupported config leaves any earlier
        // manager in place.
        WebServicesManager.createInstance(config, mode);
    }
}
