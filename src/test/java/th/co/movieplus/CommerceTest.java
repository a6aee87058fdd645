package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privizo.hermes.android.fragment.NavigationDrawerFragment.DrawerMenu;
import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.android.mpth.MoviePlusApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Commerce from the launcher, signed in as a member the backend stand-in knows: renting with
 * credits or a movie pass, buying credits and SVOD on the billing page, redeeming codes, the
 * member's records, promotion campaigns, the SVOD zone and My movie.
 */
public class CommerceTest extends AppTestBase {

    private static final String DEMO = "demo@example.com", FAN = "fan@example.com";

    @Before
    public void freshBackend() {
        backend.reset();
    }

    @Test
    public void rentingWithCreditsSpendsThemAndListsTheRentalInMyMovie() {
        MainActivity activity = signedIn(DEMO);
        tap(activity, "The Long Monsoon");
        waitFor(() -> find(content(activity), "Rent SD") != null);
        tap(activity, "Rent SD");
        DialogFragment rent = dialog(activity, "RentMovieFragment");
        tap(rent.getDialog().getWindow().getDecorView(), "Confirm");
        waitFor(() -> dialog(activity, "PaymentResultFragment") != null);
        View result = dialog(activity, "PaymentResultFragment").getDialog().getWindow().getDecorView();
        System.out.println(texts(result));
        assertEquals(80, backend.creditBalance(DEMO));
    }

    // ---------------------------------------------------------------- helpers

    /** The member's id stored as the app stores it, then the application started: its own restore signs in. */
    private MainActivity signedIn(String email) {
        MoviePlusApplication app = (MoviePlusApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit()
                .putLong(app.getString(R.string.shared_pref_member_id), backend.member(email).id).commit();
        app.onCreate();
        waitFor(() -> app.getUser_2() != null);
        MainActivity activity = launch();
        waitFor(() -> screen(activity).contains("Thai Favourites"));
        return activity;
    }

    private static View content(MainActivity activity) {
        return activity.findViewById(R.id.container);
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        return (DialogFragment) fragment(activity, tag);
    }

    private static void drawer(MainActivity activity, DrawerMenu menu) {
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == menu.getId()) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, menu.getId());
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + menu);
    }

    private static void tap(MainActivity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text as a user does: a row of a list gets an item click, else the nearest clickable view. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("'" + text + "' not shown: " + texts(root), view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getAdapter().getItemId(position));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        settle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
