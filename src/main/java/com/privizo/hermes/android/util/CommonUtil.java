/*
 * Static helpers shared across the Android client, with no instances and only two kinds of state:
 * preference entries and an in-memory first-run flag. The GCM registration ID is saved together
 * with the app's version code in a private preferences file, and reading it back returns an empty
 * string whenever the stored version differs from getVersionCode, so callers see no ID after an
 * upgrade. Image loading funnels four overloads into one Picasso request builder, where -1 marks
 * an unused size or image. The remaining helpers read display size and orientation, size list and
 * grid views to their measured children, report package version data, and filter out web service
 * responses that carry no data.
 */
package com.privizo.hermes.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.privizo.hermes.android.HermesActivity;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;

public class CommonUtil {
	
	private static final String TAG = CommonUtil.class.getSimpleName();
	  
// ****** GCM Properties *******************************************************
	// Shared Preferences in GCM to store application specific REG ID
	public static final String PROPERTY_REG_ID = "registration_id";
	// Shared Preferences in GCM to store application versionCode
	public static final String PROPERTY_APP_VERSION = "appVersion";	
	// Default Shared Preferences key to store if geolocation block dialog should be shown
	public static final String PROPERTY_SHOULD_SHOW_GEOLOCATION_BLOCK_DIALOG = "geoBlockShown";	
	
	
	/**
	 * Gets the current app's Registration ID.
	 * @param context Current app's Context
	 * @return Registration ID if one exists, otherwise a zero-length result.
	 */
	public static String getRegistrationId(Context context) {
		// Registration data lives in a private preferences file named after HermesActivity,
		// separate from the default preferences used for the geolocation flag.
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		// The empty-string default stands for a missing ID, so a stored empty ID is treated the
		// same way.
		if (registrationId.isEmpty()) {	// If registration ID not found, return zero-length
			Log.i(HermesActivity.TAG, "Registration not found.");
			return "";
		}
		
		// Check if app was updated; if so, it must clear the regID because the
		// current one is not valid for the new app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		// If no version was ever stored, the Integer.MIN_VALUE default will not match a normal
		// versionCode, so such an ID counts as stale.
		int currentVersion = getVersionCode(context);
		if (registeredVersion != currentVersion) {
			Log.i(HermesActivity.TAG, "App version changed.");
			// The stale entry is left in storage; storeRegistrationId later overwrites both the ID
			// and the version.
			return "";
		}
		return registrationId;
	}
	
