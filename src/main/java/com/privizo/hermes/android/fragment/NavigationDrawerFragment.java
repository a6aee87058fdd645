/*
 * Builds and runs the app's navigation drawer. The drawer is a fixed-order list of inflated row
 * Views, each tagged with a DrawerMenu value and shown through a DrawerAdapter. A row click maps
 * the adapter's item id back to a DrawerMenu and reports it to the host activity through
 * NavigationDrawerCallbacks. The host must call setUp after the view exists. setUp creates
 * mDrawerToggle, which later back-stack, menu and configuration handling depend on, and re-syncs
 * the highlighted row and the drawer/up indicator on every back-stack change.
 * mCurrentSelectedPosition survives recreation through the saved-instance Bundle, and the
 * Facebook-row condition used by getDrawerLayout is repeated in DrawerMenu.getPosition, so the two
 * must stay in step.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privizo.hermes.android.HermesActivity;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.DrawerAdapter;
import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.payment.PaymentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment  {
	public static final String TAG = NavigationDrawerFragment.class.getSimpleName();
	
	/**
	 * Drawer entries keyed by a numeric id; the id doubles as the lookup key for valueOf and as
	 * the base for the row position computed in getPosition.
	 */
	public enum DrawerMenu {
		SEPARATOR(0), USER(1), HOME_PAGE(2), MOVIE(3), DIGITAL_RENTAL(4), SVOD_ZONE(5), PROMOTION_CAMPAIGN(6), REG_FACEBOOK(7), MY_MOVIE(8), MY_FAVOURITE(9), BUY_CREDITS(10), REDEMPTION(11), SETTINGS(12), MEMBER_SERVICE(13);
        private long id;
        /**
         * Filled in the static block below rather than in the constructor, because enum constants
         * are constructed before this field is assigned, so the map would still be null inside the
         * constructor.
         */
        private static LongSparseArray<DrawerMenu> map = new LongSparseArray<DrawerMenu>();

        DrawerMenu(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        /**
         * Position of the item in the drawer list; items after the Facebook entry shift by one when it is shown.
         */
        public long getPosition(Activity activity) {
          // Starting value 1 is what falls through for ids with no case, such as SEPARATOR (id 0).
          int result = 1;
          switch ((int) id) {
          	// USER (id 1) sits in row 0 at the top of the list, so its position is one less than
          	// its id.
          	case 1: result = ((int) id - 1); break;
          	case 2: result = ((int) id); break;
          	case 3: result = ((int) id); break;
          	case 4: result = ((int) id); break;
          	case 5: result = ((int) id); break;
            case 6: result = ((int) id); break;
            // REG_FACEBOOK (id 7) follows the second separator at row 7, so it lands at row 8.
            case 7: 
                    result = ((int) id + 1); break;
  
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
    			// Ids 8 and up keep their id as position unless the Facebook row is inserted. For
    			// example, SETTINGS (id 12) is row 12 without the Facebook row and row 13 with it.
    			result = ((int) id);
    			HermesApplication application = (HermesApplication)activity.getApplication();
    			// Same test as getDrawerLayout uses to add the Facebook row: a non-zero member id,
    			// a current user and an empty or null Facebook user id.
    			if (CommonUtil.getMemberId(application)!=0) {
    				User user = application.getCurrentUser();
    				
    				if (user != null) {
	    				UserProfile userProfile = user.getUserProfile();
	    				
	    				String facebookUserId = userProfile.getFacebookUserId();
	    				
	    				if (facebookUserId == null || facebookUserId.isEmpty()) {
	    					result = ((int) id + 1); 
	    				} else {
	                            result = ((int) id);
	    				}
    				} else {
    					result = ((int) id);
    				}
    			}
          }
          
          return result;
          
        }

        /**
         * Returns null for an id that has no constant, because LongSparseArray.get yields null for
         * missing keys.
         */
        public static DrawerMenu valueOf(long id) {
            return map.get(id);
        }

        static {
            // Runs once at class initialisation, registering each constant under its id.
            for (DrawerMenu menu : DrawerMenu.values()) {
                map.put(menu.id, menu);
            }
        }
    }

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Per the design guidelines, you should show the drawer on launch until the user manually expands it. This shared preference tracks this.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    /**
     * List position, not a DrawerMenu id, of the highlighted row; it is written to and restored
     * from the saved-instance Bundle.
     */
    private int mCurrentSelectedPosition = 1;
    /**
     * Set only when the fragment is recreated from saved state, which stops setUp from
     * auto-opening the drawer again.
     */
    private boolean mFromSavedInstanceState;
    private boolean mUserLearnedDrawer;
    
    /**
     * Backing list of row Views handed to DrawerAdapter; it is cleared and refilled whenever the
     * drawer rows are rebuilt.
     */
    private List<View> mDrawerList = new ArrayList<View>();
    private DrawerAdapter mAdapter;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // On a fresh start HOME_PAGE is selected. At this point onAttach has already set
        // mCallbacks but no view or adapter exists, so selectItem only records the position and
        // notifies the host.
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        } else {
            //At first, we select home page
        	selectItem(DrawerMenu.HOME_PAGE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }
    
    /**
     * Runs from setUp and on every back-stack change, so mDrawerToggle and mCallbacks must already
     * be set. It hides the no-record fragment, then uses the name of the previous back-stack entry
     * to decide whether the toggle shows the drawer icon or an up arrow, and which row is
     * highlighted.
     */
    private void setActionBarArrowDependingOnFragmentsBackStack(FragmentManager manager) {
    	Fragment fragmentNoRecord = manager.findFragmentById(R.id.fragment_no_record);
    	// Hide the "no record" fragment and show the main container again
		if (fragmentNoRecord != null) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.hide(fragmentNoRecord);
			if (manager.findFragmentById(th.co.movieplus.R.id.container) != null) {
				ft.show(manager.findFragmentById(th.co.movieplus.R.id.container));
			}
			ft.commit();
		}
    	
		// Back-stack entries for drawer screens are matched by DrawerMenu name, compared
		// case-insensitively.
		String previousFragmentName = BaseFragment.getPreviousBackStackFragmentName(manager);
		
		if (previousFragmentName.equalsIgnoreCase(DrawerMenu.HOME_PAGE.name())) {
		
			mDrawerToggle.setDrawerIndicatorEnabled(true);
			mCallbacks.onNavigationDrawerItemSelected(DrawerMenu.HOME_PAGE);
			
			//On menu selection, we set the select item for the menu 
			mAdapter.setSelection((int) DrawerMenu.HOME_PAGE.getPosition(getActivity()));
			mAdapter.notifyDataSetChanged();
			return;
		}
		
		boolean fragmentNameMatch = false;

		// REDEMPTION is skipped, so returning to it leaves the drawer indicator disabled and falls
		// through to the no-match branch.
		for (DrawerMenu item : DrawerMenu.values()) {
			if ( item == DrawerMenu.REDEMPTION ) {
				continue;
			}

			if (previousFragmentName != null && previousFragmentName.equalsIgnoreCase(item.name())) {
				mDrawerToggle.setDrawerIndicatorEnabled(true);
				mCallbacks.onNavigationDrawerItemSelected(item);
				mAdapter.setSelection((int) item.getPosition(getActivity()));
				mAdapter.notifyDataSetChanged();
				fragmentNameMatch = true;
				break;
			}
		}

		if (!fragmentNameMatch) {
			// resume the previous fragment if it is one of these
			String fragments[] = {
				SvodFragment.TAG,
				GenreFragment.TAG,
				MovieDetailFragment.TAG,
				PromotionCampaignDetailFragment.TAG,
				SearchFragment.TAG
			};

			// For these screens the existing fragment is looked up by the same tag and its
			// onResume is called directly so it refreshes after the pop.
			for (String fragmentTag : fragments) {
				if (previousFragmentName.equalsIgnoreCase(fragmentTag)) {
					Fragment previousFragment = manager.findFragmentByTag(previousFragmentName);

					previousFragment.onResume();
				}
			}
			// Any previous entry that is not a drawer screen gets the up arrow instead of the
			// drawer icon, which makes onOptionsItemSelected handle the home button itself.
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		}
    }
    
    /**
     * Row order here defines the positions that DrawerMenu.getPosition returns. The rows are user
     * header, separator, five main entries, separator, an optional Facebook row, then my movies,
     * favourites, buy credits, redemption and settings.
     */
    private List<View> getDrawerLayout(Context context) {
    	List<View> list = new ArrayList<View>();
    	
		
		// The R.array.drawer_items indices 0 to 11 are consumed in order; the array must have at
		// least 12 entries.
		list.add(getDrawerMenuItem(context, DrawerMenu.USER, 0, getResources().getStringArray(R.array.drawer_items)[0]));
		list.add(getDrawerMenuItem(context, DrawerMenu.SEPARATOR, 0, null));
		list.add(getDrawerMenuItem(context, DrawerMenu.HOME_PAGE, th.co.movieplus.R.drawable.ic_drawer_home_green, getResources().getStringArray(R.array.drawer_items)[1]));
		list.add(getDrawerMenuItem(context, DrawerMenu.MOVIE, th.co.movieplus.R.drawable.ic_drawer_movies, getResources().getStringArray(R.array.drawer_items)[2]));
		list.add(getDrawerMenuItem(context, DrawerMenu.DIGITAL_RENTAL, th.co.movieplus.R.drawable.ic_drawer_rent, getResources().getStringArray(R.array.drawer_items)[3]));
		list.add(getDrawerMenuItem(context, DrawerMenu.SVOD_ZONE, th.co.movieplus.R.drawable.ic_drawer_svod_green, getResources().getStringArray(R.array.drawer_items)[4]));
		list.add(getDrawerMenuItem(context, DrawerMenu.PROMOTION_CAMPAIGN, th.co.movieplus.R.drawable.ic_drawer_promotion_green, getResources().getStringArray(R.array.drawer_items)[5]));
		list.add(getDrawerMenuItem(context, DrawerMenu.SEPARATOR, 0, null));
		// All conditional rows are inflated up front, but the Facebook row is only added when the
		// check below passes.
		View regFacebook = getDrawerMenuItem(context, DrawerMenu.REG_FACEBOOK, th.co.movieplus.R.drawable.ic_drawer_facebook, getResources().getStringArray(R.array.drawer_items)[6]);
		View myMovie = getDrawerMenuItem(context, DrawerMenu.MY_MOVIE, th.co.movieplus.R.drawable.ic_drawer_my_movie_green, getResources().getStringArray(R.array.drawer_items)[7]);
		View favourite = getDrawerMenuItem(context, DrawerMenu.MY_FAVOURITE, th.co.movieplus.R.drawable.ic_drawer_favorite_green, getResources().getStringArray(R.array.drawer_items)[8]);
		View buyCredits = getDrawerMenuItem(context, DrawerMenu.BUY_CREDITS, th.co.movieplus.R.drawable.ic_drawer_buy_credits_green, getResources().getStringArray(R.array.drawer_items)[9]);
		View redemption = getDrawerMenuItem(context, DrawerMenu.REDEMPTION, th.co.movieplus.R.drawable.ic_drawer_redemption_green, getResources().getStringArray(R.array.drawer_items)[10]);
		
		
		// Facebook row appears only for a logged-in member whose profile has no Facebook user id;
		// otherwise the later rows move up by one.
		MoviePlusApplication application = (MoviePlusApplication) getActivity().getApplication();
		if (CommonUtil.getMemberId(application) != 0) {
			User user = application.getCurrentUser();
			if (user != null) {
				UserProfile userProfile = user.getUserProfile();
				String facebookUserId = userProfile.getFacebookUserId();
				if (facebookUserId == null || facebookUserId.isEmpty()) {
					list.add(regFacebook);
				}
			}
		}
        
		list.add(myMovie);

		list.add(favourite);
		list.add(buyCredits);
		list.add(redemption);
		list.add(getDrawerMenuItem(context, DrawerMenu.SETTINGS, th.co.movieplus.R.drawable.ic_drawer_settings_green, getResources().getStringArray(R.array.drawer_items)[11]));
    	return list;
    	
    }
    
    /**
     * Picks a layout by entry type; separator and user rows ignore the icon and text arguments,
     * while every other type fills the text1 and image1 views.
     */
    private View getDrawerMenuItem(Context context, DrawerMenu type, int icon, String text) {
    	View view;
    	
    	switch (type) {
			case SEPARATOR:
				// Inflated with a null parent, so the root's layout params from XML are not
				// applied here; the list view assigns its own.
				view = LayoutInflater.from(context).inflate(R.layout.separator_horizontal, null);
				
				break;
				
			case USER:
				view = LayoutInflater.from(context).inflate(R.layout.drawer_list_item_user, null);
				
				break;

			default:
				view = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, null);
				
				TextView textView = (TextView) view.findViewById(R.id.text1);
				textView.setText(text);
				
				ImageView imageView = (ImageView) view.findViewById(R.id.image1);
				imageView.setImageResource(icon);
				
				break;
		}
    	
    	// The DrawerMenu tag lets code holding only the View identify which entry it represents.
    	view.setTag(type);
    	
    	
    	return view;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.i(TAG, TAG + " onCreateView");
    	
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        
        // The adapter's item id for a row must equal a DrawerMenu id for valueOf to resolve it.
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	selectItem(DrawerMenu.valueOf(id));
            }
        });
        
        // Rebuilt on every view creation so the rows reflect the current login and Facebook state.
        mDrawerList.clear();
        mDrawerList.addAll(getDrawerLayout(getActivity()));
        mDrawerListView.setAdapter(mAdapter = new DrawerAdapter((HermesActivity)getActivity(), mDrawerList));
        // Restores the highlight from mCurrentSelectedPosition, which was set in onCreate from
        // saved state or by the initial HOME_PAGE selection.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the DrawerLayout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
    	Log.i(TAG, TAG + " setUp");
    	
    	// The container view is what openDrawer and isDrawerOpen address, so fragmentId must match
    	// this fragment's id in the activity layout.
    	mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        
        // for action bar icon
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the the proper interactions between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer callbacks can arrive after the fragment has been detached, when
                // getActivity would be null.
                if (!isAdded()) {
                    return;
                }
                
                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                
                ((HermesActivity)getActivity()).collapseSearchView();
                
                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; store this flag to prevent auto-showing the navigation drawer automatically in the future.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // apply writes the flag asynchronously, and the in-memory field was already
                    // updated above, so later checks in this run do not wait on the write.
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the indicator state is synced after the layout has restored its open
                // or closed state.
                mDrawerToggle.syncState();
                
                // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
                if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
                	mDrawerLayout.openDrawer(mFragmentContainerView);
                }
            }
        });

        // Routing drawer events through the toggle keeps the action-bar icon in step with slides,
        // opens and closes.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        final FragmentManager manager = getFragmentManager();
        
        // Called once immediately so the indicator and highlight match whatever back stack already
        // exists at setup.
        setActionBarArrowDependingOnFragmentsBackStack(manager);
        
        manager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				
				setActionBarArrowDependingOnFragmentsBackStack(manager);
			}});
    }

    /**
     * Each target is null-checked because this also runs from onCreate, before onCreateView has
     * created the list view and adapter.
     */
    private void selectItem(DrawerMenu id) {
        mCurrentSelectedPosition = (int) id.getPosition(getActivity());
        
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked((int) id.getPosition(getActivity()), true);
        }
        // mCallbacks is null after onDetach, in which case the selection is only recorded locally.
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(id);
        }
        if (mAdapter != null) {
        	mAdapter.setSelection((int) id.getPosition(getActivity()));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        try {
            // Any host not implementing the interface fails fast at attach time with a clearer
            // message.
            mCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding a detached activity; selectItem
        // and showGlobalContextActionBar check for null.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, which also sets mFromSavedInstanceState.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar.
        if (mDrawerLayout != null && isDrawerOpen()) {
        	// With the drawer open, the activity's search action is hidden and the global menu is
        	// shown in its place.
        	if ( menu != null && menu.findItem(R.id.search) != null ) {
        		menu.findItem(R.id.search).setVisible(false);
        	}
            inflater.inflate(R.menu.global, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Log.i(TAG, TAG + " onOptionsItemSelected");
    	
        FragmentManager fm = getFragmentManager();
        
        Fragment movieDetailFragment = fm.findFragmentByTag(MovieDetailFragment.TAG);
        Fragment promotionCampaignDetailFragment = fm.findFragmentByTag(PromotionCampaignDetailFragment.TAG);
        Fragment paymentFragment = fm.findFragmentByTag(PaymentFragment.TAG);
        
        // While the drawer icon is shown, the toggle consumes the home press to open or close the
        // drawer; otherwise the press is treated as up navigation below.
        if (mDrawerToggle.isDrawerIndicatorEnabled() && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // When a movie detail is on top and no payment or promotion detail is present, all
            // movie detail entries are popped in one step down to and including the MovieDetail
            // entry.
            if (paymentFragment == null && promotionCampaignDetailFragment == null && movieDetailFragment != null
                    && BaseFragment.getPreviousBackStackFragmentName(fm).equalsIgnoreCase(MovieDetailFragment.TAG)) {
				fm.popBackStackImmediate(MovieDetailFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				
				return true;
			}
        	
        	// found becomes true when the previous entry is a static info page or a drawer screen;
        	// in that case the scan below is skipped and a single pop happens.
        	boolean found = false;
        	List<String> list = new ArrayList<String>();
        	
        		if (movieDetailFragment == null || promotionCampaignDetailFragment == null) {
        			list.addAll(Arrays.asList(
    					AboutUsFragment.TAG,
    					PrivacyFragment.TAG,
    					TermsAndConditionFragment.TAG,
    					ContactUsFragment.TAG
	    			));
        					
        			for (DrawerMenu drawerMenu : DrawerMenu.values()) {
        						list.add(drawerMenu.name());
        			}
        			
        			for (String tag : list) {
	        			if (BaseFragment.getPreviousBackStackFragmentName(fm).equalsIgnoreCase(tag)) {
	    					found = true;
	    					
	    					break;
	    				}
        			}
        		}
        	
        	// pos stays -1 unless the scan finds a non-detail entry, and -1 leads to a plain
        	// single pop.
        	int pos = -1;

    		// find the topmost back stack entry that is neither a movie detail nor a promotion detail
    		if (!found && fm.getBackStackEntryCount() - 1 > 0) {
    			
				// Requires at least two entries. Scanning from the top, it stops at the first
				// entry that is neither a movie nor a promotion detail. For example, with names
				// Genre, MovieDetail, MovieDetail at indices 1 to 3, pos becomes 1.
				for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
					if (!fm.getBackStackEntryAt(i).getName().equalsIgnoreCase(MovieDetailFragment.TAG) 
							&& !fm.getBackStackEntryAt(i).getName().equalsIgnoreCase(PromotionCampaignDetailFragment.TAG)) {
						pos = i;
					
					break;
					} else if (i == 0) {
						// Reached only when every entry down to index 0 is a detail screen, so the
						// whole back stack is cleared.
						fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						return true;
					}
    			}
			}

        	// A single pop is used when nothing was found or pos is already the top entry.
        	if (pos < 0 || fm.getBackStackEntryCount() - 1 <= pos) {
        		fm.popBackStackImmediate();
        	} else {
        		// pos goes to the int overload with flags 0, which keeps the matching entry and
        		// pops those above it.
        		fm.popBackStackImmediate(pos, 0);
        	}
        	
        	return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Per the navigation drawer design guidelines, updates the action bar to show the global app 'context', rather than just what's in the current screen.
     */
    private void showGlobalContextActionBar() {
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        
        // The refresh is posted to run after the current layout pass, and getView and mCallbacks
        // are rechecked in the runnable because the fragment may lose its view or host in between.
        if (getView() != null && mCallbacks != null && mDrawerLayout != null) {
            mDrawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null && mCallbacks != null) {
                        mCallbacks.refreshNavigationDrawer(getView());
                    }
                }
            });
        }
    }

    public DrawerLayout getDrawer() {
        return mDrawerLayout;
    }

    private ActionBar getActionBar() {
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }
    
    /**
     * Rebuilds the rows and installs a fresh adapter, for instance after the login or Facebook
     * state changes which rows appear. It needs onCreateView to have run, since mDrawerListView is
     * used directly.
     */
    public void updateNavigationDrawer() {
    	Log.i(TAG, TAG + " updateNavigationDrawer");
    	
    	mDrawerList.clear();
    	mDrawerList.addAll(getDrawerLayout(getActivity()));
    	
    	mDrawerListView.setAdapter(mAdapter = new DrawerAdapter((HermesActivity)getActivity(), mDrawerList));
    	mAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(DrawerMenu id);
        /**
         * Receives the fragment's root view so the host can refresh the drawer contents.
         */
        void refreshNavigationDrawer(View contentView);
    };
    
    /**
     * Takes a list position, not a DrawerMenu id, and only updates the adapter highlight; it needs
     * mAdapter, so it must be called after onCreateView, and it does not notify the host.
     */
    public void initDrawerPosition(int position) {
    	mCurrentSelectedPosition = position;
    	mAdapter.setSelection(mCurrentSelectedPosition);
    }
}
