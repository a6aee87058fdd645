/*
 * Shows the detail page for one movie, whose ID arrives in the fragment arguments, and lets the
 * user play clips, rent, redeem, favourite and share it. onCreateView gathers the page's text
 * views into colour groups and starts a GetMovieDetailTask. The JSON reply comes back through
 * onWebServiceCalled, which fills the views, builds an ordered grid of sales schemes and wires the
 * clicks to onMovieDetailButtonClicked. The raw reply is cached in mMovieDetailJson, and onResume
 * replays it through the same callback, so a returning or restored view is rendered without a new
 * request. Favourite add and remove requests use the same callback, keyed by task class, and they
 * patch the cached JSON so that a replay stays consistent.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.SalesSchemeMovieDetailAdapter;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.mpth.RedemptionPageFragment;
import com.privizo.hermes.android.task.AddFavouriteMovieTask;
import com.privizo.hermes.android.task.GetMovieDetailTask;
import com.privizo.hermes.android.task.RemoveFavouriteMovieTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.SalesSchemeModel;
import com.privizo.hermes.model.movie.GetMovieDetailModel;
import com.privizo.hermes.model.svod.SvodListModel;
import com.privizo.hermes.player.PlayerFullScreenActivity;
import com.privizo.hermes.util.DateUtil;
import com.privizo.hermes.util.JsonHelper;

import hnk.lib.tlb.ThaiLineBreakingTextView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment containing movie detail.
 * 
 */
