/*
 * Hosts the app's main screen: a navigation drawer whose choices swap fragments into one container
 * or start other activities, and an action bar that fragments drive through callbacks for title,
 * icon and a list-mode dropdown. At creation it fetches an app configuration on a background task.
 * Each task's JSON reply comes back through onWebServiceCalled, which branches on the task class
 * across four task types: config, account verification, internal advertisement and Facebook
 * association. The config reply is kept as a string so it survives recreation and is replayed on
 * every resume. After a reply is handled, unless the config branch returned early, the intent's
 * data is checked for a verification link or a movie path. The app locale is forced onto the
 * resources at create and resume, and a statically held loading dialog covers the config fetch.
 */
package com.privizo.hermes.android.mpth;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SearchView;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesActivity;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.SettingsActivity;
import com.privizo.hermes.android.adapter.AdvertisementActivity;
import com.privizo.hermes.android.adapter.MenuAdapter;
import com.privizo.hermes.android.adapter.SmallMovieGridAdapter;
import com.privizo.hermes.android.fragment.AboutUsFragment;
import com.privizo.hermes.android.fragment.BaseFragment;
import com.privizo.hermes.android.fragment.ContactUsFragment;
import com.privizo.hermes.android.fragment.FaqFragment;
import com.privizo.hermes.android.fragment.FeaturedMovieFragment;
import com.privizo.hermes.android.fragment.ForceUpdateDialogFragment;
import com.privizo.hermes.android.fragment.GenreFragment;
import com.privizo.hermes.android.fragment.GeolocationBlockDialogFragment;
import com.privizo.hermes.android.fragment.HomeFragment;
import com.privizo.hermes.android.fragment.LoadingDialogFragment;
import com.privizo.hermes.android.fragment.MovieDetailFragment;
import com.privizo.hermes.android.fragment.MyMovieSectionFragment;
import com.privizo.hermes.android.fragment.NavigationDrawerFragment;
import com.privizo.hermes.android.fragment.NoRecordFragment;
import com.privizo.hermes.android.fragment.PrivacyFragment;
import com.privizo.hermes.android.fragment.PromotionCampaignFragment;
import com.privizo.hermes.android.fragment.PromotionNoRecordFragment;
import com.privizo.hermes.android.fragment.SearchFragment;
import com.privizo.hermes.android.fragment.SmallMovieGridFragment;
import com.privizo.hermes.android.fragment.SpeedTestFragment;
import com.privizo.hermes.android.fragment.SvodFragment;
import com.privizo.hermes.android.fragment.TermsAndConditionFragment;
import com.privizo.hermes.android.fragment.VerifyAccountRespDialogFragment;
import com.privizo.hermes.android.gmtw.user.User;
import com.privizo.hermes.android.gmtw.user.UserProfile;
import com.privizo.hermes.android.task.AssociateFacebookTask;
import com.privizo.hermes.android.task.GetAppConfigTask;
import com.privizo.hermes.android.task.GetInternalAdvertisementTask;
import com.privizo.hermes.android.task.VerifyAccountTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.model.AppConfigModel;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.GetInternalAdvertisementModel;
import com.privizo.hermes.model.MenuModel;
import com.privizo.hermes.model.VerifyAccountModel;
import com.privizo.hermes.model.config.GetAppConfigModel;
import com.privizo.hermes.model.member.AssociateFacebookModel;
import com.privizo.hermes.payment.BuyingTopUpActivity;
import com.privizo.hermes.util.JsonHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

import th.co.movieplus.MemberServicesTestActivity;

/**
 * This activity is the main activity that contains Navigation Drawer
 */
