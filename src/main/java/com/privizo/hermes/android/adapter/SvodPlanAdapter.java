/*
 * Lists subscription packages as landscape cards, each with a name, an HD poster and a subscribe
 * button. getItemId returns the package id, and the subscribe click reads that same id for the
 * cell's position. On a tap, the click handler checks the member id stored for the application. It
 * then either starts the purchase flow through PromotionCampaignFragment or shows a not-logged-in
 * toast.
 */
package com.privizo.hermes.android.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.fragment.PromotionCampaignFragment;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.svod.SvodListModel;

import java.util.ArrayList;
import java.util.List;

public class SvodPlanAdapter extends BaseAdapter {

    /**
     * Kept as a FragmentActivity because the click handler calls getApplication and passes the
     * activity to the purchase flow.
     */
    private FragmentActivity mContext;
    private LayoutInflater mInflater;
    private List<SvodListModel> mModelList;
    private int mTypeId = -1;

    public SvodPlanAdapter(FragmentActivity c, int typeId, List<SvodListModel> modelList) {
        super();
        mInflater = LayoutInflater.from(c);
        this.mContext = c;
        this.mTypeId = typeId;
        this.mModelList = modelList != null ? modelList : new ArrayList<SvodListModel>();
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int index) {
        return mModelList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return mModelList.get(index).getSubscriptionPackageId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String posterLink;
        view = mInflater.inflate(R.layout.movie_poster_thumbnail_land, viewGroup, false);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTextColor(mContext.getResources().getColor(th.co.movieplus.R.color.default_color));
        title.setText(mModelList.get(i).getSubscriptionPackageName());
        posterLink = mModelList.get(i).getSvodPosterHdV();

        ImageView image1 = (ImageView) view.findViewById(R.id.image1);
        CommonUtil.loadImage(mContext, posterLink, th.co.movieplus.R.drawable.image_default_land, th.co.movieplus.R.drawable.image_default_land, image1);

        TextView subscribeButton = (TextView)view.findViewById(R.id.subscribe_button);
        // A subscription flag of 0 leaves the button active. Any other value gives it the
        // already-subscribed label, clears its listener and disables it.
        if(mModelList.get(i).getIsSubscription()==0) {
            subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast assumes the activity's application object is a HermesApplication.
                    HermesApplication application = ((HermesApplication) mContext.getApplication());
                    long userId = CommonUtil.getMemberId(application);
                    // Only a member id above 0 counts as logged in; 0 or a negative id shows the
                    // toast instead.
                    if (userId > 0) {
                        // Passes "SVOD" as the purchase kind, zero or null for the other ids, and
                        // the package id of this cell last.
                        PromotionCampaignFragment.startBuyingTopUpActivity(mContext, mContext.getString(R.string.apply_svod), "SVOD", 0L, null, 0L, mModelList.get(i).getSubscriptionPackageId());
                    } else {
                        Toast.makeText(mContext, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            subscribeButton.setText(R.string.already_subscribe);
            subscribeButton.setOnClickListener(null);
            subscribeButton.setEnabled(false);
        }
        // The button is made visible in both branches, so a disabled button still shows its label.
        subscribeButton.setVisibility(View.VISIBLE);
        return view;
    }

}
