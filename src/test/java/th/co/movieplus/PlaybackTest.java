/*
 * Plays movies from the detail page against the test backend and checks what the player shows and
 * what the backend records. The @Before step resets the backend and makes every media player take
 * its length from the HLS playlist it is given. open walks from the home row to the detail page's
 * sales scheme grid, builds the player from the intent that grid starts, and creates its surface.
 * watch then waits for playback to begin. Two clocks are in play: idle advances the main looper's
 * time, and backend.advanceTime moves the backend's time separately. The player's private media
 * player and subtitle list are read by reflection.
 */
package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.model.SalesSchemeModel;
import com.privizo.hermes.player.PlayerFullScreenActivity;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.webservicesmanager.MpthWebServicesManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Playback from the movie detail page against the backend stand-in. The test plays the device's
 * part: it makes the video surface, and its media player learns a stream's length from the
 * playlist the stand-in hands out; the app's own code does the rest.
 */
public class PlaybackTest extends AppTestBase {

    private static final String EMAIL = "demo@example.com";
    /**
     * A movie id and two sales scheme ids; the scheme ids are matched against the grid's flattened
     * scheme ids in open.
     */
    private static final long MONSOON = 101, MONSOON_SD = 1012, RACERS_TRAILER = 1021;

    /**
     * Kept from the last open so that a test can take the player through pause, stop and destroy.
     */
    private ActivityController<PlayerFullScreenActivity> controller;

    @Before
    public void actAsTheDevice() {
        // Each test starts from a fresh backend, with no devices, bookmarks or stream holds left
        // over.
        backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every data source's length is the sum of its playlist's segments; the second argument,
        // 0, is the preparation delay, so preparing finishes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(playlistMillis(url(source)), 0));
    }

    @Test
    public void trailerPlaysFromTheDetailPageToItsEnd() {
        MainActivity activity = launch();
        PlayerFullScreenActivity player = watch(activity, "Tuk-Tuk Racers", RACERS_TRAILER);
        idle(1);
        // The controls show 01:00; the 60 seconds that follow reach the stream's end, after which
        // the player finishes itself.
        assertTrue(screen(player), screen(player).contains("01:00"));
        idle(60);
        assertTrue(player.isFinishing());
    }

