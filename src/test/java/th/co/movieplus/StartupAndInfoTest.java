/*
 * Drives the main activity through Robolectric against the test backend, one scenario per test.
 * The scenarios are config rules that force an update or block by country, a config call that
 * fails at start, the first-run advertisement, a movie share link, and the overflow menu's info
 * pages, speed test, quick tutorial and settings. State the activity reads while starting, such as
 * config rules, the API URL or the first-run flag, is set before launching. The helpers read
 * fragments and started intents through the framework and Robolectric shadows. get fetches a page
 * over HTTP because WebView loads nothing here.
 */
package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privizo.hermes.android.SettingsActivity;
import com.privizo.hermes.android.adapter.AdvertisementActivity;
import com.privizo.hermes.android.fragment.ForceUpdateDialogFragment;
import com.privizo.hermes.android.fragment.GeolocationBlockDialogFragment;
import com.privizo.hermes.android.fragment.MovieDetailFragment;
import com.privizo.hermes.android.fragment.SpeedTestFragment;
import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.android.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import stub.backend.Backend;

/**
 * Start-up gate, start-up advertisement, movie links, and the overflow menu's info pages, speed test, quick
 * tutorial and settings, each from the launcher against the backend stand-in.
 */
public class StartupAndInfoTest extends AppTestBase {

