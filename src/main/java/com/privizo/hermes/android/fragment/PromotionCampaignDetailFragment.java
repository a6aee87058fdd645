/*
 * Shows the detail of one promotion campaign. The campaign list JSON comes either from the
 * arguments or from a web-service request by campaign id. onWebServiceCalled caches the JSON,
 * parses it and renders the list entry at the argument index, or shows a no-record fragment. The
 * JSON and the scroll position are saved with the instance state, and onResume renders again from
 * the cached JSON. Any pending request is cancelled when the view is destroyed.
 */
package com.privizo.hermes.android.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.task.GetPromotionCampaignListTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.PromotionCampaignModel;
import com.privizo.hermes.model.promotioncampaign.GetPromotionCampaignModel;
import com.privizo.hermes.util.DateUtil;
import com.privizo.hermes.util.JsonHelper;

import java.util.Date;
import java.util.List;

public class PromotionCampaignDetailFragment extends BaseFragment implements WebServiceCallback {
    public final static String TAG = PromotionCampaignDetailFragment.class.getSimpleName();

    /**
     * CAMPAIGN_DETAIL serves both as an argument key and as a saved-state key, holding the same
     * JSON in each.
     */
    private final static String CAMPAIGN_ID = "campaign_id";
    private final static String CAMPAIGN_DETAIL = "campaign_detail";
    private final static String CAMPAIGN_INDEX = "index";
    private final static String SCROLL_Y = "scroll_position_y";

    /**
     * The cached response, filled from saved state, from the arguments or from the web service.
     * When it is non-null, onResume renders without a request.
     */
    private String mCampaignDetailJson;
    /**
     * Scroll offset in pixels. It is captured in onPause or restored from saved state, and applied
     * after each render; it is 0 at first.
     */
    private int mScrollPositionY = 0;

    private ScrollView mScrollView;

    /**
     * Kept so that onDestroyView can cancel a request still in flight.
     */
    private AsyncTask<JsonObject, Void, BaseModel> mTask;

    /**
     * No index is stored here, so getInt(CAMPAIGN_INDEX) returns 0 and the first campaign in the
     * fetched list is shown.
     */
    public static PromotionCampaignDetailFragment newInstance(long campaignId) {
        PromotionCampaignDetailFragment f = new PromotionCampaignDetailFragment();

        Bundle args = new Bundle();
        args.putLong(CAMPAIGN_ID, campaignId);
        f.setArguments(args);

        return f;
    }

    /**
     * index selects which element of the campaign list inside json is shown.
     */
    public static PromotionCampaignDetailFragment newInstance(long campaignId, String json, int index) {
        PromotionCampaignDetailFragment f = new PromotionCampaignDetailFragment();

        Bundle args = new Bundle();
        args.putLong(CAMPAIGN_ID, campaignId);
        args.putString(CAMPAIGN_DETAIL, json);
        args.putInt(CAMPAIGN_INDEX, index);
        f.setArguments(args);

        return f;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The icon and title are set here on attach and again in onResume.
        getMainActivity().setActionBarIconAndTitle(
                R.drawable.ic_promotion_green,
                getResources().getString(R.string.detail_promotion_campaign)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, TAG + " onCreate");

        // Restored JSON can be replaced in onCreateView when the arguments carry their own JSON.
        if (savedInstanceState != null) {
            mCampaignDetailJson = savedInstanceState.getString(CAMPAIGN_DETAIL);
            mScrollPositionY = savedInstanceState.getInt(SCROLL_Y);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreateView");

        View view = inflater.inflate(R.layout.fragment_campaign_detail, container, false);

        // JSON in the arguments takes precedence over JSON restored from saved state.
        if (getArguments().getString(CAMPAIGN_DETAIL) != null) {
            mCampaignDetailJson = getArguments().getString(CAMPAIGN_DETAIL);
        }

        // A request goes out only when there is no JSON; an empty string counts as none.
        if (mCampaignDetailJson == null || mCampaignDetailJson.isEmpty()) {
            getPromotionCampaign(getArguments().getLong(CAMPAIGN_ID));
        }

        mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, TAG + " onActivityCreated");
        setHasOptionsMenu(true);
    }

    private void getPromotionCampaign(long campaignId) {
        // The payload holds the campaign id and the installation source string. The response
        // arrives through this object's onWebServiceCalled.
        mTask = new GetPromotionCampaignListTask(this).execute(JsonHelper.toJsonObjectByCampaignIdAndPlatform(
                campaignId,
                ((HermesApplication) getActivity().getApplication()).getInstallationSource().toString()));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, TAG + " onResume");

        setActionBarIcon(R.drawable.ic_promotion_green);
        setActionBarTitle(getResources().getString(R.string.detail_promotion_campaign));

        // Rendering happens here rather than in onCreateView because onWebServiceCalled needs
        // getView(), which is set only after onCreateView returns. While a fetch is still pending,
        // nothing is rendered until it answers.
        if (mCampaignDetailJson != null) {
            onWebServiceCalled(null, mCampaignDetailJson);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, TAG + " onPause");

        // Remembering the offset on pause lets the render in the next onResume scroll back to it.
        if (mScrollView != null) {
            mScrollPositionY = mScrollView.getScrollY();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, TAG + " onDestroyView");

