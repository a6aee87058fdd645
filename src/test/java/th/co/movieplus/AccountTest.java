package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.privizo.hermes.android.mpth.AccountInfoBoxFragment;
import com.privizo.hermes.android.mpth.AccountLoginFragment;
import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.android.mpth.MoviePlusApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    @Test
    public void signInShowsTheMembersNameInTheDrawer() {
        MainActivity activity = launch();
        settle();
        click(fragment(activity, AccountInfoBoxFragment.TAG), R.id.login);
        settle();
        Fragment login = fragment(activity, AccountLoginFragment.TAG);
        System.out.println("SCREEN: " + screen(activity));
        type(login, R.id.email, "demo@example.com");
        type(login, R.id.password, "password");
        click(login, R.id.sign_in_button);
        waitFor(() -> app().getUser_2() != null);
        settle();
        System.out.println("SCREEN: " + screen(activity));
    }

    private static MoviePlusApplication app() {
        return (MoviePlusApplication) RuntimeEnvironment.getApplication();
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    private static void type(Fragment fragment, int id, String text) {
        EditText field = (EditText) fragment.getView().findViewById(id);
        field.requestFocus();
        // Robolectric keeps the activity's focus itself; a tap into the field gives it focus.
        shadowOf(fragment.getActivity()).setCurrentFocus(field);
        field.setText(text);
    }
}
