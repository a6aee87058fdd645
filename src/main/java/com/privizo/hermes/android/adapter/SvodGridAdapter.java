/*
 * Backs a grid of SVOD titles that can be narrowed by studio and genre. The constructor keeps the
 * full list and a separate filtered copy, and getCount, getItem, getItemId and getView all read
 * the filtered copy, so a filter call changes what the grid shows. filterStudio and filterGenre
 * each store their value and rebuild the filtered copy from the full list. The stored genre filter
 * also narrows filterStudio's result. Neither filter method calls notifyDataSetChanged, so the
 * caller must do that for the grid to redraw.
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
import com.privizo.hermes.model.svod.SvodModel;

import java.util.ArrayList;
import java.util.List;

public class SvodGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<SvodModel> mMovieList;
    /**
     * Starts as its own copy of the full list, so clearing it in a filter never empties
     * mMovieList.
     */
    private List<SvodModel> mFilteredMovieList;
    private int mTypeId = -1;
    /**
     * Holds the last value given to filterStudio; null or empty means no studio filter.
     */
    private String mStudioFilter;
    /**
     * Holds the last value given to filterGenre, which filterStudio also reads; null or empty
     * means no genre filter.
     */
    private String mGenreFilter;

    public SvodGridAdapter(Context c, List<SvodModel> list, int typeId) {
        super();
        mInflater = LayoutInflater.from(c);
        this.mContext = c;
        this.mTypeId = typeId;
        mMovieList = list != null ? list : new ArrayList<SvodModel>();
        mFilteredMovieList = new ArrayList<SvodModel>(mMovieList);
    }

    @Override
    public int getCount() {
        return mFilteredMovieList.size();
    }

    @Override
    public Object getItem(int index) {
        return mFilteredMovieList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return mFilteredMovieList.get(index).getMovieId();
    }

    @Deprecated
    public void filterStudio(String studio) {
        mStudioFilter = studio;
        if (studio != null && !studio.isEmpty()) {
            mFilteredMovieList.clear();
            for (SvodModel svodModel : mMovieList) {
                // contains compares with equals, so a title equal to one already kept is not
                // checked again.
                if (!mFilteredMovieList.contains(svodModel)) {
                    if (svodModel.getStudio().equalsIgnoreCase(studio)) {
                        if(mGenreFilter != null && !mGenreFilter.isEmpty()) {
                            for (String genre : svodModel.getGenre()) {
                                if(genre.equalsIgnoreCase(mGenreFilter)) {
                                    mFilteredMovieList.add(svodModel);
                                }
                            }
                        } else {
                            mFilteredMovieList.add(svodModel);
                        }
                    }
                }
            }
        } else {
            // With no studio, falls back to the genre filter alone, or to the whole list when that
            // is also unset.
            if(mGenreFilter != null && !mGenreFilter.isEmpty()) {
                mFilteredMovieList.clear();
                for (SvodModel svodModel : mMovieList) {
                    for (String genre : svodModel.getGenre()) {
                        if(genre.equalsIgnoreCase(mGenreFilter)) {
                            if(!mFilteredMovieList.contains(svodModel)) {
                                mFilteredMovieList.add(svodModel);
                            }
                        }
                    }
                }
            } else {
                // A fresh copy replaces the filtered list, so later clear calls still leave the
                // full list intact.
                mFilteredMovieList = new ArrayList<SvodModel>(mMovieList);
            }
        }
    }

    public void filterGenre(String genre) {
        // Rebuilds from the full list using only this genre value; the stored studio filter plays
        // no part here.
        mGenreFilter = genre;
        if (genre != null && !genre.isEmpty()) {
            mFilteredMovieList.clear();
            for (SvodModel svodModel : mMovieList) {
                if (!mFilteredMovieList.contains(svodModel)) {
                    // A filter containing the prefecture suffix matches the studio named before it
                    if(mGenreFilter.contains(mContext.getString(R.string.prefecture)) && svodModel.getStudio().equalsIgnoreCase(mGenreFilter.substring(0, mGenreFilter.indexOf(mContext.getString(R.string.prefecture))))) {
                        mFilteredMovieList.add(svodModel);
                    } else {
                        // Otherwise a title is kept when any of its genres equals the filter
                        // ignoring case. The inner contains check stops a title that lists the
                        // same genre twice from being added twice.
                        for (String svodGenre : svodModel.getGenre()) {
                            if(svodGenre.equalsIgnoreCase(mGenreFilter)) {
                                if(!mFilteredMovieList.contains(svodModel)) {
                                    mFilteredMovieList.add(svodModel);
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // An empty or null genre restores a full copy of the unfiltered list.
            mFilteredMovieList = new ArrayList<SvodModel>(mMovieList);
        }

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = mInflater.inflate(R.layout.movie_poster_thumbnail_small_port, viewGroup, false);
        AdapterViewHolder holder = new AdapterViewHolder();
        holder.poster = (ImageView) view.findViewById(R.id.image);
        holder.promotionTag = (ImageView) view.findViewById(R.id.promotion_tag);
        holder.description = (RelativeLayout) view.findViewById(R.id.description);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.status = (TextView) view.findViewById(R.id.status);
        holder.menu = (ImageView) view.findViewById(R.id.menu);
        view.setTag(holder);
        // Only getMoviePoster is used; no vertical-poster fallback is tried.
        String posterLink = mFilteredMovieList.get(i).getMoviePoster();
        CommonUtil.loadImage(mContext, posterLink, R.drawable.image_default_port, R.drawable.image_default_port, holder.poster);
        holder.description.setVisibility(View.VISIBLE);
        holder.title.setText(mFilteredMovieList.get(i).getMovieTitle());
        holder.title.setVisibility(View.VISIBLE);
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

    private class AdapterViewHolder {
        private ImageView poster;
        private ImageView promotionTag;
        private RelativeLayout description;
        private TextView title;
        private TextView status;
        private ImageView menu;
    }

}
