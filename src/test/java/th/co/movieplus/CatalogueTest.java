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
