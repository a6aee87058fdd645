/*
 * Drives the member account screens end to end in Robolectric: registration, mail verification,
 * forgotten and changed passwords, sign-in with a password or Facebook, linking Facebook, profile
 * edits, sign-out and restoring a stored member. Each test taps and types through the fragments'
 * real views with the helpers at the bottom, then checks both what the screen shows and what
 * backend recorded. Facebook never runs for real: the SDK's background work is captured in
 * facebookWork, and playFacebook later delivers a login result and answers the queued Graph calls.
 * The member services activity is built by hand from the intent MainActivity tried to start, and
 * its controller is kept for lifecycle tests.
 */
package th.co.movieplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.privizo.hermes.android.fragment.NavigationDrawerFragment;
import com.privizo.hermes.android.fragment.NavigationDrawerFragment.DrawerMenu;
import com.privizo.hermes.android.fragment.RedemptionSuccessFragment;
import com.privizo.hermes.android.fragment.RegisterSuccessFragment;
import com.privizo.hermes.android.fragment.VerifyAccountRespDialogFragment;
import com.privizo.hermes.android.mpth.AccountInfoBoxFragment;
import com.privizo.hermes.android.mpth.AccountLoginFragment;
import com.privizo.hermes.android.mpth.AccountRegistrationFragment;
import com.privizo.hermes.android.mpth.AccountUserInformationFragment;
import com.privizo.hermes.android.mpth.ForgetPasswordPageFragment;
import com.privizo.hermes.android.mpth.MainActivity;
import com.privizo.hermes.android.mpth.MoviePlusApplication;
import com.privizo.hermes.android.mpth.ResendAssociateFacebookVerificationEmailFragment;
import com.privizo.hermes.android.mpth.ResendVerificationEmailFragment;
import com.privizo.hermes.android.mpth.ResetPasswordFragment;
import com.privizo.hermes.android.mpth.UpdateAddressFragment;
import com.privizo.hermes.android.mpth.UpdatePhoneFragment;
import com.privizo.hermes.util.PasswordHasher;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AccountTest extends AppTestBase {

    /**
     * The member the sign-in tests use; the tests expect password "password", display name "Demo
     * Viewer" and 100 credits for this member.
     */
    private static final String DEMO = "demo@example.com";

    /** The lifecycle of the member services activity memberServices() started. */
    private ActivityController<MemberServicesTestActivity> servicesLifecycle;

    /** What the SDK hands its executor; the Graph calls among them are answered by playFacebook. */
    private final List<Runnable> facebookWork = Collections.synchronizedList(new ArrayList<Runnable>());

    /**
     * Runs before every test, so each one starts from a reset backend and an empty capture of
     * Facebook work.
     */
    @Before
    public void freshBackend() {
        backend.reset();
        // The SDK's background tasks are only queued here and never run by themselves, so Graph
        // requests wait until playFacebook answers them.
        FacebookSdk.setExecutor(facebookWork::add);
    }

    @Test
    public void registerFromTheDrawerCreatesAnUnverifiedMember() {
        MainActivity activity = launch();
        click(box(activity), R.id.register);
        Fragment form = shown(activity, AccountRegistrationFragment.TAG);
        type(form, R.id.firstName, "Nok");
        type(form, R.id.lastName, "Fa");
        type(form, R.id.email, "nok@example.com");
        type(form, R.id.password, "secret123");
        // The confirmation differs on purpose; the first submit must fail on the form and create
        // no member.
        type(form, R.id.confirmPassword, "secret321");
        click(form, R.id.radioFemale);
        click(form, R.id.dateOfBirth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March and the stored birthday is
        // "1992/03/05".
        picker.updateDate(1992, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(form, R.id.registerButton);
        assertEquals(activity.getString(R.string.form_confirm_password_mismatch), error(form, R.id.confirmPassword));
        // The mismatch is checked after pending work runs, proving no registration request went
        // out at all.
        settle();
        assertNull(backend.member("nok@example.com"));

        type(form, R.id.confirmPassword, "secret123");
        click(form, R.id.registerButton);
        Fragment done = shown(activity, RegisterSuccessFragment.TAG);
        assertTrue(texts(root(done)).contains(activity.getString(R.string.registration_completed_please_check_email)));
        assertEquals("1992/03/05", backend.member("nok@example.com").birthday);
        // The female radio button is stored as gender "0".
        assertEquals("0", backend.member("nok@example.com").gender);
        assertFalse(backend.member("nok@example.com").verified);
    }

    @Test
    public void registerWithFacebookWhoseProfileCallFailsKeepsTheForm() throws Exception {
        MainActivity activity = launch();
        click(box(activity), R.id.register);
        Fragment form = shown(activity, AccountRegistrationFragment.TAG);
        click(form, R.id.fb_register_button);
        // The Graph call for the profile answers with an error object instead of a user.
        playFacebook(activity, "3000000003", "{\"error\":{\"message\":\"Try again later\",\"type\":\"OAuthException\",\"code\":2}}");
        // After the failed profile call, the Facebook part of the form stays visible and the
        // fragment stays resumed, so the user can retry.
        assertEquals(View.VISIBLE, root(form).findViewById(R.id.facebook_register_layout).getVisibility());
        assertTrue(form.isResumed());
    }

    @Test
    public void verificationLinkFromTheMailVerifiesTheAccount() throws Exception {
        // Registers directly over HTTP, bypassing the app, so that backend has a verification link
        // to hand out.
        post("member/register", "{\"email\":\"nok@example.com\",\"hashed_password\":\"x\",\"first_name\":\"Nok\"}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(backend.lastVerificationLink("nok@example.com")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Confirms the manifest routes a browsable VIEW intent for that link to MainActivity
        // before opening it.
        assertEquals(MainActivity.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        MainActivity activity = launch(link);
        // The verification result is shown by a framework (android.app) dialog fragment, so the
        // framework fragment manager is searched, not the support one.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(VerifyAccountRespDialogFragment.TAG) != null);
        android.app.DialogFragment dialog = (android.app.DialogFragment)
                activity.getFragmentManager().findFragmentByTag(VerifyAccountRespDialogFragment.TAG);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView())
                .contains("Your account has been verified. You can sign in now."));
        assertTrue(backend.member("nok@example.com").verified);
    }

    @Test
    public void forgottenPasswordSendsATemporaryPassword() {
        MainActivity activity = launch();
        click(openSignIn(activity), R.id.forgetPassword);
        Fragment page = shown(activity, ForgetPasswordPageFragment.TAG);
        // An address without a top-level domain is rejected on the page before any request is
        // made.
        type(page, R.id.emailAddress, "demo@example");
        click(page, R.id.sendButton);
        assertEquals(activity.getString(R.string.error_invalid_email), error(page, R.id.emailAddress));

        type(page, R.id.emailAddress, DEMO);
        click(page, R.id.sendButton);
        Fragment sent = shown(activity, RedemptionSuccessFragment.TAG);
        assertTrue(texts(root(sent)).contains("We have sent a temporary password to demo@example.com."));
        // The mail kind "password" marks the temporary-password mail.
        assertEquals("password", backend.lastMail(DEMO).kind);
    }

    @Test
    public void aTemporaryPasswordAnsweredAfterThePageWasLeftOrTheAppWentToTheBackgroundStillCounts() {
        MainActivity activity = launch();
        Fragment login = openSignIn(activity);
        click(login, R.id.forgetPassword);
        Fragment page = shown(activity, ForgetPasswordPageFragment.TAG);
        type(page, R.id.emailAddress, DEMO);
        // The request is sent and the page is left by Back inside answerLate; the mail must still
        // be recorded afterwards.
        answerLate(() -> {
            click(page, R.id.sendButton);
            activity.onBackPressed();
        });
        assertEquals("password", backend.lastMail(DEMO).kind);

        click(login, R.id.forgetPassword);
        Fragment again = shown(activity, ForgetPasswordPageFragment.TAG);
        type(again, R.id.emailAddress, DEMO);
        answerLate(() -> {
            click(again, R.id.sendButton);
            // The activity is stopped and its state saved around the answer, so the success page
            // can only be shown once the activity comes back.
            launched.pause().stop().saveInstanceState(new Bundle());
        });
        launched.restart().resume();
        // After restart and resume, the success page must appear even though the answer arrived
        // while the activity was in the background.
        Fragment sent = shown(activity, RedemptionSuccessFragment.TAG);
        assertTrue(texts(root(sent)).contains("We have sent a temporary password to demo@example.com."));
    }

    @Test
    public void signInScreenResendsTheVerificationAndFacebookLinkMails() throws Exception {
        post("member/register", "{\"email\":\"nok@example.com\",\"hashed_password\":\"x\",\"first_name\":\"Nok\"}");
        // Kept to prove that the resend below issues a new code rather than mailing the old one
        // again.
        String firstCode = backend.lastVerificationCode("nok@example.com");
        MainActivity activity = launch();
        Fragment login = openSignIn(activity);
        click(login, R.id.resend_verification_email_password);
        Fragment dialog = shown(activity, ResendVerificationEmailFragment.TAG);
        // "nok@" has no domain and must be rejected in the dialog.
        type(dialog, R.id.input_emailAddress, "nok@");
        click(dialog, R.id.positive_button);
        assertEquals(activity.getString(R.string.error_invalid_email), error(dialog, R.id.input_emailAddress));
        type(dialog, R.id.input_emailAddress, "nok@example.com");
        click(dialog, R.id.positive_button);
        waitFor(() -> "We have sent the verification e-mail to nok@example.com again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(firstCode, backend.lastVerificationCode("nok@example.com"));

        click(login, R.id.resend_associate_facebook_verification_email_password);
        dialog = shown(activity, ResendAssociateFacebookVerificationEmailFragment.TAG);
        // Submitting the empty field gives the same invalid-address error as a malformed one.
        click(dialog, R.id.positive_button);
        assertEquals(activity.getString(R.string.error_invalid_email), error(dialog, R.id.input_emailAddress));
        type(dialog, R.id.input_emailAddress, "fan@example.com");
        click(dialog, R.id.positive_button);
        waitFor(() -> "Your Facebook account is already linked.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInShowsTheMembersNameAndCreditInTheDrawer() {
        MainActivity activity = launch();
        Fragment login = openSignIn(activity);
        type(login, R.id.email, DEMO);
        click(login, R.id.sign_in_button);
        // A missing password is caught on the form before any request.
        assertEquals(activity.getString(R.string.form_field_cannot_be_empty), error(login, R.id.password));
        type(login, R.id.password, "wrong1234");
        click(login, R.id.sign_in_button);
        waitFor(() -> "The e-mail address or password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password only shows a toast and leaves nobody signed in.
        assertNull(app().getCurrentUser());

        type(login, R.id.password, "password");
        click(login, R.id.sign_in_button);
        waitFor(() -> app().getCurrentUser() != null);
        settle();
        // A successful sign-in closes the login fragment and fills the drawer's account box.
        assertNull(fragment(activity, AccountLoginFragment.TAG));
        assertEquals("Hello, Demo Viewer", text(box(activity), R.id.userName));
        assertEquals("Credits: 100", text(box(activity), R.id.accountCreditValue));
        // The member id is written to the app's preferences so a later start can restore the
        // member.
        assertEquals(backend.member(DEMO).id, prefs().getLong(app().getString(R.string.shared_pref_member_id), -1));
    }

    @Test
    public void signInWithFacebookSignsInTheLinkedMember() throws Exception {
        MainActivity activity = launch();
        click(openSignIn(activity), R.id.fb_login_button);
        playFacebook(activity, "1000000001");
        waitFor(() -> app().getCurrentUser() != null);
        settle();
        assertEquals(backend.member("fan@example.com").id, app().getCurrentUser().getUserProfile().getProfileId());
        assertEquals("Hello, Fah Sawang", text(box(activity), R.id.userName));
    }

    @Test
    public void facebookRowOfTheDrawerLinksFacebookToTheMember() throws Exception {
        MainActivity activity = signIn(DEMO, "password");
        // Starts the Facebook login by tapping the drawer row, not a button.
        tapDrawer(activity, DrawerMenu.REG_FACEBOOK);
        playFacebook(activity, "2000000002");
        waitFor(() -> "Your Facebook account is now linked.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2000000002", backend.member(DEMO).facebookUserId);
        assertEquals("2000000002", app().getCurrentUser().getUserProfile().getFacebookUserId());
        // Once linked, the row is no longer in the drawer, so drawerRow finds nothing and returns
        // -1.
        assertEquals(-1, drawerRow(activity, DrawerMenu.REG_FACEBOOK));
    }

    @Test
    public void memberServicesShowTheProfileAndChangeThePassword() {
        Activity services = memberServices(signIn(DEMO, "password"));
        // Row 0 of the member services list opens the profile.
        tapList(services, 0);
        waitFor(() -> screen(services).contains("Demo Viewer"));
        assertTrue(screen(services).contains(DEMO));

        // The profile fragment sits in R.id.container and is found by id because it is not looked
        // up by tag here.
        Fragment info = ((android.support.v4.app.FragmentActivity) services).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertTrue(info instanceof AccountUserInformationFragment);
        Fragment dialog = changePassword(info, "password", "newpass123");
        // Only the confirmation differs from the new password; the dialog must reject it before
        // sending.
        type(dialog, R.id.input_confirmation_password, "newpass124");
        click(dialog, R.id.positive_button);
        assertEquals(services.getString(R.string.form_confirm_password_mismatch), error(dialog, R.id.input_confirmation_password));
        type(dialog, R.id.input_confirmation_password, "newpass123");
        click(dialog, R.id.positive_button);
        waitFor(() -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast()));
        // backend stores the hash, so the check compares PasswordHasher's output for the new
        // password.
        assertEquals(PasswordHasher.Hash("newpass123"), backend.member(DEMO).passwordHash);
    }

    @Test
    public void aPasswordChangeAnsweredAfterTheDialogClosedOrTheAppWentToTheBackgroundIsReported() {
        Activity services = memberServices(signIn(DEMO, "password"));
        tapList(services, 0);
        Fragment info = ((android.support.v4.app.FragmentActivity) services).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        Fragment dialog = changePassword(info, "password", "newpass123");
        // The change is submitted and the dialog is then closed with its negative button, all
        // before the answer arrives.
        answerLate(() -> {
            click(dialog, R.id.positive_button);
            click(dialog, R.id.negative_button);
        });
        // The result toast still appears although the dialog that sent the request is gone.
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());

        // The old password is now newpass123 from the first change.
        Fragment again = changePassword(info, "newpass123", "newpass456");
        answerLate(() -> {
            click(again, R.id.positive_button);
            // This time the services activity goes to the background and saves its state while the
            // answer is pending.
            servicesLifecycle.pause().stop().saveInstanceState(new Bundle());
        });
        servicesLifecycle.restart().resume();
        settle();
        // After resume the change-password dialog must be gone and the new hash stored.
        assertNull(fragment((android.support.v4.app.FragmentActivity) services, ResetPasswordFragment.TAG));
        assertEquals(PasswordHasher.Hash("newpass456"), backend.member(DEMO).passwordHash);
    }

    @Test
    public void memberServicesChangeTheAddressAndThePhone() {
        Activity services = memberServices(signIn(DEMO, "password"));
        // Row 1 opens the address dialog and row 2, further down, the phone dialog.
        tapList(services, 1);
        Fragment address = shown(services, UpdateAddressFragment.TAG);
        click(address, R.id.positive_button);
        // An empty address is rejected in the dialog.
        assertEquals(services.getString(R.string.form_field_cannot_be_empty), error(address, R.id.input_update_address));
        type(address, R.id.input_update_address, "5 Silom Road");
        click(address, R.id.positive_button);
        waitFor(() -> "Your address has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5 Silom Road", backend.member(DEMO).address);
        // No city is picked in the dialog, so the stored city is the first entry of R.array.city.
        assertEquals(services.getResources().getStringArray(R.array.city)[0], backend.member(DEMO).city);

        tapList(services, 2);
        Fragment phone = shown(services, UpdatePhoneFragment.TAG);
        // "08123" is too short to be accepted as a phone number and gets the "invalid" error.
        type(phone, R.id.input_new_telephone, "08123");
        click(phone, R.id.positive_button);
        assertEquals(services.getString(R.string.invalid), error(phone, R.id.input_new_telephone));
        type(phone, R.id.input_new_telephone, "0899999999");
        click(phone, R.id.positive_button);
        waitFor(() -> "Your phone number has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0899999999", backend.member(DEMO).phone);
    }

    @Test
    public void signOutReturnsTheDrawerToSignedOut() {
        MainActivity activity = signIn(DEMO, "password");
        click(box(activity), R.id.logout);
        settle();
        assertNull(app().getCurrentUser());
        // Signing out also removes the stored member id, so a later start restores nobody.
        assertFalse(prefs().contains(app().getString(R.string.shared_pref_member_id)));
        assertEquals(activity.getString(R.string.user_not_logged_in), text(box(activity), R.id.userName));
        assertEquals(View.VISIBLE, box(activity).getView().findViewById(R.id.login).getVisibility());
    }

    @Test
    public void aNewStartRestoresTheStoredMember() {
        // What a sign-in in the last run left in the preferences; then the application starts anew.
        prefs().edit().putLong(app().getString(R.string.shared_pref_member_id), backend.member(DEMO).id).commit();
        // onCreate is run again so the application reads the stored member id as a new start
        // would.
        app().onCreate();
        MainActivity activity = launch();
        waitFor(() -> app().getCurrentUser() != null);
        settle();
        assertEquals("Hello, Demo Viewer", text(box(activity), R.id.userName));
    }

    // ---------------------------------------------------------------- helpers

    private static MoviePlusApplication app() {
        // The test application is the app's own MoviePlusApplication, so the cast gives access to
        // getCurrentUser.
        return (MoviePlusApplication) RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        // Opens the same named private preferences file the app uses, so tests can read and seed
        // the stored member id.
        return app().getSharedPreferences(app().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * Signs in through the login form and waits until the application has a current user before
     * returning the activity.
     */
    private MainActivity signIn(String email, String password) {
        MainActivity activity = launch();
        Fragment login = openSignIn(activity);
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login, R.id.sign_in_button);
        waitFor(() -> app().getCurrentUser() != null);
        settle();
        return activity;
    }

    /**
     * The account box may be added after launch, so this waits until it is present.
     */
    private static Fragment box(MainActivity activity) {
        waitFor(() -> fragment(activity, AccountInfoBoxFragment.TAG) != null);
        return fragment(activity, AccountInfoBoxFragment.TAG);
    }

    /**
     * Every sign-in flow starts from the box's login button.
     */
    private static Fragment openSignIn(MainActivity activity) {
        click(box(activity), R.id.login);
        return shown(activity, AccountLoginFragment.TAG);
    }

    /**
     * Waits for the tagged fragment, then lets pending work finish so its views exist before the
     * test touches them.
     */
    private static Fragment shown(Activity activity, String tag) {
        android.support.v4.app.FragmentActivity host = (android.support.v4.app.FragmentActivity) activity;
        waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        settle();
        return host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static ListView drawer(MainActivity activity) {
        // The navigation drawer fragment's view is the ListView of its rows.
        return (ListView) ((NavigationDrawerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer)).getView();
    }

    /**
     * Each adapter item is a View tagged with its DrawerMenu, so rows are matched by tag; returns
     * -1 if no row has that menu.
     */
    private static int drawerRow(MainActivity activity, DrawerMenu menu) {
        for (int i = 0; i < drawer(activity).getAdapter().getCount(); i++) {
            if (((View) drawer(activity).getAdapter().getItem(i)).getTag() == menu) {
                return i;
            }
        }
        return -1;
    }

    private static void tapDrawer(MainActivity activity, DrawerMenu menu) {
        int i = drawerRow(activity, menu);
        ListView list = drawer(activity);
        // The row's own view and adapter id are passed as a real tap would pass them.
        list.performItemClick((View) list.getAdapter().getItem(i), i, list.getAdapter().getItemId(i));
    }

    /**
     * Tapping account info only records the intent in the shadow, so the services activity is
     * built from that intent and its controller is kept in servicesLifecycle for the lifecycle
     * tests.
     */
    private Activity memberServices(MainActivity activity) {
        click(box(activity), R.id.accountInfo);
        Intent started = shadowOf(activity).getNextStartedActivity();
        servicesLifecycle = Robolectric.buildActivity(MemberServicesTestActivity.class, started).setup();
        return servicesLifecycle.get();
    }

    /** Opens the change-password dialog from the profile and fills it in. */
    private static Fragment changePassword(Fragment info, String oldPassword, String newPassword) {
        click(info, R.id.resetPassword);
        Fragment dialog = shown(info.getActivity(), ResetPasswordFragment.TAG);
        type(dialog, R.id.input_old_password, oldPassword);
        type(dialog, R.id.input_new_password, newPassword);
        type(dialog, R.id.input_confirmation_password, newPassword);
        return dialog;
    }

    /**
     * Takes the first ListView under the activity's decor view and taps a laid-out child, so the
     * row must be on screen; the position doubles as the id.
     */
    private static void tapList(Activity activity, int position) {
        ListView list = (ListView) find(activity.getWindow().getDecorView(), v -> v instanceof ListView);
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    /** The fragment's view, or its dialog's for the dialog fragments. */
    private static View root(Fragment fragment) {
        // A dialog fragment whose dialog exists is searched through the dialog's window; otherwise
        // the fragment's own view is used.
        if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
            return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
        }
        return fragment.getView();
    }

    private static void click(Fragment fragment, int id) {
        root(fragment).findViewById(id).performClick();
    }

    private static void type(Fragment fragment, int id, String text) {
        EditText field = (EditText) root(fragment).findViewById(id);
        // Focus is given as a tap would, so code reacting to the focused field behaves as on a
        // device.
        field.requestFocus();
        // Robolectric keeps the activity's focus itself; a tap into the field gives it focus.
        shadowOf(fragment.getActivity()).setCurrentFocus(field);
        field.setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) root(fragment).findViewById(id)).getText().toString();
    }

    private static String error(Fragment fragment, int id) {
        CharSequence error = ((TextView) root(fragment).findViewById(id)).getError();
        // Null means the field shows no error.
        return error == null ? null : error.toString();
    }

    /** A call to the stand-in from elsewhere (another device, the website). */
    private static void post(String path, String json) throws Exception {
        // The path is appended to backend's API address; the request must succeed with 200 and its
        // response is opened and closed.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.apiUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /**
     * Plays Facebook's part: its login activity hands back a signed-in token for the user, and the
     * Graph service answers the SDK's pending requests about that user.
     */
    private void playFacebook(Activity activity, String userId) throws Exception {
        // The default profile gives every user id a name and an email made from that id.
        playFacebook(activity, userId, "{\"id\":\"" + userId + "\",\"name\":\"Facebook User\",\"email\":\"fb" + userId + "@example.com\"}");
    }

    /** As above, the Graph service answering with that body. */
    private void playFacebook(Activity activity, String userId, String me) throws Exception {
        // The login must have started FacebookActivity for a result; its intent carries the SDK's
        // login request.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.facebook.FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token for the given user with the "email" permission, valid for an hour from now.
        AccessToken token = new AccessToken("token-" + userId, FacebookSdk.getApplicationId(), userId,
                Collections.singletonList("email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600000L), new Date());
        // The SDK's login result type and its code enum are reached by reflection through a
        // non-public constructor.
        Class<?> code = Class.forName("com.facebook.login.LoginClient$Result$Code");
        Constructor<?> result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredConstructor(
                request.getClass(), code, AccessToken.class, String.class, String.class);
        result.setAccessible(true);
        Object success = null;
        // Picks the SUCCESS constant by name; the other constants leave the choice unchanged.
        for (Object constant : code.getEnumConstants()) {
            success = ((Enum<?>) constant).name().equals("SUCCESS") ? constant : success;
        }
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result",
                (Parcelable) result.newInstance(request, success, token, null, null));
        // Delivers the result as if Facebook's activity had finished with RESULT_OK.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, data);
        settle();

        // Iterates a copy because answered work is removed from the shared list; only
        // single-request Graph batches are answered, and other work stays queued.
        for (Runnable work : new ArrayList<Runnable>(facebookWork)) {
            GraphRequestBatch batch = graphBatch(work);
            if (batch != null && batch.size() == 1) {
                facebookWork.remove(work);
                // Runs the batch synchronously against the canned connection, so its callbacks see
                // the given body.
                GraphRequest.executeConnectionAndWait(reply(me), batch);
            }
        }
        settle();
    }

    /** The requests of a GraphRequestAsyncTask the SDK handed its executor, else null. */
    private static GraphRequestBatch graphBatch(Runnable work) throws Exception {
        // AsyncTask queues Runnables declared inside AsyncTask, so other classes are not Graph
        // tasks.
        if (work.getClass().getEnclosingClass() != AsyncTask.class) {
            return null;
        }
        // The runnable holds the task in one of its fields; the task's private requests field is
        // the batch it would send.
        for (Field outer : work.getClass().getDeclaredFields()) {
            outer.setAccessible(true);
            if (outer.get(work) instanceof GraphRequestAsyncTask) {
                Field requests = GraphRequestAsyncTask.class.getDeclaredField("requests");
                requests.setAccessible(true);
                return (GraphRequestBatch) requests.get(outer.get(work));
            }
        }
        return null;
    }

    private static HttpURLConnection reply(String body) throws Exception {
        // The URL is never contacted: connect and disconnect do nothing and every read returns the
        // body with status 200.
        return new HttpURLConnection(new URL("https://graph.facebook.com/me")) {
            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public int getResponseCode() {
                return 200;
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }
}