    @Test
    public void rentedMovieRegistersTheDeviceAndStartsAtTheBookmark() {
        MainActivity activity = signedIn();
        rent();
        // Another device watched up to 02:05.
        wsm().addViewHistory(JsonHelper.toJsonObjectForAddViewHistory("Android", "tablet", "x", member(), MONSOON,
                "full_movie", 30, 125));
        PlayerFullScreenActivity player = watch(activity, "The Long Monsoon", MONSOON_SD);
        // Starting to play registered this device, the member's only one.
        assertEquals(1, backend.member(EMAIL).devices.size());
        // The bookmark of 125 s is 125000 ms, so the player resumed there rather than at the
        // start.
        assertTrue(media(player).getCurrentPosition() >= 125000);
        idle(1);
        assertTrue(screen(player), screen(player).contains("01:52:00"));
        // Both the audio and the subtitle buttons are shown for the rented movie.
        assertEquals(View.VISIBLE, player.findViewById(R.id.mediacontroller_audio).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.mediacontroller_subtitle).getVisibility());
    }

    @Test
    public void pastTheDeviceLimitThePlayerSaysSoAndCloses() {
        MainActivity activity = signedIn();
        rent();
        // Three more devices registered for the same scheme put the member past the backend's
        // device limit.
        for (int i = 0; i < 3; i++) {
            wsm().registerDevice(JsonHelper.toJsonObjectForRegisterDevice("Android", "Android", member(), MONSOON,
                    MONSOON_SD, "other-" + i, "x", "y"));
        }
        // open rather than watch, because playback never starts.
        PlayerFullScreenActivity player = open(activity, "The Long Monsoon", MONSOON_SD);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(player.getString(R.string.player_reg_device_fail_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(player::isFinishing);
        // No media player was ever made.
        assertNull(media(player));
    }

    @Test
    public void whileAnotherDeviceHoldsTheStreamThePlayerSaysSoAndCloses() {
        MainActivity activity = signedIn();
        rent();
        // The other device's Request is answered OK, and from then on it holds the stream.
        assertEquals("OK", otherDevicePlays());
        PlayerFullScreenActivity player = open(activity, "The Long Monsoon", MONSOON_SD);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(player.getString(R.string.player_concurrent_fail_msg), shadowOf(dialog).getMessage().toString());
        settle();
        // The player may not have made a media player at all; if it did, that player must not be
        // playing.
        assertTrue(media(player) == null || !media(player).isPlaying());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(player::isFinishing);
    }

    @Test
    @Config(shadows = SegmentSeekingPlayer.class)
    public void aResumeThatLandsOnASegmentBoundaryPlaysOnFromThere() {
        MainActivity activity = signedIn();
        rent();
        wsm().addViewHistory(JsonHelper.toJsonObjectForAddViewHistory("Android", "tablet", "x", member(), MONSOON,
                "full_movie", 30, 125));
        // With SegmentSeekingPlayer, the resume to 125000 ms seeks to 125000 − 125000 % 10000 =
        // 120000.
        PlayerFullScreenActivity player = watch(activity, "The Long Monsoon", MONSOON_SD);
        idle(3);
        // After the 100 ms seek delay and 3 s of play, the position is about 122900 ms, so
        // playback went on from the boundary.
        assertTrue(String.valueOf(media(player).getCurrentPosition()), media(player).getCurrentPosition() >= 122000);
    }

    @Test
    public void heartbeatAndHistoryReachTheBackendAndTheNextPlayResumes() {
        MainActivity activity = signedIn();
        rent();
        PlayerFullScreenActivity player = watch(activity, "The Long Monsoon", MONSOON_SD);
        // The backend's clock moves a minute while the looper plays 30 s, so the app's bookmark
        // reaches 30 seconds.
        backend.advanceTime(60000);
        idle(30);
        waitFor(() -> backend.bookmark(EMAIL, MONSOON, "full_movie") == 30);
        // Two minutes after the play began the stream is still held, by the heartbeat: another
        // device of the member is refused.
        backend.advanceTime(60000);
        // The heartbeat still holds the stream, so the other device's Request gets FAIL.
        assertEquals("FAIL", otherDevicePlays());
        // Home only finishes the player; the controller then runs the rest of its lifecycle, and
        // once destroyed the stream is free and the other device gets OK.
        shadowOf(player).clickMenuItem(android.R.id.home);
        controller.pause().stop().destroy();
        settle();
        assertEquals("OK", otherDevicePlays());
        // The other device stops, releasing its hold so the next play here is not refused.
        wsm().memberPlayControl(JsonHelper.toJsonObjectForMemberPlayControl(member(), "tablet", "Stop"));
        // Read before the replay, as the position the player is expected to resume from.
        int bookmark = backend.bookmark(EMAIL, MONSOON, "full_movie");

        player = watch(activity, "The Long Monsoon", MONSOON_SD);
        // The resume must land within a second of the bookmark in milliseconds, for example 30 ×
        // 1000 = 30000.
        assertTrue(bookmark >= 30 && Math.abs(media(player).getCurrentPosition() - bookmark * 1000) < 1000);
    }

    @Test
    public void controlsPauseSeekShowAndHideTheBarsAndClose() {
        MainActivity activity = launch();
        PlayerFullScreenActivity player = watch(activity, "Tuk-Tuk Racers", RACERS_TRAILER);
        View bar = player.findViewById(R.id.player_bot_bar);
        idle(1);
        // After a second the bottom bar has slid down and out of view.
        assertTrue(bar.getTranslationY() > 0);
        player.findViewById(R.id.surface).performClick();
        idle(1);
        // A tap on the video brings the bar fully back; three seconds later it hides again.
        assertEquals(0f, bar.getTranslationY(), 0f);
        idle(3);
        assertTrue(bar.getTranslationY() > 0);

        View play = player.findViewById(R.id.mediacontroller_play_pause);
        play.performClick();
        assertFalse(media(player).isPlaying());
        play.performClick();
        assertTrue(media(player).isPlaying());

        drag((SeekBar) player.findViewById(R.id.mediacontroller_seekbar), 0.5f);
        idle(1);
        // Half of the trailer's 60 s is 30000 ms, plus the second of play after the drag, which
        // gives about 31000 ms.
        assertTrue(String.valueOf(media(player).getCurrentPosition()), Math.abs(media(player).getCurrentPosition() - 31000) < 2000);

        shadowOf(player).clickMenuItem(android.R.id.home);
        assertTrue(player.isFinishing());
    }

    @Test
    public void audioButtonSwitchesTheLanguageAndKeepsThePosition() {
        MainActivity activity = signedIn();
        rent();
        PlayerFullScreenActivity player = watch(activity, "The Long Monsoon", MONSOON_SD);
        idle(20);
        choose(player, R.id.mediacontroller_audio, "English");
        MediaPlayer before = media(player);
        // Switching the language makes a new media player; the wait is for that one to be playing.
        waitFor(() -> media(player) != before && media(player).isPlaying());
        // The old player was released, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        idle(1);
        // The new stream comes from the English path and resumes at the 20 s already played, or
        // later.
        assertTrue(url(shadowOf(media(player)).getDataSource()).contains("/en-us/"));
        assertTrue(String.valueOf(media(player).getCurrentPosition()), media(player).getCurrentPosition() >= 20000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void subtitleLinesShowAtTheirTimesAndTheButtonSwitchesThem() throws Exception {
        MainActivity activity = signedIn();
        rent();
        PlayerFullScreenActivity player = watch(activity, "The Long Monsoon", MONSOON_SD);
        ImageView line = (ImageView) player.findViewById(R.id.player_subtitle_image);
        // Native graphics mode gives decoded bitmaps real pixels. The two served images' centre
        // colours must differ, or the checks below would prove nothing.
        int first = served("en-us_0001.png"), chinese = served("zh-tw_0002.png");
        assertFalse(near(first, chinese));
        // The subtitle file arrives after playback starts; its lines are read only then.
        waitFor(() -> cues(player) != null);
        idle(6);
        waitFor(() -> near(shown(line), first));
        // Kept so the wait below can see the list replaced by the Chinese one.
        Object english = cues(player);
        choose(player, R.id.mediacontroller_subtitle, "Chinese");
        waitFor(() -> cues(player) != english);
        // Ten more seconds bring the time of the Chinese image's line.
        idle(10);
        waitFor(() -> near(shown(line), chinese));
    }

    @Test
    public void favouriteAndShareFromThePlayer() {
        MainActivity activity = signedIn();
        rent();
        PlayerFullScreenActivity player = watch(activity, "The Long Monsoon", MONSOON_SD);
        player.findViewById(R.id.action_favourite).performClick();
        // The menu title flips with each tap, showing whether the movie is now a favourite.
        waitFor(() -> title(player, R.id.action_favourite).equals(player.getString(R.string.remove_from_favourite)));
        player.findViewById(R.id.action_favourite).performClick();
        waitFor(() -> title(player, R.id.action_favourite).equals(player.getString(R.string.add_to_favourite)));

        shadowOf(player).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the detail address resource followed by the movie id.
        assertEquals(player.getString(R.string.url_movie_detail) + MONSOON, send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves playback paused.
        assertFalse(media(player).isPlaying());
    }

    @Test
    public void castButtonShowsAndFindsNoDevice() {
        MainActivity activity = launch();
        waitFor(() -> activity.findViewById(R.id.media_route_menu_item) != null);
        assertEquals(activity.getString(R.string.cast_button), title(activity, R.id.media_route_menu_item));
        activity.findViewById(R.id.media_route_menu_item).performClick();
        // No cast route exists under test, so the app reports that none was found.
        assertEquals("No cast device found", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** A stream's player that seeks, as an HLS one does, only to the start of a segment. */
    @Implements(MediaPlayer.class)
    public static class SegmentSeekingPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void seekTo(long msec, int mode) {
            // Each seek completes 100 ms after it is asked for.
            setSeekDelay(100);
            // Rounds down to a whole 10 s segment; for example 125000 becomes 120000.
            super.seekTo(msec - msec % 10000, mode);
        }
    }

    private MainActivity signedIn() {
        MainActivity activity = launch();
        // This id comes from the app library's R class, not this package's.
        activity.findViewById(com.privizo.hermes.android.R.id.login).performClick();
        waitFor(() -> activity.findViewById(R.id.sign_in_button) != null);
        ((EditText) activity.findViewById(R.id.email)).setText(EMAIL);
        EditText password = (EditText) activity.findViewById(R.id.password);
        password.requestFocus();
        // Robolectric keeps the activity's focus itself; a tap into the field gives it focus.
        shadowOf(activity).setCurrentFocus(password);
        password.setText("password");
        activity.findViewById(R.id.sign_in_button).performClick();
        // The sign-in call is done once the application holds a current user.
        waitFor(() -> ((MoviePlusApplication) activity.getApplication()).getCurrentUser() != null);
        settle();
        return activity;
    }

    private static MpthWebServicesManager wsm() {
        return ((MoviePlusApplication) RuntimeEnvironment.getApplication()).getWebServicesManager();
    }

    private static long member() {
        return backend.member(EMAIL).id;
    }

    /** The member rents the SD copy with credits, through the app's own payment call. */
    private static void rent() {
        // A success value of 1 means the backend accepted the rental.
        assertEquals(1, wsm().addOneOffPaymentTransaction(JsonHelper.toJsonObjectForAddOneOffPaymentTransaction(
                member(), 0, 0, 1, 2, 1, MONSOON_SD, "en-us", "OthersAndroid")).getSuccess());
    }

    private static String otherDevicePlays() {
        // A Request from another device returns status OK when it may play and FAIL while the
        // stream is held.
        return wsm().memberPlayControl(JsonHelper.toJsonObjectForMemberPlayControl(member(), "tablet", "Request")).getStatus();
    }

    /** Opens the player from the movie's row on the home page and its scheme's row on the detail page. */
    private PlayerFullScreenActivity open(MainActivity activity, String title, long scheme) {
        // Home rows are views whose parent sits directly in a HorizontalScrollView; the predicate
        // picks the one whose texts include the title.
        Predicate<View> rowItem = v -> v.getParent() instanceof ViewGroup
                && ((View) v.getParent()).getParent() instanceof HorizontalScrollView && texts(v).contains(title);
        View decor = activity.getWindow().getDecorView();
        // The detail page may still be open from an earlier play, and then the home step is
        // skipped.
        if (activity.findViewById(R.id.sales_scheme_list) == null) {
            waitFor(() -> find(decor, rowItem) != null);
            find(decor, rowItem).performClick();
        }
        waitFor(() -> grid(activity) != null && grid(activity).getAdapter() != null);
        GridView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every scheme row is checked; the matching one gets an item click whose id is its
            // position.
            if (((SalesSchemeModel) grid.getAdapter().getItem(i)).getFlattenedMovieSalesSchemeId() == scheme) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup takes the player through create, start and resume from the intent the detail page
        // started.
        controller = Robolectric.buildActivity(PlayerFullScreenActivity.class, intent).setup();
        PlayerFullScreenActivity player = controller.get();
        // The window system makes the video surface.
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface);
        // The callbacks are copied first, so a callback that changes the holder's list does not
        // disturb the loop.
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(surface.getHolder());
        }
        return player;
    }

    private PlayerFullScreenActivity watch(MainActivity activity, String title, long scheme) {
        PlayerFullScreenActivity player = open(activity, title, scheme);
        waitFor(() -> media(player) != null && media(player).isPlaying());
        return player;
    }

    private static GridView grid(MainActivity activity) {
        return (GridView) activity.findViewById(R.id.sales_scheme_list);
    }

    private static MediaPlayer media(PlayerFullScreenActivity player) {
        // Null until the player makes its media player, and again when it drops it.
        return ReflectionHelpers.getField(player, "mMediaPlayer");
    }

    /** The subtitle lines the player has read, once their file has come. */
    private static Object cues(PlayerFullScreenActivity player) {
        return ReflectionHelpers.getField(player, "mSubtitleInfoModelList");
    }

    /** The title of an action bar item the screen shows. */
    private static String title(Activity activity, int id) {
        // Action bar items are shown as MenuView.ItemView, which carries the menu item and its
        // title.
        return ((MenuView.ItemView) activity.findViewById(id)).getItemData().getTitle().toString();
    }

    /** Taps a player button and picks an entry of the list it opens. */
    private static void choose(PlayerFullScreenActivity player, int button, String entry) {
        player.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are matched by equals against the adapter's items; if none matches, nothing
            // is picked, but OK is still pressed below.
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The colour the image view shows, or -1 when it shows no picture. */
    private static int shown(ImageView view) {
        Drawable d = view.getDrawable();
        // The colour is masked to 24 bits in middle, so a real colour is never negative.
        return d instanceof BitmapDrawable ? middle(((BitmapDrawable) d).getBitmap()) : -1;
    }

    /** The colour of the subtitle image the stand-in serves for a line. */
    private static int served(String image) throws java.io.IOException {
        URL url = new URL(backend.baseUrl() + "storage/content/101/full_movie/subtitle/" + image);
        try (InputStream in = url.openStream()) {
            return middle(BitmapFactory.decodeStream(in));
        }
    }

    private static int middle(Bitmap b) {
        // The centre pixel with its alpha byte dropped.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
    }

    /** Equal but for the 16-bit colour the app decodes subtitle images into. */
    private static boolean near(int a, int b) {
        // Compares the blue, green and red bytes in turn, allowing 8 per channel; for example 0xF8
        // against 0xFF differs by 7 and passes.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** Plays time forward on the main thread, then lets the calls it started finish. */
    private static void idle(int seconds) {
        // Advancing the looper's clock runs every task that falls due; settle then lets the
        // background calls those tasks started finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** A finger drags the seek bar's thumb from its start to the given fraction of its width. */
    private static void drag(SeekBar bar, float fraction) {
        // Touches are placed at mid-height; the move ends at left padding plus the fraction of the
        // track width. With a width of 500 and padding of 20 on each side, 0.5 gives 20 + 0.5 ×
        // 460 = 250.
        float y = bar.getHeight() / 2f, from = bar.getPaddingLeft();
        float to = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // Down, move and up are stamped 0, 50 and 100 ms after the same start time.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static String url(DataSource source) {
        // The data source keeps its address in a private field, read here by reflection.
        return ReflectionHelpers.getField(source, "dataSource");
    }

    /** The length of an HLS stream: the sum of its segments' durations. */
    private static int playlistMillis(String url) {
        double seconds = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#EXTINF:")) {
                    // The duration is the text between "#EXTINF:" and the comma: "#EXTINF:10.0,"
                    // gives 10.0, and six such segments make 60 s. A line without a comma throws.
                    seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
                }
            }
        } catch (java.io.IOException e) {
            // Wrapped so that the media info provider's lambda, which cannot throw IOException,
            // can use this.
            throw new AssertionError(e);
        }
        // Truncated to whole milliseconds: 60.0 s gives 60000.
        return (int) (seconds * 1000);
    }
}
