/*
 * Shows a non-cancelable dialog with a message, an optional title and an OK button, built with
 * CustomThaiDialogBuilder from the arguments. The fragment registers itself as the positive
 * button's click listener and forwards those clicks to the listener set with setButtonListener.
 * That listener lives only in a field, so a fragment rebuilt through the empty constructor has
 * none until setButtonListener is called again.
 */
package com.privizo.hermes.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.android.widget.CustomThaiDialogBuilder;

import th.co.movieplus.R;

/**
 * Message dialog fragment containing a message, an optional title and an OK button.
 *
 */
public class MessageDialogFragment extends DialogFragment implements View.OnClickListener {
	
	public static final String TAG = MessageDialogFragment.class.getSimpleName();

    public static final String MESSAGE = "message";
	
	public static final String TITLE = "title";
    
    private View.OnClickListener listener;

    public MessageDialogFragment() {
        // Empty constructor required for DialogFragment
    }
 
    public static MessageDialogFragment newInstance(final String title, final String msg) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, msg);
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Returns this so the call can be chained after newInstance.
     */
    public MessageDialogFragment setButtonListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
 
    @Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreate called");
		super.onCreate(savedInstanceState);
		// Back presses and outside touches won't close the dialog, so the OK button is the
		// intended way out.
		setCancelable(false);
	}

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
    	Log.i(TAG, TAG + " onCreateDialog called:" + getArguments().getString(MESSAGE));
    	CustomThaiDialogBuilder builder = new CustomThaiDialogBuilder(getActivity()) 
                .setDividerColor(getResources().getColor(android.R.color.transparent))
                .setTitleTextColor(getResources().getColor(R.color.black))
                .setTitleBackgroundColor(getResources().getColor(com.privizo.hermes.android.R.color.grey))
                .setPositiveButtonBackgroundResource(com.privizo.hermes.android.R.drawable.button_default)
                .setPositiveButtonListener(MessageDialogFragment.this)
                .setButtonsTextColor(getResources().getColor(R.color.black))
                .setMessage(getArguments().getString(MESSAGE))
                .setPositiveButtonText(th.co.movieplus.R.string.ok);
        // Bundle.getString with a default returns "" for a missing or null title, so no title bar
        // text is set in either case.
        if (!getArguments().getString(TITLE, "").isEmpty()) {
            builder.setTitle(getArguments().getString(TITLE, ""));
        }
        // Reuses the dialog the fragment already has; otherwise builder.show() builds and displays
        // a new one.
        return getDialog() == null ? builder.show() : getDialog();
    }
    
    @Override
    public void onResume() {
		Log.i(TAG, TAG + " onResume called");
        super.onResume();
    }

    @Override
	public void onDismiss(final DialogInterface dialog) {
		Log.i(TAG, TAG + " onDismiss called");
		super.onDismiss(dialog);
	}

	@Override
	public void onPause() {
		Log.i(TAG, TAG + " onPause called");
		super.onPause();
	}

	@Override
    public void onDestroyView() {
		Log.i(TAG, TAG + " onDestroyView called");
        // Keep a retained dialog from being dismissed when its view is destroyed
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

	@Override
	public void onDetach() {
		Log.i(TAG, TAG + " onDetach called");
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @Override
    public void onClick(final View v) {
    	// Only the positive button is forwarded; clicks from any other view id are ignored.
    	switch (v.getId()) {
        case R.id.positive_button:
            if (listener != null) {
                listener.onClick(v);
            }
            break;
        default:
            break;
    	}
    }

}
