/*
 * Shows the movies of one collection as a grid, with an optional banner pager above it that
 * advances every few seconds. onCreateView starts a GetCollectionDetailTask for the collection id
 * in the arguments, but only when no response is cached. The task's result arrives in
 * onWebServiceCalled, which stores the raw JSON, parses it into a GetCollectionDetailModel, and
 * builds the grid and banners. onResume replays the cached JSON through that same callback, so a
 * returning or restored view is rebuilt without a new request. The grid's first visible position
 * is kept across pauses, item taps and saved state, and is restored with setSelection.
 */
package com.privizo.hermes.android.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.BannerAdapter;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetCollectionDetailTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BannerModel;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.movie.GetCollectionDetailModel;
import com.privizo.hermes.util.JsonHelper;

import java.util.List;

/**
 * Implements WebServiceCallback so GetCollectionDetailTask can hand its response string to
 * onWebServiceCalled.
 */
public class GenreFragment extends BaseFragment implements WebServiceCallback {
	public static final String TAG = GenreFragment.class.getSimpleName();
	public static final String COLLECTION_ID = "collection_id";
	private static final String TITLE = "title";
	private static final String ICON_RES_ID = "icon_resource_id";
	private static final String ACTION_BAR_LIST_MODE = "action_bar_list_mode";
	private static final String MODEL_LIST = "model_list";
	private static final String MENU_LIST = "menu_list";
	private static final String POSITION = "position";
	private static final String CURRENT_POSITION = "current_position";

	/**
	 * Raw JSON of the last processed response. When non-null, onCreateView skips the fetch and
	 * onResume redraws from it.
	 */
	private String mModelListJson;
	private String mMenuListJson;
	private GridView mGridView;
	private int mPosition = -1;

	private ViewPager mViewPager;
	private BannerAdapter mAdapter;
	/**
	 * First visible grid item. It is set on pause, on item click and from saved state, and applied
	 * when the grid is rebuilt.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Banner interval in seconds; it is multiplied by 1000 when posting to the handler.
	 */
	private final int mBannerScrollPeriod = 5;
	private Handler mHandler = new Handler();
	/**
	 * Kept so onDestroyView can cancel a request that is still running.
	 */
	private AsyncTask<JsonObject, Void, BaseModel> mTask;

	private Runnable scrollTopBannerRunnable = new Runnable() {

		@Override
		public void run() {
			scrollViewPager(mHandler, mViewPager, mAdapter,
					mBannerScrollPeriod);
		}

	};

	/**
	 * Advances the banner one page with wraparound and schedules the next step. With a count of 3,
	 * item 2 goes to 0 and item 0 goes to 1. If any argument is null, nothing is rescheduled and
	 * the loop stops.
	 */
	private void scrollViewPager(Handler handler, ViewPager viewPager,
			BannerAdapter adapter, int scrollPeriod) {
		if (handler != null && viewPager != null && adapter != null) {
			int currentPosition = viewPager.getCurrentItem();
			viewPager
					.setCurrentItem(
							(currentPosition == adapter.getCount() - 1) ? 0
									: currentPosition + 1, true);
			// Removing pending posts first keeps at most one scroll callback queued, so the loop
			// never runs at double speed.
			handler.removeCallbacks(scrollTopBannerRunnable);
			handler.postDelayed(scrollTopBannerRunnable, scrollPeriod * 1000);
		}
	}

	/**
	 * Get an instance of this fragment
	 * @param collectionId The value of a collection ID used when fetching the collection detail
	 */
	public static GenreFragment newInstance(long collectionId,
			int iconResourceId, String title,
			boolean shouldSetActionBarListMode) {
		// ACTION_BAR_LIST_MODE is read in onResume; passing false switches the action bar to
		// standard navigation mode.
		GenreFragment fragment = new GenreFragment();
		Bundle args = new Bundle();
		args.putLong(COLLECTION_ID, collectionId);
		args.putString(TITLE, title);
		args.putInt(ICON_RES_ID, iconResourceId);
		args.putBoolean(ACTION_BAR_LIST_MODE, shouldSetActionBarListMode);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Create a new instance of this fragment
	 * @param collectionId The value of a collection ID used when fetching the collection detail
	 * @param menuListJson
	 * @param position The index of selected item from the menu list
	 */
	public static GenreFragment newInstance(long collectionId, String menuListJson,
			int position) {
		// This variant stores no title, icon or list-mode flag. onResume therefore falls back to
		// the movie title and icon and leaves the navigation mode alone, because the flag defaults
		// to true.
		GenreFragment fragment = new GenreFragment();
		Bundle args = new Bundle();
		args.putLong(COLLECTION_ID, collectionId);
		args.putString(MENU_LIST, menuListJson);
		args.putInt(POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	public GenreFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, TAG + " onCreate");

		// Restores the cached response and the scroll position, so onCreateView will not refetch
		// after recreation.
		if (savedInstanceState != null) {
			mModelListJson = savedInstanceState.getString(MODEL_LIST);
			mMenuListJson = savedInstanceState.getString(MENU_LIST);
			mPosition = savedInstanceState.getInt(POSITION);
			mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateView");
		View v = inflater
				.inflate(R.layout.grid_view_small, container, false);
		mViewPager = (ViewPager) v.findViewById(R.id.view_pager);
		mGridView = (GridView) v.findViewById(R.id.grid_view);

		// Fetches only when nothing is cached. A missing collection id becomes -1 and is still
		// sent.
		if (mModelListJson == null) {
			showLoadingDialog();

			long collectionId = getArguments().getLong(COLLECTION_ID, -1L);
			getCollectionDetail(collectionId);
		}

		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log.i(TAG, TAG + " onCreateOptionsMenu");
		// Hides the search action while this screen is shown, if the menu contains it.
		if (menu.findItem(R.id.search) != null)
			menu.findItem(R.id.search).setVisible(false);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, TAG + " onActivityCreated");

		setHasOptionsMenu(true);
	}

	/**
	 * Get the collection detail
	 * @param collectionId The value of a collection ID which is used when fetching the collection detail
	 */
	private void getCollectionDetail(long collectionId) {
		// The request carries the collection id, installation source and app locale. member_id is
		// added only when the stored id is positive.
		JsonObject json = JsonHelper.toJsonObjectByCollectionIdAndPlatform(
				collectionId,
				((HermesApplication) getActivity().getApplication())
						.getInstallationSource().toString());
		json.addProperty("locale",
				((MoviePlusApplication) getActivity().getApplication())
						.getAppLocale());

		long memberId = CommonUtil
				.getMemberId((HermesApplication) getActivity()
						.getApplication());
		if (memberId > 0)
			json.addProperty("member_id", memberId);
		// Runs asynchronously; the result comes back through onWebServiceCalled.
		mTask = new GetCollectionDetailTask(this)
				.execute(json);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, TAG + " onDestroyView");

		// Cancels any in-flight request when the view goes away, then restores standard action bar
		// navigation.
		if (mTask != null)
			mTask.cancel(true);
		getNavigationModeCallback().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, TAG + " onResume");
		// The argument defaults serve as fallbacks, so a missing TITLE or ICON_RES_ID yields the
		// movie title and green movie icon.
		getMainActivity().updateActionBarListTitle(getArguments().getLong(COLLECTION_ID, -1L));

