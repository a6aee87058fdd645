/*
 * Builds an AlertDialog whose whole content is one inflated layout, so the title, subtitle, icon,
 * message, custom content and up to three buttons live in views this class holds rather than in
 * the platform's own dialog areas. The constructor inflates the layout, passes it to setView,
 * caches its child views and applies black text on white. Each setter writes straight into a
 * cached view and returns this for chaining, and setting content also makes the matching panel or
 * button VISIBLE. Just before create or show builds the dialog, the title panel is hidden when the
 * title text is empty.
 */
package com.privizo.hermes.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privizo.hermes.android.R;

public class CustomDialogBuilder extends AlertDialog.Builder {

    private TextView mTitle;

    private TextView mSubtitle;

    private TextView mMessage;

    private ImageView mIcon;

    /**
     * Root of the inflated layout and the same view given to setView, so every panel lookup and
     * every change made after construction lands in the dialog's content.
     */
    private View mDialogView;

    /**
     * View with id titleDivider; only setDividerColor changes it, so the constructor defaults
     * leave it as the layout defines it.
     */
    private View mDivider;

    /**
     * These are Buttons inside the layout, not buttons registered with the builder, so a click
     * reaches only the listener set here and no code in this class dismisses the dialog.
     */
    private Button mPositiveButton;

    private Button mNegativeButton;

    private Button mNeutralButton;

    public CustomDialogBuilder(Context context) 
    {
        super(context);

        // Inflated with a null root, so the view has no parent until the dialog attaches it.
        mDialogView = View.inflate(context, R.layout.custom_dialog_layout, null);
        setView(mDialogView);

        // All lookups must come before the default-style calls below, because those setters
        // dereference these fields; each cast throws ClassCastException if the view with that id
        // is of another type.
        mTitle    = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mMessage  = (TextView) mDialogView.findViewById(R.id.message);
        mIcon     = (ImageView) mDialogView.findViewById(R.id.icon);
        mDivider  = mDialogView.findViewById(R.id.titleDivider);
        mSubtitle = (TextView) mDialogView.findViewById(R.id.subtitle);

        mPositiveButton = (Button) mDialogView.findViewById(R.id.positive_button);
        mNegativeButton = (Button) mDialogView.findViewById(R.id.negative_button);
        mNeutralButton  = (Button) mDialogView.findViewById(R.id.neutral_button);

        // Defaults: black title, subtitle and message text; white top, content and button panels;
        // black button text; button_white behind all three buttons. Any later setter call
        // overrides them.
        setTextColor(context.getResources().getColor(R.color.black));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        setButtonsTextColor(context.getResources().getColor(R.color.black));
        setButtonsBackgroundResource(R.drawable.button_white);
    }

    public CustomDialogBuilder setDividerColor(int color) 
    {
        mDivider.setBackgroundColor(color);
        return this;
    }

    @Override
    public CustomDialogBuilder setTitle(int titleId) 
    {
        // Setting VISIBLE here undoes the GONE that create or show applies for an empty title, so
        // a builder reused after a title is added shows the panel again; super.setTitle is never
        // called, so the platform title area stays unused.
        mDialogView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
        mTitle.setText(titleId);
        return this;
    }

