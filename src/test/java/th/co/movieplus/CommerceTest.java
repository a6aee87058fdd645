/*
 * Runs the app's commerce flows end to end against the test backend, by tapping views by their
 * visible text and waiting for the fragments and dialogs that follow. Each test then checks both
 * the screen and the backend's own state: credit balances, and the rental and SVOD lists read back
 * through direct JSON calls. The billing page is played without a browser. PostedWebView records
 * what the app posts to its WebView, browse fetches each page over HTTP, and the final return
 * address is handed to the app's WebViewClient. Activities the app starts are not run by
 * themselves; follow builds the next one from the intent the last one started.
 */
package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privizo.hermes.android.fragment.NavigationDrawerFragment.DrawerMenu;
import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.payment.BuyingTopUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Commerce from the launcher, signed in as a member the backend stand-in knows: renting with
 * credits or a movie pass, buying credits and SVOD on the billing page, redeeming codes, the
 * member's records, promotion campaigns, the SVOD zone and My movie.
 */
@Config(shadows = CommerceTest.PostedWebView.class)
public class CommerceTest extends AppTestBase {

    /**
     * Two members the backend knows; the assertions below show DEMO starting with 100 credits and
     * FAN with none.
     */
    private static final String DEMO = "demo@example.com", FAN = "fan@example.com";

    @Test
    public void rentingWithCreditsShowsThePaymentResultThenTheRentalInMyMovie() {
        MainActivity activity = signedIn(DEMO);
        tap(activity, "The Long Monsoon");
        // The detail page fills in after its calls return, so the rent button is waited for before
        // the tap.
        waitFor(() -> findText(content(activity), "Rent SD") != null);
        tap(activity, "Rent SD");
        tap(dialogView(activity, "RentMovieFragment"), "Confirm");
        // The result dialog appears only once the backend has answered the rental.
        waitFor(() -> fragment(activity, "PaymentResultFragment") != null);

        View result = dialogView(activity, "PaymentResultFragment");
        assertTrue(texts(result).toString(), texts(result).contains("Payment successful"));
        // DEMO starts at 100 credits, so a balance of 80 means the SD rental cost 20 credits.
        assertEquals(80, backend.creditBalance(DEMO));
        tap(result, "My movies");
        // "Not activated:" marks a row of the My movie list, so seeing it means the list has
        // loaded.
        waitFor(() -> screen(activity).contains("Not activated:"));
        assertTrue(screen(activity), screen(activity).contains("The Long Monsoon"));
    }

    @Test
    public void rentingARestrictedTitleWarnsFirstAndTooLittleCreditShowsTheBackendsMessage() {
        MainActivity activity = signedIn(FAN);
        tap(activity, "Night Market Ghost");
        waitFor(() -> findText(content(activity), "Rent HD") != null);
        tap(activity, "Rent HD");
        // For this title the age warning comes first; accepting it leads on to the rent dialog, so
        // the two taps must stay in this order.
        tap(dialogView(activity, "UnderageWarningFragment"), "I am 18 or over");
        tap(dialogView(activity, "RentMovieFragment"), "Confirm");
        waitFor(() -> fragment(activity, "PaymentResultFragment") != null);

        List<String> shown = texts(dialogView(activity, "PaymentResultFragment"));
        // The failure text is the backend's message shown word for word: 30 credits are needed and
        // FAN has 0.
        assertTrue(shown.toString(), shown.contains("Payment failed")
                && shown.contains("Not enough credit: renting Night Market Ghost needs 30 credits and you have 0."));
    }

