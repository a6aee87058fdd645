/*
 * Shows a translucent loading dialog, in fullscreen or normal form depending on its arguments, and
 * keeps its own showing flag. Both show overloads set the flag and log and swallow any
 * IllegalStateException from the fragment transaction. Both dismiss variants also log and swallow
 * it. onCreateView also sets the flag and onDestroyView clears it. The instance is retained across
 * configuration changes unless its arguments mark it as a child fragment.
 */
package com.privizo.hermes.android.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privizo.hermes.android.R;

/**
 * Dialog Fragment used as loading icon to be shown while waiting for 
 * Web Service response. 
 * Both full-screen and non-full-screen dialogs are supported. 
 * The instance is retained across orientation changes unless it is 
 * used as a child fragment.
 *
 */
public class LoadingDialogFragment extends DialogFragment {
	
	public static final String TAG = LoadingDialogFragment.class.getSimpleName();
	
	public static final String CHILD_FRAGMENT = "child_fragment";
	
    public static final String FULLSCREEN = "fullscreen";
    
    /**
     * Set by either show overload before the transaction runs and again in onCreateView. Cleared
     * only in onDestroyView, so it reflects the view lifecycle rather than dismiss calls.
     */
    private boolean mIsShowing = false;

	public LoadingDialogFragment() {
	}
	
	/**
	 * No child flag is stored, so onCreate reads it as false and the instance is retained.
	 */
	public static LoadingDialogFragment newInstance(boolean fullScreen) {
		LoadingDialogFragment f = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(FULLSCREEN, fullScreen);
        f.setArguments(args);
        return f;
	}

    /**
     * isChildFragment must be true when the dialog is shown through a child fragment manager,
     * because Android does not allow nested fragments to be retained.
     */
    public static LoadingDialogFragment newInstance(boolean fullScreen, boolean isChildFragment) {
        LoadingDialogFragment f = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(FULLSCREEN, fullScreen);
        args.putBoolean(CHILD_FRAGMENT, isChildFragment);
        f.setArguments(args);
        return f;
    }

    public boolean isShowing() {
        return mIsShowing;
    }
    
    @Override
    public void show(FragmentManager manager, String tag) {
        mIsShowing = true;
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Log.e(TAG, "show(void) IllegalStateException");
        }
    }

	@Override
	public int show(FragmentTransaction transaction, String tag) {
        mIsShowing = true;
        // Returns 0 when the transaction throws; otherwise it returns the value from the
        // superclass commit.
        int show = 0;
		try {
			show = super.show(transaction, tag);
		} catch (IllegalStateException e) {
			Log.e(TAG, "show(int) IllegalStateException");
		}
		return show;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default theme is non-fullscreen, so a missing arguments bundle or a missing
        // FULLSCREEN key gives the normal translucent dialog.
        int style = android.R.style.Theme_Translucent_NoTitleBar;
        if (getArguments() != null) {
        	boolean isFullscreenVersion = getArguments().getBoolean(FULLSCREEN, false);
        	if (isFullscreenVersion) {
        		style = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;	
        	}
        }
        setStyle(DialogFragment.STYLE_NORMAL, style);
        
        // Child dialogs must not be retained, because setRetainInstance on a nested fragment
        // throws an IllegalStateException.
        if (getArguments() != null && getArguments().getBoolean(CHILD_FRAGMENT, false)) {
            setRetainInstance(false);
        } else {
            setRetainInstance(true);
        }
    }	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks the dialog as showing when its view is actually created, which also covers a
        // retained dialog being re-created after rotation.
        mIsShowing = true;
		return inflater.inflate(R.layout.dialog_loading, container, false);
	}
	
    @Override
    public void onDestroyView() {
        mIsShowing = false;
        // Keep a retained dialog from being dismissed when its view is destroyed
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            Log.e(TAG, "dismiss IllegalStateException");
        }
    }
    
    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.e(TAG, "dismissAllowingStateLoss IllegalStateException");
        }
    }

}
