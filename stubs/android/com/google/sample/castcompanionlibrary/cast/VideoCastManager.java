/*
 * Stand-in for the Cast Companion Library's VideoCastManager, which no registry serves: keeps the
 * settings it is given and shows the cast button, which finds no cast device.
 */
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class VideoCastManager {

    private static final String NO_DEVICE_MESSAGE = "No cast device found";

    private static VideoCastManager sInstance;

    private final String mApplicationId;
    private final Class<?> mTargetActivity;
    private final String mDataNamespace;
    private Context mContext;
    private int mFeatures;
    private boolean mStopOnDisconnect;

    private VideoCastManager(Context context, String applicationId, Class<?> targetActivity,
            String dataNamespace) {
        mContext = context;
        mApplicationId = applicationId;
        mTargetActivity = targetActivity;
        mDataNamespace = dataNamespace;
    }

    /**
     * Makes the one manager on the first call and returns it on every call.
     */
    public static synchronized VideoCastManager initialize(Context context, String applicationId,
            Class<?> targetActivity, String dataNamespace) {
        if (sInstance == null) {
            sInstance = new VideoCastManager(context, applicationId, targetActivity, dataNamespace);
        }
        return sInstance;
    }

    public void enableFeatures(int features) {
        // Only stored here; the library uses these flags to turn on features such as
        // notifications.
        mFeatures = features;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
        mStopOnDisconnect = stopOnDisconnect;
    }

    /**
     * Shows the menu item with the given id as the cast button. A tap searches for cast devices,
     * finds none and says so.
     */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        item.setVisible(true);
        // The library backs the item with a MediaRouteActionProvider whose chooser lists cast
        // devices; this stub only shows a toast when the item is tapped.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Toast.makeText(mContext, NO_DEVICE_MESSAGE, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return item;
    }
}
