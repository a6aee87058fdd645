/*
 * Shows a dialog preference with a single-choice list of languages taken from parallel title and
 * value string arrays. The constructor finds the stored value's index, binding the dialog checks
 * that index, and each tap only moves mSelectedPosition. On confirm with a changed value it
 * persists the value, updates the summary and relaunches the main activity in a fresh task. A
 * cancel rolls the selection back to where it was when the dialog opened.
 */
package com.privizo.hermes.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class LanguagePickerPreference extends DialogPreference {
	private String mCurrentValue;
	private String mNewValue;
	private Context mContext;
	/**
	 * mEntry and mEntryValues are parallel arrays: the same index gives a language's title and its
	 * stored value, so both resources must stay the same length and order.
	 */
	private String[] mEntry;
	private String[] mEntryValues;
	private ListView mListView;
	private ArrayAdapter<CharSequence> adapter;
	private int mSelectedPosition = 0;
	/**
	 * The position checked when the dialog was last bound, restored on cancel.
	 */
	private int mShownPosition = 0;
	private final String DEFAULT_VALUE = "en-us";

	public LanguagePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.list_view_black);
		this.setPositiveButtonText(R.string.confirm);
		this.setNegativeButtonText(R.string.cancel); 
		mContext = context;
		mEntry = context.getResources().getStringArray(R.array.pref_language_list_titles);
		mEntryValues = context.getResources().getStringArray(R.array.pref_language_list_values);
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Read straight from SharedPreferences by key at construction; a stored value that matches
		// no entry leaves the selection at index 0.
		String locale = sharedPref.getString(getKey(), DEFAULT_VALUE);
		
		for(int i = 0; i < mEntryValues.length; ++i)  
        {  
            // The match ignores case, so a stored "EN-US" still selects an "en-us" entry.
            if( mEntryValues[i].equalsIgnoreCase(locale))  
            {  
            	mSelectedPosition = i;
                break;  
            }  
        }
		
		setDialogIcon(null);
	}
	
	/**
	 * Returns the title for an exact, case-sensitive value match, scanning from the end so a
	 * duplicated value resolves to its last title; a null or unknown value gives the first title.
	 */
	public String getKeyByValue(String value) {
        if(value != null && mEntryValues != null) {
	        for(int i = mEntryValues.length - 1; i >= 0; --i) {
	        	if(mEntryValues[i].equals(value)) {
	        		return mEntry[i];
	        	}
	        }
        }

        return mEntry[0];
    }
	
	@Override
	protected void onBindDialogView(View view) {
		mListView = (ListView)view.findViewById(R.id.list_view);
		if(mListView != null) {
			// Built from the same titles resource as mEntry, so adapter positions line up with the
			// indexes in mEntryValues.
			adapter =  ArrayAdapter.createFromResource(getContext(),
					R.array.pref_language_list_titles, R.layout.pref_app_language_list_item_single_choice);
			mListView.setAdapter(adapter);
			
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mListView.setItemChecked(mSelectedPosition, true);
			mShownPosition = mSelectedPosition;

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only records the tap; nothing is persisted until the dialog closes with the
					// positive button.
					mSelectedPosition = position;
				}
			});
		}
		
		super.onBindDialogView(view);
	}
	
	protected String getPackageName() {
		return getContext().getPackageName();
	}

	protected String getMainActivity() {
		return "com.privizo.hermes.android.mpth.MainActivity";
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Acts only when confirmed with a value that differs, ignoring case, from mCurrentValue,
		// which onSetInitialValue must have set first.
		if(positiveResult && !mCurrentValue.equalsIgnoreCase(mEntryValues[mSelectedPosition])){	
			findPreferenceInHierarchy(getKey()).setSummary(adapter.getItem(mSelectedPosition));
			mNewValue = mEntryValues[mSelectedPosition];
			persistString(mNewValue); 
			
			Intent i = new Intent(Intent.ACTION_MAIN);
			// CLEAR_TASK takes effect only together with NEW_TASK; together they finish the
			// existing activities and start the main activity as the root of a new task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.setClassName(getPackageName(), getMainActivity());
			mContext.startActivity(i);
		} else {
			// A cancelled pick is dropped, so the dialog opens again on the language it showed.
			mSelectedPosition = mShownPosition;
		}
	}
	
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		// Restoring reads the persisted value, falling back to "en-us"; otherwise the XML default
		// becomes the current value and is written out.
		if (restorePersistedValue) {
			mCurrentValue = this.getPersistedString(DEFAULT_VALUE);
		} else { 
			mCurrentValue = (String) defaultValue;
			persistString(mCurrentValue);
		}

	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index); 
	}
	
	@Override
	protected Parcelable onSaveInstanceState() { 
		final Parcelable superState = super.onSaveInstanceState();
		// A persistent preference keeps its value in SharedPreferences, so nothing extra is
		// parcelled.
		if (isPersistent()) {
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		// Saves mNewValue, the last confirmed choice, which is null if nothing was confirmed.
		myState.value = mNewValue;
		return myState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// State not produced by this class, such as the persistent case above, goes straight to
		// the superclass.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		this.persistString(myState.value);
	}
	
	/**
	 * Carries the value across a parcel; the string must be read after the superclass state, in
	 * the same order writeToParcel writes it.
	 */
	private static class SavedState extends BaseSavedState {
		String value;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel source) {
			super(source);
			value = source.readString(); 
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) { 
			super.writeToParcel(dest, flags);
			dest.writeString(value);
		}

		/**
		 * Parcelable requires this static CREATOR to rebuild SavedState objects and arrays from a
		 * parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = 
				new Creator<LanguagePickerPreference.SavedState>() {

					@Override
					public SavedState createFromParcel(Parcel source) {
						return new SavedState(source);
					}

					@Override
					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
			
		};
	} 
}
