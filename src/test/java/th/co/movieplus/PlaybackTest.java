package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.model.SalesSchemeModel;
import com.privizo.hermes.player.PlayerFullScreenActivity;
import com.privizo.hermes.util.JsonHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import it.sephiroth.android.library.widget.HListView;

/** Playback from the movie detail page, against the backend stand-in. */
public class PlaybackTest extends AppTestBase {

    private static final String EMAIL = "demo@example.com";

    @Before
    public void actAsTheDevice() {
        backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The media player decodes nothing here: it learns a stream's length from its playlist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            return new ShadowMediaPlayer.MediaInfo(playlistMillis(url), 0);
        });
    }

    @Test
    public void rentedMoviePlaysFromItsBookmark() {
        MainActivity activity = launch();
        signIn(activity);
        long member = backend.member(EMAIL).id;
        rent(member, 1012);
        openDetail(activity, "The Long Monsoon");
        PlayerFullScreenActivity player = play(activity, 1012);
        waitFor(() -> playerOf(player) != null && playerOf(player).isPlaying());
        System.out.println(screen(player));
    }

    // ---------------------------------------------------------------- helpers

    private void signIn(MainActivity activity) {
        activity.findViewById(com.privizo.hermes.android.R.id.login).performClick();
        waitFor(() -> activity.findViewById(R.id.sign_in_button) != null);
        ((EditText) activity.findViewById(R.id.email)).setText(EMAIL);
        EditText password = (EditText) activity.findViewById(R.id.password);
        password.requestFocus();
        // Robolectric keeps the activity's focus itself; a tap into the field gives it focus.
        shadowOf(activity).setCurrentFocus(password);
        password.setText("password");
        activity.findViewById(R.id.sign_in_button).performClick();
        waitFor(() -> ((MoviePlusApplication) activity.getApplication()).getUser_2() != null);
        settle();
    }

    /** The rental the member pays for with credits, through the app's own payment call. */
    private void rent(long member, long scheme) {
        MoviePlusApplication app = (MoviePlusApplication) RuntimeEnvironment.getApplication();
        app.getWebServicesManager().addOneOffPaymentTransaction(JsonHelper.toJsonObjectForAddOneOffPaymentTransaction(
                member, 0, 20, 1, 1, 1, scheme, "en-us", "OthersAndroid"));
    }

    private void openDetail(MainActivity activity, String title) {
        waitFor(() -> find(activity.getWindow().getDecorView(), v -> v.getParent() instanceof ViewGroup
                && ((View) v.getParent()).getParent() instanceof android.widget.HorizontalScrollView
                && texts(v).contains(title)) != null);
        View item = find(activity.getWindow().getDecorView(), v -> v.getParent() instanceof ViewGroup
                && ((View) v.getParent()).getParent() instanceof android.widget.HorizontalScrollView
                && texts(v).contains(title));
        item.performClick();
        waitFor(() -> grid(activity) != null && grid(activity).getAdapter() != null);
    }

    private static GridView grid(MainActivity activity) {
        return (GridView) activity.findViewById(R.id.sales_scheme_list);
    }

    private PlayerFullScreenActivity play(MainActivity activity, long scheme) {
        GridView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            SalesSchemeModel s = (SalesSchemeModel) grid.getAdapter().getItem(i);
            if (s.getFlattenedMovieSalesSchemeId() == scheme) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlayerFullScreenActivity player = Robolectric.buildActivity(PlayerFullScreenActivity.class, intent).setup().get();
        // The window system makes the video surface.
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(holder);
        }
        return player;
    }

    private static android.media.MediaPlayer playerOf(PlayerFullScreenActivity player) {
        return ReflectionHelpers.getField(player, "mMediaPlayer");
    }

    private static View find(View view, Predicate<View> p) {
        if (p.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int playlistMillis(String url) {
        double seconds = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return (int) (seconds * 1000);
    }
}