		String title = getResources().getString(R.string.movie);
		int iconResId = th.co.movieplus.R.drawable.ic_movie_green;
		Bundle args = getArguments();
		if (args != null) {
			title = args.getString(TITLE, title);
			iconResId = args.getInt(ICON_RES_ID, iconResId);
			// The flag defaults to true, so only an explicit false forces standard navigation
			// mode.
			if (!args.getBoolean(ACTION_BAR_LIST_MODE, true))
				getNavigationModeCallback().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}

		setActionBarTitle(title);
		setActionBarIcon(iconResId);

		// Rebuilds the grid from cached JSON. An example is returning from MovieDetailFragment,
		// which replaced this fragment's view in the container.
		if (mModelListJson != null)
			onWebServiceCalled(GetCollectionDetailTask.class, mModelListJson);
	}

	@Override
	public void onPause() {
		super.onPause();
		hideLoadingDialog();
		
		// Records the scroll position so the next rebuild in onResume restores it.
		if(mGridView != null)
			mCurrentPosition = mGridView.getFirstVisiblePosition();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, TAG + " onSaveInstanceState");
		
		// Saved here and read back into mCurrentPosition in onCreate.
		if(mGridView != null)
			outState.putInt(CURRENT_POSITION, mGridView.getFirstVisiblePosition());

		if (mModelListJson != null)
			outState.putString(MODEL_LIST, mModelListJson);

		if (mMenuListJson != null)
			outState.putString(MENU_LIST, mMenuListJson);

		outState.putInt(POSITION, mPosition);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, TAG + " onAttach");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onWebServiceCalled(Class<?> classz, String result) {
		hideLoadingDialog();

		// A response that fails the shared check replaces the container content with the no-record
		// fragment instead of the grid.
		if (!CommonUtil.shouldProcessWebServiceResponse(getView(), result))
			showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
		
		else {
			// Cached before parsing so onResume and onSaveInstanceState can reuse the exact
			// response.
			mModelListJson = result;
			GetCollectionDetailModel model = WebServicesManager
					.getGson()
					.fromJson(result, GetCollectionDetailModel.class);

			List<MovieModel> list = model.getMovieList();
			// An empty movie list is also treated as having no records.
			if (list.isEmpty())
				showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
			
			else {
				// Looked up again from the current view, because this can run for a view created
				// after the field was last set.
				mGridView = (GridView) getView()
						.findViewById(R.id.grid_view);
				mGridView.setAdapter(new SmallMovieGridAdapter(getActivity(),
						list, SmallMovieGridAdapter.MovieGridType.GENRE.getTypeId()));
				mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Captures the scroll position before replacing the container, so the grid
						// returns to the same spot after back navigation.
						mCurrentPosition = mGridView.getFirstVisiblePosition();
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(
										th.co.movieplus.R.id.container,
										MovieDetailFragment
												.newInstance(id),
										MovieDetailFragment.TAG)
								.addToBackStack(MovieDetailFragment.TAG)
								.commit();

					}
				});

				// Position 0 is already the top of the grid, so the selection is only applied for
				// other positions.
				if(mCurrentPosition != 0)
					mGridView.setSelection(mCurrentPosition);

				List<BannerModel> bannerList = model.getBannerList();
				// The pager is made visible and auto-scrolled only when the response contains
				// banners.
				if (bannerList != null && !bannerList.isEmpty()) {
					mViewPager.setVisibility(View.VISIBLE);
					mViewPager.setAdapter(mAdapter = new BannerAdapter(getChildFragmentManager(), bannerList));
					// Clears any pending scroll before starting, because each replay from onResume
					// reaches this point again.
					mHandler.removeCallbacks(scrollTopBannerRunnable);
					mHandler.postDelayed(scrollTopBannerRunnable, mBannerScrollPeriod * 1000);
				}
			}
		}
	}
}
