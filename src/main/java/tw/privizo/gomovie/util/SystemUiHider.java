/*
 * Hides and shows a full-screen activity's system bars through an anchor view's system UI
 * visibility bits, and reports the resulting state to one listener. The constructor turns the
 * caller's flags into the bits hide() sets, show() clears them all, and toggle() picks between the
 * two from the stored state. setup() adds the path where the system changes the bars on its own.
 * Every path ends in setVisible. Before Jelly Bean the window's fullscreen flag is also set and
 * cleared.
 */
package tw.privizo.gomovie.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Hides and shows the system UI of a full-screen activity (the status bar with FLAG_FULLSCREEN,
 * the navigation bar too with FLAG_HIDE_NAVIGATION) and tells a listener whenever it becomes
 * visible or hidden, including when the system brings it back after a touch.
 */
public class SystemUiHider {

    /**
     * Hide the status bar as well.
     */
    public static final int FLAG_FULLSCREEN = 0x2;

    /**
     * Hide the navigation bar as well; includes FLAG_FULLSCREEN.
     */
    public static final int FLAG_HIDE_NAVIGATION = FLAG_FULLSCREEN | 0x4;

    private Activity mActivity;
    private View mAnchorView;
    private int mFlags;
    /**
     * Low profile is always among the hide bits and the constructor only adds to it, so
     * FLAG_HIDE_NAVIGATION yields LOW_PROFILE | FULLSCREEN | HIDE_NAVIGATION.
     */
    private int mHideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    private boolean mVisible = true;
    private OnVisibilityChangeListener mOnVisibilityChangeListener;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(activity, anchorView, flags);
    }

    private SystemUiHider(Activity activity, View anchorView, int flags) {
        mActivity = activity;
        mAnchorView = anchorView;
        mFlags = flags;
        if ((flags & FLAG_FULLSCREEN) != 0) {
            mHideFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // Both bits must be present, so FLAG_FULLSCREEN alone hides the status bar but never the
        // navigation bar.
        if ((flags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION) {
            mHideFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    /**
     * Follows changes the system makes on its own, such as showing the bars again after a touch.
     */
    public void setup() {
        mAnchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // When only low profile was requested, that bit decides visibility; otherwise low
                // profile is left out, so the bars count as hidden only while a fullscreen or
                // hide-navigation bit is still set.
                int testFlags = mHideFlags == View.SYSTEM_UI_FLAG_LOW_PROFILE
                        ? View.SYSTEM_UI_FLAG_LOW_PROFILE : mHideFlags & ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
                setVisible((visibility & testFlags) == 0);
            }
        });
    }

    public void hide() {
        mAnchorView.setSystemUiVisibility(mHideFlags);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && (mFlags & FLAG_FULLSCREEN) != 0) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setVisible(false);
    }

    public void show() {
        mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && (mFlags & FLAG_FULLSCREEN) != 0) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setVisible(true);
    }

    public void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }

    private void setVisible(boolean visible) {
        // Repeated calls with the same value, such as hide() followed by the system's own
        // callback, reach the listener only once.
        if (visible != mVisible) {
            mVisible = visible;
            if (mOnVisibilityChangeListener != null) {
                mOnVisibilityChangeListener.onVisibilityChange(visible);
            }
        }
    }

}
