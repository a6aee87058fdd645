/*
 * Abstract contract between one activity and the fragments it hosts. Fragments ask for action-bar
 * changes here by passing plain values: a title, icon or logo resource, a collection id or name, a
 * list position, or the adapter and listener for list navigation. The subclass owns the ActionBar
 * and the search view and does all of that work. The one concrete method hands cast-button setup
 * to the shared cast manager.
 */
package com.privizo.hermes.android;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.widget.SpinnerAdapter;

import com.privizo.hermes.android.cast.CastApplication;

/**
 * Base of the app's drawer activity: the action-bar and search calls its fragments make, and the
 * cast button in the options menu.
 */
public abstract class HermesActivity extends ActionBarActivity {

    public static final String TAG = HermesActivity.class.getSimpleName();

    public abstract void setActionBarTitle(String title);

    public abstract void setActionBarIcon(int iconResId);

    public abstract void setActionBarLogo(int logoResId);

    public abstract void setActionBarIconAndTitle(int iconResId, String title);

    public abstract void collapseSearchView();

    public abstract void clearSearchViewFocus();

    public abstract void updateActionBarListTitle(long collectionId);

    public abstract void updateActionBarListTitle(String name);

    /**
     * Takes the JSON, starting position, adapter and navigation listener for list navigation, and
     * returns an ActionBar for the caller to keep adjusting.
     */
    public abstract ActionBar setActionBarToListMode(String json, int position, SpinnerAdapter adapter,
                                                     ActionBar.OnNavigationListener navigationListener);

    public abstract ActionBar.OnNavigationListener getRentedMovieNavigationListener(FragmentManager manager);

    public abstract ActionBar.OnNavigationListener getSvodFilterNavigationListener();

    public abstract ActionBar.OnNavigationListener getGenreNavigationListener();

    public abstract void resetActionBarListPosition();

    public abstract int getActionBarListPosition();

    public abstract void restoreActionBar();

    public abstract void restoreActionBar(int navigationMode);

    public abstract String getSenderId();

    /**
     * Puts the cast button into the given menu through the cast manager, which looks for cast
     * devices when it is tapped.
     */
    public void setMediaRouteMenuItem(Menu menu) {
        // The manager is looked up per call with this activity as context, and the button is bound
        // to the item with this id, so the menu passed in must already hold it.
        CastApplication.getCastManager(this).addMediaRouterButton(menu, R.id.media_route_menu_item);
    }
}
