/*
 * Backs a grid of small portrait movie posters from a list of MovieModel items, and the grid type
 * id given at construction decides what text appears under each poster. getCount, getItem and
 * getItemId read straight from the stored list, and the movie id serves as the item id. getView
 * inflates a cell, loads the poster through CommonUtil.loadImage, and fills the caption according
 * to the MovieGridType looked up from the stored id. It also attaches a popup menu to the cell's
 * menu icon. MovieGridType turns each numeric id back into its constant through a LongSparseArray
 * that is built once, when the enum is loaded.
 */
package com.privizo.hermes.android.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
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
import com.privizo.hermes.model.MovieModel;

import java.util.ArrayList;
import java.util.List;

public class SmallMovieGridAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<MovieModel> mMovieList;
    /**
     * getView resolves this value with MovieGridType.valueOf(long), so it must be one of the
     * declared ids 0 to 9. Any other value makes valueOf return null, and a switch on null throws
     * NullPointerException.
     */
    private int mTypeId = -1;

    public SmallMovieGridAdapter(Context c, List<MovieModel> list, int typeId) {
        super();
        mInflater = LayoutInflater.from(c);
        this.mContext = c;
        this.mTypeId = typeId;
        // A null list is replaced by an empty one, so getCount returns 0. A non-null list is kept
        // by reference, so later changes to it reach the grid once the adapter is notified.
        mMovieList = list != null ? list : new ArrayList<MovieModel>();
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
        // The movie id doubles as the item id that the AdapterView reports for a position.
        return mMovieList.get(index).getMovieId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only the RENT case changes this flag, which picks the status label and decides whether
        // the status text turns red.
        boolean isActivated = true;
        view = mInflater.inflate(R.layout.movie_poster_thumbnail_small_port, viewGroup, false);
        AdapterViewHolder holder = new AdapterViewHolder();
        holder.poster = (ImageView) view.findViewById(R.id.image);
        holder.promotionTag = (ImageView) view.findViewById(R.id.promotion_tag);
        holder.description = (RelativeLayout) view.findViewById(R.id.description);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.status = (TextView) view.findViewById(R.id.status);
        holder.menu = (ImageView) view.findViewById(R.id.menu);
        view.setTag(holder);
        String posterLink = null;
        // The vertical poster link is used when it is non-null and non-empty. Otherwise the
        // general poster is used, so a vertical link of "" falls back to getMoviePoster().
        if (mMovieList.get(i).getMoviePosterV() != null && !mMovieList.get(i).getMoviePosterV().isEmpty()) {
            posterLink = mMovieList.get(i).getMoviePosterV();
        } else {
            posterLink = mMovieList.get(i).getMoviePoster();
        }

        // The default portrait drawable is passed for both image resource arguments.
        CommonUtil.loadImage(mContext, posterLink, R.drawable.image_default_port, R.drawable.image_default_port, holder.poster);
        String remainTime;
        MovieGridType movieGridType = MovieGridType.valueOf(mTypeId);
        switch (movieGridType) {
            case RENT:
                // Only an activated value of exactly 1 counts as activated; 0 or any other number
                // counts as not activated.
                isActivated = mMovieList.get(i).getIsActivated() == 1 ? true : false;
                // The rental caption is filled only when the remaining time is a String. A null
                // value fails instanceof, and then the title and status stay as inflated.
                if (mMovieList.get(i).getRemainingWatchTime() instanceof String) {
                    remainTime = mMovieList.get(i).getRemainingWatchTime();
                    StringBuilder statusBuilder = new StringBuilder();
                    // Joins the label, remaining time and expire text with single spaces. A
                    // remaining time of "3 days" gives the activated label, then "3 days", then
                    // the expire label.
                    statusBuilder.append(
                            isActivated ? mContext.getResources().getString(R.string.activated) : mContext.getResources().getString(R.string.not_activated))
                            .append(" ")
                            .append(remainTime).append(" ")
                            .append(mContext.getResources().getString(R.string.expire));
                    // Only activated rentals get red status text; the others keep the colour set
                    // in the layout.
                    if (isActivated) {
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.red));
                    }
                    holder.status.setText(statusBuilder.toString());
                    holder.description.setVisibility(View.VISIBLE);
                    holder.title.setText(mMovieList.get(i).getMovieTitle());
                    holder.title.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                }

                break;
            case SVOD:
                // SVOD cells show the poster alone, with the whole caption area hidden.
                holder.description.setVisibility(View.GONE);
                break;
            default:
                // Every other type, such as FAVOURITE or SEARCH, shows just the title and leaves
                // the status view as inflated.
                holder.description.setVisibility(View.VISIBLE);
                holder.title.setText(mMovieList.get(i).getMovieTitle());
                holder.title.setVisibility(View.VISIBLE);
                break;
        }
        // Each tap on the menu icon builds a new popup from R.menu.menu_item. The listener answers
        // share or keep with a short toast, and it returns true for every item to mark the click
        // as handled.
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

    /**
     * The numeric ids are what callers pass to the adapter constructor as an int and what getView
     * resolves back into a constant.
     */
    public enum MovieGridType {
        RENT(0),
        FAVOURITE(1),
        SEARCH(2),
        LANDING(3),
        GENRE(4),
        UAB(5),
        RECOMMENDED(6),
        SVOD(7),
        COLLECTION(8),
        EST(9);

        private long id;
        /**
         * The static block below fills this id-to-constant lookup once, when the enum class is
         * initialised.
         */
        private static LongSparseArray<MovieGridType> map = new LongSparseArray<MovieGridType>();

        static {
            for (MovieGridType m : values()) {
                map.put(m.id, m);
            }
        }

        MovieGridType(long id) {
            this.id = id;
        }

        /**
         * Narrows the long id to an int for the adapter constructor; every declared id fits.
         */
        public int getTypeId() {
            return (int) id;
        }

        /**
         * Overloads the generated valueOf(String) with a numeric lookup. An id missing from the
         * map returns null, so valueOf(10) gives null.
         */
        public static MovieGridType valueOf(long id) {
            return map.get(id);
        }
    }
}
