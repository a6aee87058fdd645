/*
 * Builds a landing screen from two web-service responses: movie collections, shown as titled
 * horizontal rows, and banners, which feed an auto-advancing top pager and a middle horizontal
 * strip. Each raw JSON response is kept as a string and saved in instance state. After recreation,
 * onActivityCreated replays the saved responses through onWebServiceCalled, and onCreateView only
 * starts a task for a response not yet held. Both responses go through the same callback in either
 * order, and the middle strip is inserted at index 1 of the content container once at least one
 * row exists. One Handler runnable advances the top pager every five seconds; touches, pause and
 * resume stop or re-arm it.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.BannerAdapter;
import com.privizo.hermes.android.adapter.MiddleBannerAdapter;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetLandingBannerTask;
import com.privizo.hermes.android.task.GetLandingCollectionTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BannerModel;
import com.privizo.hermes.model.LandingCollectionModel;
import com.privizo.hermes.model.MovieModel;
import com.privizo.hermes.model.layout.GetLandingBannerModel;
import com.privizo.hermes.model.layout.GetLandingCollectionModel;
import com.privizo.hermes.util.JsonHelper;
import com.viewpagerindicator.UnderlinePageIndicator;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * Tasks report back through WebServiceCallback.onWebServiceCalled, and page scroll states arrive
 * through the page indicator, which forwards them to this listener.
 */
