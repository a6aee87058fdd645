/*
 * Base for whole-app Robolectric tests: a class-level hook starts one Backend server and routes
 * the JVM's plain-HTTP proxy to it, and a per-test hook restores its data and keeps the Facebook
 * and Analytics SDKs off the network. launch() then builds MainActivity through its full lifecycle
 * against that server. Every wait in the helpers rests on waitFor, which pumps the paused main
 * looper in 20 ms steps while real time passes so background calls can finish. The screen is read
 * by walking only the visible part of the view tree. Tests must launch only after these hooks have
 * run, since the app's start-up calls reach the server.
 */
package th.co.movieplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.privizo.hermes.android.fragment.NavigationDrawerFragment.DrawerMenu;
import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.android.mpth.MoviePlusApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stub.backend.Backend;

/**
 * Starts the backend stand-in, points the app at it and launches the app from its launcher
 * activity; helpers wait for the app's background work and read what the screen shows.
 */
@RunWith(AppTestBase.Runner.class)
public abstract class AppTestBase {

    /**
     * Robolectric, with the stand-in loaded once for the whole JVM: tests that need another sandbox
     * (graphics mode, shadows) reach the same server as the app does.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Leaving the stub.backend package out of instrumentation makes its classes load
            // outside each sandbox's class loader, so every sandbox sees the same static Backend
            // and the same running server instead of loading its own copy.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stub.backend").build();
        }
    }

    /**
     * Set once by startBackend before any test of the class runs; every test and the app's proxied
     * calls share this server.
     */
    protected static Backend backend;

    /** The lifecycle of the activity launch() started last. */
    protected ActivityController<MainActivity> launched;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
        // Pages the app names under movieplus.example are served by the stand-in, as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(backend.baseUrl()).getPort()));
    }

    @Before
    public void freshBackendAndSdksOffTheNetwork() {
        // Each test starts from the stand-in's data file, as each starts a new app.
        backend.reset();
        // An executor that drops every runnable means the Facebook SDK's background work never
        // runs.
        FacebookSdk.setExecutor(runnable -> { });
        // Dry-run mode makes Analytics build hits without sending them.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
    }

    /** Starts the app the way the launcher does and waits for its start-up calls. */
    protected MainActivity launch() {
        return launch(launcherIntent());
    }

    /** The intent the launcher starts the app with. */
    protected static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
    }

    protected MainActivity launch(Intent intent) {
        // The class name is set again so a caller's intent without a component still starts
        // MainActivity.
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        // setup() drives create, start, post-create, resume and visible before returning, so the
        // activity's views exist on return.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        launched = controller;
        // A visible drawer layout is taken as the end of start-up; tests get the activity only
        // once it holds.
        waitFor(() -> activity.findViewById(R.id.drawer_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, while background tasks reach the stand-in;
     * the looper's clock moves on as the real one does, so frames are drawn and delayed posts run.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // The 15 s limit is real wall-clock time, not looper time; once it passes, the assertTrue
        // below fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass moves the looper's clock on 20 ms and runs everything that falls due, so
            // delayed posts and frames run as time advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The real sleep gives background threads time to reach the backend and post their
                // results before the next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's running background calls finish. */
    protected static void settle() {
        // With no condition to watch, this just keeps pumping for about 600 ms of real time: each
        // pass is one 20 ms looper step (waitFor returns at once on true) followed by a 30 ms
        // sleep.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            waitFor(() -> true);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the action while the app's background tasks wait, as on a slow network, then runs them:
     * their replies come after what the action did (left a screen, sent the app to the background).
     */
    protected static void answerLate(Runnable action) {
        List<Runnable> tasks = new ArrayList<>();
        // While this override stands, each AsyncTask the app executes is queued in tasks instead
        // of started.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        try {
            action.run();
            settle();
        } finally {
            // Cleared in finally so a failing action can't leave later code with a queuing
            // executor.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        // The queued tasks run on this thread only after the action's effects have been pumped
        // through, and the settle that follows delivers the results they post.
        tasks.forEach(Runnable::run);
        settle();
    }

    /** Signs a member in as the app restores one at start: its stored member id, then the application's start. */
    protected static void restoreMember(String email) {
        MoviePlusApplication app = (MoviePlusApplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the member id is stored before onCreate reads it.
        app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit()
                .putLong(app.getString(R.string.shared_pref_member_id), backend.member(email).id).commit();
        // Running the application's onCreate again repeats its start-up with that id stored; the
        // wait holds until the current user is set.
        app.onCreate();
        waitFor(() -> app.getCurrentUser() != null);
    }

    /** Taps the drawer row of that section. */
    protected static void pickInDrawer(MainActivity activity, DrawerMenu menu) {
        // The drawer fragment's root view is its ListView.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by adapter item id, not by position, so the order of the drawer
            // rows doesn't matter.
            if (list.getAdapter().getItemId(i) == menu.getId()) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, menu.getId());
                settle();
                return;
            }
        }
        // Reached only when no row carries the section's id, e.g. a row the drawer leaves out.
        throw new AssertionError("no drawer row " + menu);
    }

    /** The first shown view in the tree that matches. */
    protected static View find(View view, Predicate<View> p) {
        // A view that is not visible ends the search of its whole subtree, so nothing inside a
        // hidden or gone parent is ever returned; the search is depth-first, parent before
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** The shown text view with exactly that text. */
    protected static View findText(View view, String text) {
        // The whole text must be equal; a view whose text only contains the string doesn't match.
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    protected static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Every text shown in the view tree. */
    protected static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        collect(view, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels don't add separators to screen().
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), result);
            }
        }
    }

    protected static String screen(Activity activity) {
        // E.g. visible texts "Drama" and "2014" give "Drama | 2014"; tests search this string with
        // contains.
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }
}
