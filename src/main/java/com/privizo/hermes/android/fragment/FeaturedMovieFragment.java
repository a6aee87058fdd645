/*
 * Builds a tabbed movie screen. The first tab is a genre list, and each later tab is a
 * CollectionFragment for one collection menu. The menu comes from GetMenuTask as raw JSON, which
 * is cached and saved, and onResume replays it so the pager is rebuilt without another request.
 * The selected tab is tracked through onPageSelected and saved. On the first render only, the
 * feature id argument picks which collection tab opens.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.PagersAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetMenuTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.MenuModel;
import com.privizo.hermes.model.movie.GetMenuModel;
import com.privizo.hermes.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class FeaturedMovieFragment extends BaseFragment implements ViewPager.OnPageChangeListener, WebServiceCallback {

    public static final String TAG = FeaturedMovieFragment.class.getSimpleName();
    private static final String MENU_LIST = "menu_list";
    private static final String CURRENT_POSITION = "current_position";
    private static final String ARG_FEATURE_ID = "feature_id";

    private PagerSlidingTabStrip mTabs;
    private ViewPager mViewPager;
    private AsyncTask<JsonObject, Void, GetMenuModel> mTask;

    private String mMenuListJson;
    /**
     * Pager index, where 0 is the genre tab and index n is the nth collection.
     */
    private int mCurrentPosition;

    public FeaturedMovieFragment() {
        // Index 1 is the first collection tab, used when no feature id matches.
        mCurrentPosition = 1; // first position is always Genre
    }

    public static FeaturedMovieFragment newInstance(int id) {
        FeaturedMovieFragment instance = new FeaturedMovieFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_FEATURE_ID, id);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, TAG + " onCreate");

        if (savedInstanceState != null) {
            mMenuListJson = savedInstanceState.getString(MENU_LIST);
            mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateView");

        View rootView = inflater.inflate(R.layout.fragment_view_pager, container, false);

        if (mMenuListJson == null) {
            // The dialog is shown only when a request is sent. It is hidden in onWebServiceCalled
            // or in onPause.
            showLoadingDialog();
            getMenu();
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, TAG + " onCreateOptionsMenu");

        // Hides the search item that the activity's menu may contain while this screen is showing.
        if (menu.findItem(R.id.search) != null) {
            menu.findItem(R.id.search).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.i(TAG, TAG + " onActivityCreated");

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, TAG + " onResume");

        getMainActivity().resetActionBarListPosition();

        FragmentManager fragmentManager = getFragmentManager();
        // Any fragment tagged as the genre screen is removed from the hosting fragment manager
        // once this screen is back in view.
        Fragment genreFragment = fragmentManager.findFragmentByTag(GenreFragment.TAG);
        if (genreFragment != null) {
            fragmentManager.beginTransaction().remove(genreFragment).commit();
        }

        setActionBarIcon(th.co.movieplus.R.drawable.ic_movie_green);
        setActionBarTitle(getResources().getString(R.string.movie));

        // Rebuilds the tabs from the cached menu on each resume.
        if (mMenuListJson != null) {
            onWebServiceCalled(GetMenuTask.class, mMenuListJson);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, TAG + " onPause");
        hideLoadingDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, TAG + " onAttach");
        // Set as soon as the fragment is attached so the bar is right before the view appears.
        getMainActivity().setActionBarIconAndTitle(th.co.movieplus.R.drawable.ic_movie_green, getResources().getString(R.string.movie));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, TAG + " onDestroyView");

        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, TAG + " onSaveInstanceState");
        // Always written, unlike the menu, so the chosen tab survives even before any reply has
        // arrived.
        outState.putInt(CURRENT_POSITION, mCurrentPosition);
        if (mMenuListJson != null) {
            outState.putString(MENU_LIST, mMenuListJson);
        }
    }

    private void getMenu() {
        // The menu request carries only the locale.
        JsonObject json = JsonHelper.getEmptyJsonObject();
        json.addProperty("locale", ((MoviePlusApplication) getActivity().getApplication()).getAppLocale());

        mTask = new GetMenuTask(this).execute(json);
    }

    @Override
    public void onPageScrollStateChanged(int pos) {
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Kept so that rebuilds and saved state reopen the tab the user last chose.
        mCurrentPosition = pos;
        mViewPager.setCurrentItem(pos);
    }

    @Override
    public void onWebServiceCalled(Class<?> taskClass, String subject) {
        // Runs before the check so the loading dialog closes on failure too. A failed reply leaves
        // the pager empty and uncached.
        hideLoadingDialog();

        if (!CommonUtil.shouldProcessWebServiceResponse(getView(), subject)) {
            return;
        }
        // The feature id picks the tab only on the first render; a re-render keeps the user's tab.
        boolean firstRender = mMenuListJson == null;
        mMenuListJson = subject;

        GetMenuModel menuModel = WebServicesManager.getGson().fromJson(subject, GetMenuModel.class);

        List<MenuModel> collectionMenuList = new ArrayList<MenuModel>();
        List<MenuModel> genreMenuList = new ArrayList<MenuModel>();
        List<String> titleList = new ArrayList<String>();

        // Example: menus [genre A, collection 7, genre B, collection 12] with feature id 12 give
        // collectionMenuList [7, 12]. When 12 is added the list size is 2, so mCurrentPosition
        // becomes 2, the page after the genre tab and collection 7.
        for (int i = 0; i < menuModel.getMenuList().size(); i++) {
            MenuModel menu = menuModel.getMenuList().get(i);
            if (menu.getMenuType().equalsIgnoreCase(MenuType.COLLECTION.getType())) {

                collectionMenuList.add(menu);
                titleList.add(menu.getMenuName());

                // Without a feature id argument, getInt returns 1, which selects the collection
                // whose id is 1.
                if (firstRender && getArguments() != null && getArguments().getInt(ARG_FEATURE_ID, 1) == menu.getCollectionId()) {
                    // collection index shifted by 1 because genre fragment added as first element to fragmentList
                    mCurrentPosition = collectionMenuList.size();
                }
            } else if (menu.getMenuType().equalsIgnoreCase(MenuType.GENRE.getType())) {
                genreMenuList.add(menu);
            }
        }

        // Put at index 0 so the titles line up with fragmentList, whose first page is the genre
        // list.
        titleList.add(0, getResources().getString(R.string.movie_genre));

        mViewPager = (ViewPager) getView().findViewById(R.id.view_pager);

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(MenuListFragment.newInstance(WebServicesManager.getGson().toJson(genreMenuList), MenuListFragment.Color.BLACK.getId()));

        for (MenuModel menu : collectionMenuList) {
            CollectionFragment collectionFragment = CollectionFragment.newInstance(menu.getCollectionId(), menu.getMenuName());
            fragmentList.add(collectionFragment);
        }

        // Each rebuild makes new child fragments and a new adapter from the cached JSON.
        mViewPager.setAdapter(new PagersAdapter(getActivity(), getChildFragmentManager(), fragmentList, titleList, true));

        // A saved index past the last page, such as 5 with only 3 pages, is ignored, and the pager
        // stays on its default page.
        if (mViewPager.getAdapter().getCount() > mCurrentPosition) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }

        mTabs = (PagerSlidingTabStrip) getView().findViewById(R.id.pager_sliding_tab_strip);
        mTabs.setViewPager(mViewPager);
        mTabs.setIndicatorColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black));
        mTabs.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black));
        mTabs.setUnderlineColorResource(android.R.color.transparent);
        mTabs.setDividerColorResource(R.color.background_black);
        // Page changes are registered through the strip, which now drives the pager, so that
        // onPageSelected still receives them.
        mTabs.setOnPageChangeListener(this);
    }

    /**
     * Server menu types, compared without regard to case.
     */
    public enum MenuType {
        COLLECTION("collection"), GENRE("genre"), MAIN("main");

        MenuType(String type) {
            this.type = type;
        }

        private String type;

        public String getType() {
            return type;
        }
    }
}
