/*
 * Shows promotion campaign models as rows, reusing the landscape poster layout with one campaign
 * image, the campaign name and a menu icon. On each getView call, the integer type id given at
 * construction is mapped to PromotionCampaignFragment.Type. That type decides the title colour and
 * whether the price line appears. The menu icon opens a share/keep popup, and each item shows a
 * toast.
 */
package com.privizo.hermes.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.fragment.PromotionCampaignFragment;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.PromotionCampaignModel;

import java.util.ArrayList;
import java.util.List;

public class PromotionCampaignAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private int mTypeId;
	
	private List<PromotionCampaignModel> mModelList;

	public PromotionCampaignAdapter(Context context, int typeId, List<PromotionCampaignModel> model) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mTypeId = typeId;
		
		// A null model list becomes empty, so getCount returns zero. Otherwise the caller's list
		// is read directly.
		mModelList = (model == null) ? new ArrayList<PromotionCampaignModel>() : model;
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
		// Row ids are campaign ids rather than positions, so an id stays with its campaign when
		// the list order changes.
		return mModelList.get(position).getCampaignId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.movie_poster_thumbnail_land, parent, false);
		
		// Title
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(mModelList.get(position).getCampaignName());

		// Price
		TextView price = (TextView) view.findViewById(R.id.price);
		
		// The type id must be one that Type.valueOf accepts. MOVIE gives a white title with a
		// price label. CAMPAIGN gives the default colour and removes the price line along with its
		// space.
		switch (PromotionCampaignFragment.Type.valueOf(mTypeId)) {
		case MOVIE:
			title.setTextColor(mContext.getResources().getColor(th.co.movieplus.R.color.white));
			price.setText("price");
			break;
		case CAMPAIGN:
			title.setTextColor(mContext.getResources().getColor(th.co.movieplus.R.color.default_color));
			price.setVisibility(View.GONE);
			break;
		}
		
		String posterLink = mModelList.get(position).getCampaignImage();
		ImageView imageView1 = (ImageView) view.findViewById(R.id.image1);
		CommonUtil.loadImage(mContext, posterLink, th.co.movieplus.R.drawable.image_default_land,
				th.co.movieplus.R.drawable.image_default_land, imageView1);
		
		ImageView imageView2 = (ImageView) view.findViewById(R.id.image2);
		// The layout's second image slot is removed so that only the campaign image shows.
		imageView2.setVisibility(View.GONE);
		
		// Menu Pop-up
		ImageView menu = (ImageView) view.findViewById(R.id.menu);
		menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(mContext, v);
				
				MenuInflater inflator = popup.getMenuInflater();
				inflator.inflate(R.menu.menu_item, popup.getMenu());

				// Implement method on the item for PopupMenu
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						int itemId = item.getItemId();
						if (itemId == R.id.share) {
							Toast.makeText(mContext, "share", Toast.LENGTH_SHORT).show();
						} else if (itemId == R.id.keep) {
							Toast.makeText(mContext, "keep", Toast.LENGTH_SHORT).show();
						}
						// Every menu click is reported as handled, even for items other than share
						// and keep.
						return true;
					}
				});

				popup.show();
			}
		});
		
		return view;
	}

}