        // cancel(true) stops a request still pending after the view is gone, since its callback
        // reads getView().
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i(TAG, TAG + " onCreateOptionsMenu");

        // The search item is hidden only if the menu actually contains it.
        if (menu.findItem(R.id.search) != null) {
            menu.findItem(R.id.search).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, TAG + " onSaveInstanceState");

        // Only a non-null JSON is saved, and the scroll position is read from the live view.
        if (mCampaignDetailJson != null) {
            outState.putString(CAMPAIGN_DETAIL, mCampaignDetailJson);
        }

        if (mScrollView != null) {
            outState.putInt(SCROLL_Y, mScrollView.getScrollY());
        }
    }

    /**
     * Both dates use the same pattern resource and fill the two placeholders of the
     * promotion_period string.
     */
    private String getFormattedCampaignPeriodText(Date effective, Date expiry) {

        return String.format(getResources().getString(R.string.promotion_period),
                DateUtil.fromDate(effective, getActivity().getResources().getString(R.string.promotion_campaign_date_format)),
                DateUtil.fromDate(expiry, getActivity().getResources().getString(R.string.promotion_campaign_date_format)));
    }

    @Override
    public void onWebServiceCalled(Class<?> clazz, String response) {
        // A response that should not be processed puts the no-record fragment in place of the
        // detail.
        if (!CommonUtil.shouldProcessWebServiceResponse(getView(), response)) {

            showPromotionNoRecordFragment(getFragmentManager(), R.id.fragment_campaign_detail);

        } else {
            // Cached before parsing so that the next resume or saved state can render it again
            // without a request.
            mCampaignDetailJson = response;

            GetPromotionCampaignModel model = WebServicesManager.getGson().fromJson(response, GetPromotionCampaignModel.class);
            List<PromotionCampaignModel> campaignList = model.getPromotionCampaignList();

            // For example, with 3 campaigns and index 2 the third campaign is shown. With 2
            // campaigns and index 2 the no-record fragment is shown instead.
            if ((campaignList.size() > getArguments().getInt(CAMPAIGN_INDEX)) && !campaignList.isEmpty()) {
                PromotionCampaignModel campaign = campaignList.get(getArguments().getInt(CAMPAIGN_INDEX));

                ImageView poster = (ImageView) getView().findViewById(R.id.poster);
                CommonUtil.loadImage(getActivity(), campaign.getCampaignImage(), th.co.movieplus.R.drawable.image_default_land, th.co.movieplus.R.drawable.image_default_land, poster);

                TextView titleTextView = (TextView) getView().findViewById(R.id.title);
                titleTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.default_color));
                titleTextView.setText(campaign.getCampaignName());

                TextView periodTextView = (TextView) getView().findViewById(R.id.period);
                periodTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.white));
                periodTextView.setText(getFormattedCampaignPeriodText(campaign.getEffectiveDatetime(), campaign.getExpiryDatetime()));


                TextView detailTextView = (TextView) getView().findViewById(R.id.detail);
                detailTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.white));
                detailTextView.setText(getResources().getString(R.string.promotion_detail));

                TextView descTextView = (TextView) getView().findViewById(R.id.desc);
                descTextView.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.white));

                // Turn escaped or real line breaks into HTML paragraph breaks
                String descString = campaign.getCampaignDesc().replaceAll("(?:\\\\[rn]|[\r\n]+)+", "<br /><br />");
                // Html.fromHtml renders the br tags inserted above. A mixed run such as an escaped
                // \n followed by a real newline collapses into one pair of breaks.
                descTextView.setText(Html.fromHtml(descString));
                // LinkMovementMethod makes links in the description clickable.
                descTextView.setMovementMethod(LinkMovementMethod.getInstance());

                final long movieId = campaign.getMovieId();
                // A movie id of 0 means no linked movie. The button then keeps its layout
                // visibility and gets no listener.
                if (movieId != 0) {
                    Button movieDetailButton = (Button) getView().findViewById(R.id.button_movie_detail);
                    movieDetailButton.setTextColor(getActivity().getResources().getColor(th.co.movieplus.R.color.black));
                    movieDetailButton.setText(getResources().getString(R.string.movie_detail));
                    movieDetailButton.setVisibility(View.VISIBLE);

                    movieDetailButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The movie detail replaces the container and is added to the back
                            // stack, so pressing back returns to this campaign.
                            getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(th.co.movieplus.R.id.container, MovieDetailFragment.newInstance(movieId), MovieDetailFragment.TAG)
                                    .addToBackStack(MovieDetailFragment.TAG)
                                    .commit();

                        }
                    });
                }

                if (mScrollView != null) {
                    // post defers the scroll until after the new content is laid out, so that the
                    // offset is applied to the filled view.
                    mScrollView.post(new Runnable() {
                                         public void run() {
                                             mScrollView.scrollTo(mScrollView.getScrollX(), mScrollPositionY);
                                         }
                                     }
                    );
                }

            } else {
                showPromotionNoRecordFragment(getFragmentManager(), R.id.fragment_campaign_detail);
            }

        }
    }
}