public class HomeFragment 
        extends BaseFragment 
        implements WebServiceCallback, ViewPager.OnPageChangeListener {

    public static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Argument keys set by newInstance; the three keys below it are saved-state keys.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";    
    private static final String LOGO_ID = "logo_id";
    /**
     * These two keys hold the raw JSON response strings, not parsed models.
     */
    private static final String MOVIE_COLLECTION_LIST = "movie_collection_list";
    private static final String MOVIE_BANNER_LIST = "movie_banner_list";
    private static final String SCROLL_Y = "scroll_position_y";
    
    /**
     * Period in seconds; every post multiplies it by 1000, so 5 becomes a 5000 ms delay.
     */
    private final int mBannerScrollPeriod = 5;  
    /**
     * Created with the fragment and bound to the creating thread's Looper; it carries only the
     * banner runnable.
     */
    private Handler mHandler = new Handler();    
    /**
     * Vertical offset restored by the post at the end of onWebServiceCalled after each render.
     */
    private int mScrollPositionY = 0;
      
    private BannerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Together with previousState, the last two pager scroll states, recorded only while the pager
     * sits on its first or last page.
     */
    private int currentState;
    private int previousState;
    private AsyncTask<JsonObject, Void, GetLandingBannerModel> mBannerTask;
    private AsyncTask<JsonObject, Void, GetLandingCollectionModel> mCollectionTask;
    /**
     * A non-null value means that response is already held, so onCreateView skips its request and
     * onActivityCreated renders it.
     */
    private String mLandingCollectionList;
    private String mLandingBannerList;
    private ScrollView mScrollView;
    /**
     * Inflated by the banner response and held here until the content container has a first row to
     * follow.
     */
    private View mMiddleBannerView;

    public static HomeFragment newInstance(int sectionNumber, int logoId) {        
        HomeFragment fragment = new HomeFragment();        
        Bundle args = new Bundle();        
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);        
        args.putInt(LOGO_ID, logoId);        
        fragment.setArguments(args);        
        return fragment;    
    }

    /**
     * Empty public constructor so the framework can re-create the fragment; state comes back
     * through arguments and the saved Bundle.
     */
    public HomeFragment() {}
      
    @Override    
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);        
        // Restoring the cached responses here makes onCreateView skip both network calls.
        if(savedInstanceState != null) {
            mLandingCollectionList = savedInstanceState.getString(MOVIE_COLLECTION_LIST);
            mLandingBannerList = savedInstanceState.getString(MOVIE_BANNER_LIST);            
            mScrollPositionY = savedInstanceState.getInt(SCROLL_Y);
        }           
    }
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
                
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);        
        if(mLandingCollectionList == null) {  
			// The member id is only forwarded when it is positive; see getLandingCollection.
			long memberId = CommonUtil.getMemberId((HermesApplication) getActivity().getApplication());
            getLandingCollection(rootView, memberId);
        }
        if(mLandingBannerList == null) {
            getLandingBanner(rootView);
        }
        // Kept for reading the scroll offset in onPause and onSaveInstanceState and for restoring
        // it after each render.
        mScrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        return rootView;    
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();        
        Log.i(TAG, TAG + " onDestroyView");
        // Empties the content container and drops the middle strip, so a later banner response
        // inflates a fresh one.
        clearContentView();
        // cancel(true) also interrupts a running worker thread, so a pending request does not
        // deliver into a destroyed view.
        if(mCollectionTask != null) {
            mCollectionTask.cancel(true);
        }
        if(mBannerTask != null) {
            mBannerTask.cancel(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Collection goes first so rows exist when the banner replay runs, letting it insert the
        // middle strip at index 1 directly.
        if(mLandingCollectionList != null) {
            onWebServiceCalled(GetLandingCollectionTask.class, mLandingCollectionList);
        }
        if(mLandingBannerList != null) {
            onWebServiceCalled(GetLandingBannerTask.class, mLandingBannerList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // A missing LOGO_ID argument falls back to 0.
            setActionBarLogo(getArguments().getInt(LOGO_ID, 0));
        }
        setActionBarTitle("");
        ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(true);
        // Removing before posting keeps a single pending runnable; two would advance the pager
        // twice per period.
        mHandler.removeCallbacks(scrollTopBannerRunnable);
        mHandler.postDelayed(scrollTopBannerRunnable, mBannerScrollPeriod * 1000);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending callback and message on this handler, including the
        // banner runnable.
        mHandler.removeCallbacksAndMessages(null);
        if(mScrollView != null) {
            // Remembered so the post at the end of onWebServiceCalled can scroll back after the
            // view is rebuilt.
            mScrollPositionY = mScrollView.getScrollY();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null responses are stored; a missing key reads back as null in onCreate, which
        // triggers a fresh request.
        if(mLandingCollectionList != null) {
            outState.putString(MOVIE_COLLECTION_LIST, mLandingCollectionList);
        }
        if(mLandingBannerList != null) {
            outState.putString(MOVIE_BANNER_LIST, mLandingBannerList);
        }
        if(mScrollView != null) {
            // Reads the live offset rather than the one captured in onPause.
            outState.putInt(SCROLL_Y, mScrollView.getScrollY());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {            
            // Sets the logo as soon as the fragment is attached; onResume sets it again.
            getMainActivity().setActionBarLogo(getArguments().getInt(LOGO_ID, 0));
        }
    }
        
    private void getLandingCollection(View view, long memberId) {
        // get configurable collection information
        JsonObject json = JsonHelper.getEmptyJsonObject();               
        // Request body is the locale, plus member_id when the id is above 0; zero or negative ids
        // send no member.
        json.addProperty("locale", ((MoviePlusApplication) getActivity().getApplication())
                .getAppLocale());
        if(memberId > 0) {
            json.addProperty("member_id", CommonUtil
                    .getMemberId((HermesApplication) getActivity().getApplication()));
        }
        // The task handle is kept so onDestroyView can cancel it.
        mCollectionTask = new GetLandingCollectionTask(this).execute(json);
    }
  
    private void getLandingBanner(View view) {        
        // get collection banners
        JsonObject json = JsonHelper.toJsonObjectByPlatform(
                ((HermesApplication) getActivity().getApplication())
                .getInstallationSource().toString());
        json.addProperty("locale", ((MoviePlusApplication) getActivity().getApplication())
                .getAppLocale());
        mBannerTask = new GetLandingBannerTask(this).execute(json);
    }
    
    /**
     * Advances one page, wrapping from the last to the first, then re-posts itself; with 4 banners
     * the pages go 0, 1, 2, 3, 0.
     */
    private void scrollViewPager(Handler handler, ViewPager viewPager, BannerAdapter adapter, int period) {
        // The runnable can fire before the banner response sets the pager and adapter; returning
        // here without re-posting ends the chain until it is re-armed.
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
    
    private void clearContentView() {
        if(getView() != null) {
            mMiddleBannerView = null;
            ViewGroup rootView = (ViewGroup) getView().findViewById(R.id.content);
            if(rootView != null) {
                rootView.removeAllViews();
            }
        }
        
    }

    @Override
    public void onWebServiceCalled(Class<?> taskClass, final String response) {        
        if(!CommonUtil.shouldProcessWebServiceResponse(getView(), response)) {
            return;
        }
        // Collection rows and the middle strip are both added to this container.
        ViewGroup rootView = (ViewGroup) getView().findViewById(R.id.content);
        
        if(taskClass == GetLandingCollectionTask.class) {
            // Cached before parsing so onSaveInstanceState can store it for a later replay.
            mLandingCollectionList = response;
            GetLandingCollectionModel model = WebServicesManager.getGson().fromJson(
                    response, GetLandingCollectionModel.class);
            for(LandingCollectionModel collectionModel : model.getCollectionList()) {
                final List<MovieModel> movieList = collectionModel.getMovieList();                
                // Collections with no movies get no row.
                if(movieList.size() > 0) {    
                    View view = getActivity().getLayoutInflater().inflate(R.layout.movie_horizontal_view_with_title, 
                            rootView, false);
                    TextView titleTextView = (TextView) view.findViewById(R.id.text_view);
                    titleTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.white));
                    titleTextView.setText(collectionModel.getCollectionName());  
                    HListView listView = (HListView) view.findViewById(R.id.horizontal_listview);
                    listView.setAdapter(new SmallMovieGridAdapter(getActivity(), movieList, 
                            SmallMovieGridAdapter.MovieGridType.LANDING.getTypeId()));
                    // The id passed to MovieDetailFragment is the row id reported by
                    // SmallMovieGridAdapter; replace plus addToBackStack lets Back return to this
                    // screen.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, 
                                int position, long id) {
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(th.co.movieplus.R.id.container, MovieDetailFragment.newInstance(id), MovieDetailFragment.TAG)
                                    .addToBackStack(MovieDetailFragment.TAG)
                                    .commit();                        
                        }
                    });
                    rootView.addView(view);
                }
            } 
            // Handles a banner response that arrived first. indexOfChild guards against adding the
            // strip twice, and the child-count check avoids addView at index 1 on an empty group,
            // which throws IndexOutOfBoundsException.
            if(mMiddleBannerView != null && rootView.indexOfChild(mMiddleBannerView) == -1
                    && rootView.getChildCount() != 0) {
                rootView.addView(mMiddleBannerView, 1);
            }
        } else if(taskClass == GetLandingBannerTask.class) {
            // Cached before parsing, like the collection response.
            mLandingBannerList = response;
            GetLandingBannerModel bannerList = WebServicesManager.getGson().fromJson(
                    response, GetLandingBannerModel.class);                        
            List<BannerModel> topBanner = bannerList.getBannerListTop();
            mViewPager = (ViewPager) getView().findViewById(R.id.view_pager);
            // A new adapter is built on every delivery, including replays after recreation.
            mViewPager.setAdapter(mAdapter = new BannerAdapter(getChildFragmentManager(), topBanner));
            // Restarts the countdown so the first advance comes a full period after the banners
            // appear.
            mHandler.removeCallbacks(scrollTopBannerRunnable);
            mHandler.postDelayed(scrollTopBannerRunnable, mBannerScrollPeriod * 1000);
            if(getResources().getBoolean(th.co.movieplus.R.bool.multiBanner)) {
                // A negative margin of half the screen width, e.g. -540 px on a 1080 px screen,
                // pulls neighbouring pages into view.
                mViewPager.setPageMargin(-CommonUtil.getScreenWidth(getActivity()) / 2); 
            }
            // Returning false leaves swipe handling to the ViewPager. DOWN and MOVE pause
            // auto-scroll; UP, or CANCEL when the scroll view takes the drag, restarts the full
            // 5 s countdown.
            mViewPager.setOnTouchListener(new View.OnTouchListener() {                
                @Override
                public boolean onTouch(View v, MotionEvent event) { 
                    if(event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_MOVE) {
                        mHandler.removeCallbacks(scrollTopBannerRunnable);                        
                    } else if(event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mHandler.removeCallbacks(scrollTopBannerRunnable);                        
                        mHandler.postDelayed(scrollTopBannerRunnable, mBannerScrollPeriod * 1000);
                    }
                    return false;
                }
            });
            // The indicator attaches itself to the pager, and this fragment receives page events
            // through setOnPageChangeListener.
            UnderlinePageIndicator pageIndicator = (UnderlinePageIndicator) getView().findViewById(R.id.underline_page_indicator);
            pageIndicator.setViewPager(mViewPager);   
            // With fading off, the underline stays visible rather than fading out.
            pageIndicator.setFades(false);           
            pageIndicator.setOnPageChangeListener(this);         
            
            List<BannerModel> middleBanner = bannerList.getBannerListMiddle();
            // Inflated even when no rows exist yet; the collection branch inserts it later.
            mMiddleBannerView = getActivity().getLayoutInflater().inflate(R.layout.horizontal_listview, 
                    rootView, false);
            HListView listView = (HListView) mMiddleBannerView.findViewById(R.id.horizontal_listview);
            listView.setAdapter(new MiddleBannerAdapter(getActivity(), middleBanner));
            listView.setOnItemClickListener(getBannerOnItemClickListener(getActivity(), middleBanner));
            // Inserted at index 1, after the first collection row; with no rows yet the collection
            // branch adds it instead.
            if(rootView.getChildCount() != 0) {
                rootView.addView(mMiddleBannerView, 1);            
            }
        }
        // scroll to current position
        if(mScrollView != null) {
            // Posting defers the scroll until after layout, so the offset, e.g. 800 px, applies to
            // the newly added content.
            mScrollView.post(new Runnable() {     
                @Override
                public void run() {
                    mScrollView.scrollTo(mScrollView.getScrollX(), mScrollPositionY);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Wraps the pager when a drag at either end is released without a page change: on the last of
     * 4 pages the states go DRAGGING then IDLE and the pager jumps to 0, and on page 0 it jumps to
     * 3. A drag that does change page passes through SETTLING, so IDLE then follows SETTLING and
     * no jump happens.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
                
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            int currentPage = mViewPager.getCurrentItem();
            if (currentPage == mViewPager.getAdapter().getCount()-1 || currentPage == 0) {
                previousState = currentState;
                currentState = state;
                if (previousState == ViewPager.SCROLL_STATE_DRAGGING && currentState == ViewPager.SCROLL_STATE_IDLE) {
                        mViewPager.setCurrentItem(currentPage == 0 ? mViewPager.getAdapter().getCount()-1 : 0, false);
                    }
                } 
        }
    }
    
}
