/*
 * End-to-end tests of catalogue browsing: each test launches MainActivity, sometimes after
 * restoring a member, and moves through the drawer, home page, Movies tabs, genre, search and
 * detail pages. Assertions check fragment tags, adapters and visible texts against the backend's
 * data. The current screen is the fragment in R.id.container, read by top(). The private helpers
 * find views by walking the tree, tap list and grid items by their text, and wait on conditions
 * because every page loads through background calls. The titles, counts and ids asserted are those
 * of the backend's data file, which is restored before each test.
 */
package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.privizo.hermes.android.SettingsActivity;
import com.privizo.hermes.android.fragment.CollectionFragment;
import com.privizo.hermes.android.fragment.FeaturedMovieFragment;
import com.privizo.hermes.android.fragment.GenreFragment;
import com.privizo.hermes.android.fragment.MovieDetailFragment;
import com.privizo.hermes.android.fragment.NavigationDrawerFragment.DrawerMenu;
import com.privizo.hermes.android.fragment.PromotionCampaignDetailFragment;
import com.privizo.hermes.android.fragment.SearchFragment;
import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.payment.BuyingTopUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;

/** The catalogue jobs from the launcher against the backend stand-in (a phone-wide screen, so search has room). */
@Config(qualifiers = "w360dp-h640dp")
public class CatalogueTest extends AppTestBase {

    /**
     * The member whose id restoreMember stores, so the member-only sections open.
     */
    private static final String EMAIL = "demo@example.com";

    @Before
    public void freshBackend() {
        backend.reset();
    }

    @Test
    public void drawerOpensEachSectionAndBackReturnsThroughThem() {
        restoreMember(EMAIL);
        MainActivity activity = launch();
        DrawerMenu[] sections = {DrawerMenu.MOVIE, DrawerMenu.DIGITAL_RENTAL, DrawerMenu.SVOD_ZONE,
                DrawerMenu.PROMOTION_CAMPAIGN, DrawerMenu.MY_MOVIE, DrawerMenu.MY_FAVOURITE, DrawerMenu.REDEMPTION};
        // Each section replaces the container's fragment with one tagged by the section's enum
        // name.
        for (DrawerMenu section : sections) {
            pickInDrawer(activity, section);
            assertEquals(section.name(), top(activity).getTag());
        }
        // Buy Credits and Settings start their own activities rather than replacing the container,
        // so REDEMPTION stays on top after both.
        pickInDrawer(activity, DrawerMenu.BUY_CREDITS);
        assertTrue(started(activity, BuyingTopUpActivity.class));
        pickInDrawer(activity, DrawerMenu.SETTINGS);
        assertTrue(started(activity, SettingsActivity.class));
        assertEquals(DrawerMenu.REDEMPTION.name(), top(activity).getTag());

        // The sections were pushed on the back stack in order, so one back shows the one before
        // REDEMPTION, MY_FAVOURITE.
        activity.onBackPressed();
        settle();
        assertEquals(DrawerMenu.MY_FAVOURITE.name(), top(activity).getTag());
        pickInDrawer(activity, DrawerMenu.HOME_PAGE);
        assertEquals(DrawerMenu.HOME_PAGE.name(), top(activity).getTag());
        // Choosing the home page leaves the back stack empty, not just one entry longer.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void guestIsAskedToSignInForMemberSections() {
        MainActivity activity = launch();
        settle();
        for (DrawerMenu section : new DrawerMenu[] {DrawerMenu.MY_MOVIE, DrawerMenu.MY_FAVOURITE,
                DrawerMenu.BUY_CREDITS, DrawerMenu.REDEMPTION}) {
            // Cleared each pass so the latest toast can only come from this section.
            ShadowToast.reset();
            pickInDrawer(activity, section);
            assertEquals(activity.getString(R.string.user_not_logged_in), ShadowToast.getTextOfLatestToast());
            // The refused section doesn't replace the home page.
            assertEquals(DrawerMenu.HOME_PAGE.name(), top(activity).getTag());
        }
        pickInDrawer(activity, DrawerMenu.SETTINGS);
        ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Settings starts another activity, yet the drawer still marks its row as the checked one.
        assertEquals(DrawerMenu.SETTINGS.getId(), drawer.getItemIdAtPosition(drawer.getCheckedItemPosition()));
    }

