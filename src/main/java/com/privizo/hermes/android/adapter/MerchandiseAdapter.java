/*
 * Shows merchandise rows, each with an image, a name and a detail link that opens the item's web
 * address in a viewer activity. A null list becomes an empty one, and every call to getView
 * inflates a new row for the model at that position.
 */
package com.privizo.hermes.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.MerchandiseModel;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MerchandiseModel> mModelList;
    /**
     * Stored from the constructor.
     */
    private int mTypeId;

    public MerchandiseAdapter(Context c, int typeId,
            List<MerchandiseModel> list) {

        mInflater = LayoutInflater.from(c);

        mContext = c;

        mTypeId = typeId;

        mModelList = list == null ? new ArrayList<MerchandiseModel>() : list;

    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are identified by the movie id of their merchandise model.
        return mModelList.get(position).getMovieId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View view = mInflater.inflate(R.layout.merchandise_item,
                parent, false);

        MerchandiseModel model = mModelList.get(position);

        ImageView merchandiseImage = (ImageView) view
                .findViewById(R.id.merchandise_image);

        // The landscape placeholder stands in while the image loads and when it fails.
        CommonUtil.loadImage(mContext, model.getMerchandiseImage(),
                th.co.movieplus.R.drawable.image_default_land,
                th.co.movieplus.R.drawable.image_default_land,
                merchandiseImage);

        TextView merchandiseTitle = (TextView) view
                .findViewById(R.id.merchandise_title);

        merchandiseTitle.setText(model.getMerchandiseName());

        TextView merchandiseDetail = (TextView) view
                .findViewById(R.id.merchandise_detail);

       // Captured as final so each row's click listener keeps its own URL.
       final  String url = model.getMerchandiseUrl();
        merchandiseDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only links starting with "http", which includes "https", start an ACTION_VIEW
                // intent. Null or other links make the tap do nothing.
                if (url != null && url.startsWith("http")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    intent.setData(Uri.parse(url));

                    mContext.startActivity(intent);

                }
            }
        });




        return view;

    }
}
