/*
 * Base class for the app's content fragments. It keeps the host activity as a navigation mode
 * callback and, on each resume, resets the no-record placeholders, the search view and the action
 * bar. It also tracks one loading dialog at a time. Static helpers swap fragments into fixed
 * containers, switch between the main container and the two no-record placeholders, read names
 * from the back stack, and turn a banner click into navigation. Many helpers cast the host to
 * HermesActivity, so they need that activity as the host.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;

import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesActivity;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.model.BannerModel;
import com.privizo.hermes.model.MenuModel;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.List;

public class BaseFragment extends Fragment {
	
	private static final String TAG = BaseFragment.class.getSimpleName();

	/**
	 * The host activity implements this interface; onAttach stores it, and onResume uses it to
	 * reset the action bar navigation mode.
	 */
	public interface SetNavigationModeCallbacks {
		public void setNavigationMode(int navigationMode);
	} 

	private LoadingDialogFragment mLoadingDialog;
	private SetNavigationModeCallbacks mNavigationModeCallbacks;
	
	public SetNavigationModeCallbacks getNavigationModeCallback() {
		return mNavigationModeCallbacks;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, the failure is only logged and the
        // callback stays null, so onResume skips the navigation mode reset.
        try {
        	mNavigationModeCallbacks = (SetNavigationModeCallbacks) activity;
        } catch (ClassCastException e) {
            Log.e(TAG, activity.getClass().getSimpleName() + " did not implement SetNavigationModeCallbacks.");
        }
    }
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Hide the no record fragments and show the main container
		FragmentManager manager = getFragmentManager();
		Fragment fragment = manager.findFragmentById(R.id.fragment_no_record);
		Fragment fragmentPromotion = manager.findFragmentById(R.id.fragment_no_record_promotion);
		// Both placeholders must be found before anything changes; if either one is missing, no
		// transaction is started.
		if(fragment != null && fragmentPromotion != null) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.hide(fragment);
			ft.hide(fragmentPromotion);
			if(manager.findFragmentById(th.co.movieplus.R.id.container) != null) {
				ft.show(manager.findFragmentById(th.co.movieplus.R.id.container));
				
			}
			ft.commit();
		}
		// The search view loses focus for any fragment on a HermesActivity host, but only
		// fragments that are not SearchFragment also collapse it.
		if (getActivity() instanceof HermesActivity) {
			getMainActivity().clearSearchViewFocus();
			if (!(this instanceof SearchFragment)) {
				//hide icon search
				getMainActivity().collapseSearchView();
			}
		}
		//Set default navigation mode 
		if (this.getClass() != BaseFragment.class && !(this instanceof SvodFragment) && 
				!(this instanceof GenreFragment) && !(this instanceof SmallMovieGridFragment) &&
				!(this instanceof MyMovieSectionFragment) && getNavigationModeCallback() != null) {
			// This reset is skipped for BaseFragment itself and for the SVOD, genre, small grid
			// and my-movie section fragments, which keep the navigation mode already on the action
			// bar.
			getNavigationModeCallback().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}
	
	/**
	 * The cast throws ClassCastException when the host is another kind of activity, and it yields
	 * null while the fragment is detached.
	 */
	public HermesActivity getMainActivity() {
		return ((HermesActivity) getActivity());
	}
	
	/**
	 * Only one dialog is tracked: a dialog that reports it is still showing is dismissed before a
	 * new one is made, so repeated calls do not stack dialogs.
	 */
	public void showLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		
		FragmentManager manager = getFragmentManager();
		if (manager != null) {
			mLoadingDialog = LoadingDialogFragment.newInstance(false);
			mLoadingDialog.show(manager, LoadingDialogFragment.TAG);
		}
	}
	
	/**
	 * This dismisses the dialog that showLoadingDialog made last; the field is not cleared, so
	 * later calls dismiss that same dialog again.
	 */
	public void hideLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}
	
	/**
	 * true gives the promotion campaign page for the SVOD type id; false gives a new SvodFragment
	 * built with null and 0.
	 */
	public static Fragment getSvodFragment(boolean isTrial) {
		return isTrial ? PromotionCampaignFragment.newInstance(PromotionCampaignFragment.Type.SVOD.getTypeId()) : SvodFragment.newInstance(null, 0);
	}
	
	/**
	 * The new fragment replaces whatever is in the child container, and no back stack entry is
	 * added, so Back does not return to the replaced child.
	 */
	public static void attachMovieFragment(FragmentManager fragmentManager, Fragment newFragment, String backstackTag) {
		if (fragmentManager != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.child_container, newFragment, backstackTag);
			ft.commit();
		}
	}
	@Deprecated
	public static void attachSvodFragment(FragmentManager fragmentManager, Fragment newFragment, String backstackTag) {
		if (fragmentManager != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.child_container, newFragment, backstackTag);
			ft.commit();
		}
	}
	
	public static void attachGenreFragment(FragmentManager fragmentManager, List<MenuModel> genreMenuList, int position, long backStackId) {
		if (fragmentManager != null) {
			Fragment fragment = fragmentManager.findFragmentByTag(GenreFragment.TAG);
			Fragment newFragment = GenreFragment.newInstance(backStackId, WebServicesManager.getGson().toJson(genreMenuList), position);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// When the top back stack entry is already the genre screen, the old genre fragment is
			// swapped for the new one without a new entry, so repeated genre choices do not pile
			// up. Otherwise the genre fragment replaces the main container and is pushed onto the
			// back stack under GenreFragment.TAG.
			if (BaseFragment.getPreviousBackStackFragmentName(fragmentManager).equalsIgnoreCase(GenreFragment.TAG)) {
				ft.remove(fragment);
				ft.add(th.co.movieplus.R.id.container, newFragment, GenreFragment.TAG);
			} else {
				ft.replace(th.co.movieplus.R.id.container, newFragment, GenreFragment.TAG);
				ft.addToBackStack(GenreFragment.TAG);
			}
			ft.commit();
		}
	}
	
	/**
	 * This only shows the plain no-record placeholder, if it exists, and hides nothing else; the
	 * transaction is committed even when the placeholder is not found.
	 */
	public static void showNoRecordFragment(final HermesActivity activity, FragmentManager fragmentManager, FragmentManager childManager, Fragment fragment) {
		if (activity != null && fragmentManager != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (fragmentManager.findFragmentById(R.id.fragment_no_record) != null) {
				ft.show(fragmentManager.findFragmentById(R.id.fragment_no_record));
			}
			ft.commit();
		}
	}
	
    /********
     * @param fragmentManager
     * Show no record fragment
     */
    public static void showNoRecordFragment(FragmentManager fragmentManager, int containerId) {
        // The main container and the promotion placeholder are hidden, then the plain placeholder
        // is shown; each step is skipped when its fragment is not found.
        if(fragmentManager != null) {
        	Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_no_record);
        	FragmentTransaction ft = fragmentManager.beginTransaction();
        	if(fragmentManager.findFragmentById(th.co.movieplus.R.id.container) != null) {
        		ft.hide(fragmentManager.findFragmentById(th.co.movieplus.R.id.container));
        		
        	}
        	if (fragmentManager.findFragmentById(R.id.fragment_no_record_promotion) != null) {
        		ft.hide(fragmentManager.findFragmentById(R.id.fragment_no_record_promotion));
        	}
        	if (fragment != null) {
        		ft.show(fragment);
        	}
        	ft.commit();
        }
    }

    public static void showPromotionNoRecordFragment(FragmentManager fragmentManager, int containerId) {
         // This mirrors showNoRecordFragment: it hides the main container and the plain
         // placeholder, then shows the promotion placeholder.
         if(fragmentManager != null) {
        	Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_no_record_promotion);
        	FragmentTransaction ft = fragmentManager.beginTransaction();
        	if(fragmentManager.findFragmentById(th.co.movieplus.R.id.container) != null) {
        		ft.hide(fragmentManager.findFragmentById(th.co.movieplus.R.id.container));
        		
        	}
        	if (fragmentManager.findFragmentById(R.id.fragment_no_record) != null) {
        		ft.hide(fragmentManager.findFragmentById(R.id.fragment_no_record));
        	}
        	if (fragment != null) {
        		ft.show(fragment);
        	}
        	ft.commit();
        }
    }

    /**
     * Index 1 counts from the top of the stack, so this returns the name of the most recent back
     * stack entry.
     */
    public static String getPreviousBackStackFragmentName(FragmentManager fragmentManager) {
    	return getBackStackFragmentNameAt(fragmentManager, 1);
    }
    
    public static String getBackStackFragmentNameAt(FragmentManager fragmentManager, int index) {
    	String previousFragmentName;
    	if (fragmentManager == null) {
    		previousFragmentName = NavigationDrawerFragment.DrawerMenu.HOME_PAGE.name();
    	} else {
    		int backstackCount = fragmentManager.getBackStackEntryCount();
    		// The HOME_PAGE drawer name is returned when there is no manager or the stack has
    		// fewer than index entries. Example: with 3 entries, index 1 reads entry 2 (the top)
    		// and index 3 reads entry 0 (the bottom).
    		if (backstackCount < index) {
    			// Return home page as default
    			previousFragmentName = NavigationDrawerFragment.DrawerMenu.HOME_PAGE.name();
    		} else {
    			FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(backstackCount - index);
    			previousFragmentName = backEntry.getName();
    		}
    	}
    	return previousFragmentName;
    }
	
	/**
	 * Each action bar setter sends the change to HermesActivity, then restores the action bar in
	 * the navigation mode it is already in.
	 */
	public void setActionBarTitle(String title) {
		getMainActivity().setActionBarTitle(title);
		restoreActionBar();
	}
	
	public void setActionBarIcon(int resId) {
		getMainActivity().setActionBarIcon(resId);
		restoreActionBar();
	}
	
	public void setActionBarLogo(int resId) {
		getMainActivity().setActionBarIcon(resId);
		restoreActionBar();
	}
	
	private void restoreActionBar() {
		// The current mode is read from the support action bar, so the host must be an
		// ActionBarActivity that has an action bar.
		getMainActivity().restoreActionBar(((ActionBarActivity) getActivity()).getSupportActionBar().getNavigationMode());
	}
    
    private static void bannerAction(FragmentActivity activity, BannerModel banner) {
		// load movie detail if had movieId else switch on the banner type
		if (banner.getMovieId() == 0) {
			// The type is compared to each BannerType string without regard to case, and every
			// matched case returns, so at most one action runs; a type that matches nothing does
			// nothing.
			for (BannerFragment.BannerType type : BannerFragment.BannerType.values()) {
				if (banner.getBannerType().equalsIgnoreCase(type.getType())) {
					switch (type) {
					// For MOVIE, the banner value is read as a movie id with Long.valueOf, and the
					// detail page is pushed onto the back stack so Back returns here.
					case MOVIE:
						activity.getSupportFragmentManager()
						.beginTransaction()
						.replace(
								th.co.movieplus.R.id.container,
								MovieDetailFragment.newInstance(Long.valueOf(banner.getBannerValue())),
								MovieDetailFragment.TAG).addToBackStack(MovieDetailFragment.TAG)
								.commit();
						return;
					// For SVOD, the non-trial SVOD fragment opens, tagged and stacked under the
					// SVOD_ZONE drawer name.
					case SVOD:
						activity.getSupportFragmentManager()
						.beginTransaction()
						.replace(
								th.co.movieplus.R.id.container,
								getSvodFragment(false),
								NavigationDrawerFragment.DrawerMenu.SVOD_ZONE.name()).addToBackStack(NavigationDrawerFragment.DrawerMenu.SVOD_ZONE.name())
								.commit();
						return;
					case EXTERNAL_URL:
						// For EXTERNAL_URL, the link opens in another app only when the value
						// starts with "http"; any other value is ignored.
						if (banner.getBannerValue() != null
						&& banner.getBannerValue().startsWith("http")) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(banner
									.getBannerValue()));
							activity.startActivity(intent);
						}
						return;
					case PROMOTION:
						// For PROMOTION, the value must be a numeric campaign id; a null, empty or
						// non-numeric value leaves the screen as it is.
						if (banner.getBannerValue() != null && !banner.getBannerValue().isEmpty()) {
							try {
								long campaign_id = Long.parseLong(banner.getBannerValue());
								activity.getSupportFragmentManager()
								.beginTransaction()
								.replace(
										th.co.movieplus.R.id.container,
										PromotionCampaignDetailFragment.newInstance(campaign_id),
										PromotionCampaignDetailFragment.TAG).addToBackStack(PromotionCampaignDetailFragment.TAG)
										.commit();
							} catch (NumberFormatException e) {
							}
						}
						return;
					case FREE_MOVIE_TRIAL:
						// For FREE_MOVIE_TRIAL, the small movie grid opens in collection mode for
						// the id in the banner value, tagged with CollectionFragment.TAG.
						SmallMovieGridFragment smallMovieGridFragment = SmallMovieGridFragment.newInstance(SmallMovieGridAdapter.MovieGridType.COLLECTION.getTypeId(), Long.valueOf(banner.getBannerValue()));
						activity.getSupportFragmentManager().beginTransaction().replace(th.co.movieplus.R.id.container, smallMovieGridFragment, CollectionFragment.TAG).addToBackStack(CollectionFragment.TAG).commit();
						return;
					default:
						return;
					}
				}
	
			}
		}else {
			activity.getSupportFragmentManager()
			.beginTransaction()
			.replace(
					th.co.movieplus.R.id.container,
					MovieDetailFragment.newInstance(banner.getMovieId()),
					MovieDetailFragment.TAG).addToBackStack(MovieDetailFragment.TAG)
					.commit();
		}
    }
    
    /**
     * The returned listener keeps the given activity and banner and runs bannerAction on each
     * click.
     */
    public static View.OnClickListener getBannerOnClickListener(final FragmentActivity activity, final BannerModel banner) {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bannerAction(activity, banner);
			}
		};
    }
    
    public static AdapterView.OnItemClickListener getBannerOnItemClickListener(final FragmentActivity activity, final List<BannerModel> bannerList) {
		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The clicked position is used directly as an index into bannerList, so the
				// adapter must list the banners in the same order.
				bannerAction(activity, bannerList.get(position));
			}
			
		};
    }
}
