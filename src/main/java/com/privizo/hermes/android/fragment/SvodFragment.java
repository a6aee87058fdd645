/*
 * Shows the movies of one subscription (SVOD) package in a grid, built from the JSON of a list
 * response. The JSON comes from the fragment arguments, from saved state, or from a fresh request
 * sent by getSvodList. onResume either sends that request or passes the cached JSON straight to
 * onWebServiceCalled, so both paths render the same way. onWebServiceCalled parses the response
 * and fills the genre spinner labels. It then builds the grid, the package header and, for
 * subscribers, the remaining-time subheader. filterSvodFragment is later driven by the spinner
 * index and reuses the adapter and the title list that rendering built.
 */
package com.privizo.hermes.android.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.android.adapter.SvodGridAdapter;
import com.privizo.hermes.android.adapter.SvodSpinnerAdapter;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.task.GetSvodListTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.MenuModel;
import com.privizo.hermes.model.svod.GetSvodListModel;
import com.privizo.hermes.model.svod.SvodListModel;
import com.privizo.hermes.model.svod.SvodModel;
import com.privizo.hermes.payment.BuyingTopUpActivity;
import com.privizo.hermes.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class SvodFragment extends BaseFragment implements WebServiceCallback {
    public static final String TAG = SvodFragment.class.getSimpleName();
    /**
     * Argument and saved-state key for the raw list response JSON, read back into mJson.
     */
    private static final String JSON_SVOD = "json_svod";
    /**
     * Argument key for the index of the package to show within the response's SVOD list.
     */
    private static final String POSITION = "position";
    /**
     * Written into the working bundle by onWebServiceCalled and read back by it when it decides
     * whether to show the subheader.
     */
    private static final String SUBSCRIBED = "subscribed";
    private static final String GRID_VIEW_POSITION = "grid_view_position";
    private static final String FILTER_POSITION = "filter_position";

    private View mRootView;
    private GridView mGridView;
    private SvodGridAdapter mAdapter;
    private String mJson;
    /**
     * Kept so that onDestroyView can cancel a request that is still running.
     */
    private AsyncTask<JsonObject, Void, BaseModel> mTask;

    /**
     * First visible grid row. It is captured in onPause and in saved state, then applied with
     * setSelection once the grid is rebuilt.
     */
    private int mGridViewPosition = 0;
    /**
     * Index of the chosen genre spinner item. Index 0 is the all-genres entry.
     */
    private int mFilterPosition = 0;
    /**
     * Spinner labels. Index 0 is the all-genres label, followed by the genre menu names in
     * response order, so a spinner position indexes a genre name directly.
     */
    private List<String> mCollectionTitleList = new ArrayList<String>();

    /**
     * Stores the JSON and the package position as arguments, and registers the new instance with
     * PromotionCampaignFragment as the selected SVOD fragment.
     */
    public static SvodFragment newInstance(String json, int position) {
        SvodFragment fragment = new SvodFragment();
        Bundle bundle = new Bundle();
        bundle.putString(JSON_SVOD, json);
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        PromotionCampaignFragment
                .setSelectedSvodFragment(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreate called");
        super.onCreate(savedInstanceState);
        // State is restored only when there is some. Otherwise the fields keep their defaults and
        // onCreateView falls back to the arguments.
        if (savedInstanceState != null) {
            mJson = savedInstanceState.getString(JSON_SVOD);
            mGridViewPosition = savedInstanceState.getInt(GRID_VIEW_POSITION);
            mFilterPosition = savedInstanceState.getInt(FILTER_POSITION);
        }
        // The instance and its fields, including mJson and the title list, are kept when the
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateView called");
        mRootView = inflater.inflate(R.layout.fragment_svod_movie_gridview, container, false);
        // The arguments are read only when no JSON is held yet, so a restored or newer response in
        // mJson takes priority.
        if (mJson == null || mJson.isEmpty()) {
            mJson = getArguments().getString(JSON_SVOD);
        }
        return mRootView;
    }

    private void setTextViewColor(View view) {
        TextView headerDescription = (TextView) view.findViewById(R.id.header_description);
        headerDescription.setTextColor(getResources().getColor(th.co.movieplus.R.color.default_color));
    }

    @Override
    public void onResume() {
        // After a payment, when the back-stack entry at index 2 is the SVOD zone drawer entry,
        // this screen pops itself instead of rendering. super.onResume is still called, because
        // the framework requires it.
        if (PromotionCampaignFragment.sIsInPaymentFragment
                && getBackStackFragmentNameAt(getFragmentManager(), 2).equalsIgnoreCase(
                NavigationDrawerFragment.DrawerMenu.SVOD_ZONE.name())) {
            super.onResume();
            getFragmentManager().popBackStackImmediate();
            return;
        }
        Log.i(TAG, TAG + " onResume called");
        super.onResume();
        setActionBarIcon(R.drawable.ic_svod_green);
        setActionBarTitle(getResources().getString(R.string.svod_zone));

        // Returning from payment clears the shared flag and forces a new request rather than a
        // redraw from mJson.
        boolean isSvodCalled = false;
        if (PromotionCampaignFragment.sIsInPaymentFragment) {
            PromotionCampaignFragment.sIsInPaymentFragment = false;
            isSvodCalled = true;
        }
        if (isSvodCalled || mJson == null) {
            showLoadingDialog();
            getSvodList();
        } else {
            // Cached JSON goes through the same handler as a network response, so no request is
            // sent.
            onWebServiceCalled(GetSvodListTask.class, mJson);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The loading dialog is closed so that it does not stay on screen while the fragment is
        // paused.
        hideLoadingDialog();
        //save grid view position
        if (mGridView != null) {
            mGridViewPosition = mGridView.getFirstVisiblePosition();
        }
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, TAG + " onDestroyView called");
        super.onDestroyView();
        // Cancels the pending list request when the view goes away. cancel(true) may also
        // interrupt the worker thread.
        if (mTask != null)
            mTask.cancel(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, TAG + " onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // The position is saved only once the grid exists. Otherwise getInt on restore yields the
        // default 0.
        if (mGridView != null) {
            outState.putInt(GRID_VIEW_POSITION, mGridView.getFirstVisiblePosition());
        }
        if (mJson != null) {
            outState.putString(JSON_SVOD, mJson);
        }
        outState.putInt(FILTER_POSITION, mFilterPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, TAG + " onActivityCreated");
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, TAG + " onCreateOptionsMenu");
        // The search item is hidden only if the menu already contains one.
        if (menu.findItem(R.id.search) != null) {
            menu.findItem(R.id.search).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the request from the platform JSON for the installation source and adds the app
     * locale. The reply arrives in onWebServiceCalled. Example: a member id of 0 means no
     * member_id property is sent.
     */
    private void getSvodList() {
        long memberId = CommonUtil
                .getMemberId((HermesApplication) getActivity().getApplication());

        JsonObject jsonRequest = JsonHelper
                .toJsonObjectByPlatform(((HermesApplication) getActivity().getApplication())
                        .getInstallationSource()
                        .toString());
        jsonRequest.addProperty("locale", ((MoviePlusApplication) getActivity().getApplication())
                .getAppLocale());
        if (memberId > 0) {
            jsonRequest.addProperty("member_id", memberId);
        }

        mTask = new GetSvodListTask(this).execute(jsonRequest);

    }

    @Override
    public void onWebServiceCalled(Class<?> taskClass, String json) {
        // When CommonUtil rejects the response for this view, only the loading dialog is closed
        // and nothing is rendered.
        if (!CommonUtil.shouldProcessWebServiceResponse(getView(), json)) {
            hideLoadingDialog();
            return;
        }

        GetSvodListModel model = WebServicesManager.getGson().fromJson(
                json, GetSvodListModel.class);

        List<MenuModel> menuList = model.getMenuList();
        List<SvodListModel> svodListModels = model.getSvodList();

        // With no packages, the container is replaced by the no-record screen and mJson keeps its
        // previous value.
        if (svodListModels.isEmpty()) {
            hideLoadingDialog();
            showNoRecordFragment(getFragmentManager(), th.co.movieplus.R.id.container);
            return;
        }

        // The fresh response replaces the one cached from the arguments, so later resumes show it.
        mJson = json;
        ActionBar actionBar = getMainActivity().getSupportActionBar();

        // Switches to list navigation and clears any earlier callbacks before the genre spinner is
        // installed further down.
        if (actionBar != null) {
            getNavigationModeCallback().setNavigationMode(
                    ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setListNavigationCallbacks(null, null);
        }

        Bundle bundle = getArguments();
        // If the arguments hold no JSON, a new bundle at position 0 is used instead, and mJson
        // becomes the model serialized again by Gson rather than the raw text.
        if (bundle == null || bundle.getString(JSON_SVOD) == null || bundle.getString(JSON_SVOD).isEmpty()) {
            bundle = new Bundle();
            mJson = WebServicesManager.getGson().toJson(model, GetSvodListModel.class);
            bundle.putString(JSON_SVOD, mJson);
            bundle.putInt(POSITION, 0);
        }

        boolean isSvodSubscribe = false;
        // Example: at position 2, a package whose isSubscription is 1 sets SUBSCRIBED, and that
        // later shows the remaining-time subheader.
        if (svodListModels.get(bundle.getInt(POSITION, 0)).getIsSubscription() == 1) {
            isSvodSubscribe = true;
        }
        bundle.putBoolean(SUBSCRIBED, isSvodSubscribe);

        hideLoadingDialog();
        // The list is cleared first so that repeated responses do not duplicate titles. Example:
        // menus [GENRE Action, other, GENRE Drama] become [all-genres label, Action, Drama].
        mCollectionTitleList.clear();
        for (MenuModel menuModel : menuList) {
            if (menuModel.getMenuType().equalsIgnoreCase(FeaturedMovieFragment.MenuType.GENRE.getType())) {
                mCollectionTitleList.add(menuModel.getMenuName());
            }
        }
        mCollectionTitleList.add(0, getString(R.string.all_movie_genres));

        ActionBar.OnNavigationListener navigationListener = getMainActivity().getSvodFilterNavigationListener();
        // The spinner is installed only when the activity supplies a listener. mFilterPosition is
        // passed so that a restored filter is selected again.
        if (navigationListener != null) {
            SvodSpinnerAdapter svodSpinnerAdapter = new SvodSpinnerAdapter(getActivity(), mCollectionTitleList.toArray(new String[mCollectionTitleList.size()]));
            getMainActivity().setActionBarToListMode(json, mFilterPosition, svodSpinnerAdapter, navigationListener);
        }

        // The grid is built from this response, at the bundle's package position.
        model = WebServicesManager.getGson().fromJson(
                json, GetSvodListModel.class);
        SvodListModel svodListModel = model.getSvodList().get(bundle.getInt(POSITION, 0));

        List<SvodModel> movieList = svodListModel.getSvodMovieList();
        // With no movies the method stops here, so the grid and the header stay hidden. The
        // loading dialog has already been closed.
        if (movieList == null || movieList.isEmpty())
            return;

        setActionBarTitle(svodListModel.getSubscriptionPackageName());

        mGridView = (GridView) getView().findViewById(R.id.movie_list);

        getView().findViewById(R.id.section_movie).setVisibility(View.VISIBLE);
        mAdapter = new SvodGridAdapter(getActivity(), movieList, SmallMovieGridAdapter.MovieGridType.SVOD.getTypeId());
        mGridView.setAdapter(mAdapter);
        // A tap opens the detail screen for the adapter's item id and adds it to the back stack,
        // so Back returns to this grid.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                getMainActivity().getSupportFragmentManager().beginTransaction()
                        .replace(th.co.movieplus.R.id.container, MovieDetailFragment.newInstance(id), MovieDetailFragment.TAG)
                        .addToBackStack(MovieDetailFragment.TAG)
                        .commit();
            }
        });

        mGridView.setSelection(mGridViewPosition);

        TextView textView = (TextView) getView().findViewById(R.id.header_description);
        textView.setText(svodListModel.getSubscriptionPackageSynopsis());

        TextView button = (TextView) getView().findViewById(R.id.header_button);
        button.setText(getString(R.string.more));
        // The More button needs a member id above 0. Otherwise it shows a toast and stops. If the
        // member is logged in, it opens the top-up screen with action "SVOD".
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil
                        .getMemberId((HermesApplication) getActivity().getApplication()) <= 0) {

                    Toast.makeText(getActivity(), R.string.user_not_logged_in, Toast.LENGTH_SHORT)
                            .show();

                    return;
                }

                Intent intent = new Intent(getActivity(), BuyingTopUpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("action", "SVOD");
                intent.putExtras(bundle);
                intent.putExtra(BuyingTopUpActivity.TITLE, getString(R.string.apply_svod));
                startActivity(intent);
            }
        });

        getView().findViewById(R.id.section_header).setVisibility(View.VISIBLE);

        // The subheader, holding a label and the remaining time in separate views, appears only
        // for a subscribed package.
        if (bundle.getBoolean(SUBSCRIBED)) {
            getView().findViewById(th.co.movieplus.R.id.section_subheader).setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder(getActivity().getResources()
                    .getString(R.string.your_subscription_remains));
            builder.append(" ");
            textView = (TextView) getView().findViewById(th.co.movieplus.R.id.subheader_description);
            textView.setText(builder.toString());

            textView = (TextView) getView().findViewById(th.co.movieplus.R.id.subheader_content);
            textView.setText(svodListModel.getRemainTime());
        }
    }

    /**
     * Called with a spinner index, and does nothing until onWebServiceCalled has built the grid.
     * Index 0 is sent as an empty genre instead of its label text. The no-record view replaces the
     * grid when no movies match.
     */
    public void filterSvodFragment(int position) {
        if (mRootView == null || mGridView == null || mAdapter == null)
            return;


        if (position == 0) {
            mAdapter.filterGenre("");
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.filterGenre(mCollectionTitleList.get(position));
            mAdapter.notifyDataSetChanged();
        }
        if (mAdapter.getCount() == 0) {
            mRootView.findViewById(R.id.no_record).setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.no_record).setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
        // Scrolls back to the top only when the filter actually changed. The call is posted so
        // that it runs after the grid handles the data change.
        if (position != mFilterPosition) {
            mGridView.post(new Runnable() {
                @Override
                public void run() {
                    mGridView.setSelection(0);
                }
            });
        }
        mFilterPosition = position;
    }
}
