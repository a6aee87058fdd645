package com.privizo.hermes.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.privizo.hermes.android.R;
import com.privizo.hermes.android.fragment.MovieDetailFragment;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.MovieModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds landscape grid cells for a list of movies, each with a screenshot, an optional portrait
 * poster, title, year, duration and censorship label. An overflow menu on each cell shows share
 * and keep options. Images load through CommonUtil.loadImage with placeholder drawables, and
 * duration text comes from MovieDetailFragment.getDuration.
 */
public class LargeMovieGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<MovieModel> mMovieList;

    public LargeMovieGridAdapter(Context c,List<MovieModel> list) {

        mInflater = LayoutInflater.from(c);

        mContext = c;

        // A null list becomes an empty list, so getCount returns 0 rather than failing.
        mMovieList = list == null ? new ArrayList<MovieModel>() : list;

    }

    @Override
    public int getCount() {
        return mMovieList.size();
    }


    @Override
    public Object getItem(int position) {
        return mMovieList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Movie ids serve as row ids for the grid.
        return mMovieList.get(position).getMovieId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is not reused. The holder built
        // below is stored as the tag, but it is always built fresh.
        final View view = mInflater.inflate(R.layout.movie_poster_thumbnail_land, parent,
                false);

        final ViewHolder viewHolder = new ViewHolder();

        viewHolder.screenshot = (ImageView) view.findViewById(R.id.image1);
        viewHolder.title = (TextView) view.findViewById(R.id.title);
        viewHolder.menu = (ImageView) view.findViewById(R.id.menu);
        viewHolder.poster = (ImageView) view.findViewById(R.id.image2);
        viewHolder.details = (LinearLayout) view.findViewById(R.id.details);
        viewHolder.year = (TextView) view.findViewById(R.id.year);
        viewHolder.duration = (TextView) view.findViewById(R.id.duration);
        viewHolder.censorship = (TextView) view
        .findViewById(R.id.censorship);
        viewHolder.separator1 = view
        .findViewById(R.id.separator_1);
        viewHolder.separator2 = view
        .findViewById(R.id.separator_2);
        view.setTag(viewHolder);
        viewHolder.title.setText(mMovieList.get(position).getMovieTitle());

        // When the horizontal poster link is null or empty, the general poster link is used
        // instead. The landscape placeholder is shown while loading or on error.
        String screenshotLink = mMovieList.get(position).getMoviePosterH();
        if (screenshotLink == null || screenshotLink.isEmpty()) {
            screenshotLink = mMovieList.get(position).getMoviePoster();
        }
        CommonUtil.loadImage(mContext,
                screenshotLink, th.co.movieplus.R.drawable.image_default_land,
                th.co.movieplus.R.drawable.image_default_land,
                viewHolder.screenshot);

        final String posterLink = mMovieList.get(position).getMoviePosterV();

        // The portrait poster is loaded and made visible only when its link is non-empty.
        // Otherwise the view keeps the visibility set in the layout.
        if (posterLink != null && !posterLink.isEmpty()) {
            CommonUtil.loadImage(mContext,
                    posterLink, R.drawable.image_default_port,
                    R.drawable.image_default_port,
                    viewHolder.poster);
            viewHolder.poster.setVisibility(View.VISIBLE);

        }

        // Grey is set every time, so red is applied only below and only for the restricted
        // ratings.
        viewHolder.year.setTextColor(mContext.getResources().getColor(
                R.color.mid_grey));

        viewHolder.duration.setTextColor(mContext.getResources().getColor(
                R.color.mid_grey));
        viewHolder.censorship.setTextColor(mContext.getResources().getColor(
                R.color.mid_grey));

        viewHolder.separator1.setBackgroundColor(mContext.getResources()
                .getColor(R.color.mid_grey));
        viewHolder.separator2.setBackgroundColor(mContext.getResources()
                .getColor(R.color.mid_grey));


        viewHolder.year.setText(String.valueOf(mMovieList.get(position).getReleaseYear()));

        viewHolder.duration.setText(MovieDetailFragment.getDuration(mContext,mMovieList.get(position).getDuration()));

        // The censorship string must not be null, because equalsIgnoreCase is called on it
        // directly.
        String censorship = mMovieList.get(position).getCensorship();

        viewHolder.censorship.setText(censorship);

        // The label turns red when it matches, ignoring case, the localised text of any of the
        // III, RESTRICTED or EIGHTEEN_UP ratings.
        if (censorship.equalsIgnoreCase(mContext.getResources().getString(
                MovieDetailFragment.Censorship.III.getCensorshipId()))
                || censorship.equalsIgnoreCase(mContext.getResources()
                        .getString(
                                MovieDetailFragment.Censorship.RESTRICTED
                                .getCensorshipId()))
                                || censorship.equalsIgnoreCase(mContext.getResources().getString(
                                        MovieDetailFragment.Censorship.EIGHTEEN_UP
                                        .getCensorshipId())))
                                        viewHolder.censorship.setTextColor(
                                                mContext.getResources().getColor(R.color.red));


        viewHolder.details.setVisibility(View.VISIBLE);

        viewHolder.menu.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(mContext, v);
                popup.getMenuInflater()
                .inflate(R.menu.menu_item, popup.getMenu());
                // Each choice only shows a short toast with its name. Returning true marks the
                // click as handled.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.share) {
                            Toast.makeText(mContext,
                                    "share",
                                    Toast.LENGTH_SHORT).show();
                        } else if (itemId == R.id.keep) {
                            Toast.makeText(mContext,
                                    "keep",
                                    Toast.LENGTH_SHORT).show();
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
     * Holds the views looked up in one cell. getView creates one per cell and stores it as the
     * cell's tag.
     */
    private class ViewHolder {

        private ImageView screenshot;
        private TextView title;
        private ImageView menu;
        private ImageView poster;
        private LinearLayout details;
        private TextView year;
        private TextView duration;
        private TextView censorship;
        private View separator1;
        private View separator2;
    }



}
