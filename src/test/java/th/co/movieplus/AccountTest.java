package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        System.out.println("CF2 " + activity.getCurrentFocus());
        for (android.view.View v = activity.getWindow().getDecorView(); v != null; v = v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getFocusedChild() : null) System.out.println("  F " + v);
        for (android.view.ViewParent v = login.getView().findViewById(R.id.password).getParent(); v != null; v = v.getParent()) System.out.println("  P " + v + " " + (v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getFocusedChild() : null));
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
        System.out.println("FOCUS " + field.requestFocus() + " " + field.isShown() + " " + field.isFocusable()+ " "+field.isInTouchMode()+" "+field.getWidth());
        System.out.println("CF " + ((android.app.Activity) fragment.getActivity()).getCurrentFocus() + " " + field.isFocused() + " " + field.getRootView() + " " + fragment.getActivity().getWindow().getDecorView());
        for (android.view.ViewParent v = field.getParent(); v instanceof android.view.ViewGroup; v = v.getParent()) System.out.println("  " + v.getClass().getSimpleName() + " " + ((android.view.ViewGroup) v).getDescendantFocusability());
        field.setText(text);
    }
}