	/**
	 * Get SharedPreferences used by GCM
	 * @param context Current app's Context
	 * @return SharedPreferences instance
	 */
	private static SharedPreferences getGcmPreferences(Context context) {
		  // MODE_PRIVATE limits the file to this app; every GCM helper here goes through this one
		  // method so they all read and write the same file.
		  return context.getSharedPreferences(HermesActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}
	
	/**
	 * Stores the GCM Registration ID in the application's
	 * {@code SharedPreferences}.
	 * @param context Application's context
	 * @param regId Registration ID
	 */
	public static void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGcmPreferences(context);
		// The version is written next to the ID so getRegistrationId can later tell whether the ID
		// belongs to the running build.
		int appVersion = getVersionCode(context);
		Log.i(HermesActivity.TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	
	/**
	 * Calculate theme's action bar actionbarSize
	 */
	private static final int[] RES_IDS_ACTION_BAR_SIZE = {android.R.attr.actionBarSize}; 
	/**
	 * Resolves android.R.attr.actionBarSize against the context's theme and returns it in whole
	 * pixels; a null context, theme or array, or a theme without the attribute, gives 0. The float
	 * is truncated, so 112.7 becomes 112.
	 */
	public static int calculateActionBarSize(Context context) {
		int result = 0;
		if (context != null) {
			Resources.Theme curTheme = context.getTheme();
			if (curTheme != null) {
				TypedArray att = curTheme.obtainStyledAttributes(RES_IDS_ACTION_BAR_SIZE);
				if (att != null) {
					float size = att.getDimension(0, 0);
					// The TypedArray is recycled only after the dimension has been read from it.
					att.recycle();
					result = (int) size;
				}
			}
		}
		return result;
	}
	
	/**
	 * The three short overloads pass -1 for every argument they omit, which the full version
	 * treats as not set.
	 */
	public static void loadImage(Context context, String link, ImageView imageView) {
	    loadImage(context, link, -1, -1, imageView, -1, -1);
	}
	
	public static void loadImage(Context context, String link, int defaultImageResId, int errorImageResId, ImageView imageView) {
	    loadImage(context, link, defaultImageResId, errorImageResId, imageView, -1, -1);
	}
	
	public static void loadImage(Context context, String link, ImageView imageView, int targetWidth, int targetHeight) {
	    loadImage(context, link, -1, -1, imageView, targetWidth, targetHeight);
	}
	
	public static void loadImage(Context context, String link, int defaultImageResId, int errorImageResId, ImageView imageView, int targetWidth, int targetHeight) {
	    if ((context == null) || (link != null && !link.startsWith("http"))) {
	        return;
	    }
	    
	    Picasso picasso = Picasso.with(context);
	    RequestCreator requestCreator =  picasso.load(link);
	    // RGB_565 stores each pixel in 2 bytes instead of 4 and has no alpha channel, halving
	    // bitmap memory.
	    requestCreator.config(Bitmap.Config.RGB_565);
	    if (link == null) { 
	        // there is no link, then we just place default image, no need for target width / height
	        requestCreator = requestCreator.placeholder(R.drawable.image_default_land);
	        // Clearing the target size makes the size step below choose fit() for the default
	        // image.
	        targetWidth = -1;
	        targetHeight = -1;
	    }
	    // Resource IDs of 0 or below, including the -1 the overloads pass, mean no placeholder or
	    // error image is set.
	    if (defaultImageResId > 0) {
	        requestCreator = requestCreator.placeholder(defaultImageResId);
	    }
	    if (errorImageResId > 0) {
	        requestCreator = requestCreator.error(errorImageResId);
	    }
	    // Only a positive width and height give an exact resize, such as 300 by 200; any other
	    // pair, such as 300 by -1, falls back to fit(), which sizes to the ImageView's own bounds.
	    if (targetWidth > 0 && targetHeight > 0) {
	        requestCreator = requestCreator.resize(targetWidth, targetHeight);
	    } else {
	        requestCreator = requestCreator.fit();
	    }
	    // centerInside scales the image to lie wholly within the size chosen above while keeping
	    // its aspect ratio; both branches set a size before it.
	    requestCreator = requestCreator.centerInside();
	    // With a null ImageView the request is built but never started.
	    if (imageView != null) {
	        requestCreator.into(imageView);
	    }
	}

	
	/**
	 * Set if geolocation block dialog has been shown.  This is to ensure that only 1 dialog prompting user about location service is shown.
	 * @param context
	 * @param shouldShow
	 */
	public static void setShouldShowGeolocationBlockDialog(Context context, boolean shouldShow) {
		// Stored in the default preferences, not in the GCM file, and committed synchronously.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PROPERTY_SHOULD_SHOW_GEOLOCATION_BLOCK_DIALOG, shouldShow);
		editor.commit();
	}
	
	/**
	 * Return if geolocation block dialog should is shown.  This is to ensure that only 1 dialog prompting user about location service is shown.
	 * @param context
	 */
	public static boolean getShouldShowGeolocationBlockDialog(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads false until setShouldShowGeolocationBlockDialog has stored a value.
		return prefs.getBoolean(PROPERTY_SHOULD_SHOW_GEOLOCATION_BLOCK_DIALOG, false);
	}
	
	/**
	 * Pins the activity to its current orientation, including the reversed variants, on devices
	 * whose natural orientation is portrait or landscape.
	 */
	public static void lockScreenOrientation(Activity activity) {
		int currentOrientation = activity.getResources().getConfiguration().orientation;
		int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Portrait at rotation 0 or 270 locks to portrait and at 90 or 180 to reverse portrait;
        // for example, a device reporting portrait at rotation 90 is locked upside down.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        } else {
            // Any configuration other than portrait lands here, the undefined one included:
            // rotation 0 or 90 locks to landscape, 180 or 270 to reverse landscape.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_0) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
	}
	
	public static void unlockScreenOrientation(Activity activity) {
		// SENSOR hands the choice back to the orientation sensor, undoing lockScreenOrientation.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	/**
	 * Returns the default display's size in pixels as reported by Display.getSize; getScreenWidth
	 * and getScreenHeight each call it once per use.
	 */
	private static Point getScreenPoint(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}
	
	public static int getScreenWidth(Context context) {
		return getScreenPoint(context).x;
	}

	public static int getScreenHeight(Context context) {
		return getScreenPoint(context).y;
	}

	public static long getMemberId(HermesApplication application) {
		// Returns 0 when there is no current user or the user has no profile.
		long result = 0;
		if (application.getCurrentUser() != null && application.getCurrentUser().getUserProfile() != null) {
			result = application.getCurrentUser().getUserProfile().getProfileId();
		}
		return result;
	}

	public static int convertDpToPixel(Context context, int dp) {
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // Scales by the horizontal physical dpi over 160, not by the density bucket, so at xdpi
	    // 320 a value of 10 dp becomes round(10 × 2.0) = 20 px.
	    int px = Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return px;
	}
	
	public static int convertPixelToDp(Context context, int pixel) {
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    // The inverse of convertDpToPixel using the same xdpi ratio: 20 px at xdpi 320 gives 10
	    // dp; rounding can make a round trip differ by one.
	    int dp = Math.round(pixel / (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return dp;
	}
	
	public static boolean isScreenLandscape(Context context) {
		int orientation;
	    // The context must be an Activity, since the cast is unchecked.
	    int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
	    
	    DisplayMetrics dm = new DisplayMetrics(); 
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    
	    // This test separates devices that are portrait at rotations 0 and 180 from the rest
	    // before mapping the rotation. Traced through both switches, the result is true when
	    // widthPixels exceeds heightPixels, and also when they are equal at rotation 0 or 180; for
	    // example, a 1080×1920 phone turned to rotation 90 reports 1920×1080, takes this branch
	    // and returns true.
	    if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) ||
	      ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
	    switch(rotation) {
	      case Surface.ROTATION_0:
	        orientation = Configuration.ORIENTATION_PORTRAIT;
	        break;                
	      case Surface.ROTATION_90:
	        orientation = Configuration.ORIENTATION_LANDSCAPE;
	        break;
	      case Surface.ROTATION_180:
	        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	        break;                
	      case Surface.ROTATION_270:
	        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	        break;
	      default:
	        orientation = Configuration.ORIENTATION_PORTRAIT;
	        break;                
	      }
	    } else {
	      switch(rotation) {
	        case Surface.ROTATION_0:
	          orientation = Configuration.ORIENTATION_LANDSCAPE;
	          break;                
	        case Surface.ROTATION_90:
	          orientation = Configuration.ORIENTATION_PORTRAIT;
	          break;
	        case Surface.ROTATION_180:
	          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	          break;                
	        case Surface.ROTATION_270:
	          orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	          break;
	        default:
	          orientation = Configuration.ORIENTATION_LANDSCAPE;
	          break;                
	        }
	    }
	    // Configuration and ActivityInfo constants are mixed in orientation, but the four values
	    // used here do not collide, so the test matches only the two landscape cases.
	    return (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) ? true : false;	 // landscape
	}
	
	public static boolean isSizeGreaterThanLarge(Context context) {
		boolean result = false;
	    // LARGE itself counts as well as XLARGE; SMALL, NORMAL and undefined sizes give false.
	    switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
		        result = true;
		        break;
		    case Configuration.SCREENLAYOUT_SIZE_LARGE:
		        result = true;
		        break;
	    }
	    return result;
	}
	
	/**
	 * Sets the ListView height to its top and bottom padding plus every row's measured height, so
	 * it can sit unscrolled inside another scrolling layout; divider heights are not added. A null
	 * adapter leaves the view unchanged and an empty one sets height 0. For example, padding 8 + 8
	 * and three 48 px rows give 112.
	 */
	public static void setListViewHeightByChildren(Context context, ListView listView) { 
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
        	if (listAdapter.getCount() == 0) {
        		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
            	params.height = 0;
            	listView.setLayoutParams(params);
        	} else {
	            int totalHeight = listView.getPaddingTop() + listView.getPaddingBottom(); 
	            for (int i = 0; i < listAdapter.getCount(); i++) { 
	                // Each row is inflated fresh with no recycled view, so the cost grows with the
	                // adapter's count.
	                View listItem = listAdapter.getView(i, null, listView);
	                if (listItem instanceof ViewGroup) { 
	                    // Gives each ViewGroup row layout params before it is measured.
	                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
	                } 
	                // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
	                // height regardless of the list's width.
	                listItem.measure(0, 0);
	                totalHeight += listItem.getMeasuredHeight(); 
	            } 
	 
	            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
	            params.height = totalHeight;
	            listView.setLayoutParams(params);
        	}
        }
    }
	
	/**
	 * Sizes the grid to show numberOfRow rows: the summed item heights plus padding are averaged
	 * per item and multiplied by numberOfRow, then 20 dp of spacing is added per gap between
	 * rowNum rows. With 6 items of 100 px in 3 columns, numberOfRow 2, no padding and xdpi 320:
	 * 600 × 2 / 6 = 200, rowNum 2, height 200 + 40 = 240.
	 */
	public static void setGridViewHeightByChildren(Context context, GridView gridView, int numberOfColumn, int numberOfRow) {
		 int verticalSpacing = convertDpToPixel(context, 20);
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
        	// Only a zero column count is caught here; it would otherwise divide by zero below.
        	if (numberOfColumn == 0 || listAdapter.getCount() == 0) {
        		android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
            	params.height = 0;
            	Log.i(TAG, "params.height: " + params.height);
            	gridView.setLayoutParams(params);
        	} else {
	            int totalHeight = gridView.getPaddingTop() + gridView.getPaddingBottom();
	            Log.i(TAG, "totalHeight: " + totalHeight);
	            for (int i = 0; i < listAdapter.getCount(); i++) { 
	                View listItem = listAdapter.getView(i, null, gridView);
	                if (listItem instanceof ViewGroup) { 
	                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
	                } 
	                listItem.measure(0, 0);
	                totalHeight += listItem.getMeasuredHeight(); 
	            } 
	            
	            Log.i(TAG, "totalHeight: " + totalHeight);
	            
	            int rowNum;
	            // Ceiling division: 7 items in 3 columns give 2 + 1 = 3 rows.
	            if (listAdapter.getCount() % numberOfColumn == 0)
	            	rowNum = listAdapter.getCount() / numberOfColumn;
	            else
	            	rowNum = (listAdapter.getCount() / numberOfColumn) + 1;

	            // Integer division truncates, and the padding is scaled along with the item
	            // heights.
	            totalHeight = (totalHeight * numberOfRow) / listAdapter.getCount();
	            Log.i(TAG, "totalHeight: " + totalHeight);
	            Log.i(TAG, "listAdapter.getCount(): " + listAdapter.getCount());
	            Log.i(TAG, "numberOfColumn: " + numberOfColumn);
	            Log.i(TAG, "rowNum: " + rowNum);
	 
	            android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
	            params.height = (((rowNum - 1) * verticalSpacing) + totalHeight);
	            Log.i(TAG, "params.height: " + params.height);
	            gridView.setLayoutParams(params);
        	}
        }
    }
	