public class MovieDetailFragment extends BaseFragment implements
		WebServiceCallback {
	/**
	 * Used as the log tag, and as the fragment tag and back-stack name when a recommended movie
	 * opens another detail page.
	 */
	public static final String TAG = MovieDetailFragment.class.getSimpleName();
	/**
	 * Bundle keys for the saved instance state; MOVIE_ID is the key for the fragment arguments.
	 */
	private static final String MOVIE_DETAIL = "movie_detail";
	private static final String MOVIE_ID = "movie_id";
	private static final String SCROLL_Y = "scroll_position_y";
	private static final String POSTER_HEIGHT = "poster_height";

	/**
	 * Held only so that onDestroyView can cancel a detail request that is still pending.
	 */
	private AsyncTask<JsonObject, Void, GetMovieDetailModel> task;

	/**
	 * Holds whichever favourite add or remove task was started last; a new toggle overwrites the
	 * reference.
	 */
	private AsyncTask<JsonObject, Void, Boolean> favouriteTask;

	/**
	 * Menu kept from onCreateOptionsMenu so that async replies can update the favourite item; it
	 * is null until the menu has been created.
	 */
	private Menu menu;

	/**
	 * Raw JSON of the last detail reply. When it is non-null, onCreateView skips the request and
	 * onResume re-renders from it.
	 */
	private String mMovieDetailJson;

	/**
	 * Text-view groups filled by initHeaderView and initFieldView and coloured per group by
	 * setTextViewColor.
	 */
	private List<TextView> headerList = new ArrayList<TextView>();
	private List<TextView> genreHeaderList = new ArrayList<TextView>();
	private List<TextView> genreList = new ArrayList<TextView>();
	private List<TextView> synopsisHeaderList = new ArrayList<TextView>();
	private List<TextView> synopsisList = new ArrayList<TextView>();

	/**
	 * Set from the arguments only when a detail reply is rendered; getSendIntent appends it to the
	 * share URL, so it is 0 before the first reply.
	 */
	private long mMovieId;
	/**
	 * Null means the state is unknown, which the menu code treats like not favourite; otherwise it
	 * mirrors the server's is_favourite flag.
	 */
	private Boolean mIsFavourite = null;
	private View mRootView;
	/**
	 * Assigned during rendering; onPause and onSaveInstanceState read its measured height.
	 */
	private ImageView mPoster;

	/**
	 * Vertical scroll offset captured in onPause and saved state, and reapplied after each render.
	 */
	private int mScrollPositionY = 0;
	private ScrollView mScrollView;
	/**
	 * Last non-zero measured poster height; zero readings never overwrite it.
	 */
	private int mPosterHeight = 0;

	/**
	 * Return the movie detail page.
	 * 
	 * @param movieId
	 *            the movie ID
	 * 
	 * @return A new instance of fragment MovieDetailFragment.
	 */
	public static MovieDetailFragment newInstance(long movieId) {
		// The ID goes into the arguments so that it survives recreation; updateMovieDetail,
		// onOptionsItemSelected and onWebServiceCalled all read it back from there.
		MovieDetailFragment f = new MovieDetailFragment();
		Bundle args = new Bundle();
		args.putLong(MOVIE_ID, movieId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, TAG + " onCreate");

		// The bundle is non-null only on recreation; with setRetainInstance in effect, a retained
		// instance does not pass through onCreate again.
		if (savedInstanceState != null) {
			mMovieDetailJson = savedInstanceState.getString(MOVIE_DETAIL);
			mScrollPositionY = savedInstanceState.getInt(SCROLL_Y);
			// getInt returns 0 for a missing key, so a zero is ignored and the current value kept;
			// for example, a field of 300 with a saved 0 stays 300.
			mPosterHeight = savedInstanceState.getInt(POSTER_HEIGHT) == 0 ? mPosterHeight
					: savedInstanceState.getInt(POSTER_HEIGHT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		Log.i(TAG, TAG + " onCreateView");
		View view = inflater.inflate(R.layout.fragment_movie_detail, container,
				false);
		// Both init methods must run before setTextViewColor, because it colours the lists they
		// fill.
		initHeaderView(view);
		initFieldView(view);
		setTextViewColor(view);
		// A cached reply means onResume will render it, so the loading dialog and network call
		// happen only on a first load.
		if (mMovieDetailJson == null) {
			showLoadingDialog();
			updateMovieDetail();
		}
		mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
		mRootView = view;

		return view;
	}

	private void updateMovieDetail() {
		// The member ID is passed along, but getMovieDetail adds it to the request only when it is
		// positive.
		getMovieDetail(getArguments().getLong(MOVIE_ID),
				CommonUtil.getMemberId((HermesApplication) getActivity()
						.getApplication()));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i(TAG, TAG + " onDestroyView");
		// cancel(true) interrupts the background work, and AsyncTask then skips onPostExecute for
		// that task.
		if (task != null) {
			task.cancel(true);
		}

		if (favouriteTask != null) {
			favouriteTask.cancel(true);
		}
		// The retained instance outlives this view: its views are let go, and the next
		// onCreateView fills the lists again.
		headerList.clear();
		genreList.clear();
		synopsisHeaderList.clear();
		synopsisList.clear();
	}

	/**
	 * Requests movie detail from server.
	 * 
	 * @param movieId
	 *            the movie ID
	 * @param memberId
	 *            the user ID
	 */
	private void getMovieDetail(long movieId, long memberId) {
		// The request body carries the movie ID, the installation source as the platform, and the
		// app locale.
		JsonObject json = JsonHelper.toJsonObjectByMovieIdAndPlatform(movieId,
				((HermesApplication) getActivity().getApplication())
						.getInstallationSource().toString());
		json.addProperty("locale",
				((MoviePlusApplication) getActivity().getApplication())
						.getAppLocale());

		// A positive member ID is the logged-in test used throughout this class; guests get a
		// request without member_id.
		if (memberId > 0) {
			json.addProperty("member_id", CommonUtil
					.getMemberId((HermesApplication) getActivity()
							.getApplication()));
		}

		// The reply arrives in onWebServiceCalled with GetMovieDetailTask.class, which falls into
		// its final rendering branch.
		task = new GetMovieDetailTask(this).execute(json);
	}

	/**
	 * Tells server that user has added this movie to his/her favourite list.
	 * 
	 * @param movieId
	 *            the movie ID
	 * @param memberId
	 *            the user ID
	 */
	private void addFavouriteMovie(long movieId, long memberId) {
		// The reply arrives in onWebServiceCalled with AddFavouriteMovieTask.class and is parsed
		// as a boolean string.
		favouriteTask = new AddFavouriteMovieTask(this)
				.execute(JsonHelper.toJsonObjectByMovieIdAndMemberId(movieId,
						memberId));
	}

	/**
	 * Tells server that user has removed this movie from his/her favourite
	 * list.
	 * 
	 * @param movieId
	 *            the movie ID
	 * @param memberId
	 *            the user ID
	 */
	private void removeFavouriteMovie(long movieId, long memberId) {
		// The reply arrives in onWebServiceCalled with RemoveFavouriteMovieTask.class; the menu
		// item stays disabled until then.
		favouriteTask = new RemoveFavouriteMovieTask(this)
				.execute(JsonHelper.toJsonObjectByMovieIdAndMemberId(movieId,
						memberId));
	}

	/**
	 * Initiates TextView at header section.
	 * 
	 * @param rootView
	 *            the root view of this fragment
	 */
	private void initHeaderView(View rootView) {
		// Resources come from the activity, so the fragment must be attached; the header strings
		// are fixed, while the title view's text is filled later from the reply.
		Resources res = getActivity().getResources();

		TextView tvodTitleTextView = (TextView) rootView.findViewById(R.id.title);

		TextView svodInfoTextView = (TextView) rootView
				.findViewById(R.id.svod_info);

		TextView movieInfoTextView = (TextView) rootView
				.findViewById(R.id.movie_info);

		TextView merchandiseHeaderTextView = (TextView) rootView
				.findViewById(R.id.merchandise);

		TextView userAlsoBoughtHeaderTextView = (TextView) rootView
				.findViewById(R.id.user_also_bought);

		TextView recommendedHeaderTextView = (TextView) rootView
				.findViewById(R.id.recommended);

		movieInfoTextView.setText(res.getString(R.string.film_information));
		svodInfoTextView.setText(res.getString(R.string.svod_zone));
		merchandiseHeaderTextView.setText(res.getString(R.string.merchandise));
		userAlsoBoughtHeaderTextView.setText(res.getString(R.string.also_buy_movie));
		recommendedHeaderTextView.setText(res.getString(R.string.may_favorite));
		
		
		// These six go white in setTextViewColor; the title is included even though its text comes
		// from the server.
		headerList.add(tvodTitleTextView);
		headerList.add(svodInfoTextView);
		headerList.add(movieInfoTextView);
		headerList.add(merchandiseHeaderTextView);
		headerList.add(userAlsoBoughtHeaderTextView);
		headerList.add(recommendedHeaderTextView);

		TextView svodHeaderTextView = (TextView) rootView
				.findViewById(R.id.svod_header);

		TextView synopsisHeaderTextView = (TextView) rootView
				.findViewById(R.id.synopsis_header);

		TextView directorHeaderTextView = (TextView) rootView
				.findViewById(R.id.director_header);

		TextView castHeaderTextView = (TextView) rootView
				.findViewById(R.id.cast_header);

		TextView studioHeaderTextView = (TextView) rootView
				.findViewById(R.id.studio_header);

		TextView copyrightHeaderTextView = (TextView) rootView
				.findViewById(R.id.copyright_header);

		TextView audioHeaderTextView = (TextView) rootView.findViewById(R.id.audio_header);
		TextView subtitleHeaderTextView = (TextView) rootView
				.findViewById(R.id.subtitle_header);

		TextView onShelfHeaderTextView = (TextView) rootView
				.findViewById(R.id.on_shelf_header);

		TextView offShelfHeaderTextView = (TextView) rootView
				.findViewById(R.id.off_shelf_header);

		synopsisHeaderTextView.setText(res.getString(R.string.svod_zone));
		
		synopsisHeaderTextView.setText(res.getString(R.string.synopsis));
		
		directorHeaderTextView.setText(res.getString(R.string.director));
		castHeaderTextView.setText(res.getString(R.string.acter));
		
		studioHeaderTextView.setText(res.getString(R.string.studio));
		
		copyrightHeaderTextView.setText(res.getString(R.string.movie_rights));
		
		audioHeaderTextView.setText(res.getString(R.string.audio));
		
		subtitleHeaderTextView.setText(res.getString(R.string.subtitle));
		
		onShelfHeaderTextView.setText(res.getString(R.string.onshelf_date));
		
		offShelfHeaderTextView.setText(res.getString(R.string.offshelf_date));
		
		// This group is coloured dark grey; the SVOD header gets no text in this method but is
		// still coloured with the rest.
		synopsisHeaderList.add(svodHeaderTextView);
		synopsisHeaderList.add(synopsisHeaderTextView);
		synopsisHeaderList.add(directorHeaderTextView);
		synopsisHeaderList.add(castHeaderTextView);
		synopsisHeaderList.add(studioHeaderTextView);
		synopsisHeaderList.add(copyrightHeaderTextView);
		synopsisHeaderList.add(audioHeaderTextView);
		synopsisHeaderList.add(subtitleHeaderTextView);
		synopsisHeaderList.add(onShelfHeaderTextView);
		synopsisHeaderList.add(offShelfHeaderTextView);
	}

	/**
	 * Initiates TextView at field section.
	 * 
	 * @param rootView
	 *            the root view of this fragment
	 */
	private void initFieldView(View rootView) {
		// These four go dark grey; a restricted censorship later turns red, because rendering runs
		// after the colouring and overrides it.
		TextView yearTextView = (TextView) rootView.findViewById(R.id.year);
		TextView censorshipTextView = (TextView) rootView
				.findViewById(R.id.censorship);
		TextView durationTextView = (TextView) rootView
				.findViewById(R.id.duration);
		TextView genreTextView = (TextView) rootView.findViewById(R.id.genre);

		genreList.add(yearTextView);
		genreList.add(censorshipTextView);
		genreList.add(durationTextView);
		genreList.add(genreTextView);

		TextView synopsisTextView = (TextView) rootView
				.findViewById(R.id.synopsis);

		TextView directorTextView = (TextView) rootView
				.findViewById(R.id.director);

		TextView castTextView = (TextView) rootView.findViewById(R.id.cast);

		TextView studioTextView = (TextView) rootView.findViewById(R.id.studio);

		TextView copyrightTextView = (TextView) rootView
				.findViewById(R.id.copyright);

		TextView audioTextView = (TextView) rootView.findViewById(R.id.audio);
		TextView subtitleTextView = (TextView) rootView
				.findViewById(th.co.movieplus.R.id.subtitle);

		TextView onShelfTextView = (TextView) rootView
				.findViewById(R.id.on_shelf);

		TextView offShelfTextView = (TextView) rootView
				.findViewById(R.id.off_shelf);

		// This group goes white; the same views are looked up again by ID, as the Thai
		// line-breaking type, during rendering.
		synopsisList.add(synopsisTextView);
		synopsisList.add(directorTextView);
		synopsisList.add(castTextView);
		synopsisList.add(studioTextView);
		synopsisList.add(copyrightTextView);
		synopsisList.add(audioTextView);
		synopsisList.add(subtitleTextView);
		synopsisList.add(onShelfTextView);
		synopsisList.add(offShelfTextView);
	}

	/**
	 * Sets texts' color of the given TextView list to the given color.
	 * 
	 * @param textViewList
	 *            the list of TextView
	 * @param colorResId
	 *            the color's resource ID
	 */
	private void setTextColor(List<TextView> textViewList, int colorResId) {
		// Callers pass a resolved colour value from getColor, not a resource ID; a null list is
		// skipped and an empty list changes nothing.
		if (textViewList != null) {
			for (TextView textView : textViewList) {
				textView.setTextColor(colorResId);
			}
		}
	}

	/**
	 * Sets movie texts' color.
	 * 
	 * @param rootView
	 *            the root view of this fragment
	 */
	private void setTextViewColor(View rootView) {
		// The message is red from the start, and onWebServiceCalled decides whether it is visible.
		TextView salesSchemeMessageTextView = (TextView) rootView.findViewById(th.co.movieplus.R.id.sales_scheme_message);
		salesSchemeMessageTextView.setTextColor(getResources().getColor(R.color.red));
		
		setTextColor(headerList, getResources().getColor(th.co.movieplus.R.color.white));
		setTextColor(genreHeaderList, getResources().getColor(R.color.grey));
		setTextColor(genreList, getResources().getColor(R.color.dark_grey));
		setTextColor(synopsisHeaderList,
				getResources().getColor(R.color.dark_grey));
		setTextColor(synopsisList, getResources().getColor(th.co.movieplus.R.color.white));
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, TAG + " onResume");

		// standard navigation mode
		getNavigationModeCallback().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		// The action bar mode, icon and title are reset on every resume, not only on first
		// display.
		setActionBarIcon(th.co.movieplus.R.drawable.ic_movie_green);
		setActionBarTitle(getResources().getString(R.string.movie_information));

		// Replaying the cached reply re-renders the whole page and restores the scroll offset
		// without a network call.
		if (mMovieDetailJson != null) {
			onWebServiceCalled(GetMovieDetailTask.class, mMovieDetailJson);
		}
		
		// From the first resume on, the instance is kept across activity recreation, so fields
		// such as the cached JSON and scroll offset stay in memory.
		setRetainInstance(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, TAG + " onPause");
		// Closes the dialog that onCreateView opened if the request is still running when the page
		// leaves the screen.
		hideLoadingDialog();
		if (mScrollView != null) {
			// Read by the scroll runnable posted during the next render.
			mScrollPositionY = mScrollView.getScrollY();
		}
		
		if (mPoster != null) {
			// A poster that has not been laid out measures 0, so the last known height is kept
			// instead.
			mPosterHeight = mPoster.getMeasuredHeight() == 0 ? mPosterHeight : mPoster.getMeasuredHeight();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, TAG + " onAttach");
		// Sets the action bar as soon as the fragment attaches, before any view exists; onResume
		// sets it again.
		getMainActivity()
				.setActionBarIconAndTitle(
						th.co.movieplus.R.drawable.ic_movie_green,
						getResources()
								.getString(R.string.movie_information));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, TAG + " onSaveInstanceState");

		// Only the cached JSON is stored, not a rendered state; onCreate reads a missing key back
		// as null, and the page then reloads.
		if (mMovieDetailJson != null) {
			outState.putString(MOVIE_DETAIL, mMovieDetailJson);
		}

		if (mScrollView != null) {
			outState.putInt(SCROLL_Y, mScrollView.getScrollY());
		}
				
		if (mPoster != null) {
			// The raw measurement is saved even when it is 0; onCreate ignores a zero on restore.
			outState.putInt(POSTER_HEIGHT, mPoster.getMeasuredHeight());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i(TAG, TAG + " onActivityCreated");
		// Enabling the options menu here means onCreateOptionsMenu runs only once the activity
		// exists.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log.i(TAG, TAG + " onCreateOptionsMenu");
		// Stored so that onWebServiceCalled and onOptionsItemSelected can reach the favourite item
		// later.
		this.menu = menu;
		// A search item already in the menu is hidden before movie_menu is added, and is left
		// hidden while this page shows.
		if (menu.findItem(R.id.search) != null) {
			menu.findItem(R.id.search).setVisible(false);
		}
		inflater.inflate(R.menu.movie_menu, menu);
		
		if (menu.findItem(R.id.favourite) != null) {
			// Guests (member ID 0 or less) never see the favourite item.
			if (CommonUtil
					.getMemberId((HermesApplication) getActivity()
							.getApplication()) <= 0) {
				menu.findItem(R.id.favourite).setVisible(false);
			}
			
			// The title and icon follow mIsFavourite; before any detail reply it is null, so the
			// add variant shows.
			if (mIsFavourite != null && mIsFavourite) {
				menu.findItem(R.id.favourite).setTitle(
						th.co.movieplus.R.string.remove_from_favourite);
				menu.findItem(R.id.favourite).setIcon(
						getActivity()
								.getResources()
								.getDrawable(
										th.co.movieplus.R.drawable.ic_action_android_icon_favorite));
			} else {
				menu.findItem(R.id.favourite).setTitle(
						th.co.movieplus.R.string.add_to_favourite);
				menu.findItem(R.id.favourite).setIcon(getActivity()
						.getResources()
						.getDrawable(th.co.movieplus.R.drawable.ic_action_android_icon_favorite_add));
			}
		}
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	private Intent getSendIntent() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);

		// The share text is the base URL string with the movie ID appended; with mMovieId 42 it
		// ends in 42, and the UAT server gets its own base string.
		String url = getString(th.co.movieplus.R.string.url_movie_detail);

		if (WebServicesManager.getServer() == WebServicesManager.Mode.UAT) {
			url = getString(th.co.movieplus.R.string.url_movie_detail_uat);
		}

		sendIntent.putExtra(Intent.EXTRA_TEXT, url + mMovieId);
		sendIntent.setType("text/plain");
		return sendIntent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i(TAG, TAG + " onOptionsItemSelected");
		// Handle item selection
		int id = item.getItemId();
		// The action depends on the current state, and the item is disabled until the reply
		// re-enables it, so only one toggle request runs at a time.
		if (id == R.id.favourite) {
			if (mIsFavourite != null && mIsFavourite) {
				removeFavouriteMovie(getArguments().getLong(MOVIE_ID),
						CommonUtil.getMemberId((HermesApplication) getActivity()
								.getApplication()));
			} else {
				addFavouriteMovie(getArguments().getLong(MOVIE_ID),
						CommonUtil.getMemberId((HermesApplication) getActivity()
								.getApplication()));
			}
			menu.findItem(R.id.favourite).setEnabled(false);
		} else if (id == R.id.menu_item_share) {
			startActivity(Intent.createChooser(getSendIntent(), getResources()
					.getText(th.co.movieplus.R.string.send_to)));
		}

		// The base class's result is returned even after this method has handled the item.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Return the duration in minutes format.
	 * 
	 * @param context
	 *            {@link Context}
	 * @param quantity
	 *            the duration in minutes
	 * @return the duration in minutes format
	 */
	public static String getDuration(Context context, long quantity) {
		// The long is cast to int, both to pick the plural form and as the format argument; a
		// value of 1 selects the singular form in English, and values beyond the int range wrap.
		return context.getResources().getQuantityString(R.plurals.minute,
				(int) quantity, (int) quantity);
	}

	/**
	 * Handles server's response.
	 * 
	 * @param taskClass
	 *            the task class
	 * @param response
	 *            the server's response
	 */
	@Override
	public void onWebServiceCalled(Class<?> taskClass, String response) {
		// Every reply, of any task type, closes the loading dialog first.
		hideLoadingDialog();
		// A rejected reply, including one from a favourite task, replaces the page's container
		// with the no-record fragment.
		if (!CommonUtil.shouldProcessWebServiceResponse(getView(), response)) {
			showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
			return;
		}
		
		if (taskClass == AddFavouriteMovieTask.class) {
			// Boolean.valueOf is true only for the string true, ignoring case; any other reply
			// counts as failure and leaves the state unchanged.
			boolean success = Boolean.valueOf(response);
			if (success) {
				if (menu != null && menu.findItem(R.id.favourite) != null) {
					menu.findItem(R.id.favourite).setTitle(
							th.co.movieplus.R.string.remove_from_favourite);
					menu.findItem(R.id.favourite).setIcon(
							getActivity()
									.getResources()
									.getDrawable(
											th.co.movieplus.R.drawable.ic_action_android_icon_favorite));
					mIsFavourite = true;

					// The cached JSON is round-tripped through Gson with the new flag, so an
					// onResume replay shows the updated state instead of the stale one.
					if (mMovieDetailJson != null) {
						GetMovieDetailModel model = WebServicesManager
								.getGson().fromJson(mMovieDetailJson,
										GetMovieDetailModel.class);
						model.setIsFavourite(1);
						mMovieDetailJson = WebServicesManager.getGson().toJson(
								model);
					}

				}
			}

			// Re-enabled whether the request succeeded or failed, which undoes the disable in
			// onOptionsItemSelected.
			menu.findItem(R.id.favourite).setEnabled(true);
		} else if (taskClass == RemoveFavouriteMovieTask.class) {
			boolean success = Boolean.valueOf(response);
			if (success) {
				if (menu != null && menu.findItem(R.id.favourite) != null) {
					menu.findItem(R.id.favourite).setTitle(
							th.co.movieplus.R.string.add_to_favourite);
					menu.findItem(R.id.favourite)
							.setIcon(
									getActivity()
											.getResources()
											.getDrawable(
													th.co.movieplus.R.drawable.ic_action_android_icon_favorite_add));
					mIsFavourite = false;
					// The same cache patch as for adding, with the flag set to 0.
					if (mMovieDetailJson != null) {
						GetMovieDetailModel model = WebServicesManager
								.getGson().fromJson(mMovieDetailJson,
										GetMovieDetailModel.class);
						model.setIsFavourite(0);
						mMovieDetailJson = WebServicesManager.getGson().toJson(
								model);
					}
				}
			}

			menu.findItem(R.id.favourite).setEnabled(true);
		} else {
			// Any other task class lands here, including the replay from onResume that passes
			// GetMovieDetailTask.class.
			mScrollView.setVisibility(View.VISIBLE);
			// Cached before parsing, so a later replay or save reproduces exactly this reply.
			mMovieDetailJson = response;
			GetMovieDetailModel model = WebServicesManager.getGson().fromJson(
					response, GetMovieDetailModel.class);
			mMovieId = getArguments().getLong(MOVIE_ID);

			if (menu != null && menu.findItem(R.id.favourite) != null) {
				// mIsFavourite is updated only when the menu exists; otherwise it keeps its old
				// value, and onCreateOptionsMenu builds the item from that.
				mIsFavourite = model.getIsFavourite() == 1;
				if (mIsFavourite) {
					menu.findItem(R.id.favourite).setTitle(
							th.co.movieplus.R.string.remove_from_favourite);
					menu.findItem(R.id.favourite).setIcon(
							getActivity()
									.getResources()
									.getDrawable(
											th.co.movieplus.R.drawable.ic_action_android_icon_favorite));
				} else {
					menu.findItem(R.id.favourite).setTitle(
							th.co.movieplus.R.string.add_to_favourite);
					menu.findItem(R.id.favourite)
							.setIcon(
									getActivity()
											.getResources()
											.getDrawable(
													th.co.movieplus.R.drawable.ic_action_android_icon_favorite_add));
				}
			}

			mPoster = (ImageView) getView().findViewById(R.id.poster);
			// The poster is loaded only for values starting with http, with a default portrait
			// image shown while loading and on error; the poster section is shown either way.
			if (model.getMoviePoster() != null && model.getMoviePoster().startsWith("http")) {
				CommonUtil.loadImage(getActivity(),
						 model.getMoviePoster(),
						R.drawable.image_default_port,
						R.drawable.image_default_port, mPoster);
				mPoster.setVisibility(View.VISIBLE);
			}
			getView().findViewById(R.id.section_poster).setVisibility(View.VISIBLE);
			
			TextView titleTextView = (TextView) getView().findViewById(
					R.id.title);
			titleTextView.setText(model.getMovieTitle());

			TextView yearTextView = (TextView) getView()
					.findViewById(R.id.year);
			TextView censorshipTextView = (TextView) getView().findViewById(
					R.id.censorship);
			TextView durationTextView = (TextView) getView().findViewById(
					R.id.duration);
			TextView genreTextView = (TextView) getView()
					.findViewById(R.id.genre);
			yearTextView.setText(model.getReleaseYear());
			censorshipTextView.setText(model.getCensorship());

			// The server's censorship text is compared, ignoring case, with the localized strings
			// of three ratings; a match shows it in red. The same test gates the underage warning
			// in the click handler.
			if (model.getCensorship().equalsIgnoreCase(
					getActivity().getResources().getString(
							Censorship.III.getCensorshipId()))
					|| model.getCensorship().equalsIgnoreCase(
							getActivity().getResources().getString(
									Censorship.RESTRICTED.getCensorshipId()))
					|| model.getCensorship().equalsIgnoreCase(
							getActivity().getResources().getString(
									Censorship.EIGHTEEN_UP.getCensorshipId()))) {
				censorshipTextView.setTextColor(getResources().getColor(
						R.color.red));
			}
			
			durationTextView.setText(getDuration(getActivity(),
					model.getDuration()));
			genreTextView.setText(model.getGenre());

			ThaiLineBreakingTextView synopsisTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(R.id.synopsis);
			ThaiLineBreakingTextView directorTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(R.id.director);
			ThaiLineBreakingTextView castTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(R.id.cast);
			ThaiLineBreakingTextView studioTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(R.id.studio);
			ThaiLineBreakingTextView copyrightTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(R.id.copyright);

			ThaiLineBreakingTextView audioTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(R.id.audio);
			ThaiLineBreakingTextView subtitleTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(th.co.movieplus.R.id.subtitle);

			ThaiLineBreakingTextView onShelfTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(R.id.on_shelf);
			ThaiLineBreakingTextView offShelfTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(R.id.off_shelf);

			synopsisTextView.setText2(model.getSynopsis());
			directorTextView.setText2(model.getDirector());
			castTextView.setText2(model.getMainCast());
			studioTextView.setText2(model.getStudio());
			
			copyrightTextView.setText2(model.getCopyright());
			if (model.getCopyright() == null || model.getCopyright().isEmpty()) {
				TextView copyrightHeaderTextView = (TextView) getView()
						.findViewById(R.id.copyright_header);
				copyrightHeaderTextView.setVisibility(View.GONE);
				copyrightTextView.setVisibility(View.GONE);
			}
			
			audioTextView.setText2(model.getAudio());
			subtitleTextView.setText2(model.getSubtitle());
			// Both shelf dates use one localized date pattern from resources.
			onShelfTextView.setText2(DateUtil.fromDate(
					model.getOnShelfDate(),
					getActivity().getResources().getString(
							R.string.movie_detail_date_format)));
			offShelfTextView.setText2(DateUtil.fromDate(
					model.getOffShelfDate(),
					getActivity().getResources().getString(
							R.string.movie_detail_date_format)));

			// Builds the grid list. EST entries are never shown and only set hasEntitledEst; other
			// types are kept only when platform-compatible. Trailers go to index 0, previews to 1
			// after a trailer or else to 0, and the rest to the end. For input [tvod A, preview P,
			// trailer T]: [A], then [P, A], then [T, P, A].
			List<SalesSchemeModel> salesSchemeList = model.getSalesSchemeList();

			boolean hasPreview = false;
			boolean hasTrailer = false;
			boolean hasEntitledEst = false;
			final List<SalesSchemeModel> filteredSalesSchemeList = new ArrayList<SalesSchemeModel>();
			for (SalesSchemeModel salesScheme : salesSchemeList) {
				if (salesScheme.getProductType().equalsIgnoreCase(
						ProductType.EST.getTypeName())) {
					if (salesScheme.getEntitled() == 1) {
						hasEntitledEst = true;
					}
				} else {
					if (salesScheme.getPlatformCompatible() == 1) {
						if (salesScheme.getProductType().equalsIgnoreCase(
								ProductType.TRAILER.getTypeName())) {
							hasTrailer = true;
							filteredSalesSchemeList.add(0, salesScheme);
						} else if (salesScheme.getProductType()
								.equalsIgnoreCase(
										ProductType.PREVIEW.getTypeName())) {
							hasPreview = true;

							if (hasTrailer) {
								filteredSalesSchemeList.add(1, salesScheme);
							} else {
								filteredSalesSchemeList.add(0, salesScheme);
							}
						} else {
							filteredSalesSchemeList.add(salesScheme);
						}
					}
				}
			}

			// When only one of trailer and preview is present, a blank entry is placed at index 1,
			// so the clip's neighbour is empty and the other items start after it; [T, A] becomes
			// [T, blank, A].
			if (hasTrailer && !hasPreview) {
				filteredSalesSchemeList.add(1, new SalesSchemeModel());
			} else if (!hasTrailer && hasPreview) {
				filteredSalesSchemeList.add(1, new SalesSchemeModel());
			}

			ThaiLineBreakingTextView salesSchemeMessageTextView = (ThaiLineBreakingTextView) getView()
					.findViewById(th.co.movieplus.R.id.sales_scheme_message);
			// Shown only when one of the EST entries has entitled set to 1.
			if (hasEntitledEst) {
				salesSchemeMessageTextView.setText2(th.co.movieplus.R.string.bought_est);
				salesSchemeMessageTextView.setVisibility(View.VISIBLE);
			} else {
				salesSchemeMessageTextView.setVisibility(View.GONE);
			}

			// Only the first free-rental entry is used; it is retagged as free_rental, so clicks
			// dispatch it to the FREE_RENTAL case.
			List<SalesSchemeModel> freeRentalList = model.getFreeRentalList();
			if (freeRentalList != null && !freeRentalList.isEmpty()) {
				SalesSchemeModel freeRental = freeRentalList.get(0);
				freeRental.setProductType(ProductType.FREE_RENTAL.getTypeName());
				filteredSalesSchemeList.add(freeRental);
			}

			// A non-empty SVOD list adds one placeholder whose only data is its type, and clicking
			// it opens the SVOD zone.
			List<SvodListModel> svodList = model.getSvodList();
			if (svodList != null && !svodList.isEmpty()) {
				SalesSchemeModel svod = new SalesSchemeModel();
				svod.setProductType(ProductType.SVOD.getTypeName());
				filteredSalesSchemeList.add(svod);
			}

			GridView salesSchemeGridView = (GridView) getView().findViewById(
					th.co.movieplus.R.id.sales_scheme_list);
			salesSchemeGridView
					.setAdapter(new SalesSchemeMovieDetailAdapter(
							getActivity(), filteredSalesSchemeList,
							null));
			salesSchemeGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The entry's type string is mapped back through ProductType.getType,
							// and entitled equal to 1 means it can play. subList(position,
							// position + 1) passes a one-element view; position 2 gives only
							// element 2.
							onMovieDetailButtonClicked(
									ProductType
											.getType(filteredSalesSchemeList
													.get(position)
													.getProductType()),
									filteredSalesSchemeList.get(position)
											.getEntitled() == 1,
									filteredSalesSchemeList.get(position),
									model,
									filteredSalesSchemeList.subList(position,
											position + 1));
						}
					});
			// Sizes the grid from its children, with 2 passed to the helper, so that it lays out
			// fully inside the scroll view.
			CommonUtil.setGridViewHeightByChildren(getActivity(),
					salesSchemeGridView, 2);
			// With no entries at all, the grid is removed from the layout.
			if (filteredSalesSchemeList.isEmpty()) {
				salesSchemeGridView.setVisibility(View.GONE);
			}

			List<MovieModel> recommendedList = model.getRecommendedList();
			// The recommended section becomes visible only for a non-empty list; otherwise it
			// stays as the layout defines it.
			if (recommendedList != null && !recommendedList.isEmpty()) {
				View recommendedSection = getView().findViewById(
						R.id.section_recommended);
				recommendedSection.setVisibility(View.VISIBLE);
				HListView recommendedListView = (HListView) getView()
						.findViewById(R.id.recommended_list);

				recommendedListView
						.setAdapter(new SmallMovieGridAdapter(
								getActivity(), model.getRecommendedList(),
								SmallMovieGridAdapter.MovieGridType.RECOMMENDED.getTypeId()));

				recommendedListView
						.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(
									it.sephiroth.android.library.widget.AdapterView<?> movieGrid,
									View v, int position, long id) {
								// The clicked item's ID is used as the movie ID for a new detail
								// page, which replaces the container and is added to the back
								// stack, so Back returns to this movie.
								getActivity()
										.getSupportFragmentManager()
										.beginTransaction()
										.replace(
												th.co.movieplus.R.id.container,
												MovieDetailFragment
														.newInstance(id), TAG)
										.addToBackStack(TAG).commit();
							}
						});
			}
			
			if (mScrollView != null) {
				// Posted so that it runs after the new content has been laid out; scrolling at
				// once could be limited by the old content height.
				mScrollView.post(new Runnable() {
					@Override
				    public void run() {
						mScrollView.scrollTo(mScrollView.getScrollX(), mScrollPositionY);
				    }
				});
			}
		}
	}

	/**
	 * The title falls back from the model's title to the scheme's title, and then to the scheme's
	 * English title when that is null or empty. For example, a null model title and an empty
	 * scheme title give the English title. The other extras come straight from the scheme and the
	 * model.
	 */
	public static void startPlayer(Context context, GetMovieDetailModel model,
			SalesSchemeModel salesScheme) {
		Bundle bundle = new Bundle();
		bundle.putString(
				"movie_title",
				model.getMovieTitle() != null ? model.getMovieTitle()
						: salesScheme.getMovieTitle() == null ? salesScheme
								.getMovieTitleEn() : salesScheme
								.getMovieTitle().isEmpty() ? salesScheme
								.getMovieTitleEn() : salesScheme
								.getMovieTitle());
		bundle.putString("resolution", salesScheme.getResolution());
		bundle.putLong("movie_id", salesScheme.getMovieId());
		bundle.putString("delivery_method", salesScheme.getDeliveryMethod());
		bundle.putLong("flattened_movie_sales_scheme_id",
				salesScheme.getFlattenedMovieSalesSchemeId());
		bundle.putString("clip_type", salesScheme.getClipType());
		bundle.putInt("is_favourite", model.getIsFavourite());
		bundle.putString("movie_poster", model.getMoviePoster());
		bundle.putString("studio", model.getStudio());

		Intent intent = new Intent(context, PlayerFullScreenActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private TableRow getNewTableRow() {
		return (TableRow) LayoutInflater.from(getActivity()).inflate(
				R.layout.merchandise_row, null);
	}

	/**
	 * Called when a movie is clicked.
	 * 
	 * @param productType
	 *            the movie's product type
	 * @param canPlayMovie
	 *            whether the user is able to play the movie
	 * @param movieSalesScheme
	 *            the movie's product information
	 * @param model
	 *            {@link GetMovieDetailModel}
	 * @param salesSchemeList
	 *            the product type of the given movie
	 */
	private void onMovieDetailButtonClicked(ProductType productType,
			boolean canPlayMovie, SalesSchemeModel movieSalesScheme,
			GetMovieDetailModel model, List<SalesSchemeModel> salesSchemeList) {
		// A positive member ID is the login test, matching getMovieDetail and onCreateOptionsMenu.
		boolean isLoggedIn = false;
		if (CommonUtil.getMemberId((HermesApplication) getActivity()
				.getApplication()) > 0) {
			isLoggedIn = true;
		}

		switch (productType) {
		// Clips play only when entitled and the scheme is present; no login is needed, and nothing
		// happens otherwise.
		case TRAILER:
		case PREVIEW:
			if (canPlayMovie && movieSalesScheme != null) {
				startPlayer(getActivity(), model, movieSalesScheme);
			}
			return;
		// Requires login. An entitled scheme plays at once; otherwise the rent dialog opens,
		// behind an underage warning for the three restricted ratings.
		case TVOD:
			if (!isLoggedIn) {
				Toast.makeText(getActivity(), R.string.user_not_logged_in,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (canPlayMovie && movieSalesScheme != null) {
				startPlayer(getActivity(), model, movieSalesScheme);
				return;
			}

			if (model.getCensorship().equalsIgnoreCase(
					getActivity().getResources().getString(
							Censorship.III.getCensorshipId()))
					|| model.getCensorship().equalsIgnoreCase(
							getActivity().getResources().getString(
									Censorship.RESTRICTED.getCensorshipId()))
					|| model.getCensorship().equalsIgnoreCase(
							getActivity().getResources().getString(
									Censorship.EIGHTEEN_UP.getCensorshipId()))) {
				// The warning's first listener opens the rent dialog and then dismisses the
				// warning, found by its tag; the second listener only dismisses it.
				UnderageWarningFragment.newInstance(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The rent dialog gets the one-element scheme list as JSON, a
								// title, and a caution text formatted with the three numbers 7, 48
								// and 48.
								RentMovieFragment
										.newInstance(
												WebServicesManager.getGson()
														.toJson(salesSchemeList),
												getActivity()
														.getResources()
														.getString(
																R.string.rent_movie),
												String.format(
														getActivity()
																.getResources()
																.getString(
																		R.string.rent_caution),
														7, 48, 48))
										.show(getFragmentManager(),
												RentMovieFragment.TAG);
								DialogFragment f = (DialogFragment) getFragmentManager()
										.findFragmentByTag(
												UnderageWarningFragment.TAG);
								f.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogFragment f = (DialogFragment) getFragmentManager()
										.findFragmentByTag(
												UnderageWarningFragment.TAG);
								f.dismiss();
							}
						}).show(getFragmentManager(),
						UnderageWarningFragment.TAG);
			} else {
				RentMovieFragment
						.newInstance(
								WebServicesManager.getGson().toJson(
										salesSchemeList),
								getActivity().getResources().getString(
										R.string.rent_movie),
								String.format(getActivity().getResources()
										.getString(R.string.rent_caution), 7,
										48, 48))
						.show(getFragmentManager(), RentMovieFragment.TAG);
			}
			return;
		// Replaces the container with the SVOD zone fragment from getSvodFragment, tagged and
		// back-stacked under the drawer's SVOD name.
		case SVOD:
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(
							th.co.movieplus.R.id.container,
							getSvodFragment(false),
							NavigationDrawerFragment.DrawerMenu.SVOD_ZONE.toString())
					.addToBackStack(NavigationDrawerFragment.DrawerMenu.SVOD_ZONE.toString()).commit();
			return;
		case EST:
			if (!isLoggedIn) {
				Toast.makeText(getActivity(), R.string.user_not_logged_in,
						Toast.LENGTH_SHORT).show();
				return;
			}

			return;
		// Requires login. A result of ok opens the free-rental dialog, gated by the same underage
		// warning as TVOD. A result of error maps the action string to a
		// FreeMovieRentalActionType. Any other result does nothing.
		case FREE_RENTAL:
			if (!isLoggedIn) {
				Toast.makeText(getActivity(), R.string.user_not_logged_in,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The result is compared ignoring case; the free-rental entry comes from the server's
			// free rental list.
			if (movieSalesScheme.getResult().equalsIgnoreCase("ok")) {
				if (model.getCensorship().equalsIgnoreCase(
						getActivity().getResources().getString(
								Censorship.III.getCensorshipId()))
						|| model.getCensorship().equalsIgnoreCase(
								getActivity().getResources().getString(
										Censorship.RESTRICTED
												.getCensorshipId()))
						|| model.getCensorship().equalsIgnoreCase(
								getActivity().getResources().getString(
										Censorship.EIGHTEEN_UP
												.getCensorshipId()))) {
					UnderageWarningFragment.newInstance(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									RentMovieFragment
											.newInstance(
													WebServicesManager
															.getGson().toJson(
																	salesSchemeList),
													getActivity()
															.getResources()
															.getString(
																	R.string.free_movie_rental),
													String.format(getActivity()
															.getResources()
															.getString(
																	R.string.rent_caution),
															7, 48, 48))
											.show(getFragmentManager(),
													RentMovieFragment.TAG);
									DialogFragment f = (DialogFragment) getFragmentManager()
											.findFragmentByTag(
													UnderageWarningFragment.TAG);
									f.dismiss();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogFragment f = (DialogFragment) getFragmentManager()
											.findFragmentByTag(
													UnderageWarningFragment.TAG);
									f.dismiss();
								}
							}).show(getFragmentManager(),
							UnderageWarningFragment.TAG);
				} else {
					RentMovieFragment
							.newInstance(
									WebServicesManager.getGson().toJson(
											salesSchemeList),
									getActivity().getResources().getString(
											R.string.free_movie_rental),
									String.format(getActivity().getResources()
											.getString(R.string.rent_caution),
											7, 48, 48))
							.show(getFragmentManager(), RentMovieFragment.TAG);
				}
			} else if (movieSalesScheme.getResult().equalsIgnoreCase("error")) {
				// Actions are matched to type strings ignoring case; an action that matches no
				// constant leaves the click without effect.
				for (FreeMovieRentalActionType freeMovieRentalActionType : FreeMovieRentalActionType
						.values()) {
					if (freeMovieRentalActionType.getType().equalsIgnoreCase(
							movieSalesScheme.getAction())) {
						switch (freeMovieRentalActionType) {
						case NO_TOKEN:
							// NO_TOKEN opens the redemption page for this movie and puts it on the
							// back stack under the drawer's redemption name.
							FragmentTransaction ft = getFragmentManager()
									.beginTransaction();
							ft.replace(
									th.co.movieplus.R.id.container,
									RedemptionPageFragment
											.newInstance(movieSalesScheme
													.getMovieId()),
									NavigationDrawerFragment.DrawerMenu.REDEMPTION.name());
							ft.addToBackStack(NavigationDrawerFragment.DrawerMenu.REDEMPTION.name());
							ft.commit();
							break;
						case MOVIE_IN_RENTAL_COLLECTION:
							Toast.makeText(getActivity(),
									R.string.already_purchased,
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Maps grid entries to click behaviour; getTypeName supplies the lowercase strings that are
	 * compared with the server's product types.
	 */
	public enum ProductType {
		TRAILER("trailer"), TVOD("tvod"), PREVIEW("preview"), SVOD("svod"), EST(
				"est"), FREE_RENTAL("free_rental");
		private String type;

		private ProductType(String type) {
			this.type = type;
		}

		public String getTypeName() {
			return type;
		}

		/**
		 * Matches against the constant's name, not its type string, ignoring case; "free_rental"
		 * finds FREE_RENTAL because the two differ only in case. Unknown or null input returns
		 * null.
		 */
		public static ProductType getType(String type) {
			for (ProductType productType : ProductType.values()) {
				if (productType.toString().equalsIgnoreCase(type)) {
					return productType;
				}
			}
			return null;
		}
	}

	/**
	 * Action strings sent by the server when a free rental fails; the private getter is still
	 * reachable from the enclosing class.
	 */
	public enum FreeMovieRentalActionType {
		NO_TOKEN("no_token"), MOVIE_IN_RENTAL_COLLECTION(
				"movie_in_rental_collection");
		private String type;

		private FreeMovieRentalActionType(String type) {
			this.type = type;
		}

		private String getType() {
			return type;
		}
	}

	/**
	 * Each constant carries a display label; DVDBD joins both formats in one label.
	 */
	public enum MerchandiseType {
		DVD("DVD"), BD("BD"), DVDBD("DVD / BD");
		private String type;

		private MerchandiseType(String type) {
			this.type = type;
		}

		private String getType() {
			return type;
		}
	}

	/**
	 * Each constant pairs with a lowercase resolution string.
	 */
	public enum ResolutionType {
		SD("sd"), HD("hd"), FULL_HD("full hd");
		private String type;

		private ResolutionType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}
	}

	/**
	 * Each rating holds a string resource ID; the matching is done on the resolved, localized
	 * string, so it follows the current app language.
	 */
	public enum Censorship {
		I(R.string.censorship_i), II(R.string.censorship_ii), III(
				R.string.censorship_iii), NORMAL(R.string.censorship_normal), PROTECTED(
				R.string.censorship_protected), GUIDANCE(
				R.string.censorship_guidance), RESTRICTED(
				R.string.censorship_restricted), EIGHTEEN_UP(
				R.string.censorship_18_up);

		private int censorshipId;

		private Censorship(int censorshipId) {
			this.censorshipId = censorshipId;
		}

		public int getCensorshipId() {
			return censorshipId;
		}
	}
}
