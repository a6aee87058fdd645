/*
 * Supplies an adapter view with one inflated row per title, each showing a title, a fixed price
 * label, two poster images loaded through CommonUtil.loadImage, and a menu icon. The row count
 * comes from the title list alone, but getView also reads the poster list at the same position, so
 * both lists need at least as many entries as there are titles. Tapping the menu icon opens a
 * popup whose share and keep items each show a short toast.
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
import com.privizo.hermes.android.util.CommonUtil;

import java.util.ArrayList;

public class MovieGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	
	private ArrayList<String> mPosterLink;
	private ArrayList<String> mTitle;

	/**
	 * Null lists are swapped for empty ones, so a null title list gives a count of zero rather
	 * than a crash. Non-null lists are held by reference, so changes the caller makes later appear
	 * after notifyDataSetChanged.
	 */
	public MovieGridAdapter(Context context, ArrayList<String> posterLink, ArrayList<String> title) {
		mInflater = LayoutInflater.from(context);
		mContext = context;

		mPosterLink = (posterLink == null) ? new ArrayList<String>() : posterLink;
		mTitle = (title == null) ? new ArrayList<String>() : title;
	}

	@Override
	public int getCount() {
		return mTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the title string itself, not the poster link.
		return mTitle.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call. attachToRoot is false, so the adapter view attaches
		// the row itself.
		View view = mInflater.inflate(R.layout.movie_poster_thumbnail_land, parent, false);

		// Title
		TextView title = (TextView) view.findViewById(R.id.title);
		// A title of Avatar shows as "Item number Avatar".
		title.setText("Item number " + mTitle.get(position));
		
		// Price
		TextView price = (TextView) view.findViewById(R.id.price);
		price.setText("price");
		
		// Posters (placeholder images are shown instead of the item's poster link)
		String posterLink = mPosterLink.get(position);
		ImageView imageView1 = (ImageView) view.findViewById(R.id.image1);
		posterLink = "http://www.icanbecreative.com/res/freeweb/2010/01/avatar-font-photoshop-tutorial.jpg";
		CommonUtil.loadImage(mContext, posterLink, th.co.movieplus.R.drawable.image_default_land,
				th.co.movieplus.R.drawable.image_default_land, imageView1);
		
		ImageView imageView2 = (ImageView) view.findViewById(R.id.image2);
		posterLink = "https://encrypted-tbn2.gstatic.com/images?q=tbn:ANd9GcQt_kUN4w9Bx87GpD830Ah7eIt1vZwV6NRN70Hp9DTG2udSRxrR";
		CommonUtil.loadImage(mContext, posterLink, R.drawable.image_default_port,
				R.drawable.image_default_port, imageView2);
		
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
						// Returning true marks every menu click as handled, including items that
						// match neither id.
						return true;
					}
				});

				popup.show();
			}
		});
		return view;
	}

}