    @Override
    public CustomDialogBuilder setTitle(CharSequence title) 
    {
        mDialogView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    public CustomDialogBuilder setTitleTextColor(int textColor) 
    {
        mTitle.setTextColor(textColor);
        return this;
    }

    public CustomDialogBuilder setTitleBackgroundColor(int backColor) 
    {
        // Colours the topPanel container rather than mTitle, so the colour spans the whole panel.
        mDialogView.findViewById(R.id.topPanel).setBackgroundColor(backColor);
        return this;
    }

    public CustomDialogBuilder setTitleGravity(int gravity) 
    {
        mTitle.setGravity(gravity);
        return this;
    }

    public CustomDialogBuilder setSubtitle(int subtitleId) 
    {
        // Only a resource-id overload exists; this reveals mSubtitle itself rather than a panel,
        // and create and show never hide it again.
        mSubtitle.setVisibility(View.VISIBLE);
        mSubtitle.setText(subtitleId);
        return this;
    }

    public CustomDialogBuilder setSubtitleTextColor(int textColor) 
    {
        mSubtitle.setTextColor(textColor);
        return this;
    }

    @Override
    public CustomDialogBuilder setMessage(int messageId) 
    {
        // Visibility is set on messagePanel, while setMessageBackgroundColor colours contentPanel,
        // a different id.
        mDialogView.findViewById(R.id.messagePanel).setVisibility(View.VISIBLE);
        mMessage.setText(messageId);
        return this;
    }

    @Override
    public CustomDialogBuilder setMessage(CharSequence message) 
    {
        mDialogView.findViewById(R.id.messagePanel).setVisibility(View.VISIBLE);
        mMessage.setText(message);
        return this;
    }

    public CustomDialogBuilder setMessageTextColor(int textColor) 
    {
        mMessage.setTextColor(textColor);
        return this;
    }

    public CustomDialogBuilder setMessageBackgroundColor(int backColor) 
    {
        mDialogView.findViewById(R.id.contentPanel).setBackgroundColor(backColor);
        return this;
    }

    @Override
    public CustomDialogBuilder setIcon(int iconId) 
    {
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageResource(iconId);
        return this;
    }

    @Override
    public CustomDialogBuilder setIcon(Drawable icon) 
    {
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageDrawable(icon);
        return this;
    }

    /**
     * Covers title, subtitle and message only; button text colour goes through
     * setButtonsTextColor.
     */
    public CustomDialogBuilder setTextColor(int textColor) 
    {
        setTitleTextColor(textColor);
        setSubtitleTextColor(textColor);
        setMessageTextColor(textColor);
        return this;
    }

    /**
     * Covers topPanel, contentPanel and buttonPanel; the divider and the buttons' own backgrounds
     * are left alone.
     */
    public CustomDialogBuilder setBackgroundColor(int color) 
    {
        setTitleBackgroundColor(color);
        setMessageBackgroundColor(color);
        setButtonLayoutBackgroundColor(color);
        return this;
    }

    public CustomDialogBuilder setButtonsTextColor(int textColor) 
    {
        // All three buttons get the colour whether shown or not, so a button revealed later
        // already carries it.
        setPositiveButtonTextColor(textColor);
        setNegativeButtonTextColor(textColor);
        setNeutralButtonTextColor(textColor);
        return this;
    }

    public CustomDialogBuilder setButtonsBackgroundResource(int resId) 
    {
        setPositiveButtonBackgroundResource(resId);
        setNegativeButtonBackgroundResource(resId);
        setNeutralButtonBackgroundResource(resId);
        return this;
    }

    public CustomDialogBuilder setButtonLayoutBackgroundColor(int backColor) 
    {
        mDialogView.findViewById(R.id.buttonPanel).setBackgroundColor(backColor);
        return this;
    }

    public CustomDialogBuilder setPositiveButtonText(int textId) 
    {
        // Showing any one button also shows the shared buttonPanel; a button whose text setter is
        // never called keeps the layout's visibility.
        mDialogView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(textId);
        return this;
    }

    public CustomDialogBuilder setPositiveButtonTextColor(int textColor) 
    {
        mPositiveButton.setTextColor(textColor);
        return this;
    }

    public CustomDialogBuilder setPositiveButtonBackgroundResource(int resId) 
    {
        mPositiveButton.setBackgroundResource(resId);
        return this;
    }

    public CustomDialogBuilder setPositiveButtonListener(View.OnClickListener listener) 
    {
        // Replaces any earlier listener on this button; onClick receives the button itself as its
        // View.
        mPositiveButton.setOnClickListener(listener);
        return this;
    }

    public CustomDialogBuilder setNegativeButtonText(int textId) 
    {
        mDialogView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(textId);
        return this;
    }

    public CustomDialogBuilder setNegativeButtonTextColor(int textColor) 
    {
        mNegativeButton.setTextColor(textColor);
        return this;
    }

    public CustomDialogBuilder setNegativeButtonBackgroundResource(int resId) 
    {
        mNegativeButton.setBackgroundResource(resId);
        return this;
    }

    public CustomDialogBuilder setNegativeButtonListener(View.OnClickListener listener) 
    {
        mNegativeButton.setOnClickListener(listener);
        return this;
    }

    public CustomDialogBuilder setNeutralButtonText(int textId) 
    {
        mDialogView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        mNeutralButton.setVisibility(View.VISIBLE);
        mNeutralButton.setText(textId);
        return this;
    }

    public CustomDialogBuilder setNeutralButtonTextColor(int textColor) 
    {
        mNeutralButton.setTextColor(textColor);
        return this;
    }

    public CustomDialogBuilder setNeutralButtonBackgroundResource(int resId) 
    {
        mNeutralButton.setBackgroundResource(resId);
        return this;
    }

    public CustomDialogBuilder setNeutralButtonListener(View.OnClickListener listener) 
    {
        mNeutralButton.setOnClickListener(listener);
        return this;
    }

    public CustomDialogBuilder setCustomView(int layoutResId, Context context) 
    {
        // Each call appends to customPanel, so two calls stack two views.
        View customView = View.inflate(context, layoutResId, null);
        ((FrameLayout) mDialogView.findViewById(R.id.customPanel)).addView(customView);
        return this;
    }

    public CustomDialogBuilder setCustomView(View view, Context context) 
    {
        ((FrameLayout) mDialogView.findViewById(R.id.customPanel)).addView(view);
        return this;
    }

    @Override
    public AlertDialog show() 
    {
        // Runs on every show, before super.show builds the dialog; the check compares the title's
        // CharSequence with an empty String.
        if (mTitle.getText().equals("")) 
        {
            mDialogView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        return super.show();
    }

    @Override
    public AlertDialog create() 
    {
        // create applies the same rule, so a dialog built with create and shown later also has the
        // title panel hidden.
        if (mTitle.getText().equals("")) 
        {
            mDialogView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        return super.create();
    }
}