    /**
     * Captured when JUnit creates the test instance, which happens before each test, so it holds
     * the locale in force when that test began.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // The language test can leave a different default Locale, and later tests would otherwise
        // run in it.
        Locale.setDefault(startLocale);
    }

    @Test
    public void forcedUpdateHidesTheContentAndItsCancelClosesTheApp() {
        backend.setConfigRules(2, 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        // The update dialog is a platform DialogFragment, so it is found through
        // getFragmentManager, not the support manager.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(ForceUpdateDialogFragment.TAG) != null);
        settle();

        Dialog dialog = dialog(activity, ForceUpdateDialogFragment.TAG);
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("no longer supported"));
        // "Hidden" means anything but VISIBLE, so either GONE or INVISIBLE passes.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.drawer_layout).getVisibility());
        // Cancel is the dialog's negative button; a finishing activity is how the app closing
        // shows up here.
        dialog.findViewById(R.id.negative_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configThatFailedAtStartIsFetchedAgainOnResume() {
        ActivityController<MainActivity> controller;
        try {
            // The backend answers the start's config call with an error.
            System.setProperty(Backend.API_URL_PROPERTY, backend.apiUrl() + "down/");
            // onCreate runs again so the application builds its services from the changed
            // property. Without it the working URL set earlier would still be used.
            RuntimeEnvironment.getApplication().onCreate();
            controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
            settle();
        } finally {
            // Restored in finally because system properties are JVM-wide. A failing launch must
            // not leave the broken URL for later tests.
            System.setProperty(Backend.API_URL_PROPERTY, backend.apiUrl());
            RuntimeEnvironment.getApplication().onCreate();
        }
        assertNotEquals(View.VISIBLE, controller.get().findViewById(R.id.drawer_layout).getVisibility());
        // Pausing and resuming triggers a new config fetch. The content becoming visible proves
        // that fetch succeeded against the restored URL.
        controller.pause().resume();
        waitFor(() -> controller.get().findViewById(R.id.drawer_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void geolocationBlockShowsItsNoticeOverTheContent() {
        backend.setConfigRules(1, 1, "TH");
        MainActivity activity = launch();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(GeolocationBlockDialogFragment.TAG) != null);

        Dialog dialog = dialog(activity, GeolocationBlockDialogFragment.TAG);
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("not available in your country"));
        // Unlike the forced update, the country notice leaves the content visible behind it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.drawer_layout).getVisibility());
    }

    @Test
    public void firstRunFromTheLauncherShowsTheAdvertisementWhichOpensItsLink() throws IOException {
        CommonUtil.setFirstRun(true); // a new process
        MainActivity activity = launch();
        // started only peeks, so the intent is still there for getNextStartedActivity below.
        waitFor(() -> started(activity, AdvertisementActivity.class));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AdvertisementActivity ad = Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();

        // The served image is decoded here so the displayed one can be matched by width. This
        // shows the asynchronous load finished with the right image without comparing pixels.
        Bitmap served = BitmapFactory.decodeStream(new URL(intent.getStringExtra("img_link")).openStream());
        ImageView image = (ImageView) ad.findViewById(R.id.ad);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == served.getWidth());
        image.performClick();
        Intent link = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Clicking the image must open the backend's about page with a VIEW intent.
        assertEquals(backend.baseUrl() + "about", link.getDataString());
    }

    @Test
    public void movieShareLinkOpensThatMovie() {
        // The movie id 103 is appended to the url_movie_detail string to form the share link.
        Uri link = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_movie_detail) + 103);
        Intent intent = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks the manifest routes a browsable VIEW of this link to MainActivity; otherwise the
        // link would never reach the app.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);

        MainActivity activity = launch(intent);
        // Movie 103 in the backend's data is "Night Market Ghost", so its title proves the detail
        // page opened for that id.
        waitFor(() -> fragment(activity, MovieDetailFragment.TAG) != null && screen(activity).contains("Night Market Ghost"));
    }

    @Test
    public void infoPagesFromTheMenuLoadTheirPages() throws IOException {
        MainActivity activity = launch();
        // items and titles are paired by index; each page must show its title as an h1.
        int[] items = {R.id.about_us, R.id.privacy_policy, R.id.terms_and_condition, R.id.contact_us, R.id.faq};
        String[] titles = {"About", "Privacy", "Terms", "Contact", "FAQ"};
        for (int i = 0; i < items.length; i++) {
            // The previous fragment is kept so the wait can tell when the clicked page has
            // replaced it.
            Fragment before = container(activity);
            shadowOf(activity).clickMenuItem(items[i]);
            waitFor(() -> container(activity) != before && container(activity).getView() instanceof WebView);
            String url = shadowOf((WebView) container(activity).getView()).getLastLoadedUrl();
            assertTrue(url, get(url).contains("<h1>" + titles[i] + "</h1>"));
        }
        // Each of the five pages adds one back-stack entry, so 5 shows none replaced an earlier
        // entry.
        assertEquals(5, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void speedTestDownloadsTheTestFileAndShowsTheSpeed() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.speed_test);
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(SpeedTestFragment.TAG) != null);
        Dialog dialog = dialog(activity, SpeedTestFragment.TAG);

        dialog.findViewById(R.id.positive_button).performClick();
        waitFor(() -> dialog.findViewById(R.id.section_speed_test_result).getVisibility() == View.VISIBLE);
        String speed = ((TextView) dialog.findViewById(R.id.speed_test_result_speed)).getText().toString();
        // Accepts digits, a point, exactly two decimals and a unit: "Your speed: 12.34 Mbps"
        // passes. The \d* also lets ".50" through, so the contains check rejects "Your speed: .00
        // kbps", a zero result.
        assertTrue(speed, speed.matches("Your speed: \\d*\\.\\d\\d (kbps|Mbps)") && !speed.contains(": .00"));
    }

    @Test
    public void quickTutorialShowsItsText() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.quick_tutorial);
        // The quick tutorial is a toast, not a page, so the latest toast's text is compared.
        assertEquals(activity.getString(R.string.quick_tutorial), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void languageChangeInSettingsRestartsTheAppInThatLanguage() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settle();
        ListView list = settings.getListView();
        // Clicking row 0 assumes the language preference is the first row; it opens its dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = (AlertDialog) ((DialogPreference) settings.findPreference("app_language")).getDialog();
        ListView languages = (ListView) dialog.findViewById(R.id.list_view);
        // Looks up "th-th" by value, so the test does not depend on where Thai sits in the array.
        int thai = Arrays.asList(settings.getResources().getStringArray(R.array.pref_language_list_values)).indexOf("th-th");
        languages.performItemClick(languages.getAdapter().getView(thai, null, languages), thai, thai);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(new ComponentName(settings, MainActivity.class), restart.getComponent());
        assertNotNull(settings.getPackageManager().resolveActivity(restart, 0));
        MainActivity restarted = launch(restart);
        assertEquals("th-th", PreferenceManager.getDefaultSharedPreferences(settings).getString("app_language", null));
        // The stored value is the full tag "th-th", while the restarted activity's locale reports
        // only the language "th".
        assertEquals("th", restarted.getResources().getConfiguration().locale.getLanguage());
    }

    private static Dialog dialog(MainActivity activity, String tag) {
        // Callers wait for the fragment first. A missing tag would give a NullPointerException,
        // and a fragment that is not a platform DialogFragment a ClassCastException.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static Fragment container(MainActivity activity) {
        // Null until a fragment has been placed in R.id.container of the support FragmentManager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean started(MainActivity activity, Class<?> cls) {
        // peek leaves the intent queued, so a later getNextStartedActivity still returns it.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(cls.getName());
    }

    /** What the page's WebView would load (WebView loads nothing under Robolectric). */
    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test with the URL as its message.
        assertEquals(url, 200, connection.getResponseCode());
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
