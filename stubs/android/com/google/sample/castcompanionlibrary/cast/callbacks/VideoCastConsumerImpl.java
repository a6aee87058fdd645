/*
 * Stand-in for the Cast Companion Library's VideoCastConsumerImpl, which no registry serves: the
 * cast event listener with empty defaults, to be overridden where an event matters. With no cast
 * device found, none of these events is sent.
 */
package com.google.sample.castcompanionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;

/**
 * Extends nothing here, while the library's class builds on BaseCastConsumerImpl.
 */
public class VideoCastConsumerImpl {

    public void onApplicationConnected(ApplicationMetadata appMetadata, String applicationStatus,
            boolean wasLaunched) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    public void onDisconnected() {
    }

    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    public void onFailed(int resourceId, int statusCode) {
    }

    public void onConnectionSuspended(int cause) {
    }

    public void onConnectivityRecovered() {
    }

    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }
}
