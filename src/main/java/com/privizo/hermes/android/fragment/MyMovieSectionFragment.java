/*
 * Shows the user's rented and download (EST) movies as two tabs in a ViewPager with a sliding tab
 * strip. On resume, a response kept from saved state is replayed straight into onWebServiceCalled.
 * Otherwise a loading dialog is shown and GetRentedMovieListTask is run with the member id,
 * installation source and locale. That task calls back into onWebServiceCalled. The callback
 * parses the response, rebuilds the static page lists, attaches the adapter and tab strip, and
 * selects the stored tab. The static fragment list is shared with getMovieFragment, and the
 * selected tab is tracked through onPageSelected and saved with the instance state.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.PagersAdapter;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetRentedMovieListTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.movie.GetRentedMovieListModel;
import com.privizo.hermes.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class MyMovieSectionFragment extends BaseSvodSectionFragment implements WebServiceCallback, 
	ViewPager.OnPageChangeListener {

	public static final String TAG = MyMovieSectionFragment.class.getSimpleName();
	
	/**
	 * The indices match the order the pages are added in onWebServiceCalled: rental first,
	 * download second.
	 */
	public interface MyMovieTabPage {
		public int RENT_MOVIE_TAB = 0;
		public int EST_TAB = 1;
	}
    
    private static final String MOVIE_LIST = "movie_list";
    private static final String TAB_PAGE = "tab_page";

	/**
	 * Static, so the titles are shared by every instance; each successful response replaces the
	 * list.
	 */
	private static List<String> sCollectionTitleList = new ArrayList<String>();
	
	/**
	 * Static and read by getMovieFragment; cleared before each fetch and refilled on each
	 * successful response.
	 */
	private static List<Fragment> sFragmentList = new ArrayList<Fragment>();
	
	private PagerSlidingTabStrip mTabs;
	private ViewPager mViewPager;
	private PagersAdapter mAdapter;
	
    /**
     * Held so onDestroyView can cancel a request that is still running.
     */
    private AsyncTask<JsonObject, Void, BaseModel> mTask;
    
    /**
     * The last raw response. When it is non-null, onResume rebuilds the tabs without calling the
     * web service.
     */
    private String mJson;
    
    /**
     * Index of the selected tab. It comes from saved state, the arguments or onPageSelected, and
     * defaults to 0 (rental) because a missing int key reads as 0.
     */
    private int mTabPage;
    
    public static MyMovieSectionFragment newInstance() {
        MyMovieSectionFragment fragment = new MyMovieSectionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static MyMovieSectionFragment newInstance(int tabPage) {
        MyMovieSectionFragment fragment = new MyMovieSectionFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_PAGE, tabPage);
		fragment.setArguments(args);
		return fragment;
	}
    
    public MyMovieSectionFragment() {
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, TAG + " onCreate");
		
		getMainActivity().resetActionBarListPosition();
		
		// Saved state takes priority over the arguments, so the tab the user last chose survives
		// recreation.
		if (savedInstanceState != null) {
			mJson = savedInstanceState.getString(MOVIE_LIST);
            mTabPage = savedInstanceState.getInt(TAB_PAGE);
		} else if (getArguments() != null) {
			mTabPage = getArguments().getInt(TAB_PAGE);
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_view_pager, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        return rootView;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, TAG + " onResume");

		// Reset action list mode for My Movie 
		getNavigationModeCallback().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		setActionBarIcon(R.drawable.ic_my_movie_green);
		setActionBarTitle(getResources().getString(R.string.my_movie_library));
		// Replays the cached response through the same path a live response takes, so both produce
		// identical tabs.
		if (mJson != null) {
			onWebServiceCalled(GetRentedMovieListTask.class, mJson);
		} else {
	        if (mJson == null) {
	        	showLoadingDialog();
	        }
			// Pages are cleared and the existing adapter notified before fetching, so stale pages
			// are not shown while the request runs.
			sFragmentList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			getMovieList();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, TAG + " onPause");
        // Hides the dialog on pause; a request still running will call onWebServiceCalled later,
        // which hides it again.
        hideLoadingDialog();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, TAG + " onAttach");
		getMainActivity().setActionBarIconAndTitle(R.drawable.ic_my_movie_green, 
				getResources().getString(R.string.my_movie_library));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, TAG + " onDestroyView");
		if (mTask != null) {
			// cancel(true) also interrupts the background thread, so no callback should arrive
			// after the view is gone.
			mTask.cancel(true);
		}
		getNavigationModeCallback().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, TAG + " onSaveInstanceState");
        if (mJson != null) {
        	outState.putString(MOVIE_LIST, mJson);	
        }
        // Always saved, even when no response is cached yet.
        outState.putInt(TAB_PAGE, mTabPage);
    }    
    
    private void getMovieList() {
    	// The request body carries the member id and the installation source as platform, and the
    	// app locale is added as a separate property.
    	JsonObject json = JsonHelper.toJsonObjectByMemberIdAndPlatform(
    			CommonUtil.getMemberId((HermesApplication) getActivity().getApplication()), 
    			((HermesApplication) getActivity().getApplication()).getInstallationSource()
    				.toString());
    	json.addProperty("locale", ((MoviePlusApplication) getActivity().getApplication()).getAppLocale());
    	mTask = new GetRentedMovieListTask(this).execute(json);
    }
	
	@Override
	public void onWebServiceCalled(Class<?> c, String response) {
        hideLoadingDialog();

		// On a response that should not be processed, a no-record fragment is placed in R.id.root.
		// mJson is left unchanged, so a first-time failure refetches on the next resume.
		if (!CommonUtil.shouldProcessWebServiceResponse(getView(), response)) {
			showNoRecordFragment(getFragmentManager(), R.id.root);
		} else {
			// Cached so onSaveInstanceState can keep it and onResume can replay it.
			mJson = response;
			GetRentedMovieListModel model = WebServicesManager.getGson().fromJson(response, 
					GetRentedMovieListModel.class);
			List<MovieModel> movieList = model.getMovieList();
			List<MovieModel> estList = model.getEstList();
			// The titles must stay in the same order as the fragments below: rental, then
			// download.
			sCollectionTitleList = new ArrayList<String>();
	        sCollectionTitleList.add(getResources().getString(th.co.movieplus.R.string.rental));
	        sCollectionTitleList.add(getResources().getString(th.co.movieplus.R.string.download));

			sFragmentList.clear();
			
			// Each list is serialized back to JSON because the page fragments receive their data
			// as a string argument.
			sFragmentList.add(SmallMovieGridFragment.newInstance(SmallMovieGridAdapter.MovieGridType.RENT.getTypeId(),
					WebServicesManager.getGson().toJson(movieList, new TypeToken<List<MovieModel>>() {}.getType())));			
			sFragmentList.add(SmallMovieGridFragment.newInstance(SmallMovieGridAdapter.MovieGridType.EST.getTypeId(),
					WebServicesManager.getGson().toJson(estList, new TypeToken<List<MovieModel>>() {}.getType())));
			
			// Uses the child fragment manager because the pages are nested inside this fragment.
			mAdapter = new PagersAdapter(getActivity(), getChildFragmentManager(), sFragmentList, 
					sCollectionTitleList, false);
			mViewPager.setAdapter(mAdapter);
			mTabs = (PagerSlidingTabStrip) getView().findViewById(R.id.pager_sliding_tab_strip);
			mTabs.setAllCaps(false);
			mTabs.setShouldExpand(true);
			mTabs.setViewPager(mViewPager);
			mTabs.setIndicatorColor(getResources().getColor(th.co.movieplus.R.color.black));
			mTabs.setTextColor(getResources().getColor(th.co.movieplus.R.color.black));
			mTabs.setUnderlineColorResource(android.R.color.transparent);
			mTabs.setDividerColorResource(R.color.background_black);
			mTabs.setOnPageChangeListener(this);
			// Restores the stored tab only after the adapter and tab strip are attached.
			mViewPager.setCurrentItem(mTabPage);
		}
	}
    
    /**
     * Method to return fragment instance at specified position. 
     * If position is not less than the number of elements in fragment list, 
     * null is returned. A negative position returns the first fragment. 
     * 
     * @param position
     * @return
     */
    public static Fragment getMovieFragment(int position) {
    	Fragment fragment = null;
    	// An empty or missing list returns null for any position. Example with two pages: 1 gives
    	// the download page, 2 gives null, and -4 is clamped to 0 and gives the rental page.
    	if (sFragmentList != null && !sFragmentList.isEmpty() && position < sFragmentList.size()) {
        	if (position < 0) {
        		position = 0;
        	}
    		fragment = sFragmentList.get(position);
    	}
    	return fragment;
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
        // Stored so onSaveInstanceState and a later replay reopen the same tab.
        mTabPage = position;
        mViewPager.setCurrentItem(position);
	}
}
