/*
 * Shows a grid of movies matching the search query held in the arguments. onCreateView starts a
 * GetMovieListTask unless a response is already cached; the result comes back through
 * onWebServiceCalled, which caches the JSON, fills the grid and scrolls to the saved position.
 * onResume replays a cached response so the grid is rebuilt without a new request,
 * onSaveInstanceState stores the JSON and scroll position, onPause records the position and
 * onDestroyView cancels a running task. Tapping a movie replaces the container with
 * MovieDetailFragment and adds it to the back stack.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter.MovieGridType;
import com.privizo.hermes.android.adapter.SmallSearchMovieGridAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetFavouriteMovieListTask;
import com.privizo.hermes.android.task.GetMovieListTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.SearchMovieModel;
import com.privizo.hermes.model.movie.GetFavouriteMovieListModel;
import com.privizo.hermes.model.movie.GetMovieListModel;
import com.privizo.hermes.util.JsonHelper;

import java.util.List;

/**
 * SearchFragment displays the list of movies matching a search query
 * 
 */
public class SearchFragment extends BaseFragment implements WebServiceCallback {
	public static final String TAG = SearchFragment.class.getSimpleName();
	public static final String QUERY_STRING = "query_string";
	private GridView mGridView;
	/**
	 * Kept so onDestroyView can cancel a request still in flight.
	 */
	private AsyncTask<JsonObject, Void, BaseModel> mTask;
	private static final String MOVIE_LIST = "movie_list";
	private static final String CURRENT_POSITION = "current_position";
	/**
	 * Last accepted response; when non-null no new request is made and onResume redraws from it.
	 */
	private String mMovieListJson;
	/**
	 * First visible grid index, restored with setSelection after each redraw.
	 */
	private int mCurrentPosition = 0;

	/**
	 * Get a new instance of the Search Fragment
	 * 
	 * @return An instance of SearchFragment
	 */
	public static SearchFragment newInstance(String query) {
		SearchFragment f = new SearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString(QUERY_STRING, query);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, TAG + " onCreate");

		// On recreation the cached response and scroll position come back from the bundle, so no
		// request is sent.
		if (savedInstanceState != null) {
			mMovieListJson = savedInstanceState.getString(MOVIE_LIST);
			mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grid_view_small, container, false);
		mGridView = (GridView) view.findViewById(R.id.grid_view);

		// Only fetch when nothing is cached; with a cache, onResume, which runs after this,
		// redraws the grid.
		if (mMovieListJson == null) {
			showLoadingDialog();
			getMovieListByType(MovieGridType.SEARCH);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, TAG + " onDestroyView");

		if (mTask != null) {
			// Once cancelled, AsyncTask skips onPostExecute, so a late result is not handled after
			// the view is gone.
			mTask.cancel(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, TAG + " onResume");

		setActionBarIcon(R.drawable.ic_search_green);
		setActionBarTitle(getArguments().getString(QUERY_STRING));

		// The cached response goes through the same path as a live GetMovieListTask result.
		if (mMovieListJson != null) {
			onWebServiceCalled(GetMovieListTask.class, mMovieListJson);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, TAG + " onPause");
		hideLoadingDialog();

		if (mGridView != null) {
			// The fragment instance outlives its view on the back stack, so this position is used
			// when the view is rebuilt.
			mCurrentPosition = mGridView.getFirstVisiblePosition();
		}
	}

