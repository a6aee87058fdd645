/*
 * Stand-in for the support library's MediaRouter (mediarouter-v7, which no registry here serves).
 * Live audio routes (speaker, headphones, HDMI, Bluetooth) are the platform's own, read from
 * android.media.MediaRouter, and their changes are passed on to the callbacks. It finds no remote
 * playback (cast) device.
 */
package android.support.v7.media;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MediaRouter {

    private static final int LIVE_AUDIO = android.media.MediaRouter.ROUTE_TYPE_LIVE_AUDIO;

    private final Context mContext;
    private final android.media.MediaRouter mPlatformRouter;
    private final Map<Callback, android.media.MediaRouter.Callback> mCallbacks =
            new HashMap<Callback, android.media.MediaRouter.Callback>();

    private MediaRouter(Context context) {
        mContext = context.getApplicationContext();
        mPlatformRouter = (android.media.MediaRouter) mContext.getSystemService(Context.MEDIA_ROUTER_SERVICE);
    }

    /**
     * Returns a new router on every call, while the library hands back the same router for a
     * context and requires the main thread, throwing IllegalStateException elsewhere. Here,
     * removeCallback on a second instance cannot find callbacks added through the first.
     */
    public static MediaRouter getInstance(Context context) {
        return new MediaRouter(context);
    }

    /**
     * Passes the platform's live audio route events on to the callback when the selector asks for
     * live audio. The flags only tune discovery, which finds no remote device here.
     */
    public void addCallback(MediaRouteSelector selector, final Callback callback, int flags) {
        // A selector without live audio leaves the callback unregistered here, while the library
        // registers it regardless.
        removeCallback(callback);
        if (!selector.hasControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)) {
            return;
        }
        android.media.MediaRouter.Callback platformCallback = new android.media.MediaRouter.SimpleCallback() {
            @Override
            public void onRouteAdded(android.media.MediaRouter router, android.media.MediaRouter.RouteInfo info) {
                callback.onRouteAdded(MediaRouter.this, new RouteInfo(info));
            }

            @Override
            public void onRouteChanged(android.media.MediaRouter router, android.media.MediaRouter.RouteInfo info) {
                callback.onRouteChanged(MediaRouter.this, new RouteInfo(info));
            }

            @Override
            public void onRouteRemoved(android.media.MediaRouter router, android.media.MediaRouter.RouteInfo info) {
                callback.onRouteRemoved(MediaRouter.this, new RouteInfo(info));
            }

            @Override
            public void onRouteSelected(android.media.MediaRouter router, int type,
                    android.media.MediaRouter.RouteInfo info) {
                callback.onRouteSelected(MediaRouter.this, new RouteInfo(info));
            }
        };
        mCallbacks.put(callback, platformCallback);
        mPlatformRouter.addCallback(LIVE_AUDIO, platformCallback);
    }

    public void removeCallback(Callback callback) {
        android.media.MediaRouter.Callback platformCallback = mCallbacks.remove(callback);
        if (platformCallback != null) {
            mPlatformRouter.removeCallback(platformCallback);
        }
    }

    public RouteInfo getSelectedRoute() {
        return new RouteInfo(mPlatformRouter.getSelectedRoute(LIVE_AUDIO));
    }

    /**
     * Returns the selected route. It is always a live audio route, the only kind found, so no other
     * route has to be selected to match the selector.
     */
    public RouteInfo updateSelectedRoute(MediaRouteSelector selector) {
        return getSelectedRoute();
    }

    public final class RouteInfo {

        private final android.media.MediaRouter.RouteInfo mRoute;

        RouteInfo(android.media.MediaRouter.RouteInfo route) {
            mRoute = route;
        }

        public String getName() {
            CharSequence name = mRoute.getName(mContext);
            return name != null ? name.toString() : "";
        }

        public boolean isSelected() {
            return mPlatformRouter.getSelectedRoute(LIVE_AUDIO) == mRoute;
        }

        public int getPlaybackType() {
            return mRoute.getPlaybackType();
        }

        @Override
        public String toString() {
            return "MediaRouter.RouteInfo{ name=" + getName() + ", selected=" + isSelected()
                    + ", playbackType=" + getPlaybackType() + " }";
        }
    }

    public static abstract class Callback {

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }
    }
}
