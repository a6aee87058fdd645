package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privizo.hermes.android.fragment.NavigationDrawerFragment.DrawerMenu;
import com.privizo.hermes.android.mpth.MainActivity;

import org.junit.Test;

public class CatalogueTest extends AppTestBase {

    @Test
    public void explore() {
        MainActivity activity = launch();
        settle();
        for (DrawerMenu m : new DrawerMenu[] {DrawerMenu.MOVIE, DrawerMenu.DIGITAL_RENTAL, DrawerMenu.SVOD_ZONE,
                DrawerMenu.PROMOTION_CAMPAIGN, DrawerMenu.MY_MOVIE, DrawerMenu.HOME_PAGE}) {
            pick(activity, m);
            settle();
            System.out.println("PICK " + m + " top=" + top(activity) + " stack=" + stack(activity));
            System.out.println("  SCREEN " + screen(activity));
        }
    }

    @Test
    public void explore2() {
        signIn("demo@example.com");
        MainActivity activity = launch();
        settle();
        for (DrawerMenu m : new DrawerMenu[] {DrawerMenu.MY_MOVIE, DrawerMenu.MY_FAVOURITE, DrawerMenu.REDEMPTION,
                DrawerMenu.BUY_CREDITS, DrawerMenu.SETTINGS}) {
            pick(activity, m);
            settle();
            System.out.println("PICK " + m + " top=" + top(activity) + " stack=" + stack(activity)
                + " started=" + shadowOf(activity).getNextStartedActivity());
            System.out.println("  SCREEN " + screen(activity));
        }
        activity.onBackPressed();
        settle();
        System.out.println("BACK top=" + top(activity) + " stack=" + stack(activity));
        pick(activity, DrawerMenu.HOME_PAGE);
        settle();
        // tap a movie in the first row
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(R.id.content);
        System.out.println("CONTENT children " + content.getChildCount());
        it.sephiroth.android.library.widget.HListView row = find(content, it.sephiroth.android.library.widget.HListView.class, 1);
        System.out.println("ROW " + row + " count " + row.getChildCount());
        ((ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        settle();
        System.out.println("DETAIL top=" + top(activity) + " stack=" + stack(activity));
        System.out.println("  SCREEN " + screen(activity));
        shadowOf(activity).clickMenuItem(R.id.favourite);
        settle();
        System.out.println("FAV " + backend.member("demo@example.com").id);
        shadowOf(activity).clickMenuItem(R.id.menu_item_share);
        android.content.Intent share = shadowOf(activity).getNextStartedActivity();
        System.out.println("SHARE " + share + " " + share.getExtras());
        pick(activity, DrawerMenu.MY_FAVOURITE);
        settle();
        System.out.println("FAVLIST top=" + top(activity) + " stack=" + stack(activity));
        System.out.println("  SCREEN " + screen(activity));
    }

    @Test
    public void explore3() {
        MainActivity activity = launch();
        settle();
        pick(activity, DrawerMenu.MOVIE);
        settle();
        Fragment featured = top(activity);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) featured.getView().findViewById(R.id.view_pager);
        System.out.println("PAGER count " + pager.getAdapter().getCount() + " cur " + pager.getCurrentItem());
        for (Fragment f : featured.getChildFragmentManager().getFragments()) System.out.println("  CHILD " + f + " " + (f != null && f.getView() != null ? texts(f.getView()) : null));
        Fragment genres = featured.getChildFragmentManager().getFragments().get(0);
        ListView list = (ListView) genres.getView().findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        settle();
        System.out.println("GENRE top=" + top(activity) + " stack=" + stack(activity) + " mode=" + activity.getSupportActionBar().getNavigationMode());
        System.out.println("  SCREEN " + screen(activity));
        android.widget.Spinner spinner = find(activity.getWindow().getDecorView(), android.widget.Spinner.class, 0);
        System.out.println("SPINNER " + spinner + " sel " + (spinner == null ? null : spinner.getSelectedItemPosition()));
        spinner.setSelection(3);
        settle();
        System.out.println("GENRE2 top=" + top(activity) + " stack=" + stack(activity));
        System.out.println("  SCREEN " + screen(activity));
        activity.onBackPressed();
        settle();
        System.out.println("BACK top=" + top(activity) + " stack=" + stack(activity) + " mode=" + activity.getSupportActionBar().getNavigationMode());
        pick(activity, DrawerMenu.DIGITAL_RENTAL);
        settle();
        System.out.println("RENTAL top=" + top(activity) + " stack=" + stack(activity) + " mode=" + activity.getSupportActionBar().getNavigationMode());
        System.out.println("  SCREEN " + screen(activity));
        pick(activity, DrawerMenu.HOME_PAGE);
        settle();
        View search = activity.findViewById(R.id.search);
        System.out.println("SEARCH " + search + " drawerOpen " + ((android.support.v4.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(android.support.v4.view.GravityCompat.START));
        dump(activity.findViewById(R.id.action_bar), "");
        search.performClick();
        settle();
        android.widget.SearchView sv = find(activity.getWindow().getDecorView(), android.widget.SearchView.class, 0);
        System.out.println("SV " + sv);
        sv.setQuery("monsoon", true);
        settle();
        System.out.println("SEARCHED top=" + top(activity) + " stack=" + stack(activity));
        System.out.println("  SCREEN " + screen(activity));
        search = activity.findViewById(R.id.search);
        System.out.println("SEARCH " + search);
        search.performClick();
        settle();
        sv = find(activity.getWindow().getDecorView(), android.widget.SearchView.class, 0);
        sv.setQuery("zzz", true);
        settle();
        System.out.println("SEARCHED top=" + top(activity) + " stack=" + stack(activity) + " " + top(activity).isHidden());
        System.out.println("  SCREEN " + screen(activity));
    }

    static void dump(View v, String ind) {
        if (v == null) { System.out.println("DUMP null"); return; }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls, int skip) {
        java.util.List<View> all = new java.util.ArrayList<>();
        collectAll(v, cls, all);
        return all.size() > skip ? (T) all.get(skip) : null;
    }

    private static void collectAll(View v, Class<?> cls, java.util.List<View> out) {
        if (cls.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectAll(((ViewGroup) v).getChildAt(i), cls, out);
    }

    private static void signIn(String email) {
        com.privizo.hermes.android.mpth.MoviePlusApplication app = (com.privizo.hermes.android.mpth.MoviePlusApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.preference_file_key), 0).edit()
                .putLong(app.getString(R.string.shared_pref_member_id), backend.member(email).id).commit();
        app.onCreate();
        waitFor(() -> app.getUser_2() != null);
    }

    private static void pick(MainActivity activity, DrawerMenu menu) {
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == menu.getId()) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, menu.getId());
                return;
            }
        }
        throw new AssertionError("no drawer row " + menu);
    }

    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String stack(MainActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) sb.append(fm.getBackStackEntryAt(i).getName()).append(',');
        return sb.toString();
    }
}
