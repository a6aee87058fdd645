/*
 * Backs a grid of small portrait posters for search results held as SearchMovieModel items,
 * showing each result's poster and title. The constructor keeps the given list, or an empty one
 * for null, and getCount, getItem and getItemId read it directly, using the movie id as the item
 * id. getView inflates a new cell for each call and makes the caption visible with the title. It
 * then loads the SD vertical poster link through CommonUtil.loadImage and wires the menu icon to a
 * popup menu.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.SearchMovieModel;

import java.util.ArrayList;
import java.util.List;

public class SmallSearchMovieGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<SearchMovieModel> mMovieList;

    public SmallSearchMovieGridAdapter(Context c, List<SearchMovieModel> list) {
        super();
        mInflater = LayoutInflater.from(c);
        this.mContext = c;
        // Null becomes an empty list, so getCount returns 0; a non-null list is kept by reference.
        mMovieList = list != null ? list : new ArrayList<SearchMovieModel>();
    }

    @Override
    public int getCount() {
        return mMovieList.size();
    }

    @Override
    public Object getItem(int index) {
        return mMovieList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return mMovieList.get(index).getMovieId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = mInflater.inflate(R.layout.movie_poster_thumbnail_small_port, viewGroup, false);
        AdapterViewHolder holder = new AdapterViewHolder();
        holder.poster = (ImageView) view.findViewById(R.id.image);
        holder.description = (RelativeLayout) view.findViewById(R.id.description);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.menu = (ImageView) view.findViewById(R.id.menu);
        view.setTag(holder);
        // The caption is always shown here, whatever kind of result it is.
        holder.description.setVisibility(View.VISIBLE);
        holder.title.setText(mMovieList.get(i).getTitle());
        holder.title.setVisibility(View.VISIBLE);
        // No fallback link is tried; whatever getPosterSdV returns goes straight to loadImage with
        // the default portrait drawable.
        String posterLink = mMovieList.get(i).getPosterSdV();
        CommonUtil.loadImage(mContext, posterLink, R.drawable.image_default_port, R.drawable.image_default_port, holder.poster);
        // Opens a popup built from R.menu.menu_item. Share or keep shows a short toast, and every
        // item click returns true.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(mContext, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_item, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.share) {
                            Toast.makeText(mContext, "share", Toast.LENGTH_SHORT).show();
                        } else if (id == R.id.keep) {
                            Toast.makeText(mContext, "keep", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        return view;
    }

    /**
     * Holds only the four views this adapter fills; the layout's promotion tag and status views
     * are not looked up.
     */
    private class AdapterViewHolder {
        private ImageView poster;
        private RelativeLayout description;
        private TextView title;
        private ImageView menu;
    }
}
