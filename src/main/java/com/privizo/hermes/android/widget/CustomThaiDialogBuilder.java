/*
 * Same custom-layout AlertDialog builder, but resources resolve through th.co.movieplus.R and the
 * message view is a ThaiLineBreakingTextView whose text is set with setText2. Construction
 * inflates custom_dialog_layout, registers it with setView, caches the title, subtitle, message,
 * icon, divider and three buttons, then applies black-on-white defaults. Setters return this,
 * write into those cached views and reveal the relevant panel or button. Before the dialog is
 * built by create or show, the title panel is set GONE while the title is still empty.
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

import hnk.lib.tlb.ThaiLineBreakingTextView;

import th.co.movieplus.R;

public class CustomThaiDialogBuilder extends AlertDialog.Builder {

    private TextView mTitle;

    private TextView mSubtitle;

    /**
     * The layout's message view must be a ThaiLineBreakingTextView or the constructor's cast
     * fails; message text is written only through setText2 here.
     */
    private ThaiLineBreakingTextView mMessage;

    private ImageView mIcon;

    /**
     * Root view handed to setView; all findViewById calls in this class search below it.
     */
    private View mDialogView;

    private View mDivider;

    /**
     * Plain layout buttons, so clicks go only to the OnClickListener given for each and nothing
     * here closes the dialog.
     */
    private Button mPositiveButton;

    private Button mNegativeButton;

    private Button mNeutralButton;

    public CustomThaiDialogBuilder(Context context) 
    {
        super(context);

        // custom_dialog_layout and every id used below must exist in th.co.movieplus resources,
        // since that is the R class imported.
        mDialogView = View.inflate(context, R.layout.custom_dialog_layout, null);
        setView(mDialogView);

        // Lookups precede the default-style calls below, which go through setters that dereference
        // these fields.
        mTitle    = (TextView) mDialogView.findViewById(R.id.alertTitle);
        mMessage  = (ThaiLineBreakingTextView) mDialogView.findViewById(R.id.message);
        mIcon     = (ImageView) mDialogView.findViewById(R.id.icon);
        mDivider  = mDialogView.findViewById(R.id.titleDivider);
        mSubtitle = (TextView) mDialogView.findViewById(R.id.subtitle);

        mPositiveButton = (Button) mDialogView.findViewById(R.id.positive_button);
        mNegativeButton = (Button) mDialogView.findViewById(R.id.negative_button);
        mNeutralButton  = (Button) mDialogView.findViewById(R.id.neutral_button);

        // Black text and button text, white panels and button_white backgrounds; every later
        // setter call overrides these.
        setTextColor(context.getResources().getColor(R.color.black));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        setButtonsTextColor(context.getResources().getColor(R.color.black));
        setButtonsBackgroundResource(R.drawable.button_white);
    }

    public CustomThaiDialogBuilder setDividerColor(int color) 
    {
        mDivider.setBackgroundColor(color);
        return this;
    }

    @Override
    public CustomThaiDialogBuilder setTitle(int titleId) 
    {
        // Setting VISIBLE reverses a GONE left by an earlier create or show with an empty title;
        // the builder's own super.setTitle stays unused.
        mDialogView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
        mTitle.setText(titleId);
        return this;
    }

    @Override
    public CustomThaiDialogBuilder setTitle(CharSequence title) 
    {
        mDialogView.findViewById(R.id.topPanel).setVisibility(View.VISIBLE);
        mTitle.setText(title);
        return this;
    }

    public CustomThaiDialogBuilder setTitleTextColor(int textColor) 
    {
        mTitle.setTextColor(textColor);
        return this;
    }

    public CustomThaiDialogBuilder setTitleBackgroundColor(int backColor) 
    {
        // The colour goes on the topPanel container, not on mTitle.
        mDialogView.findViewById(R.id.topPanel).setBackgroundColor(backColor);
        return this;
    }

    public CustomThaiDialogBuilder setTitleGravity(int gravity) 
    {
        mTitle.setGravity(gravity);
        return this;
    }

    public CustomThaiDialogBuilder setSubtitle(int subtitleId) 
    {
        // Shows the subtitle view directly, not a panel, and nothing hides it again once set.
        mSubtitle.setVisibility(View.VISIBLE);
        mSubtitle.setText(subtitleId);
        return this;
    }

    public CustomThaiDialogBuilder setSubtitleTextColor(int textColor) 
    {
        mSubtitle.setTextColor(textColor);
        return this;
    }

    @Override
    public CustomThaiDialogBuilder setMessage(int messageId) 
    {
        mDialogView.findViewById(R.id.messagePanel).setVisibility(View.VISIBLE);
        // The message panel is made visible first, then the resource id is passed to setText2.
        mMessage.setText2(messageId);   
        return this;
    }

    @Override
    public CustomThaiDialogBuilder setMessage(CharSequence message) 
    {
        mDialogView.findViewById(R.id.messagePanel).setVisibility(View.VISIBLE);
        mMessage.setText2(message);
        return this;
    }

    public CustomThaiDialogBuilder setMessageTextColor(int textColor) 
    {
        // Only the message view's colour changes; contentPanel keeps its own background.
        mMessage.setTextColor(textColor);
        return this;
    }

    public CustomThaiDialogBuilder setMessageBackgroundColor(int backColor) 
    {
        // Colours contentPanel, while the message setters reveal messagePanel, a separate id.
        mDialogView.findViewById(R.id.contentPanel).setBackgroundColor(backColor);
        return this;
    }

    @Override
    public CustomThaiDialogBuilder setIcon(int iconId) 
    {
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageResource(iconId);
        return this;
    }

    @Override
    public CustomThaiDialogBuilder setIcon(Drawable icon) 
    {
        mIcon.setVisibility(View.VISIBLE);
        mIcon.setImageDrawable(icon);
        return this;
    }

    public CustomThaiDialogBuilder setTextColor(int textColor) 
    {
        // Buttons are excluded; their text colour is set through setButtonsTextColor.
        setTitleTextColor(textColor);
        setSubtitleTextColor(textColor);
        setMessageTextColor(textColor);
        return this;
    }

    public CustomThaiDialogBuilder setBackgroundColor(int color) 
    {
        // Touches the three container panels only; the divider and button backgrounds stay as they
        // are.
        setTitleBackgroundColor(color);
        setMessageBackgroundColor(color);
        setButtonLayoutBackgroundColor(color);
        return this;
    }

    public CustomThaiDialogBuilder setButtonsTextColor(int textColor) 
    {
        // Applies to hidden buttons as well, so a button shown later already has this colour.
        setPositiveButtonTextColor(textColor);
        setNegativeButtonTextColor(textColor);
        setNeutralButtonTextColor(textColor);
        return this;
    }

    public CustomThaiDialogBuilder setButtonsBackgroundResource(int resId) 
    {
        setPositiveButtonBackgroundResource(resId);
        setNegativeButtonBackgroundResource(resId);
        setNeutralButtonBackgroundResource(resId);
        return this;
    }

    public CustomThaiDialogBuilder setButtonLayoutBackgroundColor(int backColor) 
    {
        mDialogView.findViewById(R.id.buttonPanel).setBackgroundColor(backColor);
        return this;
    }

    public CustomThaiDialogBuilder setPositiveButtonText(int textId) 
    {
        // Any button's text setter also reveals the shared buttonPanel; buttons never given text
        // keep the layout's visibility.
        mDialogView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setText(textId);
        return this;
    }

    public CustomThaiDialogBuilder setPositiveButtonTextColor(int textColor) 
    {
        mPositiveButton.setTextColor(textColor);
        return this;
    }

    public CustomThaiDialogBuilder setPositiveButtonBackgroundResource(int resId) 
    {
        mPositiveButton.setBackgroundResource(resId);
        return this;
    }

    public CustomThaiDialogBuilder setPositiveButtonListener(View.OnClickListener listener) 
    {
        // Replaces an earlier listener; onClick is called with the button as its View.
        mPositiveButton.setOnClickListener(listener);
        return this;
    }

    public CustomThaiDialogBuilder setNegativeButtonText(int textId) 
    {
        mDialogView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setText(textId);
        return this;
    }

    public CustomThaiDialogBuilder setNegativeButtonTextColor(int textColor) 
    {
        mNegativeButton.setTextColor(textColor);
        return this;
    }

    public CustomThaiDialogBuilder setNegativeButtonBackgroundResource(int resId) 
    {
        mNegativeButton.setBackgroundResource(resId);
        return this;
    }

    public CustomThaiDialogBuilder setNegativeButtonListener(View.OnClickListener listener) 
    {
        mNegativeButton.setOnClickListener(listener);
        return this;
    }

    public CustomThaiDialogBuilder setNeutralButtonText(int textId) 
    {
        mDialogView.findViewById(R.id.buttonPanel).setVisibility(View.VISIBLE);
        mNeutralButton.setVisibility(View.VISIBLE);
        mNeutralButton.setText(textId);
        return this;
    }

    public CustomThaiDialogBuilder setNeutralButtonTextColor(int textColor) 
    {
        mNeutralButton.setTextColor(textColor);
        return this;
    }

    public CustomThaiDialogBuilder setNeutralButtonBackgroundResource(int resId) 
    {
        mNeutralButton.setBackgroundResource(resId);
        return this;
    }

    public CustomThaiDialogBuilder setNeutralButtonListener(View.OnClickListener listener) 
    {
        mNeutralButton.setOnClickListener(listener);
        return this;
    }

    public CustomThaiDialogBuilder setCustomView(int layoutResId, Context context) 
    {
        // Each call adds another child to customPanel, so repeated calls stack views.
        View customView = View.inflate(context, layoutResId, null);
        ((FrameLayout) mDialogView.findViewById(R.id.customPanel)).addView(customView);
        return this;
    }

    /**
     * addView throws IllegalStateException if the given view already has a parent.
     */
    public CustomThaiDialogBuilder setCustomView(View view, Context context) 
    {
        ((FrameLayout) mDialogView.findViewById(R.id.customPanel)).addView(view);
        return this;
    }

    @Override
    public AlertDialog show() 
    {
        // Runs on every show before super.show; the title CharSequence is compared with an empty
        // String.
        if (mTitle.getText().equals("")) 
        {
            mDialogView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        return super.show();
    }

    @Override
    public AlertDialog create() 
    {
        // Same check in create, so a dialog built now and shown later also lacks the empty title
        // panel.
        if (mTitle.getText().equals("")) 
        {
            mDialogView.findViewById(R.id.topPanel).setVisibility(View.GONE);
        }

        return super.create();
    }
}