    @Test
    public void aGuestIsAskedToSignInBeforeRentingOrBuying() {
        // No member is restored before launch, so the app runs as a guest.
        MainActivity activity = launch();
        waitFor(() -> screen(activity).contains("Thai Favourites"));
        tap(activity, "The Long Monsoon");
        waitFor(() -> findText(content(activity), "Rent SD") != null);
        tap(activity, "Rent SD");
        assertEquals("Please sign in first.", ShadowToast.getTextOfLatestToast());
        // The guest gets only the toast; no rent dialog is opened.
        assertEquals(null, fragment(activity, "RentMovieFragment"));
        for (DrawerMenu menu : new DrawerMenu[] {DrawerMenu.MY_MOVIE, DrawerMenu.BUY_CREDITS, DrawerMenu.REDEMPTION}) {
            // Cleared on each pass so that every assertion sees the toast from its own menu, not
            // one left over from the previous pass.
            ShadowToast.reset();
            pickInDrawer(activity, menu);
            assertEquals(menu.name(), "Please sign in first.", ShadowToast.getTextOfLatestToast());
        }
        // None of the guarded menus started an activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFreeRentalTakesAMoviePassRedeemedFromTheDetailPage() {
        MainActivity activity = signedIn(DEMO);
        tap(activity, "River of Stars");
        waitFor(() -> findText(content(activity), "Free rental") != null);
        tap(activity, "Free rental");
        // Without a pass, the first tap leads to the redemption page; redeem waits for its code
        // field and then for the success dialog.
        redeem(activity, "MOVIEPASS");
        // "Watch now" goes back to the detail page, where the second tap on "Free rental" now
        // opens the rent dialog.
        tap(dialogView(activity, "RedemptionSuccessFragment"), "Watch now");
        waitFor(() -> findText(content(activity), "Free rental") != null);
        tap(activity, "Free rental");
        tap(dialogView(activity, "RentMovieFragment"), "Confirm");
        waitFor(() -> fragment(activity, "PaymentResultFragment") != null);

        assertTrue(texts(dialogView(activity, "PaymentResultFragment")).contains("Payment successful"));
        // The balance stays at 100 because the movie pass paid for the rental, not credits.
        assertEquals(100, backend.creditBalance(DEMO));
        assertTrue(rentedTitles(DEMO).contains("River of Stars"));
    }

    @Test
    public void buyingCreditsOnTheBillingPageAddsThemWhenTheOrderIsPaid() throws IOException {
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.BUY_CREDITS);
        BuyingTopUpActivity buying = follow(activity, BuyingTopUpActivity.class);
        // With paid set, the order is marked paid before the return address is fetched, so the
        // return reports success.
        String returnUrl = payOnBillingPage(buying, true);

