/*
 * Shows a grid of movies for one MovieGridType (favourites, a collection, or the user's rented,
 * EST or SVOD library). The list is either fetched through a web-service task or passed in
 * ready-made as JSON. The type, plus an optional collection id or JSON, travels in the fragment
 * arguments set by the newInstance factories. onCreateView starts a request only when no JSON is
 * held, and the task reports back through onWebServiceCalled, which parses the response by task
 * class, fills the grid and installs a click handler that opens the movie detail. The raw JSON and
 * scroll position are kept in fields and saved state, so onResume can replay the same rendering
 * path without a new request.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter.MovieGridType;
import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetCollectionDetailTask;
import com.privizo.hermes.android.task.GetFavouriteMovieListTask;
import com.privizo.hermes.android.task.GetRentedMovieListTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.movie.GetCollectionDetailModel;
import com.privizo.hermes.model.movie.GetFavouriteMovieListModel;
import com.privizo.hermes.model.svod.RentedSvodModel;
import com.privizo.hermes.model.svod.SvodListModel;
import com.privizo.hermes.util.JsonHelper;

import java.util.List;

public class SmallMovieGridFragment extends BaseFragment implements
		WebServiceCallback {

	public static final String TAG = SmallMovieGridFragment.class
			.getSimpleName();
	/**
	 * Argument key for a movie list supplied as JSON; the next two keys hold the grid type and the
	 * collection id.
	 */
	private static final String JSON = "json";
	private static final String MOVIE_TYPE = "type";
	private static final String MOVIE_ID = "movie_id";

	/**
	 * Saved-state keys for the last response JSON and the first visible grid position.
	 */
	private static final String MOVIE_LIST = "movie_list";
	private static final String CURRENT_POSITION = "current_position";
	private GridView mGridView;
	/**
	 * The running request, kept so onDestroyView can cancel it.
	 */
	private AsyncTask<JsonObject, Void, BaseModel> mTask;
	/**
	 * Grid position restored by setSelection after each successful render; 0 scrolls to the top.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Raw JSON of the last successful response or of the list passed to newInstance; non-null
	 * means the grid can be drawn without a request.
	 */
	private String mMovieListJson;

	public static SmallMovieGridFragment newInstance(int type) {
		SmallMovieGridFragment fragment = new SmallMovieGridFragment();
		Bundle args = new Bundle();
		args.putInt(MOVIE_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Used for COLLECTION grids; getMovieListByType reads the id back with -1 as the default when
	 * it is absent.
	 */
	public static SmallMovieGridFragment newInstance(int type, long contentId) {
		SmallMovieGridFragment fragment = new SmallMovieGridFragment();
		Bundle args = new Bundle();
		args.putInt(MOVIE_TYPE, type);
		args.putLong(MOVIE_ID, contentId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds on the one-argument factory and adds the JSON to its arguments bundle, so
	 * onCreateView skips the request and onResume renders the supplied list.
	 */
	public static SmallMovieGridFragment newInstance(int type, String json) {
		SmallMovieGridFragment fragment = newInstance(type);
		Bundle args = fragment.getArguments();
		args.putString(JSON, json);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, TAG + " onCreate");
		if (getArguments() != null && getArguments().getString(JSON) != null) {
			mMovieListJson = getArguments().getString(JSON);
		}

		// Saved state takes precedence over the arguments: its list, or null when none was saved,
		// replaces the argument JSON, and a null list makes onCreateView fetch again.
		if (savedInstanceState != null) {
			mMovieListJson = savedInstanceState.getString(MOVIE_LIST);
			mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, TAG + " onCreateView");
		View view = inflater.inflate(R.layout.grid_view_small, container, false);

		// RENT and EST grids get a black background; other types keep the layout's own.
		if (MovieGridType.valueOf(getArguments().getInt(MOVIE_TYPE)) == MovieGridType.RENT
				|| MovieGridType.valueOf(getArguments().getInt(MOVIE_TYPE)) == MovieGridType.EST) {
			view.setBackgroundColor(getResources().getColor(R.color.background_black));
		}

		mGridView = (GridView) view.findViewById(R.id.grid_view);
		// With JSON already held, no request starts here and onResume draws the grid from it.
		if (mMovieListJson == null) {
			showLoadingDialog();
			getMovieListByType(MovieGridType.valueOf(getArguments().getInt(
					MOVIE_TYPE)));

		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, TAG + " onDestroyView");
		// cancel(true) interrupts the request and, per AsyncTask, keeps its onPostExecute from
		// running once the view is gone.
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	/**
	 * Replaces the container content with a new HomeFragment without adding the transaction to the
	 * back stack.
	 */
	private void goToHome() {
		FragmentManager fm = getActivity().getSupportFragmentManager();

		Fragment fragment = new HomeFragment();
		fm.beginTransaction().replace(th.co.movieplus.R.id.container, fragment).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, TAG + " onResume");

		int icon = 0;
		String title = "";

		// Library and favourite titles need a signed-in user; COLLECTION gets its title either
		// way.
		User user = ((HermesApplication) getActivity().getApplication()).getCurrentUser();
				
		switch (MovieGridType.valueOf(getArguments().getInt(MOVIE_TYPE))) {
		case FAVOURITE:
			if (user != null) {
				icon = R.drawable.ic_favorite_green;
				title = getResources().getString(R.string.favorite_movie);
			}
			break;

		case RENT:
		case EST:
		case SVOD:
			if (user != null) {
				icon = R.drawable.ic_my_movie_green;
				title = getResources().getString(R.string.my_movie_library);
			}
			break;

		case COLLECTION:
			icon = R.drawable.ic_promotion_green;
			title = getResources().getString(R.string.free_movie_rental);
			break;
		default:
			break;
		}
		

		// An icon of 0 means no case chose one, so the current action bar icon is left as is; the
		// title is still set, possibly to an empty string.
		if (icon != 0) {
			setActionBarIcon(icon);
		}

		setActionBarTitle(title);

		// Replays held JSON through the same handler a live response uses, passing the task class
		// that fits the type; for example, an EST grid replays as GetRentedMovieListTask. This
		// redraws the grid when the view is recreated, such as on return from the detail screen.
		if (mMovieListJson != null) {
			switch (MovieGridType.valueOf(getArguments().getInt(MOVIE_TYPE))) {
			case FAVOURITE:
				onWebServiceCalled(GetFavouriteMovieListTask.class,
						mMovieListJson);
				break;
			case SVOD:
			case EST:
			case RENT:
				onWebServiceCalled(GetRentedMovieListTask.class, mMovieListJson);
				break;
			case COLLECTION:
				onWebServiceCalled(GetCollectionDetailTask.class,
						mMovieListJson);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides any loading dialog while paused and records the scroll position that the replay in
		// onResume restores.
		hideLoadingDialog();
		if (mGridView != null) {
			mCurrentPosition = mGridView.getFirstVisiblePosition();
		}
	}

	/**
	 * Builds the request body for the type, always including the app locale, and starts the
	 * matching task, storing it in mTask; a type outside the listed cases starts no request.
	 */
	private void getMovieListByType(MovieGridType type) {
		JsonObject json = JsonHelper.getEmptyJsonObject();
		switch (type) {
		case FAVOURITE:
			json = JsonHelper.toJsonObjectByMemberId(CommonUtil
					.getMemberId(((HermesApplication) getActivity().getApplication())));
			json.addProperty("locale",((MoviePlusApplication) getActivity().getApplication()).getAppLocale());			
			mTask = new GetFavouriteMovieListTask(this)
					.execute(json);
			break;
		
		case EST:
		case RENT:
		case SVOD:	
			// Library types send the member id and the installation source as the platform; SVOD
			// responses are parsed differently in onWebServiceCalled.
			json = JsonHelper.toJsonObjectByMemberIdAndPlatform(
                   CommonUtil.getMemberId(((HermesApplication) getActivity().getApplication())),((HermesApplication) getActivity().getApplication()).getInstallationSource().toString());
			
			json.addProperty("locale",((MoviePlusApplication) getActivity().getApplication()).getAppLocale());			
			mTask = new GetRentedMovieListTask(this).execute(json);
			break;
		case COLLECTION:
			// -1 when the fragment was made without a collection id.
			long collectionId = getArguments().getLong(MOVIE_ID, -1);
			json = JsonHelper.toJsonObjectByCollectionIdAndPlatformAndPosterOrientation(collectionId, ((HermesApplication) getActivity().getApplication()).getInstallationSource().toString(), "horizontal");
			json.addProperty("locale",((MoviePlusApplication) getActivity().getApplication()).getAppLocale());			
			long memberId = CommonUtil
					.getMemberId(((HermesApplication) getActivity().getApplication()));
			// member_id is only added for a positive id; otherwise the collection is requested
			// without it.
			if (memberId > 0) {
				json.addProperty("member_id", memberId);
			}
			mTask = new GetCollectionDetailTask(
					SmallMovieGridFragment.this).execute(json);
			break;

		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, TAG + " onSaveInstanceState");
		// Each value is written only when present, so a missing list restores as null and triggers
		// a new request.
		if (mGridView != null) {
			outState.putInt(CURRENT_POSITION,
					mGridView.getFirstVisiblePosition());
		}

		if (mMovieListJson != null) {
			outState.putString(MOVIE_LIST, mMovieListJson);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, TAG + " onAttach");
		
		// Sets the action bar icon and title as soon as the fragment attaches, without the
		// signed-in check onResume applies; relies on arguments set by a newInstance factory.
		switch (MovieGridType.valueOf(getArguments().getInt(MOVIE_TYPE))) {
		case FAVOURITE:
			getMainActivity().setActionBarIconAndTitle(
					R.drawable.ic_favorite_green, getResources().getString(R.string.favorite_movie));
			break;
		case EST:
		case RENT:
		case SVOD:
			getMainActivity().setActionBarIconAndTitle(
					R.drawable.ic_my_movie_green, getResources().getString(R.string.my_movie_library));
			break;
		case COLLECTION:
			getMainActivity().setActionBarIconAndTitle(
					R.drawable.ic_promotion_green, getResources().getString(R.string.free_movie_rental));
			break;

		default:
			break;
		}
	}

	/**
	 * Handles both live task responses and replays from onResume: it parses json by task class,
	 * fills the grid and restores mCurrentPosition.
	 */
	@Override
	public void onWebServiceCalled(Class<?> clazz, String json) {
		hideLoadingDialog();
		// When the response should not be processed, rented-list grids show the in-layout
		// no_record view, while other types replace the container with a no-record fragment.
		if (!CommonUtil.shouldProcessWebServiceResponse(getView(), json)) {
			if (clazz == GetRentedMovieListTask.class) {
				if (getView() != null) {
					getView().findViewById(R.id.no_record).setVisibility(
							View.VISIBLE);
					mGridView.setVisibility(View.GONE);
				}
			} else {
				showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
			}

			return;
		}
		// Kept for onSaveInstanceState and for replay on later resumes.
		mMovieListJson = json;
		mGridView = (GridView) getView().findViewById(R.id.grid_view);

		if (clazz == GetFavouriteMovieListTask.class) {
			GetFavouriteMovieListModel model = WebServicesManager.getGson()
					.fromJson(json, GetFavouriteMovieListModel.class);
			List<MovieModel> movieList = model.getMovieList();
			// An empty favourites list is handled like an unprocessable response, by replacing the
			// container.
			if (movieList.isEmpty()) {
				showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
				return;
			}

			mGridView.setAdapter(new SmallMovieGridAdapter(getActivity(),
					movieList, getArguments().getInt(MOVIE_TYPE)));
			// The adapter's item id is passed as the movie id; adding to the back stack lets Back
			// return here, where the held JSON redraws the grid.
			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mCurrentPosition = mGridView.getFirstVisiblePosition();

					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.replace(th.co.movieplus.R.id.container,
									MovieDetailFragment.newInstance(id),
									MovieDetailFragment.TAG)
							.addToBackStack(MovieDetailFragment.TAG).commit();

				}
			});

		} else if (clazz == GetCollectionDetailTask.class) {
			GetCollectionDetailModel model = WebServicesManager.getGson()
					.fromJson(json, GetCollectionDetailModel.class);
			List<MovieModel> movieList = model.getMovieList();

			if (movieList.isEmpty()) {
				showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
				return;
			}

			mGridView.setAdapter(new SmallMovieGridAdapter(getActivity(),
					movieList, getArguments().getInt(MOVIE_TYPE)));
			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mCurrentPosition = mGridView.getFirstVisiblePosition();

					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.replace(th.co.movieplus.R.id.container,
									MovieDetailFragment.newInstance(id),
									MovieDetailFragment.TAG)
							.addToBackStack(MovieDetailFragment.TAG).commit();

				}
			});

		} else if (clazz == GetRentedMovieListTask.class) {
			List<MovieModel> movieList;
			// SVOD responses wrap the movies together with the subscription packages that apply.
			if (MovieGridType.valueOf(getArguments().getInt(MOVIE_TYPE)) ==
					MovieGridType.SVOD) {
				RentedSvodModel model = WebServicesManager.getGson().fromJson(
						json, RentedSvodModel.class);
				List<SvodListModel> svodList = model.getAppliedSvod();
				movieList = model.getSvodMovieList();
				StringBuilder sb = new StringBuilder();
				// Joins package names with "+": packages A and B build "A+B+", which the next step
				// trims to "A+B".
				for (SvodListModel svod : svodList) {
					sb.append(svod.getSubscriptionPackageName());
					sb.append("+");
				}
				
				TextView appliedSvod = (TextView)getView().findViewById(R.id.applied_svod);
				// Drop the trailing "+" separator, if any
				appliedSvod.setText(getString(R.string.applied_svod) + (sb.length() > 0 ? sb.substring(0, sb.length()-1) : ""));
				// The SVOD section is only made visible for SVOD grids.
				getView().findViewById(R.id.section_svod).setVisibility(View.VISIBLE);
				
			} else {
				// Other library types receive a bare JSON array of movies.
				movieList = WebServicesManager
					.getGson()
					.fromJson(json, new TypeToken<List<MovieModel>>() {
					}.getType());
			}

			// Unlike the other types, an empty library keeps this fragment and shows its no_record
			// view in place of the grid.
			if (movieList.isEmpty()) {
				getView().findViewById(R.id.no_record)
						.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
				return;
			}

			mGridView.setAdapter(new SmallMovieGridAdapter(getActivity(),
					movieList, getArguments().getInt(MOVIE_TYPE)));

			mGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mCurrentPosition = mGridView.getFirstVisiblePosition();
					getActivity().getSupportFragmentManager()
							.beginTransaction()
							.replace(th.co.movieplus.R.id.container,
									MovieDetailFragment.newInstance(id),
									MovieDetailFragment.TAG)
							.addToBackStack(MovieDetailFragment.TAG).commit();
				}
			});

		}
		// Restores the position recorded on pause, on an item click or from saved state; it is 0
		// on a first load.
		mGridView.setSelection(mCurrentPosition);
	}

}
