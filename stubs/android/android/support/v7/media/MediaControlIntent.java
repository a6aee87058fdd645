/*
 * Stand-in for the support library's MediaControlIntent (mediarouter-v7, which no registry here
 * serves): the route categories a MediaRouteSelector can ask for.
 */
package android.support.v7.media;

/**
 * The library's class also has CATEGORY_LIVE_VIDEO and playback actions; this stub has two
 * categories.
 */
public final class MediaControlIntent {

    /** Routes that play the device's own audio: the speaker, headphones, HDMI, Bluetooth. */
    public static final String CATEGORY_LIVE_AUDIO = "android.media.intent.category.LIVE_AUDIO";

    /** Routes to remote players such as cast devices. */
    public static final String CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";

    private MediaControlIntent() {
    }
}