	/**
	 * Sizes the grid to show every row: the average item height times rowNum, plus 15 dp per gap
	 * between rows. With 7 items of 100 px in 3 columns and no padding, 700 × 3 / 7 = 300, and two
	 * gaps are added.
	 */
	public static void setGridViewHeightByChildren(Context context, GridView gridView, int numberOfColumn) {
		int verticalSpacing = convertDpToPixel(context, 15);
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
        	// Unlike the overload above, negative counts are also sent to height 0.
        	if (numberOfColumn <= 0 || listAdapter.getCount() <= 0) {
        		android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
            	params.height = 0;
            	Log.i(TAG, "params.height: " + params.height);
            	gridView.setLayoutParams(params);
        	} else {
	            int totalHeight = gridView.getPaddingTop() + gridView.getPaddingBottom();
	            Log.i(TAG, "totalHeight: " + totalHeight);
	            for (int i = 0; i < listAdapter.getCount(); i++) { 
	                View listItem = listAdapter.getView(i, null, gridView);
	                if (listItem instanceof ViewGroup) { 
	                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
	                } 
	                listItem.measure(0, 0);
	                totalHeight += listItem.getMeasuredHeight(); 
	            } 
	            
	            Log.i(TAG, "totalHeight: " + totalHeight);
	            
	            int rowNum;
	            if (listAdapter.getCount() % numberOfColumn == 0)
	            	rowNum = listAdapter.getCount() / numberOfColumn;
	            else
	            	rowNum = (listAdapter.getCount() / numberOfColumn) + 1;

	            totalHeight = (totalHeight * rowNum) / listAdapter.getCount();
	            Log.i(TAG, "totalHeight: " + totalHeight);
	            Log.i(TAG, "listAdapter.getCount(): " + listAdapter.getCount());
	            Log.i(TAG, "numberOfColumn: " + numberOfColumn);
	            Log.i(TAG, "rowNum: " + rowNum);
	 
	            android.view.ViewGroup.LayoutParams params = gridView.getLayoutParams();
	            params.height = (((rowNum - 1) * verticalSpacing) + totalHeight);
	            Log.i(TAG, "params.height: " + params.height);
	            gridView.setLayoutParams(params);
        	}
        }
    }

	/**
	 * Both GCM helpers above depend on this; a missing package entry for the app itself is
	 * rethrown unchecked rather than returned as a default.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The value may be null if the manifest declares no version name.
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
		return versionName;
	}
	
	/**
	 * A null view returns false, letting a callback drop a response once its view is gone.
	 */
	public static boolean shouldProcessWebServiceResponse(View view, String response) {
		if (view == null) {
			return false;
		} else {
			return shouldProcessWebServiceResponse(response);
		}
	}
	
	public static boolean shouldProcessWebServiceResponse(String response) {
		// Rejects null, the empty string, "null" in any case, and the text of an empty Gson object
		// and array, "{}" and "[]"; the "null" check catches tasks that pass a null model through
		// Gson.
		return (response != null && !response.isEmpty() && !response.equalsIgnoreCase("null") && !response.equalsIgnoreCase(new JsonObject().toString()) && !response.equalsIgnoreCase(new JsonArray().toString()));
	}
	
	/**
	 * A static field, so it is not saved: it starts as true in each new process and keeps any
	 * value set by setFirstRun until the process ends.
	 */
	private static boolean firstRun = true;	// Keep track if app is run for the first time
	/**
	 * Check if app is run for the first time
	 */
	public static boolean isFirstRun() {
		return firstRun;
	}
	/**
	 * Set if the app is run for the first time
	 */
	public static void setFirstRun(boolean value) {
		firstRun = value;
	}
}
