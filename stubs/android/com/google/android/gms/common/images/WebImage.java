/*
 * Stand-in for Google Play services' WebImage (the cast stand-ins' image reference): keeps the
 * image address it is given.
 */
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {

    /**
     * No getter is offered, unlike Play services' getUrl.
     */
    private final Uri mUrl;

    public WebImage(Uri url) {
        mUrl = url;
    }
}
