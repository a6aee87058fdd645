/*
 * Shows one collection's movies as a grid, with an optional auto-scrolling banner pager above it,
 * using a collection-detail web service keyed by the collection id from the arguments. The raw
 * JSON response is cached in a field and in saved state. onCreateView requests it only when
 * nothing is cached, and onResume replays a cached response through onWebServiceCalled, rebuilding
 * the grid and re-arming the banner timer. The grid's first visible position is recorded on pause,
 * on save and before opening a movie, then reapplied when the grid is filled. A rejected response
 * or an empty movie list shows a no-record fragment instead.
 */
package com.privizo.hermes.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

/**
 * The collection-detail task reports its result through onWebServiceCalled.
 */
public class LargeMovieGridFragment extends BaseFragment 
    implements WebServiceCallback {    
    
    public static final String TAG = LargeMovieGridFragment.class.getSimpleName();
    
    /**
     * Argument key; the two keys below it are saved-state keys.
     */
    private static final String COLLECTION_ID = "collection_id";    
    private static final String MODEL_LIST = "model_list";
    private static final String CURRENT_POSITION = "current_position";

    /**
     * Seconds between banner advances; multiplied by 1000 when posted.
     */
    private final int mBannerScrollPeriod = 5;  
    private Handler mHandler = new Handler();    
    
    private GridView mGridView;    
    
    private ViewPager mViewPager;
    private BannerAdapter mAdapter;
    /**
     * The one outstanding request, cancelled in onDestroyView.
     */
    private AsyncTask<JsonObject, Void, BaseModel> mTask;
    /**
     * Non-null once a response is held; it suppresses the request in onCreateView and drives the
     * replay in onResume.
     */
    private String mModelListJson;
    /**
     * First visible grid position, reapplied with setSelection after each render.
     */
    private int mCurrentPosition = 0;
    
    /**
     * Same advance loop as the landing pager: with 3 banners the pages go 0, 1, 2, 0, each step
     * re-posting after the period.
     */
    private void scrollViewPager(Handler handler, ViewPager viewPager, BannerAdapter adapter, int period) {
        // When no banner was set up, this returns without re-posting, so the loop stops.
        if(handler == null || viewPager == null || adapter == null) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem(); 
        viewPager.setCurrentItem(currentPosition == adapter.getCount() - 1 ? 0 : currentPosition + 1, true);
        // recycle runnable to be called again
        handler.removeCallbacks(scrollTopBannerRunnable);
        handler.postDelayed(scrollTopBannerRunnable, period * 1000);    
    }
    
    private Runnable scrollTopBannerRunnable = new Runnable() {
        @Override
        public void run() {            
            scrollViewPager(mHandler, mViewPager, mAdapter, mBannerScrollPeriod);
        }
    };
    
    /**
     * Empty public constructor for framework re-creation; the collection id travels in the
     * arguments.
     */
    public LargeMovieGridFragment() {}
    
    public static LargeMovieGridFragment newInstance(long collectionId) {
        LargeMovieGridFragment fragment = new LargeMovieGridFragment();
        Bundle bundle = new Bundle();
        // Read in onCreateView when a request is needed.
        bundle.putLong(COLLECTION_ID, collectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, TAG + " onCreate");
        // A restored response makes onCreateView skip the request, and onResume renders it.
        if (savedInstanceState != null) {            
            mModelListJson = savedInstanceState.getString(MODEL_LIST);
            mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
        }        
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateView");                
        View view = inflater.inflate(R.layout.fragment_movie_gridview, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager); 
        mGridView = (GridView) view.findViewById(R.id.grid_view);
        
        if(mModelListJson == null) {            
            // Only a fresh response comes back through the task callback; a cached one is rendered
            // by onResume.
            getCollectionDetail(getArguments().getLong(COLLECTION_ID));
        }        
        return view;
    }
    
    private void getCollectionDetail(long collectionId) {
        // Request body holds the collection id and platform string, the locale, and member_id only
        // when the id is above 0.
        JsonObject json = JsonHelper.toJsonObjectByCollectionIdAndPlatform(collectionId,
                ((HermesApplication) getActivity().getApplication())
                .getInstallationSource().toString());
        json.addProperty("locale", ((MoviePlusApplication) getActivity()
                .getApplication()).getAppLocale());
        long memberId = CommonUtil.getMemberId((HermesApplication) getActivity().getApplication());
        if(memberId > 0) {
            json.addProperty("member_id", memberId);
        }

        mTask = new GetCollectionDetailTask(this).execute(json);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, TAG + " onDestroyView");
        if(mTask != null) {
            // cancel(true) interrupts a running request so it does not deliver into a destroyed
            // view.
            mTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, TAG + " onResume");
                        
        // When returning from the back stack, the view is rebuilt and this replay refills the grid
        // and banners from the cached JSON.
        if(mModelListJson != null) {
            onWebServiceCalled(GetCollectionDetailTask.class, mModelListJson);
        }        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, TAG + " onSaveInstanceState");
        if(mGridView != null) {
            // Saves the live first visible position, which may be newer than the value from
            // onPause.
            outState.putInt(CURRENT_POSITION, mGridView.getFirstVisiblePosition());
        }
        if(mModelListJson != null) {
            outState.putString(MODEL_LIST, mModelListJson);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, TAG + " onPause");     
        // Stops the banner auto-scroll; onResume re-arms it when it replays the cached response.
        mHandler.removeCallbacks(scrollTopBannerRunnable);
        if(mGridView != null) {
            // Recorded so the replay in onResume can restore the grid position.
            mCurrentPosition = mGridView.getFirstVisiblePosition();
        }
    }

    @Override
    public void onWebServiceCalled(Class<?> taskClass, String response) {
        if (!CommonUtil.shouldProcessWebServiceResponse(getView(), response)) {
            // The no-record fragment goes into the container R.id.fragment_movie_gridview.
            showNoRecordFragment(getFragmentManager(), R.id.fragment_movie_gridview);
        } else {
            // Cached before parsing so the response survives pause and recreation.
            mModelListJson = response;
            GetCollectionDetailModel model = WebServicesManager.getGson().fromJson(
                    response, GetCollectionDetailModel.class);                        
            final List<MovieModel> movieList = model.getMovieList();
            // An empty list shows no-record, and the banner section is not set up either.
            if (movieList.isEmpty()) {
                showNoRecordFragment(getFragmentManager(), R.id.fragment_movie_gridview);
            } else {
                // Looked up again because the view may have been rebuilt since the field was set.
                mGridView = (GridView) getView().findViewById(R.id.grid_view);
                mGridView.setAdapter(new LargeMovieGridAdapter(getActivity(), movieList));
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // for restore state
                        mCurrentPosition = mGridView.getFirstVisiblePosition();
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .replace(th.co.movieplus.R.id.container, MovieDetailFragment.newInstance(id), MovieDetailFragment.TAG)
                                .addToBackStack(MovieDetailFragment.TAG)
                                .commit();
                    }
                });
                // Scrolls so the saved item is shown first, e.g. position 12 after returning from
                // a detail screen.
                mGridView.setSelection(mCurrentPosition);            
                           
                List<BannerModel> bannerList = model.getBannerList();
                // if no banner, return
                if (bannerList == null || bannerList.isEmpty()) {
                    return;
                }
                //populate collection banner
                getView().findViewById(R.id.section_banner).setVisibility(View.VISIBLE);
                mViewPager = (ViewPager) getView().findViewById(R.id.view_pager);
                mViewPager.setAdapter(mAdapter = new BannerAdapter(getChildFragmentManager(), model.getBannerList()));
                // Removing before posting keeps resume replays from stacking several runnables.
                mHandler.removeCallbacks(scrollTopBannerRunnable);
                mHandler.postDelayed(scrollTopBannerRunnable, mBannerScrollPeriod * 1000);
                if(getResources().getBoolean(th.co.movieplus.R.bool.multiBanner)) {
                    // A negative margin of half the screen width pulls neighbouring banner pages
                    // into view.
                    mViewPager.setPageMargin(-CommonUtil.getScreenWidth(getActivity()) / 2); 
                }
                mViewPager.setOnTouchListener(new View.OnTouchListener() {                
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {                 
                        // Any touch stops auto-scroll until the next resume replay re-arms it, and
                        // returning false leaves swipe handling to the ViewPager.
                        mHandler.removeCallbacks(scrollTopBannerRunnable);                        
                        return false;
                    }
                });
                
                // The indicator binds to the pager to show the current page; with fading off, it
                // stays visible.
                UnderlinePageIndicator pageIndicator = (UnderlinePageIndicator) getView().findViewById(R.id.underline_page_indicator);
                pageIndicator.setViewPager(mViewPager);   
                pageIndicator.setFades(false);
            }
        }
    }
}