        // The return address carries status=TRUE once the order is paid.
        assertTrue(returnUrl, returnUrl.startsWith("http://www.movieplus.example/payment/Credit/PaysbuyMobileReturn?status=TRUE"));
        View result = platformDialogView(buying, "PaymentResultDialogFragment");
        assertTrue(texts(result).toString(), texts(result).contains("Your payment was successful."));
        // 100 credits at the start plus the 50 bought give 150.
        assertEquals(150, backend.creditBalance(DEMO));
        tap(result, "OK");
        // Closing the result dialog also finishes the billing activity.
        assertTrue(buying.isFinishing());
    }

    @Test
    public void subscribingToSvodGoesThroughTheBillingPageWhichAnswersUnpaid() throws IOException {
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.SVOD_ZONE);
        waitFor(() -> findText(content(activity), "More") != null);
        tap(activity, "More");
        BuyingTopUpActivity buying = follow(activity, BuyingTopUpActivity.class);
        // The SVOD page's More button starts the same billing activity as buying credits, with the
        // action extra set to SVOD.
        assertEquals("SVOD", buying.getIntent().getStringExtra("action"));
        // The order is left unpaid, so the return address carries status=FALSE.
        String returnUrl = payOnBillingPage(buying, false);

        assertTrue(returnUrl, returnUrl.contains("status=FALSE"));
        assertTrue(texts(platformDialogView(buying, "PaymentResultDialogFragment")).contains("Your payment did not go through."));
        // The member's SVOD list, read straight from the backend, shows no subscription.
        assertFalse(svodListFor(DEMO).contains("\"is_subscription\":1"));
        // Up leads to the parent the manifest names (NavUtils throws without one).
        assertTrue(shadowOf(buying).clickMenuItem(android.R.id.home));
    }

    @Test
    public void anExpiredBillingSessionShowsTheTimeoutAndCloses() throws IOException {
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.BUY_CREDITS);
        BuyingTopUpActivity buying = follow(activity, BuyingTopUpActivity.class);
        // The class-level @Config installs PostedWebView, so the extracted shadow is that class
        // and holds the app's post.
        PostedWebView web = Shadow.extract(buying.findViewById(R.id.webView));
        waitFor(() -> web.postedUrl != null);
        // This moves the backend's clock 16 × 60 × 1000 = 960000 ms ahead before the first page is
        // fetched, so the page that comes back is the timeout.
        backend.advanceTime(16 * 60 * 1000L);
        String page = browse(web.postedUrl, web.postedData);
        // The page is handed to the WebViewClient as the WebView would hand it; unlike
        // payOnBillingPage, the return value is not checked here.
        web.getWebViewClient().shouldOverrideUrlLoading((WebView) buying.findViewById(R.id.webView), page);
        settle();

        View timeout = platformDialogView(buying, "MessageDialogFragment");
        assertTrue(texts(timeout).toString(), texts(timeout).contains("Your session has expired. Please start the payment again."));
        tap(timeout, "OK");
        assertTrue(buying.isFinishing());
    }

    @Test
    public void redeemingACodeShowsTheSuccessAndLeadsToTheRedemptionRecord() {
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.REDEMPTION);
        // The code is typed in lower case; the record at the end lists it as CREDIT50.
        redeem(activity, "credit50");
        View success = dialogView(activity, "RedemptionSuccessFragment");
        assertTrue(texts(success).toString(), texts(success).contains("50 bonus credits"));
        // 100 credits plus the 50 from the code give 150.
        assertEquals(150, backend.creditBalance(DEMO));
        tap(success, "View redemption record");

        // The dialog's button starts the member services activity, which shows the redemption
        // record.
        Activity record = follow(activity, MemberServicesTestActivity.class);
        waitFor(() -> screen(record).contains("CREDIT50"));
        assertTrue(screen(record), screen(record).contains("50 bonus credits"));
    }

    @Test
    public void anUnknownCodeShowsTheBackendsMessageAndAnEmptyOneIsRefused() {
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.REDEMPTION);
        EditText code = (EditText) activity.findViewById(R.id.redemptionCode);
        // Pressed with the field still empty.
        activity.findViewById(R.id.redeemButton).performClick();
        settle();
        // The check happens in the app: the field shows the error, and the null toast below shows
        // that no backend message came back.
        assertEquals("This field cannot be empty.", String.valueOf(code.getError()));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // An unknown code does reach the backend, whose refusal comes back as a toast.
        type(activity, code, "NOSUCH");
        activity.findViewById(R.id.redeemButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The code NOSUCH is not valid.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, fragment(activity, "RedemptionSuccessFragment"));
        // A refused code leaves the balance at its starting 100.
        assertEquals(100, backend.creditBalance(DEMO));
    }

    @Test
    public void aRedemptionAnsweredAfterThePageWasLeftOrTheAppWentToTheBackgroundStillCounts() {
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.REDEMPTION);
        type(activity, (EditText) activity.findViewById(R.id.redemptionCode), "CREDIT50");
        // Going by the test's name, the answer to the redeem call comes only after the back press
        // has left the page; the credit must still be applied.
        answerLate(() -> {
            activity.findViewById(R.id.redeemButton).performClick();
            activity.onBackPressed();
        });
        assertEquals(150, backend.creditBalance(DEMO));

        pickInDrawer(activity, DrawerMenu.REDEMPTION);
        type(activity, (EditText) activity.findViewById(R.id.redemptionCode), "MOVIEPASS");
        answerLate(() -> {
            activity.findViewById(R.id.redeemButton).performClick();
            // The activity goes to the background, with its state saved, while the answer is still
            // outstanding.
            launched.pause().stop().saveInstanceState(new Bundle());
        });
        // On return to the foreground the success dialog for the late answer is shown.
        launched.restart().resume();
        settle();
        assertTrue(texts(dialogView(activity, "RedemptionSuccessFragment")).contains("Free movie pass"));
    }

    @Test
    public void memberServicesShowTheCreditRecordAndTransactionsAfterARentalAndARedemption() {
        // The rental and the redemption are written through the backend's API before the app
        // starts, as another device of the member would write them.
        long member = backend.member(DEMO).id;
        call("payment/addOneOffPaymentTransaction", "{\"member_id\":" + member + ",\"product_id\":1012}");
        call("promotioncampaign/applyRedemption", "{\"member_id\":" + member + ",\"redemption_code\":\"CREDIT50\"}");
        MainActivity activity = signedIn(DEMO);
        // The account area opens member services in an activity of its own.
        activity.findViewById(R.id.accountInfo).performClick();
        Activity services = follow(activity, MemberServicesTestActivity.class);

        // follow returns a plain Activity, so the tap starts from its window's decor view.
        tap(services.getWindow().getDecorView(), "Credit record");
        waitFor(() -> screen(services).contains("50 bonus credits"));
        assertTrue(screen(services), screen(services).contains("Welcome credit") && screen(services).contains("80"));
        // Back leaves the credit record for the services menu, where the transaction record can be
        // tapped.
        services.onBackPressed();
        tap(services.getWindow().getDecorView(), "Transaction record");
        waitFor(() -> screen(services).contains("Rental: The Long Monsoon (SD)"));
        assertTrue(screen(services), screen(services).contains("Redeemed CREDIT50: 50 bonus credits"));
    }

    @Test
    public void promotionCampaignsListTheCurrentOnesAndOpenTheirDetail() {
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.PROMOTION_CAMPAIGN);
        waitFor(() -> findText(content(activity), "Free Movie Pass") != null);
        assertTrue(findText(content(activity), "Monsoon Week") != null);
        // Only current campaigns are listed; this one is absent.
        assertEquals(null, findText(content(activity), "Songkran Special"));
        tap(activity, "Free Movie Pass");
        waitFor(() -> findText(content(activity), "Promotion period: 2015/01/01 to 2099/12/31") != null);
        assertTrue(screen(activity), screen(activity).contains("Redeem the code MOVIEPASS for a free rental of River of Stars."));
    }

    @Test
    public void noCurrentCampaignShowsThePromotionNoRecordView() {
        // 100 × 365 × 24 × 3600 × 1000 = 3153600000000 ms, far beyond int's range. The 100L makes
        // the whole product long arithmetic, so it cannot overflow, and a century ahead no
        // campaign is current.
        backend.advanceTime(100L * 365 * 24 * 3600 * 1000);
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.PROMOTION_CAMPAIGN);
        waitFor(() -> screen(activity).contains("There are no promotions at the moment."));
    }

    @Test
    public void theSvodZoneShowsThePackagesMoviesFilteredByGenre() {
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.SVOD_ZONE);
        waitFor(() -> findText(content(activity), "Watch every classic in the pass for 30 days.") != null);
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.movie_list);
        // Item ids of the package's movies, in grid order, formatted by ids.
        assertEquals("[105, 106]", ids(grid));

        // The genre filter is the first shown Spinner in the window.
        Spinner genres = spinner(activity.getWindow().getDecorView());
        // The genre is picked by its label because its position in the list is not fixed; if no
        // entry matches, nothing is selected and the assertion below fails.
        for (int i = 0; i < genres.getCount(); i++) {
            if ("Romance".equals(genres.getItemAtPosition(i))) {
                genres.setSelection(i);
            }
        }
        settle();
        // Only movie 106 remains once Romance is selected.
        assertEquals("[106]", ids(grid));
    }

    @Test
    public void myMovieListsTheRentalsWithActivationAndTimeLeft() {
        // The rental is written before sign-in, so My movie lists it on its first load.
        call("payment/addOneOffPaymentTransaction", "{\"member_id\":" + backend.member(DEMO).id + ",\"product_id\":1023}");
        MainActivity activity = signedIn(DEMO);
        pickInDrawer(activity, DrawerMenu.MY_MOVIE);
        waitFor(() -> screen(activity).contains("Tuk-Tuk Racers"));
        assertTrue(screen(activity), screen(activity).contains("Not activated: 7 days left"));
    }

    // ---------------------------------------------------------------- helpers

    /** Records what the app posts to its WebView: Robolectric's WebView loads nothing. */
    @Implements(WebView.class)
    public static class PostedWebView extends ShadowWebView {
        /**
         * Both fields stay null until the app posts; the tests wait on postedUrl to know the
         * billing page was requested.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * This replaces WebView.postUrl, so nothing is loaded and the address and body are only
         * kept.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /** The member's id stored as the app stores it, then the application started: its own restore signs in. */
    private MainActivity signedIn(String email) {
        // restoreMember and launch come from AppTestBase; the home row "Thai Favourites" showing
        // means start-up and sign-in have finished.
        restoreMember(email);
        MainActivity activity = launch();
        waitFor(() -> screen(activity).contains("Thai Favourites"));
        return activity;
    }

    /** Plays the browser on the billing page: the app's post, the first item, its payment, and the return address
     *  handed to the app's WebViewClient as the WebView would. */
    private String payOnBillingPage(BuyingTopUpActivity buying, boolean paid) throws IOException {
        WebView webView = (WebView) buying.findViewById(R.id.webView);
        PostedWebView web = Shadow.extract(webView);
        waitFor(() -> web.postedUrl != null);
        // Posting the app's own data returns the item list page.
        String items = browse(web.postedUrl, web.postedData);
        // Following the first link on the item list page gives the order page.
        String order = browse(link(web.postedUrl, items), null);
        if (paid) {
            // The order is marked paid between the order page and the return, so the return
            // reflects the payment.
            backend.setOrderPaid(backend.lastOrderRef());
        }
        // The order page's link redirects, and browse returns that redirect target: the return
        // address meant for the app.
        String returnUrl = browse(link(web.postedUrl, order), null);
        // The app's client must claim the return address, returning true, instead of letting the
        // WebView load it; settle then lets the result dialog appear.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, returnUrl));
        settle();
        return returnUrl;
    }

    /** The page's body, or the address it redirects to. */
    private static String browse(String url, byte[] post) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location target can be handed back to the caller
        // instead of being fetched.
        c.setInstanceFollowRedirects(false);
        if (post != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(post);
            }
        }
        // The header is read before the body; getInputStream throws an IOException on an error
        // status, which then reaches the caller.
        String location = c.getHeaderField("Location");
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A relative Location is resolved against the request's address.
        return location != null ? new URL(new URL(url), location).toString() : body;
    }

    private static String link(String base, String page) throws IOException {
        // Takes the first href on the page; the assertion fails with the whole page as its message
        // when there is none.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, m.find());
        // Resolved against the posted address, so relative links work.
        return new URL(new URL(base), m.group(1)).toString();
    }

    /** A call to the stand-in as the member's other device would make it. */
    private static String call(String path, String json) {
        try {
            // The JSON goes as the POST body to the API path.
            String reply = browse(backend.apiUrl() + path, json.getBytes(StandardCharsets.UTF_8));
            JsonObject envelope = JsonParser.parseString(reply).getAsJsonObject();
            // A status of 0 in the reply is taken as success; any other status fails with the
            // whole reply as the message.
            assertEquals(reply, 0, envelope.get("status").getAsInt());
            return reply;
        } catch (IOException e) {
            // Wrapping the IOException lets callers, lambdas included, call this without a throws
            // clause.
            throw new AssertionError(e);
        }
    }

    private static String rentedTitles(String email) {
        // The raw reply is returned; tests check it with contains.
        return call("movie/getRentedMovieList", "{\"member_id\":" + backend.member(email).id + "}");
    }

    private static String svodListFor(String email) {
        return call("svod/getSvodList", "{\"member_id\":" + backend.member(email).id + "}");
    }

    private static void redeem(MainActivity activity, String text) {
        // The redemption page may still be opening, so its code field is waited for.
        waitFor(() -> activity.findViewById(R.id.redemptionCode) != null);
        type(activity, (EditText) activity.findViewById(R.id.redemptionCode), text);
        activity.findViewById(R.id.redeemButton).performClick();
        // Waits only for success, so an unknown code ends in waitFor failing rather than in a
        // refusal being seen.
        waitFor(() -> fragment(activity, "RedemptionSuccessFragment") != null);
    }

    /** Robolectric's activity reports the focused view only when told it. */
    private static void type(Activity activity, EditText field, String text) {
        // Focus goes to the field before its text is set, as a tap into it would.
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
        field.setText(text);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Robolectric hands over the next started intent; null means the last step started
        // nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // The intent must name the expected activity class before that activity is built.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup takes the new activity through create, start and resume.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return activity;
    }

    private static View content(MainActivity activity) {
        return activity.findViewById(R.id.container);
    }

    private static View dialogView(MainActivity activity, String tag) {
        // These dialogs come from the support library and are looked up through AppTestBase's
        // fragment helper.
        DialogFragment dialog = (DialogFragment) fragment(activity, tag);
        assertNotNull(tag + " not shown", dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static View platformDialogView(Activity activity, String tag) {
        // These dialogs are framework fragments, so they are looked up in the activity's framework
        // FragmentManager.
        android.app.DialogFragment dialog = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag + " not shown", dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    private static String ids(AdapterView<?> list) {
        List<Long> ids = new ArrayList<>();
        // Collects the adapter's item ids in order; they print as, for example, "[105, 106]".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(list.getAdapter().getItemId(i));
        }
        return ids.toString();
    }

    private static Spinner spinner(View view) {
        // Searches depth first; hidden spinners are skipped, and null comes back when none is
        // shown.
        if (view instanceof Spinner && view.isShown()) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = spinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(MainActivity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text as a user does: a row of a list gets an item click, else the nearest clickable view. */
    private static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("'" + text + "' not shown: " + texts(root), view);
        // Walks from the matching view up through its parents and clicks at most once.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A row inside a list gets the list's item click with its position and id, since a row
            // is picked through its list's item listener rather than its own click.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getAdapter().getItemId(position));
                break;
            }
            // Otherwise the first ancestor with a click listener is clicked; if none has one,
            // nothing is clicked and only a later wait or assertion notices.
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        settle();
    }
}