    @Test
    public void upFromStackedMoviePagesReturnsToTheSection() {
        MainActivity activity = launch();
        pickInDrawer(activity, DrawerMenu.DIGITAL_RENTAL);
        tap((GridView) top(activity).getView().findViewById(R.id.grid_view), "The Long Monsoon");
        waitFor(() -> shows(activity, "Last Train to Chiang Mai"));
        // The recommended list's first row holds the related movie; opening it stacks a second
        // detail page over the first.
        tap(rows(activity.findViewById(R.id.recommended_list)).get(0), "Last Train to Chiang Mai");
        waitFor(() -> shows(activity, "Protected"));

        views(activity.findViewById(R.id.action_bar), ImageButton.class).get(0).performClick(); // the Up arrow
        settle();
        // Up from the second detail page goes past the first one, straight back to the section
        // both were opened from.
        assertEquals(DrawerMenu.DIGITAL_RENTAL.name(), top(activity).getTag());
    }

    @Test
    public void homePageShowsTheBannersAndCollectionRows() {
        MainActivity activity = launch();
        // Three horizontal lists under the content: the middle banner row and the two collection
        // rows.
        waitFor(() -> rows(activity.findViewById(R.id.content)).size() == 3);
        ViewPager top = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(3, top.getAdapter().getCount());
        int shown = top.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the carousel moves on every 5 s
        // With 3 pages the carousel wraps, e.g. from page 1 it moves to 2, and from 2 it moves to
        // 0 as checked below.
        assertEquals((shown + 1) % 3, top.getCurrentItem());
        top.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, top.getCurrentItem());
        assertEquals(3, items(middleBanners(activity)).size());
        // Each collection header is followed by its movies in row order; The Long Monsoon is
        // listed in both rows.
        assertEquals(Arrays.asList("New Releases", "Tuk-Tuk Racers", "River of Stars", "Last Train to Chiang Mai",
                "The Long Monsoon", "Thai Favourites", "The Long Monsoon", "Elephant Hills", "Night Market Ghost"),
                texts(activity.findViewById(R.id.content)));
    }

    @Test
    public void bannersOpenWhatTheirTypeNames() {
        MainActivity activity = launch();
        waitFor(() -> middleBanners(activity) != null);
        // In the backend data the top banners at 0, 1 and 2 open a movie, a collection and a
        // campaign; back returns to the home page after each.
        banner(top(activity), 0).performClick();
        waitFor(() -> top(activity) instanceof MovieDetailFragment && shows(activity, "The Long Monsoon"));
        back(activity);
        banner(top(activity), 1).performClick();
        waitFor(() -> CollectionFragment.TAG.equals(top(activity).getTag()) && shows(activity, "River of Stars"));
        back(activity);
        banner(top(activity), 2).performClick();
        waitFor(() -> top(activity) instanceof PromotionCampaignDetailFragment && shows(activity, "Monsoon Week"));
        back(activity);

        // The middle row's items open a section, an outside link and a movie in turn.
        items(middleBanners(activity)).get(0).performClick();
        settle();
        assertEquals(DrawerMenu.SVOD_ZONE.name(), top(activity).getTag());
        back(activity);
        items(middleBanners(activity)).get(1).performClick();
        Intent link = next(activity, Intent.ACTION_VIEW);
        // The link is the backend's base URL with about appended, handed to another activity by
        // ACTION_VIEW.
        assertEquals(backend.baseUrl() + "about", link.getDataString());
        // The link opened outside the app, so the home page is still in the container and no back
        // is needed.
        items(middleBanners(activity)).get(2).performClick();
        waitFor(() -> top(activity) instanceof MovieDetailFragment && shows(activity, "Tuk-Tuk Racers"));
    }

    @Test
    public void moviesSectionShowsGenresAndCollectionTabs() {
        MainActivity activity = launch();
        pickInDrawer(activity, DrawerMenu.MOVIE);
        Fragment movies = top(activity);
        ViewPager tabs = (ViewPager) movies.getView().findViewById(R.id.view_pager);
        // The pager opens on tab 1, so with ViewPager's default of one page kept on each side,
        // pages 0, 1 and 2 are all attached once three children exist.
        waitFor(() -> tabs.getAdapter() != null && tabs.getChildCount() == 3);
        assertEquals(Arrays.asList("Genres", "New Releases", "Thai Favourites"), Arrays.asList(
                tabs.getAdapter().getPageTitle(0), tabs.getAdapter().getPageTitle(1), tabs.getAdapter().getPageTitle(2)));
        assertEquals(1, tabs.getCurrentItem());
        // FragmentPagerAdapter tags its page fragments as android:switcher:<pager id>:<position>;
        // this is tab 0, the genre list.
        Fragment genres = movies.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals(Arrays.asList("Drama", "Action", "Comedy", "Horror", "Animation", "Documentary", "Romance"),
                texts(genres.getView()));

        Fragment thai = movies.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
        GridView grid = (GridView) thai.getView().findViewById(R.id.grid_view);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("The Long Monsoon", "Elephant Hills", "Night Market Ghost"), titles(grid));
        tap(grid, "Elephant Hills");
        waitFor(() -> top(activity) instanceof MovieDetailFragment && shows(activity, "A year with the mahouts"));
    }

    @Test
    public void collectionAndGenrePagesShowTheirBannersWhichMoveOnAndOpen() {
        MainActivity activity = launch();
        Fragment releases = moviesTab(activity, 1);
        waitFor(() -> releases.getView().findViewById(R.id.section_banner).getVisibility() == View.VISIBLE);
        // The New Releases page's banner pager holds two banners.
        movesOnAfterFiveSeconds((ViewPager) releases.getView().findViewById(R.id.view_pager));
        // Banner 1 of this page opens the Monsoon Week campaign.
        banner(releases, 1).performClick();
        waitFor(() -> top(activity) instanceof PromotionCampaignDetailFragment && shows(activity, "Monsoon Week"));

        openGenre(activity, "Drama");
        ViewPager genreBanners = (ViewPager) top(activity).getView().findViewById(R.id.view_pager);
        waitFor(() -> genreBanners.getVisibility() == View.VISIBLE);
        movesOnAfterFiveSeconds(genreBanners);
        // Banner 1 of the Drama genre opens the SVOD section.
        banner(top(activity), 1).performClick();
        settle();
        assertEquals(DrawerMenu.SVOD_ZONE.name(), top(activity).getTag());

        openGenre(activity, "Action"); // a genre with no banners keeps the pager hidden
        assertEquals(View.GONE, top(activity).getView().findViewById(R.id.view_pager).getVisibility());
    }

    @Test
    public void genrePageListsItsMoviesAndTheDropdownSwitchesGenre() {
        MainActivity activity = launch();
        openGenre(activity, "Action");
        assertEquals(Arrays.asList("Tuk-Tuk Racers"), titles(grid(activity)));

        Spinner dropdown = views(activity.findViewById(R.id.action_bar), Spinner.class).get(0);
        assertEquals("Action", ((TextView) dropdown.getSelectedView()).getText().toString());
        // Selecting another genre reloads the grid in the background, hence the wait for its one
        // title.
        dropdown.setSelection(3);
        waitFor(() -> titles(grid(activity)).equals(Arrays.asList("Night Market Ghost")));

        back(activity);
        assertTrue(top(activity) instanceof FeaturedMovieFragment);
        // Back must also leave the action bar in standard mode, so the genre dropdown doesn't
        // remain over the featured page.
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getSupportActionBar().getNavigationMode());
    }

    @Test
    public void digitalRentalListsItsCollectionAfterAGenreWasOpen() {
        MainActivity activity = launch();
        // Opening a genre first switches the action bar to the dropdown, which the rental section
        // must undo.
        openGenre(activity, "Drama");
        pickInDrawer(activity, DrawerMenu.DIGITAL_RENTAL);
        waitFor(() -> !titles(grid(activity)).isEmpty());
        assertEquals(DrawerMenu.DIGITAL_RENTAL.name(), top(activity).getTag());
        // All six movies of the rental collection, in the order the grid shows them.
        assertEquals(Arrays.asList("The Long Monsoon", "Tuk-Tuk Racers", "Night Market Ghost", "River of Stars",
                "Elephant Hills", "Last Train to Chiang Mai"), titles(grid(activity)));
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getSupportActionBar().getNavigationMode());
        assertEquals(activity.getString(R.string.digital_rental), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void searchShowsTheMatchingMoviesWhichOpenTheirPages() {
        MainActivity activity = launch();
        // The lowercase query finds "Last Train to Chiang Mai", so matching ignores case.
        search(activity, "chiang");
        assertEquals(Arrays.asList("Last Train to Chiang Mai"), titles(grid(activity)));
        tap(grid(activity), "Last Train to Chiang Mai");
        waitFor(() -> top(activity) instanceof MovieDetailFragment && shows(activity, "Two strangers share"));
    }

    @Test
    public void searchThatMatchesNothingShowsTheNoRecordView() {
        MainActivity activity = launch();
        search(activity, "no such film");
        waitFor(() -> shows(activity, activity.getString(R.string.no_record)));
        // With no results the search fragment hides itself and the no-record view shows instead.
        assertTrue(top(activity).isHidden());

        back(activity);
        assertEquals(DrawerMenu.HOME_PAGE.name(), top(activity).getTag());
        // Back from the empty search takes the no-record view away and shows the home rows again.
        assertFalse(shows(activity, activity.getString(R.string.no_record)));
        assertTrue(shows(activity, "New Releases"));
    }

    @Test
    public void movieDetailShowsTheMovieAndOpensARecommendedOne() {
        MainActivity activity = launch();
        openFromHome(activity, "The Long Monsoon");
        String page = screen(activity);
        for (String s : new String[] {"2014", "General", "112 minutes", "Drama", "A fisherman's family waits",
                "Anan Chaiyo", "Somchai Dee, Malee Srisuk", "Rain Films", "Thai, English", "English, Chinese",
                "2015/01/01", "2099/12/31", "Rent SD | Credits: 20 | Rent HD | Credits: 25"}) {
            assertTrue(s + " in " + page, page.contains(s));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.poster).getVisibility());
        TextView rating = (TextView) activity.findViewById(R.id.censorship);
        // An ordinary rating is not drawn in red; the restricted one below is.
        assertNotEquals(activity.getResources().getColor(R.color.red), rating.getCurrentTextColor());

        List<HListView> recommended = rows(activity.findViewById(R.id.recommended_list));
        assertEquals(Arrays.asList("Last Train to Chiang Mai"), texts(recommended.get(0)));
        tap(recommended.get(0), "Last Train to Chiang Mai");
        waitFor(() -> shows(activity, "Two strangers share"));
        // Two detail pages on the back stack: the one opened from home and the recommended one.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void restrictedRatingIsShownInRed() {
        MainActivity activity = launch();
        openFromHome(activity, "Night Market Ghost");
        TextView rating = (TextView) activity.findViewById(R.id.censorship);
        assertEquals("Restricted", rating.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), rating.getCurrentTextColor());
    }

    @Test
    public void favouriteAddedAndRemovedOnTheDetailPageShowsInMyFavourites() {
        restoreMember(EMAIL);
        MainActivity activity = launch();
        openFromHome(activity, "Tuk-Tuk Racers");
        // The favourite state arrives in the background; for the restored member this movie starts
        // out not favoured.
        waitFor(() -> favouriteSays(activity, R.string.add_to_favourite));
        activity.findViewById(R.id.favourite).performClick();
        waitFor(() -> favouriteSays(activity, R.string.remove_from_favourite));

        pickInDrawer(activity, DrawerMenu.MY_FAVOURITE);
        // The grid and its adapter exist only once the section's view is built and its list has
        // loaded.
        waitFor(() -> grid(activity) != null && grid(activity).getAdapter() != null);
        assertEquals(Arrays.asList("Tuk-Tuk Racers"), titles(grid(activity)));
        tap(grid(activity), "Tuk-Tuk Racers");
        waitFor(() -> top(activity) instanceof MovieDetailFragment && favouriteSays(activity, R.string.remove_from_favourite));
        activity.findViewById(R.id.favourite).performClick();
        waitFor(() -> favouriteSays(activity, R.string.add_to_favourite));

        pickInDrawer(activity, DrawerMenu.MY_FAVOURITE);
        // With the only favourite removed, the section shows the no-record view.
        waitFor(() -> shows(activity, activity.getString(R.string.no_record)));
    }

    @Test
    public void shareSendsTheMoviesLink() {
        MainActivity activity = launch();
        openFromHome(activity, "Elephant Hills");
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        Intent chooser = next(activity, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the url_movie_detail string with the movie id appended; Elephant
        // Hills has id 105 in the backend data.
        assertEquals(activity.getString(R.string.url_movie_detail) + 105, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ---------------------------------------------------------------- helpers

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        settle();
    }

    private static Fragment top(MainActivity activity) {
        // The container's fragment is the current page; a section's fragment is tagged with its
        // DrawerMenu name.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean shows(MainActivity activity, String text) {
        // A substring match on the joined screen, so part of a longer synopsis, e.g. "Two
        // strangers share", is enough.
        return screen(activity).contains(text);
    }

    /** The detail page's favourite action, by the title it shows. */
    private static boolean favouriteSays(MainActivity activity, int title) {
        View item = activity.findViewById(R.id.favourite);
        // The action view's content description carries the item's title; the view is null until
        // the detail page's menu is built.
        return item != null && activity.getString(title).equals(String.valueOf(item.getContentDescription()));
    }

    private static GridView grid(MainActivity activity) {
        // Null while the top fragment has no view yet, so waits can poll it safely.
        return top(activity).getView() == null ? null : (GridView) top(activity).getView().findViewById(R.id.grid_view);
    }

    private static void openFromHome(MainActivity activity, String title) {
        waitFor(() -> rows(activity.findViewById(R.id.content)).size() == 3);
        // Only the first row holding the title is tapped; The Long Monsoon sits in two rows.
        for (HListView row : rows(activity.findViewById(R.id.content))) {
            if (texts(row).contains(title)) {
                tap(row, title);
                break;
            }
        }
        // The page counts as loaded once the sales-scheme grid has its adapter.
        waitFor(() -> top(activity) instanceof MovieDetailFragment && activity.findViewById(R.id.sales_scheme_list) != null
                && ((GridView) activity.findViewById(R.id.sales_scheme_list)).getAdapter() != null);
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    private static void openGenre(MainActivity activity, String genre) {
        ListView list = (ListView) moviesTab(activity, 0).getView().findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(genre)) {
                // Every row whose texts contain the genre is clicked; the loop doesn't stop at the
                // first match.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        waitFor(() -> top(activity) instanceof GenreFragment && grid(activity) != null && grid(activity).getAdapter() != null);
    }

    /** The Movies section's page at this tab (0 is the genre list), once the section has made it. */
    private static Fragment moviesTab(MainActivity activity, int tab) {
        // Picks the Movies section every time, so callers may start from any screen.
        pickInDrawer(activity, DrawerMenu.MOVIE);
        Fragment movies = top(activity);
        String tag = "android:switcher:" + R.id.view_pager + ":" + tab;
        waitFor(() -> movies.getChildFragmentManager().findFragmentByTag(tag) != null);
        return movies.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static void search(MainActivity activity, String query) {
        // The search item appears only once the activity's menu is built.
        waitFor(() -> activity.findViewById(R.id.search) != null);
        activity.findViewById(R.id.search).performClick();
        settle();
        // Passing true submits the query as if the keyboard's search key were pressed.
        views(activity.findViewById(R.id.action_bar), SearchView.class).get(0).setQuery(query, true);
        // Done when the search page has either hidden itself (no results) or given its grid an
        // adapter.
        waitFor(() -> top(activity) instanceof SearchFragment && (top(activity).isHidden()
                || grid(activity) != null && grid(activity).getAdapter() != null));
    }

    /** The image of one page of a fragment's banner pager, brought to the front. */
    private static View banner(Fragment page, int position) {
        ViewPager pager = (ViewPager) page.getView().findViewById(R.id.view_pager);
        // The jump is made without animation; settle then lets the page's fragment be created and
        // attached.
        pager.setCurrentItem(position, false);
        settle();
        // Looked up in the given fragment's child manager, where the pager's adapter adds its
        // pages.
        return page.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.network_image_view);
    }

    /** A two-banner carousel shows the first and moves on to the second 5 s later. */
    private static void movesOnAfterFiveSeconds(ViewPager pager) {
        // The wait before it must have let the pager fill; it should start on the first banner.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
    }

    /** The middle banner row: the horizontal list placed straight in the home page's content. */
    private static HListView middleBanners(MainActivity activity) {
        // Only direct children of content are checked, so the collection rows nested deeper are
        // never returned; null until the home page has one, which waits rely on.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content);
        for (int i = 0; content != null && i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof HListView) {
                return (HListView) content.getChildAt(i);
            }
        }
        return null;
    }

    private static List<HListView> rows(View view) {
        return views(view, HListView.class);
    }

    /** The item views of a horizontal list (the stand-in keeps them in a row inside a scroll view). */
    private static List<View> items(HListView list) {
        // The list's first child holds a container whose children are the item views, one per
        // item.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        List<View> result = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            result.add(row.getChildAt(i));
        }
        return result;
    }

    private static void tap(HListView list, String title) {
        // The first item whose texts include the title is clicked; the others are left alone.
        for (View item : items(list)) {
            if (texts(item).contains(title)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no " + title + " in " + texts(list));
    }

    private static void tap(GridView grid, String title) {
        // Cells are built fresh from the adapter rather than taken from the screen, so cells
        // outside the visible area can be tapped too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (texts(item).contains(title)) {
                grid.performItemClick(item, i, grid.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    /** The first text of each grid cell; none while the grid has no adapter. */
    private static List<String> titles(GridView grid) {
        List<String> result = new ArrayList<>();
        for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Only the first text of each cell counts, and a cell with no visible text would make
            // get(0) throw.
            result.add(texts(grid.getAdapter().getView(i, null, grid)).get(0));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> result = new ArrayList<>();
        // Unlike find, this includes the root itself and walks hidden views as well.
        if (type.isInstance(view)) {
            result.add((T) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return result;
    }

    /** The next started activity with this action, skipping others (the first run's advertisement). */
    private static Intent next(MainActivity activity, String action) {
        // getNextStartedActivity removes each intent as it is read, so skipped intents are gone
        // for later calls.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("nothing started with " + action);
    }

    private static boolean started(MainActivity activity, Class<?> type) {
        // Reads the same queue, discarding intents up to and including the match; false once the
        // queue is empty.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
