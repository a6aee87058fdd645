/*
 * Holds one process-wide Volley RequestQueue and an ImageLoader backed by a BitmapLruCache,
 * created lazily by the first getInstance call from the context given then. loadImage hands a URL
 * either to a NetworkImageView's own binding or, for any other ImageView, to a loader request
 * whose container is kept in a static list. cancellAllImageRequest can then cancel every tracked
 * plain-view request at once.
 */
package com.privizo.hermes.volley;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * This is a singleton class to provider request queue and image loader
 */
public class VolleyImageSingleton {

    /**
     * Created once; every later getInstance call returns it and ignores the context it receives.
     */
    private static VolleyImageSingleton sInstance = null;
    /**
     * Only containers from the plain-ImageView branch of loadImage are added here, and they stay
     * until cancellAllImageRequest clears the list.
     */
    private static List<ImageLoader.ImageContainer> mImageContainerList = new ArrayList<ImageLoader.ImageContainer>();

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private VolleyImageSingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mRequestQueue,
                new BitmapLruCache(BitmapLruCache.getDefaultLruCacheSize()));
    }

    public static VolleyImageSingleton getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new VolleyImageSingleton(context);
        }
        return sInstance;
    }

    /**
     * Cancels each container currently held in mImageContainerList, then forgets them.
     */
    public static void cancellAllImageRequest() {

        for (ImageLoader.ImageContainer imageContainer : mImageContainerList) {
            imageContainer.cancelRequest();
        }
        mImageContainerList.clear();
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Shows defaultImageResId while loading and errorImageResId on failure; a null argument or a
     * URL not starting with "http" returns without touching the view, and the prefix check also
     * admits "https" URLs.
     */
    public static void loadImage(Context context, String reqUrl, ImageView imageView, int defaultImageResId, int errorImageResId) {

        // Basic check for url
        // Only http URLs are handled
        if (context == null ||
                imageView == null ||
                reqUrl == null ||
                reqUrl.isEmpty() ||
                !reqUrl.startsWith("http")) {
            return;
        }

        // The NetworkImageView holds its own request, so nothing is added to the list and
        // cancellAllImageRequest does not cancel it.
        if (imageView instanceof NetworkImageView) {
            NetworkImageView networkImageView = (NetworkImageView) imageView;
            networkImageView.setDefaultImageResId(defaultImageResId);
            networkImageView.setErrorImageResId(errorImageResId);
            networkImageView.setImageUrl(reqUrl,
                    VolleyImageSingleton.getInstance(context).getImageLoader());
        } else {
            // get starts the request at once and returns its container, which is tracked so it can
            // be cancelled later.
            mImageContainerList.add(VolleyImageSingleton.getInstance(context)
                    .getImageLoader()
                    .get(reqUrl, ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId)));
        }

    }

}
