/*
 * Shows the menu entries of one genre in a list, parsed from a JSON array passed in the arguments.
 * The list is drawn in a black or white layout picked by a color id. Tapping an entry switches the
 * action bar to list navigation with the same menu and then calls the main activity's genre
 * navigation listener with the tapped entry. The scroll offset of an optional ScrollView is
 * captured in onPause and onSaveInstanceState, read back in onCreate, and reapplied in onResume.
 */
package com.privizo.hermes.android.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.adapter.MenuAdapter;
import com.privizo.hermes.model.MenuModel;

import java.util.List;

import th.co.movieplus.R;

/**
 * This fragment contains the menu list of a selected genre. 
 * 
 *
 */
public class MenuListFragment extends BaseFragment {

	public static final String TAG = MenuListFragment.class.getSimpleName();
	
	/**
	 * The ids are what newInstance stores in the arguments; onCreateView maps them back to a
	 * layout.
	 */
	public enum Color {
		BLACK(0), WHITE(1);
		
		private int id;
		
		private Color(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
	}
	
	private static final String MENU = "menu";
	private static final String MENU_COLOR = "color";
	private static final String SCROLL_Y = "scroll_position_y";
	
    private ListView mListView;
    private ScrollView mScrollView;
    
    private int mScrollPositionY = 0;	
	
	/**
	 * menuJson must be a JSON array of MenuModel objects, and colorId should be a Color id; any
	 * other id falls back to the black layout.
	 */
	public static MenuListFragment newInstance(String menuJson, int colorId) {
		MenuListFragment fragment = new MenuListFragment();
		Bundle args = new Bundle();
		args.putString(MENU, menuJson);
		args.putInt(MENU_COLOR, colorId);
		fragment.setArguments(args);
		return fragment;
	}
	
	public MenuListFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
        	// Only read here; onResume applies it once the view exists.
        	mScrollPositionY = savedInstanceState.getInt(SCROLL_Y);
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateView");
		
		// The black layout is the default. Example: colorId 1 matches WHITE and switches to the
		// white layout, while colorId 7 matches nothing and stays black.
		int resId = R.layout.list_view_black;
		int colorId = getArguments().getInt(MENU_COLOR, Color.BLACK.getId());
		for (Color color : Color.values()) {
			if (color.getId() == colorId) {
				switch (color) {
				case WHITE: 
					resId = com.privizo.hermes.android.R.layout.list_view_white;
					break;
				default:
					break;
				}
			}
		}
		
		final View view = inflater.inflate(resId, container, false);
		mListView = (ListView) view.findViewById(R.id.list_view);
		// Kept final so the click listener can look up the tapped entry's collection id by
		// position.
		final List<MenuModel> menuList = WebServicesManager.getGson().fromJson(getArguments().getString(MENU), 
				new TypeToken<List<MenuModel>>() {}.getType());
		mListView.setAdapter(new MenuAdapter(getActivity(), menuList, MenuAdapter.Mode.TRANSPARENT));
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no navigation listener available, a tap does nothing.
				final ActionBar.OnNavigationListener callback = getMainActivity().getGenreNavigationListener();
				if (callback != null) {
					
					// A second list is parsed from the same JSON, so the action bar gets its own
					// DEFAULT-mode adapter, separate from this list's TRANSPARENT one.
					List<MenuModel> model = WebServicesManager.getGson().fromJson(getArguments().getString(MENU), 
						new TypeToken<List<MenuModel>>() {}.getType());
					MenuAdapter menuAdapter = new MenuAdapter(getActivity(), model, MenuAdapter.Mode.DEFAULT);
					
					// The action bar is put in list mode with the tapped position preselected
					// before the navigation callback fires.
					getMainActivity().setActionBarToListMode(getArguments().getString(MENU), 
							position, menuAdapter, callback);
					// Triggers the genre navigation directly, using the collection id of the
					// tapped entry.
					callback.onNavigationItemSelected(position, menuList.get(position).getCollectionId());
				}
			}
		});
	    
	    // For orientation change
        mScrollView = (ScrollView) view.findViewById(com.privizo.hermes.android.R.id.scroll_view);
		
        return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, TAG + " onDestroyView");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, TAG + " onResume");
		if (mScrollView != null) {
            // Posted so the scroll runs after layout; scrolling before the content is measured
            // would have no effect.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.scrollTo(mScrollView.getScrollX(), mScrollPositionY);
                }
            });
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, TAG + " onPause");
		
		// Get scroll Y position
        if (mScrollView != null) {
        	// Captured on pause so that returning without recreation restores the same offset.
        	mScrollPositionY = mScrollView.getScrollY();
        }
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, TAG + " onSaveInstanceState");
        if (mScrollView != null) {
            // Reads the live offset rather than mScrollPositionY, so the saved value matches the
            // view at save time.
            outState.putInt(SCROLL_Y, mScrollView.getScrollY());
        } 
    }
}