	/**
	 * Get movie list
	 * 
	 * @param type
	 *            The type of movie
	 */
	private void getMovieListByType(MovieGridType type) {
		// Both branches add the app locale; this fragment only calls the SEARCH branch.
		JsonObject jsonObject = JsonHelper.getEmptyJsonObject();
		switch (type) {
		case SEARCH:
			jsonObject.addProperty("keyword",
					getArguments().getString(QUERY_STRING));
			jsonObject.addProperty("locale",
					((MoviePlusApplication) getActivity().getApplication())
							.getAppLocale());

			long memberId = CommonUtil
					.getMemberId((HermesApplication) getActivity()
							.getApplication());
			// Member id is sent only when positive, e.g. 0 for no signed-in member leaves
			// member_id out of the request.
			if (memberId > 0L) {
				jsonObject.addProperty("member_id", memberId);
			}

			mTask = new GetMovieListTask(this).execute(jsonObject);
			break;
		case FAVOURITE:
			jsonObject = JsonHelper
					.toJsonObjectByMemberId(CommonUtil
							.getMemberId((HermesApplication) getActivity()
									.getApplication()));
			jsonObject.addProperty("locale",
					((MoviePlusApplication) getActivity().getApplication())
							.getAppLocale());
			mTask = new GetFavouriteMovieListTask(this).execute(jsonObject);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, TAG + " onSaveInstanceState");

		if (mGridView != null) {
			// Saves the live scroll position rather than mCurrentPosition, which may be older.
			outState.putInt(CURRENT_POSITION, mGridView.getFirstVisiblePosition());
		}

		if (mMovieListJson != null) {
			outState.putString(MOVIE_LIST, mMovieListJson);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, TAG + " onAttach");
	}

	@Override
	public void onWebServiceCalled(Class<?> c, String response) {
		// Hidden first so every branch below, including early returns, clears the loading dialog.
		hideLoadingDialog();

		// A rejected response shows the no-record page and is not cached.
		if (!CommonUtil.shouldProcessWebServiceResponse(this.getView(),
				response)) {
			// Load Not Available Page
			showNoRecordFragment(getFragmentManager(),
					th.co.movieplus.R.id.container);
		} else {
			// Cached before the empty check, so an empty result is replayed later and shows the
			// no-record page again.
			mMovieListJson = response;
			// Looked up from the current view because a replay may follow a recreated view.
			mGridView = (GridView) getView().findViewById(R.id.grid_view);

			if (c == GetMovieListTask.class) {
				GetMovieListModel model = WebServicesManager.getGson().fromJson(
						response, GetMovieListModel.class);
				List<SearchMovieModel> list = model.getMovieList();

				// Returns before setSelection, leaving the grid without an adapter.
				if (list.isEmpty()) {
					// Load Not Available Page
					showNoRecordFragment(getFragmentManager(),
							th.co.movieplus.R.id.container);
					return;
				}

				mGridView.setAdapter(new SmallSearchMovieGridAdapter(
						getActivity(), list));
				mGridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Records the scroll position before leaving, so coming back from the
						// detail page scrolls to the same place.
						mCurrentPosition = mGridView.getFirstVisiblePosition();
						// The id passed to MovieDetailFragment is the adapter's item id for the
						// tapped cell.
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(th.co.movieplus.R.id.container,
										MovieDetailFragment.newInstance(id),
										MovieDetailFragment.TAG)
								.addToBackStack(MovieDetailFragment.TAG)
								.commit();
					}
				});
			} else if (c == GetFavouriteMovieListTask.class) {
				GetFavouriteMovieListModel model = WebServicesManager.getGson()
						.fromJson(response, GetFavouriteMovieListModel.class);
				List<MovieModel> list = model.getMovieList();

				if (list.isEmpty()) {
					// Load Not Available Page
					showNoRecordFragment(getFragmentManager(),
							th.co.movieplus.R.id.container);
					return;
				}

				// Favourites use the generic grid adapter, given the SEARCH grid type id.
				mGridView.setAdapter(new SmallMovieGridAdapter(getActivity(),
						list, MovieGridType.SEARCH.getTypeId()));
				// This listener records no position; onPause still records it when the detail page
				// replaces this fragment.
				mGridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(th.co.movieplus.R.id.container,
										MovieDetailFragment.newInstance(id),
										MovieDetailFragment.TAG)
								.addToBackStack(MovieDetailFragment.TAG)
								.commit();
					}
				});
			}

			// E.g. a saved position of 12 scrolls the grid so item 12 is in the first visible row.
			mGridView.setSelection(mCurrentPosition);
		}
	}
}