public class MainActivity extends HermesActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,
        BaseFragment.SetNavigationModeCallbacks, SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener,
        WebServiceCallback, MoviePlusApplication.GetUserCallback {

    public static final String TAG = MainActivity.class.getSimpleName();
    // Constant
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * Keys for the values onSaveInstanceState writes and onCreate reads back on recreation.
     */
    private static final String GET_CONFIG = "GET_CONFIG";
    private static final String MENU_LIST = "MENU_LIST";
    private static final String LIST_POSITION = "LIST_POSITION";
    private static final String NAVIGATION_MODE = "NAVIGATION_MODE";
    private static final String IS_FIRST_RUN = "IS_FIRST_RUN";

    // Static Field
    private static long mLastMemberId;
    /**
     * Static, so it is shared by every instance of this activity; showLoadingDialog dismisses any
     * dialog still held here before replacing it.
     */
    private static LoadingDialogFragment mLoadingDialog;

    // Field
    private NavigationDrawerFragment mNavigationDrawerFragment; // Navigation drawer fragment
    private CharSequence mTitle; // Used to store the last screen title. For use in {@link #restoreActionBar()}.
    /**
     * Overwritten with the drawer index (menu id minus one) only when a logged-in user picks a
     * drawer item.
     */
    private int mCurrentSelectedPosition = 1;
    /**
     * Raw JSON of the last accepted config reply. Null means no config yet, which makes onCreate
     * start a fetch and onResume show the loading dialog instead of replaying.
     */
    private String mGetConfigJson;
    /**
     * Genre menu entries parsed from JSON given by a fragment or restored from the bundle; the
     * dropdown helpers map collection ids and names to indexes in this list.
     */
    private List<MenuModel> mMenuList;
    /**
     * With -1 no real index matches, so the first dropdown callback always attaches a fragment;
     * the listeners skip a position equal to this one.
     */
    private int mActionBarListPosition = -1; // default position of actionbar list mode dropdown
    private MenuItem mSearchMenuItem; // for returning search view when minimize search view
    /**
     * Zero means no icon has been set, and restoreActionBar then leaves the bar's icon alone; the
     * logo_header drawable is shown as a logo, every other id as an icon.
     */
    private int mResId; // for returning icon when minimize search view
    private SearchView mSearchView;
    /**
     * Config fetch; onResume reads its status to decide whether to start a new fetch, and
     * onDestroy cancels it.
     */
    private AsyncTask<JsonObject, Void, BaseModel> mTask;
    /**
     * Kept only so onDestroy can cancel the verification request.
     */
    private AsyncTask<JsonObject, Void, VerifyAccountModel> mVerifyAccountTask;
    /**
     * Kept only so onDestroy can cancel the advertisement request.
     */
    private AsyncTask<JsonObject, Void, GetInternalAdvertisementModel> mGetInternalAdvertisementTask;

    /**
     * Receives results forwarded from onActivityResult, which is how the Facebook login callback
     * registered in doFacebookLogin gets called.
     */
    private CallbackManager callbackManager;
    private boolean mFromFbIntent;
    /**
     * Facebook user id taken from the current access token once the Graph "me" request completes.
     */
    private String mFacebookUserId;
    /**
     * Copy of the first-run flag taken when the advertisement decision is made.
     */
    private boolean mShowAdv;

    /**
     * Runs the setup in a fixed order: Facebook SDK before its callback manager, locale before the
     * layout is inflated, layout before looking up the drawer fragment it declares, and drawer
     * setup before the first drawer selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, TAG + " onCreate called");
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Records the member now signed in so initUserDrawerMenuItem swaps the account box only
        // after the member id changes.
        mLastMemberId = CommonUtil.getMemberId((HermesApplication) getApplication());
        // apply the app's locale before the layout is inflated
        Locale locale = ((MoviePlusApplication) getApplication()).getLocale();
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_main);

        // Both no-record placeholders are put in their slots in a single transaction, separate
        // from the main container.
        Fragment fragment = NoRecordFragment.newInstance();
        Fragment fragmentPromotion = PromotionNoRecordFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_no_record, fragment);
        ft.replace(R.id.fragment_no_record_promotion, fragmentPromotion);
        ft.commit();

        // The drawer fragment is declared in activity_main, so this lookup only works after
        // setContentView.
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.navigation_drawer);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        // On a fresh start, selecting HOME_PAGE clears the back stack and puts the home fragment
        // in the container; the title falls back to the activity title.
        if (savedInstanceState == null) {
            mTitle = getTitle();
            onNavigationDrawerItemSelected(NavigationDrawerFragment.DrawerMenu.HOME_PAGE);
        } else {
            mGetConfigJson = savedInstanceState.getString(GET_CONFIG);
            // The anonymous TypeToken subclass carries the generic List<MenuModel> type to Gson;
            // when MENU_LIST was not saved the string is null and Gson returns null.
            mMenuList = WebServicesManager.getGson().fromJson(savedInstanceState.getString(MENU_LIST),
                    new TypeToken<List<MenuModel>>() {
                    }.getType());
            mActionBarListPosition = savedInstanceState.getInt(LIST_POSITION);
            // Restores list or standard mode so a recreated genre screen keeps its dropdown.
            setNavigationMode(savedInstanceState.getInt(NAVIGATION_MODE));
            Log.d(TAG, "IS_FIRST_RUN :" + savedInstanceState.getBoolean(IS_FIRST_RUN));
            // The first-run flag is put back so the advertisement check after the replayed config
            // sees the value from before recreation.
            CommonUtil.setFirstRun(savedInstanceState.getBoolean(IS_FIRST_RUN));
        }
        // Fetch only when no config was restored; a restored config is replayed in onResume
        // instead.
        if (mGetConfigJson == null) {
            getConfig();
        }

        ((MoviePlusApplication) getApplication()).setGetUserCallback(this);
    }

    /**
     * Reapplies the app locale only when its language differs from the default. For example, an
     * app language "fr" with a default of "en" sets the default to the app locale and updates the
     * resources; equal languages, compared without case, do nothing.
     */
    @Override
    public void onResume() {
        Log.i(TAG, TAG + " onResume called");
        super.onResume();
        // app setting Locale / current Locale
        String appLocaleString = null;
        Locale locale = ((MoviePlusApplication) getApplication()).getLocale();
        if (locale != null) {
            appLocaleString = locale.getLanguage();
        }
        Locale defaultLocale = Locale.getDefault();
        if (appLocaleString != null
                && defaultLocale != null
                && !appLocaleString.equalsIgnoreCase(defaultLocale.getLanguage())) {
            Log.i(TAG, TAG + "App setting Locale:" + appLocaleString + ", current Locale:" + defaultLocale.getLanguage
                    ());

            Locale.setDefault(locale);
            Configuration config = new Configuration(getResources().getConfiguration());
            config.locale = locale;

            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        // A saved config response is replayed through onWebServiceCalled rather than fetched
        // again. That rebuilds the force-update and geolocation dialogs, the drawer visibility and
        // the first-run advertisement check on every resume. While the fetch is still running,
        // the loading dialog is shown instead; a fetch that ended without a config starts again.
        if (mGetConfigJson != null) {
            onWebServiceCalled(GetAppConfigTask.class, mGetConfigJson);
        } else {
            // The dialog goes up before any refetch so the screen is covered until
            // onWebServiceCalled hides it.
            showLoadingDialog();
            if (mTask.getStatus() == AsyncTask.Status.FINISHED) {
                getConfig();
            }
        }

        // When a genre page is on top of the back stack, the dropdown is rebuilt and the entry
        // matching that fragment's "collection_id" argument is selected again.
        FragmentManager manager = getSupportFragmentManager();
        if (BaseFragment.getPreviousBackStackFragmentName(manager).equalsIgnoreCase(GenreFragment.TAG)) {
            Fragment fragment = manager.findFragmentByTag(GenreFragment.TAG);
            if (fragment != null) {
                long collectionId = fragment.getArguments().getLong("collection_id");
                updateActionBarListTitle(collectionId);
            }
        }

    }

    /**
     * Only logs and defers to the superclass.
     */
    @Override
    public void onPostResume() {
        Log.i(TAG, TAG + " onPostResume");
        super.onPostResume();
    }

    /**
     * Only logs and defers to the superclass.
     */
    @Override
    public void onResumeFragments() {
        Log.i(TAG, TAG + " onResumeFragments");
        super.onResumeFragments();
    }

    /**
     * The loading dialog is dismissed here and shown again by onResume while the config is still
     * missing; the search field loses focus.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, TAG + " onPause");
        super.onPause();
        hideLoadingDialog();
        clearSearchViewFocus();
    }

    /**
     * Each request still running is cancelled with interruption, so its reply is not delivered to
     * a destroyed activity through the usual AsyncTask path.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, TAG + " onDestroy");
        super.onDestroy();
        if (mTask != null) {
            mTask.cancel(true);
        }
        if (mVerifyAccountTask != null) {
            mVerifyAccountTask.cancel(true);
        }
        if (mGetInternalAdvertisementTask != null) {
            mGetInternalAdvertisementTask.cancel(true);
        }
    }

    /**
     * Replaces the stored intent so the data and flags read in onWebServiceCalled come from the
     * newest intent rather than the one that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so repeated calls leave one
     * loading dialog on screen.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            mLoadingDialog = LoadingDialogFragment.newInstance(false);
            mLoadingDialog.show(manager, LoadingDialogFragment.TAG);
        }
    }

    /**
     * Dismisses the dialog but keeps the reference, so a later call dismisses the same instance
     * again.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Get Configuration of movie+ app
     */
    private void getConfig() {
        CommonUtil.setShouldShowGeolocationBlockDialog(this, true);
        int version = CommonUtil.getVersionCode(this);
        JsonObject jsonObject = JsonHelper.toJsonObjectByPlatformAndVersionAndDeviceToken(((HermesApplication) getApplication()).getInstallationSource().toString(), version, CommonUtil.getRegistrationId(this));
        jsonObject.addProperty("locale", ((MoviePlusApplication) getApplication()).getAppLocale());
        mTask = new GetAppConfigTask(this).execute(jsonObject);
    }

    /**
     * Config and menu list are written only when present, so onCreate reads null for a missing one
     * and fetches or leaves it unset.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
        if (mGetConfigJson != null) {
            outState.putString(GET_CONFIG, mGetConfigJson);
        }
        if (mMenuList != null) {
            outState.putString(MENU_LIST, WebServicesManager.getGson().toJson(mMenuList));
        }
        outState.putInt(LIST_POSITION, mActionBarListPosition);
        // The current navigation mode is saved so onCreate can switch the recreated bar back to
        // list mode.
        outState.putInt(NAVIGATION_MODE, getSupportActionBar().getNavigationMode());
        // The first-run flag is saved so a recreation does not lose it.
        outState.putBoolean(IS_FIRST_RUN, CommonUtil.isFirstRun());
    }

    /**
     * Called by the drawer fragment with its view; a null view is ignored.
     */
    @Override
    public void refreshNavigationDrawer(View drawerView) {
        if (drawerView != null) {
            initUserDrawerMenuItem(drawerView);
        }

    }

    /**
     * Two paths. If a fragment tagged with this menu's name exists and is already on top of the
     * back stack, nothing new is built: the drawer may close and some screens are resumed again.
     * Otherwise a new fragment or activity is chosen for the menu. Being logged in means a member
     * id above zero.
     */
    @Override
    public void onNavigationDrawerItemSelected(NavigationDrawerFragment.DrawerMenu menu) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment newFragment = null;
        long memberId = CommonUtil.getMemberId((HermesApplication) getApplication());
        boolean isLoggedIn;
        if (memberId <= 0) {
            isLoggedIn = false;
        } else {
            isLoggedIn = true;
        }
        boolean shouldCloseDrawer = true;
        // Drawer ids start at 1 and resource arrays at 0; for example an id of 3 gives index 2 in
        // drawer_items.
        int pos = (int) menu.getId() - 1;
        Fragment fragment = fragmentManager.findFragmentByTag(menu.name());
        if (fragment != null && menu.name().equalsIgnoreCase(BaseFragment.getPreviousBackStackFragmentName
                (fragmentManager))) {
            String title;
            switch (menu) {
                case MOVIE:
                    title = getResources().getStringArray(R.array.drawer_items)[pos];
                    break;
                case DIGITAL_RENTAL:
                    title = getResources().getStringArray(R.array.drawer_items)[pos];
                    break;
                case SVOD_ZONE:
                    title = getResources().getStringArray(R.array.drawer_items)[pos];
                    break;
                case PROMOTION_CAMPAIGN:
                    title = getResources().getStringArray(R.array.drawer_items)[pos];
                    break;
                case MY_MOVIE:
                    title = getResources().getStringArray(R.array.drawer_items)[pos];
                    if (!isLoggedIn) {
                        shouldCloseDrawer = false;
                        Toast.makeText(this, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MY_FAVOURITE:
                    title = getResources().getStringArray(R.array.drawer_items)[pos];
                    if (!isLoggedIn) {
                        shouldCloseDrawer = false;
                        Toast.makeText(this, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            // A logged-out tap on MY_MOVIE or MY_FAVOURITE keeps the drawer open so the toast is
            // seen with the menu still available.
            if (shouldCloseDrawer && (mNavigationDrawerFragment != null)
                    && (mNavigationDrawerFragment.getDrawer() != null)) {
                mNavigationDrawerFragment.getDrawer().closeDrawers();
            }
            // Of the screens already on top, all except MOVIE, SVOD_ZONE, PROMOTION_CAMPAIGN and
            // MY_MOVIE get their onResume called directly to refresh them.
            if ((!menu.name().equalsIgnoreCase(NavigationDrawerFragment.DrawerMenu.MOVIE.name())
                    && !menu.name().equalsIgnoreCase(NavigationDrawerFragment.DrawerMenu.SVOD_ZONE.name())
                    && !menu.name().equalsIgnoreCase(NavigationDrawerFragment.DrawerMenu.PROMOTION_CAMPAIGN.name())
                    && !menu.name().equalsIgnoreCase(NavigationDrawerFragment.DrawerMenu.MY_MOVIE.name()))) {
                fragment.onResume();
            }

        } else {
            switch (menu) {
                case HOME_PAGE:
                    // Pops every back-stack entry down to the root; HOME_PAGE is also not added to
                    // the back stack, so pressing back from home reaches onBackPressed with an
                    // empty stack.
                    fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    newFragment = HomeFragment.newInstance(pos, th.co.movieplus.R.drawable.logo_header);
                    break;
                case MOVIE:
                    newFragment = FeaturedMovieFragment.newInstance(-1);
                    break;
                case DIGITAL_RENTAL:
                    newFragment = GenreFragment.newInstance(getResources().getInteger(th.co.movieplus.R.integer.id_digital_rental),
                            th.co.movieplus.R.drawable.ic_drawer_rent_green,
                            getResources().getString(th.co.movieplus.R.string.digital_rental), false);
                    break;
                case SVOD_ZONE:
                    newFragment = BaseFragment.getSvodFragment(false);
                    break;
                case PROMOTION_CAMPAIGN:
                    newFragment = PromotionCampaignFragment.newInstance(PromotionCampaignFragment.Type.CAMPAIGN
                            .getTypeId());
                    break;
                case MY_MOVIE:
                    // Logged-out users get a toast, the drawer stays open and newFragment stays
                    // null, so no transaction is committed; the same pattern repeats for each
                    // member-only item below.
                    if (!isLoggedIn) {
                        shouldCloseDrawer = false;
                        Toast.makeText(this, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    newFragment = MyMovieSectionFragment.newInstance();
                    break;
                case MY_FAVOURITE:
                    if (!isLoggedIn) {
                        shouldCloseDrawer = false;
                        Toast.makeText(this, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    newFragment = SmallMovieGridFragment.newInstance(SmallMovieGridAdapter.MovieGridType.FAVOURITE
                            .getTypeId());
                    break;
                // With no current user nothing happens. A profile without a Facebook id starts the
                // login flow, while a linked profile is associated again using the current access
                // token.
                case REG_FACEBOOK:
                    User user = ((HermesApplication) getApplication()).getCurrentUser();
                    if (user != null) {
                        UserProfile userProfile = user.getUserProfile();
                        String facebookUserId = userProfile.getFacebookUserId();
                        if (facebookUserId == null || facebookUserId.isEmpty()) {
                            Log.i(TAG, "need to reg fb");
                            doFacebookLogin();
                        } else {
                            String accessToken = AccessToken.getCurrentAccessToken().getToken();
                            callAssociateFacebookTask(memberId, facebookUserId, accessToken);
                        }
                    }
                    break;
                case MEMBER_SERVICE:
                    if (!isLoggedIn) {
                        shouldCloseDrawer = false;
                        Toast.makeText(this, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Items that start an activity leave newFragment null, so the container is not
                    // touched.
                    Intent intent = new Intent(this, MemberServicesTestActivity.class);
                    startActivity(intent);
                    break;
                case BUY_CREDITS:
                    if (!isLoggedIn) {
                        shouldCloseDrawer = false;
                        Toast.makeText(this, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent paymentIntent = new Intent(this, BuyingTopUpActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("action",
                            getString(R.string.action_buy_credit));
                    paymentIntent.putExtras(bundle);
                    startActivity(paymentIntent);
                    break;
                case REDEMPTION:
                    if (!isLoggedIn) {
                        shouldCloseDrawer = false;
                        Toast.makeText(this, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    newFragment = RedemptionPageFragment.newInstance(0L);
                    break;
                case SETTINGS:
                    Intent settingIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingIntent);
                    break;
                default:
                    break;
            }
            // A transaction is committed only when a fragment was built. Its tag is the menu name,
            // which lets the first branch find it by name on the next selection.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (newFragment != null) {
                ft.replace(th.co.movieplus.R.id.container, newFragment, menu.name());
                if (menu != NavigationDrawerFragment.DrawerMenu.HOME_PAGE) {
                    ft.addToBackStack(menu.name());
                }
                ft.commit();
            }
            // The position is kept only for logged-in users, so logged-out taps on member-only
            // items do not move it.
            if (isLoggedIn) {
                setCurrentSelectedPosition(pos);
            }

            if (shouldCloseDrawer && (mNavigationDrawerFragment != null)
                    && (mNavigationDrawerFragment.getDrawer() != null)) {
                mNavigationDrawerFragment.getDrawer().closeDrawers();
            }

        }
    }

    /**
     * prepare facebook login
     */
    private void doFacebookLogin() {
        LoginManager.getInstance().logOut();
        //Register callback with LoginManager
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.i(TAG, "onSuccess");
                        GraphRequest request = GraphRequest.newMeRequest(
                                AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject user,
                                            GraphResponse response) {
                                        Log.i(TAG, "onCompleted");
                                        if (user != null) {
                                            showLoadingDialog();
                                            mFacebookUserId = AccessToken.getCurrentAccessToken().getUserId();
                                            callAssociateFacebookTask(CommonUtil.getMemberId((HermesApplication) getApplication()), mFacebookUserId, AccessToken.getCurrentAccessToken().getToken());
                                        } else {
                                            Log.i(TAG, "error in associating fb");
                                        }
                                    }
                                });
                        //Facebook SDK will make a call of getting the user info and add information to the GraphResponse
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.i(TAG, "onError");
                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("email", "user_status"));
    }

    /**
     * Builds the association request from the app locale, member id, Facebook user id and access
     * token; the reply arrives in onWebServiceCalled.
     */
    private void callAssociateFacebookTask(long memberId, String facebookUserId, String facebookAccessToken) {
        new AssociateFacebookTask(this)
                .execute(JsonHelper
                        .toJsonObjectByMemberIdAndFacebookUserIdAndFacebookAccessToken(
                                ((MoviePlusApplication) getApplication()).getAppLocale(),
                                memberId, facebookUserId,
                                facebookAccessToken));
    }

    public void setCurrentSelectedPosition(int position) {
        mCurrentSelectedPosition = position;
    }

    /**
     * The drawer view's first child is the slot for the account box. It is replaced only when the
     * member id differs from mLastMemberId, and setting that field to -1 forces a replacement on
     * the next refresh. Any exception, such as a failed cast, is printed and ignored.
     */
    private void initUserDrawerMenuItem(View drawerView) {
        try {
            View view = ((ViewGroup) drawerView).getChildAt(0);
            if (mLastMemberId != CommonUtil.getMemberId((HermesApplication) getApplication())) {
                mLastMemberId = CommonUtil.getMemberId((HermesApplication) getApplication());
                getSupportFragmentManager().beginTransaction().replace(view.getId(), new AccountInfoBoxFragment()).commit();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the title and reapplies the bar in its current navigation mode, so setting a title
     * never leaves list mode.
     */
    @Override
    public void setActionBarTitle(String title) {
        mTitle = title;
        if (getSupportActionBar() != null) {
            restoreActionBar(getSupportActionBar().getNavigationMode());
        }
    }

    /**
     * Stores the icon and reapplies the bar in its current mode; the id is also what
     * restoreActionBar and the search expand/collapse handlers test against logo_header.
     */
    @Override
    public void setActionBarIcon(int iconResId) {
        mResId = iconResId;
        if (getSupportActionBar() != null) {
            restoreActionBar(getSupportActionBar().getNavigationMode());
        }
    }

    /**
     * A zero id changes nothing but still reapplies the bar. restoreActionBar turns the title back
     * on afterwards, and only for logo_header does it turn the title off again, so other logos end
     * up shown with a title.
     */
    @Override
    public void setActionBarLogo(int logoResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (logoResId != 0) {
                mResId = logoResId;
                actionBar.setLogo(logoResId);
                actionBar.setDisplayShowTitleEnabled(false);
            }
            restoreActionBar(getSupportActionBar().getNavigationMode());
        }
    }

    /**
     * Runs two full restoreActionBar passes, one for the icon and one for the title.
     */
    @Override
    public void setActionBarIconAndTitle(int iconResId, String title) {
        setActionBarIcon(iconResId);
        setActionBarTitle(title);
    }

    @Override
    public void collapseSearchView() {
        if (mSearchMenuItem != null) {
            mSearchMenuItem.collapseActionView();
        }
    }

    @Override
    public void clearSearchViewFocus() {
        if (mSearchView != null) {
            mSearchView.clearFocus();
        }
    }

    /**
     * Takes the first menu entry whose collection id matches, rebuilds the adapter with the genre
     * listener and switches to list mode. It selects the entry only if one was found and the bar
     * really is in list mode. A null menu list does nothing.
     */
    @Override
    public void updateActionBarListTitle(long collectionId) {
        if (mMenuList != null) {
            ActionBar actionBar = getSupportActionBar();
            int index = -1;
            for (int i = 0; i < mMenuList.size(); i++) {
                if (collectionId == mMenuList.get(i).getCollectionId()) {
                    index = i;
                    break;
                }
            }
            MenuAdapter menuAdapter = new MenuAdapter(this, mMenuList, MenuAdapter.Mode.DEFAULT);
            actionBar.setListNavigationCallbacks(menuAdapter, getGenreNavigationListener());
            setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            if (index != -1 && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
                actionBar.setSelectedNavigationItem(index);
            }
            restoreActionBar(actionBar.getNavigationMode());
        }
    }

    /**
     * Matches menu names without regard to case. Unlike the overload above, it keeps the current
     * adapter and mode and only selects the entry when the bar is already in list mode.
     */
    @Override
    public void updateActionBarListTitle(String name) {
        if (mMenuList != null) {
            ActionBar actionBar = getSupportActionBar();
            int index = -1;
            for (int i = 0; i < mMenuList.size(); i++) {
                if (name.equalsIgnoreCase(mMenuList.get(i).getMenuName())) {
                    index = i;
                    break;
                }
            }
            if (index != -1 && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
                actionBar.setSelectedNavigationItem(index);
            }
            restoreActionBar(actionBar.getNavigationMode());
        }
    }

    /**
     * A null json leaves the bar unchanged and just returns it. Malformed JSON is ignored and
     * keeps the previous mMenuList, but the adapter, list mode and selection are still applied.
     */
    @Override
    public ActionBar setActionBarToListMode(String json, int position, SpinnerAdapter adapter,
                                            ActionBar.OnNavigationListener navigationListener) {
        ActionBar actionBar = getSupportActionBar();
        if (json != null) {
            try {
                mMenuList = WebServicesManager.getGson().fromJson(json, new TypeToken<List<MenuModel>>() {
                }.getType());

            } catch (JsonSyntaxException e) {

            }
            actionBar.setListNavigationCallbacks(adapter, navigationListener);
            setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

            actionBar.setSelectedNavigationItem(position);
        }
        return actionBar;
    }

    /**
     * Attaches the My Movie sub-fragment for the chosen position under the MY_MOVIE tag, but only
     * when the position changed. Repeated callbacks for the same index are ignored.
     */
    @Override
    public ActionBar.OnNavigationListener getRentedMovieNavigationListener(final FragmentManager manager) {
        return new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int position, long itemId) {
                if (mActionBarListPosition != position) {
                    mActionBarListPosition = position;
                    BaseFragment.attachMovieFragment(manager, MyMovieSectionFragment.getMovieFragment
                                    (mActionBarListPosition),
                            NavigationDrawerFragment.DrawerMenu.MY_MOVIE.toString());
                }
                return true;
            }
        };
    }

    /**
     * Unlike the other listeners there is no position guard: every callback re-filters the SVOD
     * fragment currently selected in PromotionCampaignFragment, if there is one.
     */
    @Override
    public ActionBar.OnNavigationListener getSvodFilterNavigationListener() {
        return new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int position, long itemId) {
                SvodFragment svodFragment = PromotionCampaignFragment.getSelectedSvodFragment();
                if (svodFragment != null) {
                    svodFragment.filterSvodFragment(position);
                }
                return true;
            }
        };
    }

    /**
     * Reads mMenuList when the callback fires, not when the listener is built, so the list passed
     * to attachGenreFragment is always the latest one.
     */
    @Override
    public ActionBar.OnNavigationListener getGenreNavigationListener() {
        return new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int position, long itemId) {
                FragmentManager manager = getSupportFragmentManager();
                if (mActionBarListPosition != position) {
                    mActionBarListPosition = position;
                    BaseFragment.attachGenreFragment(manager, mMenuList, position, itemId);
                }
                return true;
            }
        };
    }

    /**
     * After a reset the next dropdown callback attaches a fragment even for the index that was
     * already chosen.
     */
    @Override
    public void resetActionBarListPosition() {
        mActionBarListPosition = -1;
    }

    @Override
    public int getActionBarListPosition() {
        return mActionBarListPosition;
    }

    @Override
    public void restoreActionBar() {
        restoreActionBar(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Switches mode only when it differs, then shows the stored title. With mResId zero the icon
     * is left as it is; logo_header is shown as a logo with the title hidden, and any other id as
     * an icon with the title shown.
     */
    @Override
    public void restoreActionBar(int navigationMode) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setNavigationMode(navigationMode);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(mTitle);
            if (mResId != 0) {
                if (mResId != th.co.movieplus.R.drawable.logo_header) {
                    getSupportActionBar().setIcon(mResId);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    getSupportActionBar().setDisplayUseLogoEnabled(false);
                } else {
                    // if use drawable, selector of drawable cannot work correctly
                    getSupportActionBar().setLogo(mResId);
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                    getSupportActionBar().setDisplayUseLogoEnabled(true);
                }
            }
        }
    }

    /**
     * While the drawer is open the superclass decides the menu. Otherwise the main menu is
     * inflated, the bar restored in its current mode, and the search item wired up on Honeycomb
     * and later. The search plate and text field are looked up by framework id names to restyle
     * them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean visible = false;
        MenuInflater inflater = getMenuInflater();

        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            inflater.inflate(th.co.movieplus.R.menu.main, menu);
            restoreActionBar(getSupportActionBar().getNavigationMode());
            setMediaRouteMenuItem(menu);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Associate searchable configuration with the SearchView
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                mSearchMenuItem = menu.findItem(R.id.search);
                mSearchView = (SearchView) mSearchMenuItem.getActionView();
                mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                mSearchView.setOnQueryTextListener(this);
                // appcompat's menu items take the listener only through MenuItemCompat.
                MenuItemCompat.setOnActionExpandListener(mSearchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return MainActivity.this.onMenuItemActionExpand(item);
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return MainActivity.this.onMenuItemActionCollapse(item);
                    }
                });
                // remove search plate background
                mSearchView
                        .findViewById(
                                mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null,
                                        null)).setBackgroundColor(Color.TRANSPARENT);
                // set text background
                mSearchView
                        .findViewById(
                                mSearchView.getContext().getResources()
                                        .getIdentifier("android:id/search_src_text", null, null))
                        .setBackgroundResource(th.co.movieplus.R.drawable.gomovietheme_greenlight_edit_text_holo_light);
            }
            visible = true;
        } else {
            visible = super.onCreateOptionsMenu(menu);
        }
        return visible;
    }

    /**
     * Info pages replace the container and go on the back stack under their own tags, so back
     * returns to the previous screen. Settings starts an activity, the tutorial item only shows a
     * toast, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i(TAG, TAG + " onOptionsItemSelected");
        boolean selected = true;
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.speed_test) {
            // A random number from 0 to 999999 is added as a "nocache" query value, for example
            // the link plus "?nocache=123456", so each open asks for a different URL. This dialog
            // uses the framework fragment manager rather than the support one.
            SpeedTestFragment.newInstance(getString(th.co.movieplus.R.string.speed_test_link) + "?nocache=" + new Random().nextInt
                            (1000000))
                    .show(getFragmentManager(), SpeedTestFragment.TAG);
        } else if (id == R.id.about_us) {
            AboutUsFragment fragment = new AboutUsFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(th.co.movieplus.R.id.container, fragment).addToBackStack(AboutUsFragment.TAG);
            ft.commit();
        } else if (id == R.id.privacy_policy) {
            PrivacyFragment fragment = new PrivacyFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(th.co.movieplus.R.id.container, fragment).addToBackStack(PrivacyFragment.TAG);
            ft.commit();
        } else if (id == R.id.contact_us) {
            ContactUsFragment fragment = new ContactUsFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(th.co.movieplus.R.id.container, fragment).addToBackStack(ContactUsFragment.TAG);
            ft.commit();
        } else if (id == R.id.terms_and_condition) {
            Fragment fragment = new TermsAndConditionFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(th.co.movieplus.R.id.container, fragment).addToBackStack(TermsAndConditionFragment.TAG);
            ft.commit();
        } else if (id == R.id.quick_tutorial) {
            Toast.makeText(this, R.string.quick_tutorial, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.faq) {
            Fragment fragment = new FaqFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(th.co.movieplus.R.id.container, fragment).addToBackStack(FaqFragment.TAG);
            ft.commit();
        } else if (id == R.id.settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else {
            selected = super.onOptionsItemSelected(item);
        }
        return selected;
    }

    /**
     * An empty query returns false, which leaves the SearchView to do its default action.
     * Otherwise focus is cleared, the results fragment replaces the container with a back-stack
     * entry, and true marks the query as handled.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.i(TAG, "onQueryTextSubmit");
        boolean submitted = false;
        if (query.length() > 0) {
            clearSearchViewFocus();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(th.co.movieplus.R.id.container, SearchFragment.newInstance(query), SearchFragment.TAG);
            transaction.addToBackStack(SearchFragment.TAG);
            transaction.commit();
            submitted = true;
        }
        return submitted;
    }

    /**
     * Returning false leaves text changes to the SearchView's own handling.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Puts back the icon or logo that expanding may have replaced. It drops to standard mode
     * unless the screen on top is a genre, SVOD, SVOD zone, promotion or My Movie page, which keep
     * their dropdown; the logo_header case always goes to standard mode. Returns true only when
     * there is an action bar and a stored icon.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        boolean done = false;
        if (getSupportActionBar() != null && mResId != 0) {
            if (mResId != th.co.movieplus.R.drawable.logo_header) {
                getSupportActionBar().setIcon(mResId);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(false);
            } else {
                // if use drawable, selector of drawable cannot work correctly
                getSupportActionBar().setLogo(mResId);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
                setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }
            FragmentManager manager = getSupportFragmentManager();
            if (!BaseFragment.getPreviousBackStackFragmentName(manager).equalsIgnoreCase(GenreFragment.TAG)
                    && !BaseFragment.getPreviousBackStackFragmentName(manager).equalsIgnoreCase(SvodFragment.TAG)
                    && !BaseFragment.getPreviousBackStackFragmentName(manager).equalsIgnoreCase(NavigationDrawerFragment.DrawerMenu.SVOD_ZONE.toString())
                    && !BaseFragment.getPreviousBackStackFragmentName(manager).equalsIgnoreCase(NavigationDrawerFragment.DrawerMenu.PROMOTION_CAMPAIGN.toString())
                    && !BaseFragment.getPreviousBackStackFragmentName(manager).equalsIgnoreCase(NavigationDrawerFragment.DrawerMenu.MY_MOVIE.toString())) {
                setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }
            done = true;
        }
        return done;
    }

    /**
     * The home logo is swapped for the launcher icon while the search field is open. Returning
     * true lets the expansion go ahead.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        if (mResId == th.co.movieplus.R.drawable.logo_header) {
            getSupportActionBar().setIcon(R.drawable.ic_launcher);
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment genreFragment = manager.findFragmentByTag(GenreFragment.TAG);
        if (BaseFragment.getPreviousBackStackFragmentName(manager).equalsIgnoreCase(GenreFragment.TAG)
                && genreFragment != null && genreFragment.isVisible()) {
            // keep the genre dropdown while searching from a visible genre page
            setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        }

        return true;
    }

    /**
     * The loading dialog is hidden for every reply, and a reply that CommonUtil rejects is dropped
     * without further handling.
     */
    @Override
    public void onWebServiceCalled(Class<?> taskClass, String jsonResult) {
        hideLoadingDialog();
        if (CommonUtil.shouldProcessWebServiceResponse(jsonResult)) {
            if (taskClass == GetAppConfigTask.class) {
                // Stored before parsing, so onResume replays this exact reply and
                // onSaveInstanceState can save it.
                mGetConfigJson = jsonResult;
                GetAppConfigModel configModel = WebServicesManager.getGson().fromJson(jsonResult,
                        GetAppConfigModel.class);
                List<AppConfigModel> configList = configModel.getConfig();
                // An empty config list shows the content and returns at once, skipping the
                // deep-link and advertisement steps below.
                if (configList.size() < 1) {
                    // show content.
                    findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
                    return;
                }
                // Only the first config entry is read.
                AppConfigModel appConfig = configList.get(0);
                // Force update returns early in every case without making the drawer layout
                // visible. The store link depends on the installation source. The tag lookup keeps
                // repeated replays on resume from stacking a second dialog.
                if (appConfig.getIsForceUpdate() == 1) {
                    if (appConfig.getMessage() != null && !appConfig.getMessage().isEmpty()) {
                        String googlePlayLink = getResources().getString(th.co.movieplus.R.string.link_google_play);
                        switch (((HermesApplication) getApplication()).getInstallationSource()) {
                            case SAMSUNG:
                                googlePlayLink = getResources().getString(th.co.movieplus.R.string.link_samsung_apps);
                                break;
                            default:
                                break;
                        }
                        if (getFragmentManager().findFragmentByTag(ForceUpdateDialogFragment.TAG) == null) {
                            ForceUpdateDialogFragment forceUpdateDialog = ForceUpdateDialogFragment.newInstance(
                                    appConfig.getMessage(), googlePlayLink);
                            forceUpdateDialog.show(getFragmentManager(), ForceUpdateDialogFragment.TAG);
                            //block whole UI unless force update is turn off or onBackPressed is pressed
                            return;
                        }
                    }
                    return;
                } else {
                    // The geolocation dialog needs the block value 1, a non-empty message, the
                    // re-armed flag and no dialog already showing. The flag is cleared before
                    // showing, so later replays on resume skip it until getConfig re-arms it.
                    if (appConfig.getGeolocationBlock() == 1
                            && appConfig.getMessage() != null && !appConfig.getMessage().isEmpty()
                            && CommonUtil.getShouldShowGeolocationBlockDialog(this)
                            && getFragmentManager().findFragmentByTag(GeolocationBlockDialogFragment.TAG) == null) {
                        CommonUtil.setShouldShowGeolocationBlockDialog(this, false);
                        GeolocationBlockDialogFragment geolocationBlockDialogFragment = GeolocationBlockDialogFragment.newInstance(appConfig.getMessage());
                        geolocationBlockDialogFragment.show(getFragmentManager(), GeolocationBlockDialogFragment.TAG);
                    }
                    appConfig.getPrivacyUrl();
                    appConfig.getAboutUrl();
                    appConfig.getContactUrl();
                    appConfig.getPurchaseUrl();
                    // show content.
                    findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
                }
            } else if (taskClass == VerifyAccountTask.class) {
                // A result of "ok", compared without case, maps to OK; any other value, including
                // "error", maps to ERROR.
                VerifyAccountModel verifyAccountModel = WebServicesManager.getGson().fromJson(jsonResult, VerifyAccountModel.class);
                VerifyAccountRespDialogFragment.verifyResult result;
                if (verifyAccountModel.getResult().equalsIgnoreCase("ok")) {
                    result = VerifyAccountRespDialogFragment.verifyResult.OK;
                } else if (verifyAccountModel.getResult().equalsIgnoreCase("error")) {
                    result = VerifyAccountRespDialogFragment.verifyResult.ERROR;
                } else {
                    result = VerifyAccountRespDialogFragment.verifyResult.ERROR;
                }
                // The first-run advertisement check waits until this dialog is dismissed, so a
                // launch that went to verification still gets the same check.
                VerifyAccountRespDialogFragment.newInstance("", verifyAccountModel.getDisplayMessage(), result).
                        setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Launches from recents or brought to front block the
                                // advertisement; a FLAG_ACTIVITY_NEW_TASK launch allows it. For
                                // example flags 0x10000000 on a first run fetch the advertisement,
                                // while 0x10400000 adds BROUGHT_TO_FRONT and only clears the
                                // first-run flag.
                                boolean startByUserOpenRecentlyLaunchedApp = (getIntent().getFlags()
                                        & (Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) != 0;
                                boolean startByUserClickLauncher = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;

                                mShowAdv =CommonUtil.isFirstRun();
                                if (mShowAdv && !startByUserOpenRecentlyLaunchedApp && startByUserClickLauncher) {
                                    getInternalAdvertisement();
                                } else {
                                    CommonUtil.setFirstRun(false);
                                }
                            }
                        })
                        .show(getFragmentManager(), VerifyAccountRespDialogFragment.TAG);
            } else if (taskClass == GetInternalAdvertisementTask.class) {
                GetInternalAdvertisementModel advertisementModel = WebServicesManager.getGson().fromJson(jsonResult, GetInternalAdvertisementModel.class);
                Log.d(TAG, "adv:" + "\n" +
                        "img link=" + advertisementModel.getImgLink() + "\n" +
                        "external link=" + advertisementModel.getExternalLink());
                String imgLink = advertisementModel.getImgLink();
                String externalLink = advertisementModel.getExternalLink();
                // The advertisement activity opens only when both links exist and the image link
                // starts with "http", which also covers "https".
                if (imgLink != null && externalLink != null && imgLink.startsWith("http")) {
                    Intent intent = new Intent(this, AdvertisementActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("img_link", imgLink);
                    bundle.putString("external_link", externalLink);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // First run is cleared whatever the reply held, so the advertisement is asked for
                // at most once per first run.
                CommonUtil.setFirstRun(false);
            } else if (taskClass == AssociateFacebookTask.class) {
                // Hides the dialog that the Graph request callback showed before starting this
                // task.
                hideLoadingDialog();
                AssociateFacebookModel associateFacebookModel = WebServicesManager.getGson().fromJson(jsonResult, AssociateFacebookModel.class);
                if (associateFacebookModel == null) {
                    Log.i(TAG, "error in calling AssociateFacebookTask");
                } else {
                    // A non-empty Facebook id counts as success. Setting mLastMemberId to -1 makes
                    // the next drawer refresh rebuild the account box, the drawer position is
                    // reset, and the linked id is written into the current user's profile before
                    // the user is stored again.
                    if (associateFacebookModel.getFacebookUserId() != null && !associateFacebookModel.getFacebookUserId().isEmpty()) {
                        mLastMemberId = -1;
                        initDrawerPosition(-1);
                        User user = ((HermesApplication) getApplication()).getCurrentUser();
                        if (user != null) {
                            UserProfile userProfile = user.getUserProfile();
                            userProfile.setFacebookUserId(associateFacebookModel.getFacebookUserId());
                        }
                        ((HermesApplication) getApplication()).setUser(user);
                    }
                    // The server's display message is shown on success and on failure.
                    Toast.makeText(this, associateFacebookModel.getDisplayMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Runs after replies of every task type that pass the first check, so whichever reply
            // comes first handles the intent's data; clearing the data at the end keeps later
            // replies and replays from handling it again.
            boolean catchData = false;
            Uri data = getIntent().getData();
            if (data != null) {
                Log.d(TAG, "data:" + data);
                String email = data.getQueryParameter("email");
                String key = data.getQueryParameter("verify");
                // Only FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY blocks verification here; a
                // brought-to-front launch still verifies.
                boolean startByUserOpenRecentlyLaunchedApp = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;

                if (email != null && key != null
                        && !startByUserOpenRecentlyLaunchedApp) {
                    JsonObject jsonObject = JsonHelper.toJsonObjectForVerifyAccount(email, key);
                    jsonObject.addProperty("locale", ((MoviePlusApplication) getApplication()).getAppLocale());
                    mVerifyAccountTask = new VerifyAccountTask(this).execute(jsonObject);
                    catchData = true;
                } else {
                    // The second path segment is read as a numeric movie id. For example a path
                    // "/x/123" gives the segments "x" and "123" and opens the detail page for 123.
                    // A non-numeric segment or a single segment leaves catchData false.
                    List<String> paths = data.getPathSegments();
                    if (paths.size() > 1) {
                        String movieId = paths.get(1);
                        try {
                            int id = Integer.parseInt(movieId);
                            getSupportFragmentManager().beginTransaction().replace(th.co.movieplus.R.id.container,
                                    MovieDetailFragment.newInstance(id), MovieDetailFragment.TAG).
                                    addToBackStack(MovieDetailFragment.TAG).commit();
                            catchData = true;
                        } catch (NumberFormatException e) {

                        }
                    }
                }
                getIntent().setData(null);  // clear data after all processes complete
            }
            // The advertisement check runs only for config replies that consumed no deep link,
            // using the same flag tests as the verification dismissal.
            if (!catchData && taskClass == GetAppConfigTask.class) {
                boolean startByUserOpenRecentlyLaunchedApp = (getIntent().getFlags()
                        & (Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) != 0;
                boolean startByUserClickLauncher = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
                Log.d(TAG, "Flag:" + Integer.toHexString(getIntent().getFlags()));

                mShowAdv =CommonUtil.isFirstRun();
                if (mShowAdv && !startByUserOpenRecentlyLaunchedApp && startByUserClickLauncher) {
                    getInternalAdvertisement();
                } else {
                    CommonUtil.setFirstRun(false);
                }
            }

        }
    }

    /**
     * Delegates to the drawer fragment; onUserGet calls this when the application reports a
     * fetched user.
     */
    public void updateNavigationDrawer() {
        mNavigationDrawerFragment.updateNavigationDrawer();
    }

    /**
     * Delegates to the drawer fragment; the Facebook association branch passes -1.
     */
    public void initDrawerPosition(int position) {
        mNavigationDrawerFragment.initDrawerPosition(position);
    }


    /**
     * An open drawer is closed and nothing else happens. With an empty back stack the superclass
     * finishes the activity, and first run is set to true beforehand, so the next launcher start
     * can show the advertisement again.
     */
    @Override
    public void onBackPressed() {
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            DrawerLayout drawer = mNavigationDrawerFragment.getDrawer();
            if (drawer != null) {
                drawer.closeDrawers();
            }
        } else {

            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                CommonUtil.setFirstRun(true);
            }
            super.onBackPressed();
        }
    }

    /**
     * Changes the mode and shows the bar only when the requested mode differs from the current
     * one; the same mode is a no-op.
     */
    @Override
    public void setNavigationMode(int mode) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null
                && actionBar.getNavigationMode() != mode) {
            actionBar.setNavigationMode(mode);
            actionBar.show();
        }
    }

    /**
     * A screen view is sent on every start, including returns from other activities.
     */
    @Override
    public void onStart() {
        super.onStart();
        sendAnalytics();
    }

    /**
     * The screen name is the class's toString form, such as "class " followed by the fully
     * qualified name.
     */
    private void sendAnalytics() {

        // Get tracker.
        Tracker tracker = ((MoviePlusApplication) getApplication()).getTracker();

        // Set screen name.
        tracker.setScreenName(getClass().toString());

        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Returns the project_number string resource.
     */
    @Override
    public String getSenderId() {
        return getResources().getString(th.co.movieplus.R.string.project_number);
    }


    /**
     * The device type value sent depends on isTablet; the reply is handled in the
     * GetInternalAdvertisementTask branch.
     */
    private void getInternalAdvertisement() {
        JsonObject jsonObject = JsonHelper.toJsonObjectForGetInternalAdvertisement(isTablet(this, getWindow()) ? "Android_Tablet" : "Android_Phone");
        mGetInternalAdvertisementTask = new GetInternalAdvertisementTask(this).execute(jsonObject);
    }

    /**
     * Counts a device as a tablet when its smaller side is at least 480 dp. For example 1080×1920
     * pixels at density 3.0 is 360×640 dp, a phone, while 1600×2560 at density 2.0 is 800×1280 dp,
     * a tablet.
     */
    private static boolean isTablet(Context activityContext, Window window) {

        Display display = window.getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = activityContext.getResources()
                .getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth = outMetrics.widthPixels / density;
        float realSize = Math.min(dpHeight, dpWidth);
        Log.i("isTablet",
                "dp width = " + dpWidth);
        Log.i("isTablet",
                "dp Height = " + dpHeight);
        Log.i("isTablet",
                "result = " + realSize);

        if (realSize >= 480) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwarding to callbackManager is what delivers the Facebook login result to the callback
     * registered in doFacebookLogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, TAG + " onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registered with the application in onCreate; refreshes the drawer when the user has been
     * fetched.
     */
    @Override
    public void onUserGet() {
        updateNavigationDrawer();
    }
}
