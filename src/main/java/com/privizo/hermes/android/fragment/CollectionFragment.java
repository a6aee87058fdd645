/*
 * Shows the movies of one collection as a grid, with an optional banner pager above it that
 * advances by itself. The collection id from the arguments goes into a request sent by
 * GetCollectionDetailTask, which hands the raw JSON reply back through onWebServiceCalled. That
 * JSON is kept in mModelListJson and in the saved state, so onResume rebuilds the grid from it
 * instead of asking the server again. The grid scroll position is recorded on pause, on save and
 * on item click, then restored after each rebuild. The banner keeps moving because
 * scrollTopBannerRunnable reposts itself on mHandler every mBannerScrollPeriod seconds.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.BannerAdapter;
import com.privizo.hermes.android.adapter.LargeMovieGridAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetCollectionDetailTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BannerModel;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.movie.GetCollectionDetailModel;
import com.privizo.hermes.util.JsonHelper;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.List;

public class CollectionFragment extends BaseFragment implements WebServiceCallback {

    public static final String TAG = CollectionFragment.class.getSimpleName();
    private static final String CURRENT_POSITION = "current_position";
    private static final String MODEL_LIST = "model_list";
    private static final String COLLECTION_ID = "collection_id";
    private static final String MENU_NAME = "menu_name";

    /**
     * Kept only so onDestroyView can cancel a request that is still running.
     */
    private AsyncTask<JsonObject, Void, BaseModel> mTask;

    private GridView mGridView;
    /**
     * First visible grid position. Zero means the top, and a rebuild leaves the selection alone in
     * that case.
     */
    private int mCurrentPosition;

    /**
     * Raw reply of the last response that passed the check in onWebServiceCalled. While it is
     * non-null, no new request is sent.
     */
    private String mModelListJson;
    private BannerAdapter mAdapter;
    private ViewPager mViewPager;

    /**
     * Seconds between automatic banner moves, multiplied by 1000 wherever it is posted.
     */
    private final int mBannerScrollPeriod = 5;
    private Handler mHandler = new Handler();
    private Runnable scrollTopBannerRunnable = new Runnable() {
        @Override
        public void run() {
            scrollViewPager(mHandler, mViewPager, mAdapter, mBannerScrollPeriod);
        }
    };

    /**
     * Moves the banner forward one page and wraps from the last page to the first: with 3 banners,
     * page 1 goes to 2 and page 2 goes to 0. If any argument is null, nothing is reposted and the
     * automatic scrolling stops.
     */
    private void scrollViewPager(Handler handler, ViewPager vp, BannerAdapter adapter, int scrollPeriod) {
        if (handler != null && vp != null && adapter != null) {
            int count = adapter.getCount();
            int nextItem = vp.getCurrentItem();
            nextItem = nextItem == count - 1 ? 0 : nextItem + 1;
            vp.setCurrentItem(nextItem, true);
            // Any pending post is removed first, so only one scroll chain is ever queued on the
            // handler.
            handler.removeCallbacks(scrollTopBannerRunnable);
            handler.postDelayed(scrollTopBannerRunnable, scrollPeriod * 1000);
        }
    }

    public CollectionFragment() {
        mCurrentPosition = 0;
    }

    /**
     * Arguments are the only way the collection id reaches onCreateView, so instances must be made
     * here.
     */
    public static CollectionFragment newInstance(long collectionId, String menuName) {
        CollectionFragment instance = new CollectionFragment();
        Bundle args = new Bundle();
        args.putLong(COLLECTION_ID, collectionId);
        args.putString(MENU_NAME, menuName);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, TAG + " onCreate");

        // getInt gives 0 when onSaveInstanceState had no grid to read, so the grid starts at the
        // top.
        if (savedInstanceState != null) {
            mModelListJson = savedInstanceState.getString(MODEL_LIST);
            mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateView");

        View view = inflater.inflate(R.layout.fragment_movie_gridview, container, false);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mGridView = (GridView) view.findViewById(R.id.grid_view);

        // A restored or cached reply skips the request. onResume then replays that reply.
        if (mModelListJson == null) {
            Bundle bundle = getArguments();
            // -1 is sent as the collection id when the argument is missing.
            long collectionId = bundle.getLong(COLLECTION_ID, -1);
            getCollectionDetail(collectionId);
        }

        return view;
    }

    /**
     * Request fields are the collection id, the installation source, a horizontal poster
     * orientation and the app locale.
     */
    protected void getCollectionDetail(long collectionId) {
        JsonObject json = JsonHelper.toJsonObjectByCollectionIdAndPlatformAndPosterOrientation(collectionId, ((HermesApplication) getActivity().getApplication()).getInstallationSource().toString(), "horizontal");
        json.addProperty("locale", ((MoviePlusApplication) getActivity().getApplication()).getAppLocale());

        long memberId = CommonUtil.getMemberId((HermesApplication) getActivity().getApplication());
        // Guests have no positive member id, so the field is left out rather than sent as zero or
        // negative.
        if (memberId > 0) {
            json.addProperty("member_id", memberId);
        }
        mTask = new GetCollectionDetailTask(this).execute(json);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        Log.i(TAG, TAG + " onDestroyView");

        // onWebServiceCalled reads getView(), so a reply is not wanted once the view is gone.
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, TAG + " onResume");

        // Each resume rebuilds the grid and banners on the current view from the cached reply,
        // including after returning from the movie detail screen.
        if (mModelListJson != null) {
            onWebServiceCalled(GetCollectionDetailTask.class, mModelListJson);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, TAG + " onSaveInstanceState");

        if (mGridView != null) {
            int pos = mGridView.getFirstVisiblePosition();
            outState.putInt(CURRENT_POSITION, pos);
        }

        if (mModelListJson != null) {
            outState.putString(MODEL_LIST, mModelListJson);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, TAG + " onAttach");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saved here because the view is destroyed when a detail screen replaces this fragment,
        // while the fragment itself stays on the back stack.
        if (mGridView != null) {
            mCurrentPosition = mGridView.getFirstVisiblePosition();
        }
    }

    @Override
    public void onWebServiceCalled(Class<?> taskClass, String subject) {
        // Failed replies are not cached, so the next onCreateView tries the request again.
        if (!CommonUtil.shouldProcessWebServiceResponse(getView(), subject)) {
            // Web service fail
            showNoRecordFragment(getMainActivity(), getFragmentManager(), getChildFragmentManager(), this);
            return;
        }

        // Cached before the empty check, so an empty collection is replayed as an empty result
        // without another request.
        mModelListJson = subject;

        GetCollectionDetailModel model = WebServicesManager.getGson().fromJson(subject, GetCollectionDetailModel.class);
        List<MovieModel> movies = model.getMovieList();

        if (movies.isEmpty()) {
            // no movie show fragment
            showNoRecordFragment(getMainActivity(), getFragmentManager(), getChildFragmentManager(), this);
        } else {

            // Looked up again on every call because the view may have been recreated since the
            // last reply.
            mGridView = (GridView) getView().findViewById(R.id.grid_view);
            mGridView.setAdapter(new LargeMovieGridAdapter(getActivity(), movies));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stored before the transaction so the grid reopens at the same place when the
                    // user comes back.
                    mCurrentPosition = mGridView.getFirstVisiblePosition();
                    // addToBackStack lets Back return to this collection. The id is the item id
                    // supplied by the adapter.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(th.co.movieplus.R.id.container, MovieDetailFragment.newInstance(id), MovieDetailFragment.TAG).addToBackStack(MovieDetailFragment.TAG).commit();

                }
            });

            if (mCurrentPosition != 0) {
                mGridView.setSelection(mCurrentPosition);
            }

            List<BannerModel> bannerList = model.getBannerList();
            // The banner section stays hidden unless the reply has at least one banner.
            if (bannerList != null && !bannerList.isEmpty()) {
                getView().findViewById(R.id.section_banner).setVisibility(View.VISIBLE);
                mViewPager.setAdapter(mAdapter = new BannerAdapter(getChildFragmentManager(), bannerList));
                // Replays from onResume would otherwise queue an extra scroll chain each time,
                // which would make the banner move faster and faster.
                mHandler.removeCallbacks(scrollTopBannerRunnable);
                mHandler.postDelayed(scrollTopBannerRunnable, mBannerScrollPeriod * 1000);
                UnderlinePageIndicator pageIndicator = (UnderlinePageIndicator) getView().findViewById(R.id.underline_page_indicator);
                pageIndicator.setViewPager(mViewPager);
                pageIndicator.setFades(false);
            }
        }
    }

}
