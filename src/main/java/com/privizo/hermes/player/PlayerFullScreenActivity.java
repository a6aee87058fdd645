/*
 * Plays an HLS movie or clip full screen and runs the chain of web-service calls that authorize
 * and locate the stream before playback starts. When the surface is created, a full movie goes
 * through a device check (and registration if the server asks), a play-control request and a
 * bookmark fetch, then the audio channel and subtitle lists; other clip types go straight to a
 * clip request. Each reply arrives in onWebServiceCalled, which starts the next task, until the
 * HLS playlist URL reaches playVideo and onPrepared starts the player at the bookmark. While
 * playing, handler runnables refresh the seek bar each second and swap subtitle images by cue
 * time, and a ReportTimer posts view history and play-control events. Lifecycle callbacks pause,
 * stop or release the player and cancel those runnables, and a selected media route whose name
 * contains HDMI closes the screen.
 */
package com.privizo.hermes.player;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.media.MediaControlIntent;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.androidquery.AQuery;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.android.HermesApplication;
import com.privizo.hermes.android.R;
import com.privizo.hermes.android.cast.CastPreference;
import com.privizo.hermes.android.task.AddFavouriteMovieTask;
import com.privizo.hermes.android.task.AddViewHistoryTask;
import com.privizo.hermes.android.task.CheckDeviceTask;
import com.privizo.hermes.android.task.GetAudioChannelListTask;
import com.privizo.hermes.android.task.GetBookmarkTask;
import com.privizo.hermes.android.task.GetHLSPlayListTask;
import com.privizo.hermes.android.task.GetMovieClipTask;
import com.privizo.hermes.android.task.GetMovieSubtitleTask;
import com.privizo.hermes.android.task.GetSubtitleXMLModelTask;
import com.privizo.hermes.android.task.MemberPlayControlTask;
import com.privizo.hermes.android.task.RegisterDeviceTask;
import com.privizo.hermes.android.task.RemoveFavouriteMovieTask;
import com.privizo.hermes.android.task.StartPlayPreparationTask;
import com.privizo.hermes.android.task.WebServiceCallback;
import com.privizo.hermes.android.util.CommonUtil;
import com.privizo.hermes.handler.SubtitleXMLHandler;
import com.privizo.hermes.model.SubtitleInfoModel;
import com.privizo.hermes.model.playback.AudioChannelListModel;
import com.privizo.hermes.model.playback.CheckDeviceModel;
import com.privizo.hermes.model.playback.GetAudioChannelListModel;
import com.privizo.hermes.model.playback.GetBookmarkModel;
import com.privizo.hermes.model.playback.GetHLSPlayListModel;
import com.privizo.hermes.model.playback.GetMovieClipModel;
import com.privizo.hermes.model.playback.GetMovieSubtitleModel;
import com.privizo.hermes.model.playback.MemberPlayControlModel;
import com.privizo.hermes.model.playback.MovieSubtitleListModel;
import com.privizo.hermes.model.playback.RegisterDeviceModel;
import com.privizo.hermes.model.playback.StartPlayPreparationModel;
import com.privizo.hermes.util.JsonHelper;
import com.privizo.hermes.volley.BitmapLruCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import tw.privizo.gomovie.util.SystemUiHider;

public class PlayerFullScreenActivity extends ActionBarActivity implements
        OnPreparedListener, OnBufferingUpdateListener, OnErrorListener,
        OnCompletionListener, SurfaceHolder.Callback, OnInfoListener,
        MediaController.MediaPlayerControl, View.OnClickListener,
        WebServiceCallback, OnSeekCompleteListener {

    /**
     * Period in milliseconds handed to the ReportTimer; each tick posts view history, so 30000
     * means one report every 30 seconds of timer run time.
     */
    private final int ADD_HISTORY_INTERVAL = 30000;
    /**
     * Polling delay in milliseconds for subtitleHandlerTimerTask when no cue timing gives a longer
     * wait, and the first delay after subtitles load.
     */
    private final int SUBTITLE_UPDATE_INTERVAL = 100;
    /**
     * Delay in milliseconds between onEverySecond runs that refresh the seek bar and time labels.
     */
    private final int SEEKBAR_CURRENT_TIME_UPDATE = 1000;
    /**
     * These three ids are formatted, with the sales scheme and member ids, into the Base64 custom
     * data sent with the HLS playlist request.
     */
    private final String CONSUMER_ID = "3";
    private final String DEVICE_TYPE_ID = "3";
    private final String MEDIA_TYPE_ID = "1";
    String TAG = getClass().getSimpleName();
    private SurfaceHolder holder;
    private ImageView mSubtitle1View;
    private ImageView mSubtitle2View;
    private String mDeliveryMethod = "hls";
    /**
     * Stream duration in milliseconds from the playlist response; 0 means none was received, and
     * playVideo then leaves the player's duration alone.
     */
    private int mDurationFromAPI = 0;
    GetMovieSubtitleModel mSubtitleListModel;
    List<MovieSubtitleListModel> mSubtitleModelList;
    List<SubtitleInfoModel> mSubtitleInfoModelList;
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter.Callback mMediaRouterCallback;

    final Handler touchEventhandler = new Handler();
    /**
     * Overwritten from the "videoSrc" intent extra in getIntentDetail and by the playlist response
     * before playVideo hands it to the player.
     */
    String videoSrc = "http://api.example/api/Playback/GetHlsPlaylist?hls_url=http://storage.example/content/1085/full_movie/sd/hls/en-us/suspectthe_ind_hk1085.m3u8&key_uri=https://keys.example/Service.svc/JSONService/GetHlsKeyByClipLanguage/en-us/eyJDb25zdW1lcklkIjoyLCJEZXZpY2VUeXBlSWQiOjMsIk1lZGlhVHlwZUlkIjoxLCJTYWxlc1NjaGVtZUlkIjo0MTkwLCJVc2VySWQiOjk1NywiU2Vzc2lvbklkIjoiIn0=";
    /**
     * Clip language of the audio track in use; empty until the audio channel list arrives, in
     * which case the playlist request falls back to "en-us".
     */
    private String mRunningAudio = "";
    private String mRunningSubtitle = "";
    /**
     * Playback position in milliseconds saved just before an audio switch reloads the clip;
     * onPrepared seeks back to it and resets it to 0.
     */
    private int mLastPosition = 0;
    /**
     * -1 marks that no member profile could be read; it hides the favourite menu item and skips
     * the play preparation call.
     */
    private long mMemberID = -1;
    private long mMovieID = -1;
    private long mSalesSchemeId = 1;
    private String mClipType = "full_movie";
    private String mLanguage = null;
    String mTitle = "";
    private String mResolution = "sd";

    String[] mAudioList = null;
    String[] mSubtitleList = null;
    /**
     * Index into mSubtitleList of the shown subtitle; the last index of that list is the "off"
     * entry.
     */
    private int mRunningSubtitleIndex = 0;
    private String mUUID = "";
    private String mDeviceType = "Android";

    private Spinner resolutionSpinner;
    private AudioManager audio;
    private CustomMediaPlayer mMediaPlayer;
    /**
     * True until the first onPrepared; setGUI resets the current-time label only while it is true,
     * and onResume restarts the timers only once it is false.
     */
    private boolean mIsFirstPlay = true;
    boolean mIsHoneyCombOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private ImageLoader mImageLoader;
    private ImageLoader.ImageCache mImageCache = new BitmapLruCache();

    private ImageButton forwardBtn;
    private TextView title_txtView;
    private ImageButton backwardBtn;
    private ImageButton mSubtitleBtn;
    private ImageButton mAudioBtn;
    private ImageButton playBtn;
    private ImageButton mMovieTagBtn;
    private ImageButton popPlayerBtn;
    MenuItem mFavouriteMenuItem;
    ActionBar mActionBar;
    private MenuItem mediaRouteMenuItem;

    private SurfaceView mPreview;
    private AQuery mAquery;
    private Application mApplication;
    private ImageView mCoverArt;

    private String mDevice = "Android";
    private final boolean castEnabled = false;
    /**
     * Seek target in milliseconds shared by onPrepared, the seek bar and onSeekComplete, which
     * compares the landed position against it.
     */
    private int mBookmarkPosition = 0;
    /**
     * Set while a second corrective seek is in flight so onSeekComplete starts playback instead of
     * seeking again.
     */
    private boolean mSeekLanding = false;

    private WifiManager.WifiLock wifiLock;

    /**
     * Drives periodic reporting; its listener, set in onCreate, posts history and play-control
     * events using the fields of this class.
     */
    private ReportTimer mReportTimer = new ReportTimer(ADD_HISTORY_INTERVAL);

    /**
     * When true, history reports send position 0 instead of the player's position.
     */
    private boolean mIsReachMovieEnd = false;

    private RelativeLayout controllerLayout;
    private SeekBar seekBar;
    private TextView mCurrentTimeTxtView;
    private TextView mTotalTimeTxtView;
    private ImageView mSubtitleImage;
    private ImageView mSubtitleNetworkImageView;

    private Menu optionsMenu;
    /**
     * 1 shows the remove-from-favourites action, 0 the add action, any other value hides the item.
     */
    private int mIsFavouite = 0;

    private VideoCastManager mCastManager;
    private VideoCastConsumerImpl mCastConsumer;
    private PlaybackState mPlaybackState;
    private PlaybackLocation mLocation;

    private MediaInfo mSelectedMedia;
    protected MediaInfo mRemoteMediaInformation;

    /**
     * Whether or not to auto hide the status and action bar when this activity appears. If true
     * and the device is running android 3.0 or higher, the system UI will automatically be hidden
     * after a certain delay, with all the views appearing to "slide out" of the screen.
     */
    private static final boolean AUTO_HIDE = true;
    /**
     * The amount of delay, in milliseconds, before automatically hiding the status and action bars.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    /**
     * Whether a click on the video toggles the system UI visibility.
     */
    private static final boolean TOGGLE_ON_CLICK = true;
    /**
     * The flags passed to {@link SystemUiHider#getInstance}.
     */
    private static final int HIDER_FLAGS = SystemUiHider.FLAG_HIDE_NAVIGATION;
    /**
     * The instance of the {@link SystemUiHider} for this activity.
     */
    private SystemUiHider mSystemUiHider;
    /**
     * Touch listener to use for in-layout UI controls to delay hiding the system UI. This is to
     * prevent the jarring behavior of controls going away while interacting with activity UI.
     */
    View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
            return false;
        }
    };
    /**
     * One shared handler so delayedHide can cancel the pending hide before posting a new one.
     */
    Handler mHideHandler = new Handler();
    Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            mSystemUiHider.hide();
        }
    };
    private Runnable hideController = new Runnable() {
        @Override
        public void run() {
            controllerLayout.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Thirty seconds expressed in milliseconds.
     */
    public static final int timerCheckingInterval = 30 * 1000;

    List<AudioChannelListModel> audioModelList;
    MemberPlayControlModel mMemberPlayControlModel;
    RegisterDeviceModel registerDeviceModel;
    GetBookmarkModel mBookmark;
    CheckDeviceModel checkDeviceModel;
    VideoView videoView;
    Context context;
    AlertDialog.Builder mAudioListDialogBuilder;

    /**
     * Applies the app locale, builds the view hierarchy and wires the report timer, system UI
     * hider and media router; playback itself waits for the surface callback registered in
     * onResume.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // The locale is pushed into the resources before setContentView so strings inflated from
        // the layout use the app's chosen language rather than the device's.
        Locale locale = ((HermesApplication) getApplication()).getLocale();
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        // Keeps the display on for as long as this window is shown, so a long movie does not
        // trigger screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_player_full_screen);

        // Each report posts view history; the control type is passed through to a play-control
        // call only when the caller supplied one.
        mReportTimer.setListener(new ReportTimer.ReportListener() {
            public void onNetworkDisconnect() {
            }

            @Override
            public void onReport(long duration, String playMemberControlType) {

                if (mMediaPlayer != null) {
                    // The position is divided as an int before rounding, so 12999 ms becomes 12
                    // seconds, not 13.
                    int currentPosition = Math.round(mMediaPlayer.getCurrentPosition() / 1000);

                    Log.d(ReportTimer.TAG, "currentPosition: " + currentPosition + "; ADD_HISTORY_INTERVAL:" + ADD_HISTORY_INTERVAL + "; duration: " + duration);

                    if (mIsReachMovieEnd) {
                        currentPosition = 0;
                    }

                    // Sends device, member, movie, clip type, the timer's duration and the
                    // position in seconds.
                    new AddViewHistoryTask(PlayerFullScreenActivity.this).execute(JsonHelper.toJsonObjectForAddViewHistory(mDevice, mUUID, Build.BRAND, mMemberID, mMovieID, mClipType, duration, currentPosition));

                    if (playMemberControlType != null) {
                        new MemberPlayControlTask(PlayerFullScreenActivity.this).execute(JsonHelper.toJsonObjectForMemberPlayControl(mMemberID, mUUID, playMemberControlType));
                    }
                }
            }
        });

        mAquery = new AQuery(this);
        mApplication = getApplication();
        // Volley image loader backed by an in-memory LRU bitmap cache.
        mImageLoader = new ImageLoader(Volley.newRequestQueue(this.getApplicationContext()), mImageCache);

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        mSubtitle1View = (ImageView) findViewById(R.id.player_subtitle_image1);
        mSubtitle2View = (ImageView) findViewById(R.id.player_subtitle_image2);

        // Clicks on the sound control go to onClick, which only shows the system volume panel.
        findViewById(R.id.mediacontroller_sound_control).setOnClickListener(this);

        final View controlsView = findViewById(R.id.fullscreen_content_controls);
        final View playerBotBar = findViewById(R.id.player_bot_bar);
        // The surface is both the video target and the view the SystemUiHider attaches to, so taps
        // on the video toggle the system bars.
        final View contentView = playerSurfaceView = (SurfaceView) findViewById(R.id.surface);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A secure surface keeps the video out of screenshots and off non-secure displays; the
            // call exists from API 17 onward, hence the version check.
            playerSurfaceView.setSecure(true);
        }

        // Set up an instance of SystemUiHider to control the system UI for
        // this activity.
        mSystemUiHider = SystemUiHider.getInstance(this, contentView, HIDER_FLAGS);
        mSystemUiHider.setup();
        // Slides the bottom bar out by its own height when the system UI hides and back to 0 when
        // it shows, then schedules the next auto-hide.
        mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
            // Cached values.
            int mTopBarHeight;
            int mBotBarHeight;
            int mControlsHeight;
            int mShortAnimTime;

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
            public void onVisibilityChange(boolean visible) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    // If the ViewPropertyAnimator API is available
                    // (Honeycomb MR2 and later), use it to animate the
                    // in-layout UI controls at the bottom of the
                    // screen.
                    if (mBotBarHeight == 0) {
                        // Heights are read lazily on the first visibility change because a view
                        // reports 0 before layout; a cached 0 is re-read next time.
                        mBotBarHeight = playerBotBar.getHeight();
                    }
                    if (mShortAnimTime == 0) {
                        mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    }
                    playerBotBar.animate()
                            .translationY(visible ? 0 : mBotBarHeight)
                            .setDuration(mShortAnimTime);
                } else {
                    // If the ViewPropertyAnimator APIs aren't
                    // available, simply show or hide the in-layout UI
                    // controls.
                    playerBotBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                }

                // Showing the bars starts a new three-second countdown to hide them again.
                if (visible) {
                    // Schedule a hide().
                    delayedHide(AUTO_HIDE_DELAY_MILLIS);
                }
            }
        });

        // Set up the user interaction to manually show or hide the system UI.
        playerSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSystemUiHider.toggle();
            }
        });

        // The route selector accepts live audio and remote playback routes; onStart registers the
        // callback with it and checks the selected route for HDMI.
        mMediaRouter = MediaRouter.getInstance(this);
        mMediaRouterCallback = new MyCallback();

        // Create a route selector for the type of routes that your application supports.
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                                    .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
                                    .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                                    .build();
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private void delayedHide(int delayMillis) {
        // Removing before posting keeps at most one hide pending, so repeated touches push the
        // deadline back instead of stacking hides.
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Trigger the initial hide() shortly after the activity has been
        // created, to briefly hint to the user that UI controls
        // are available.
        delayedHide(100);
    }


    /**
     * Returns the telephony device id, or a generated UUID when that id is null or empty.
     */
    public String getUUID() {

        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = tManager.getDeviceId();

        if (tManager.getDeviceId() == null || tManager.getDeviceId().equalsIgnoreCase("")) {
            uuid = generateDeviceId();
        }

        return uuid;
    }

    private String generateDeviceId() {
        final WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();

        String PREF_UNIQUE_ID = Settings.Secure.ANDROID_ID;

        String macAddr = wifiInf.getMacAddress();
        String androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), PREF_UNIQUE_ID);
        // Most significant bits come from the ANDROID_ID string's hash and least significant from
        // the MAC address string's hash; the "" prefix turns a null ANDROID_ID into the text
        // "null" before hashing.
        UUID deviceUuid = new UUID(androidId.hashCode(), macAddr.hashCode());
        return deviceUuid.toString();
    }


    /**
     * Re-reads the intent each time, asks for play preparation for logged-in full movies, and
     * re-binds the views and surface callback that onPause released.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();

        getIntentDetail();

        // Only a known member watching a full movie triggers play preparation; trailers and other
        // clip types skip it.
        if (mMemberID != -1 && mClipType != null && mClipType.equalsIgnoreCase("full_movie")) {
            new StartPlayPreparationTask(this).execute(JsonHelper.toJsonObjectForStartPlayPreparation(mMemberID, mSalesSchemeId));
        }

        // setGUI re-adds this activity as the surface callback, so surfaceCreated, which starts
        // the request chain, can reach it again.
        setGUI();

        if (mMediaPlayer != null) {

            if (mSubtitleList != null)
                mSubtitleBtn.setVisibility(View.VISIBLE);

            if (mAudioList != null)
                mAudioBtn.setVisibility(View.VISIBLE);

            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                mReportTimer.startTimer();
            }

            // After the first play, the seek-bar and subtitle runnables removed in onPause are
            // started again; before it, onPrepared starts them.
            if (!mIsFirstPlay) {
                stopAllTimerCallBack();
                reStartAllTimerCallBack();
            }
        }

        Log.i(TAG, "onResume ended");
    }

    /**
     * Looks up the controls and hides the subtitle and audio buttons; the web-service replies make
     * them visible once their lists arrive.
     */
    private void setGUI() {
        mSubtitleBtn = (ImageButton) findViewById(R.id.mediacontroller_subtitle);
        mSubtitleBtn.setVisibility(View.GONE);
        mAudioBtn = (ImageButton) findViewById(R.id.mediacontroller_audio);
        mAudioBtn.setVisibility(View.GONE);
        mSubtitleNetworkImageView = (ImageView) findViewById(R.id.player_subtitle_image);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(mTitle);
        mActionBar.setIcon(R.drawable.ic_movie_green);

        mCurrentTimeTxtView = (TextView) findViewById(R.id.mediacontroller_time_current);
        if (mIsFirstPlay) {
            // Shows 00:00 before the first play; later resumes keep the last time shown.
            mCurrentTimeTxtView.setText(generateTime(0));
        }
        mTotalTimeTxtView = (TextView) findViewById(R.id.mediacontroller_time_total);

        seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarOnChangeListenser);
        playBtn = (ImageButton) findViewById(R.id.mediacontroller_play_pause);

        playerSurfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = playerSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        mCoverArt = (ImageView) findViewById(R.id.coverArtView);
    }

    /**
     * Runs before the menu is shown; the favourite item stays visible only when a member is known
     * and the clip type is full_movie.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mFavouriteMenuItem = menu.findItem(R.id.action_favourite);

        if (mMemberID == -1) {
            mFavouriteMenuItem.setVisible(false);

        } else {
            if (mClipType.equalsIgnoreCase("full_movie")) {
                mFavouriteMenuItem.setVisible(true);
            } else {
                mFavouriteMenuItem.setVisible(false);
            }
        }

        return true;
    }

    /**
     * Pausing stops playback, detaches the surface callback, reports a "Stop" play-control event
     * for this member and device, and cancels the UI runnables.
     */
    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();

        if (mMediaPlayer != null)
            mMediaPlayer.pause();

        // Without removing it, a surface recreated while paused would restart the device check
        // chain on an activity not in the foreground.
        surfaceHolder.removeCallback(this);

        new MemberPlayControlTask(this).execute(JsonHelper.toJsonObjectForMemberPlayControl(mMemberID, mUUID, "Stop"));

        stopAllTimerCallBack();
    }

    /**
     * Registers for route events and immediately checks the current route so an HDMI connection
     * already in place closes the player.
     */
    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        // Add a callback to get notified of available routes
        mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, 4);
        // Make sure the selected route matches the selector.
        MediaRouter.RouteInfo route = mMediaRouter.updateSelectedRoute(mMediaRouteSelector);
        disconnectIfHdmiPlugged(route);
        Log.i(TAG, "mMediaRouter.getSelectedRoute().getName(): " + mMediaRouter.getSelectedRoute().getName());
    }

    /**
     * Stops the player and reporting, and unregisters the router callback added in onStart.
     */
    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mReportTimer.stopTimer();
        }
        if(mMediaRouter != null && mMediaRouterCallback != null){
            mMediaRouter.removeCallback(mMediaRouterCallback);
        }
    }

    /**
     * Cancels both UI runnables; the seek bar doubles as the handler for onEverySecond.
     */
    private void stopAllTimerCallBack() {
        subtitleHandler.removeCallbacks(subtitleHandlerTimerTask);
        seekBar.removeCallbacks(onEverySecond);
    }

    /**
     * Clears first so a restart never leaves two copies posted; the subtitle task is skipped when
     * the "off" entry is selected, e.g. with two subtitles plus off, index 2 posts nothing.
     */
    private void reStartAllTimerCallBack() {
        stopAllTimerCallBack();
        if (mSubtitleList != null && mRunningSubtitleIndex != mSubtitleList.length - 1) {
            subtitleHandler.postDelayed(subtitleHandlerTimerTask, SUBTITLE_UPDATE_INTERVAL);
        }
        seekBar.postDelayed(onEverySecond, SEEKBAR_CURRENT_TIME_UPDATE);
    }

    /**
     * Fills playback parameters from the application and the intent extras; missing string extras
     * fall back to defaults.
     */
    private void getIntentDetail() {

        mUUID = ((HermesApplication) getApplication()).getUniqueDeviceId();

        if (getIntent().getStringExtra("videoSrc") != null) {
            videoSrc = getIntent().getStringExtra("videoSrc");
        }

        try {
            // Any failure reading the current user, such as no user being logged in, leaves the
            // member id at -1.
            mMemberID = ((HermesApplication) getApplication()).getCurrentUser().getUserProfile().getProfileId();
        } catch (Exception e) {
            mMemberID = -1;
        }

        Bundle bundle = getIntent().getExtras();
        mTitle = bundle.getString("movie_title") != null ? bundle.getString("movie_title") : "GoMovie";
        mResolution = bundle.getString("resolution") != null ? bundle.getString("resolution") : "sd";
        // Bundle.getLong and getInt return 0 for missing keys, so a missing is_favourite extra
        // shows the add-to-favourites action.
        mMovieID = bundle.getLong("movie_id");
        mIsFavouite = bundle.getInt("is_favourite");
        initIsFavouriteMenuBtn(mIsFavouite);

        // A missing or empty delivery method falls back to "hls".
        if (bundle.getString("delivery_method") != null && !bundle.getString("delivery_method").equalsIgnoreCase("")) {
            mDeliveryMethod = bundle.getString("delivery_method");
        } else {
            mDeliveryMethod = "hls";
        }

        mSalesSchemeId = bundle.getLong("flattened_movie_sales_scheme_id");

        mClipType = bundle.getString("clip_type") != null ? bundle.getString("clip_type") : "full_movie";

        Log.i(TAG, "mTitle  " + mTitle + " mResolution " + mResolution + " Movie = " + mMovieID + " delivery method = " + mDeliveryMethod + " SalesSchemeId = " + mSalesSchemeId);
    }

    /**
     * Sets the favourite item's title, icon and visibility from the flag; it does nothing until
     * onCreateOptionsMenu has stored the menu, which is why that method calls it again.
     */
    private void initIsFavouriteMenuBtn(int isFavouite) {
        if (optionsMenu != null) {
            if (optionsMenu.findItem(R.id.action_favourite) != null) {
                if (isFavouite == 1) {
                    optionsMenu.findItem(R.id.action_favourite).setTitle(R.string.remove_from_favourite);
                    optionsMenu.findItem(R.id.action_favourite).setIcon(getResources().getDrawable(R.drawable.ic_action_android_icon_favorite));
                    optionsMenu.findItem(R.id.action_favourite).setVisible(true);
                } else if (isFavouite == 0) {
                    optionsMenu.findItem(R.id.action_favourite).setTitle(R.string.add_to_favourite);
                    optionsMenu.findItem(R.id.action_favourite).setIcon(getResources().getDrawable(R.drawable.ic_action_android_icon_favorite_add));
                    optionsMenu.findItem(R.id.action_favourite).setVisible(true);
                } else {
                    optionsMenu.findItem(R.id.action_favourite).setVisible(false);
                }
            }
        }
    }

    /**
     * Releases the player so its decoder and wake lock are not held after the screen is gone; the
     * field is nulled so later callbacks see no player.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mReportTimer.stopTimer();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    /**
     * Keeps the menu so favourite replies from the server can update the item later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        optionsMenu = menu;

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.player, menu);

        initIsFavouriteMenuBtn(mIsFavouite);

        return true;
    }

    /**
     * Favourite requests only send the call; the title and icon change in onWebServiceCalled once
     * the server confirms.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean didHandled = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.action_favourite:
                if (mIsFavouite == 1) {
                    new RemoveFavouriteMovieTask(this).execute(JsonHelper.toJsonObjectByMovieIdAndMemberId(mMovieID, mMemberID));
                } else {
                    new AddFavouriteMovieTask(this).execute(JsonHelper.toJsonObjectByMovieIdAndMemberId(mMovieID, mMemberID));
                }
                break;

            case R.id.action_share:

                // Playback and reporting pause before the share chooser covers the screen, and the
                // play button switches back to its play icon.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    mReportTimer.pauseTimer();
                    playBtn.setImageResource(R.drawable.ic_player_play);
                }
                startActivity(Intent.createChooser(getSendIntent(), getResources().getText(R.string.send_to)));
                break;

            default:
                didHandled = super.onOptionsItemSelected(item);
        }

        return didHandled;
    }

    /**
     * Builds a plain-text share intent whose text is the movie-detail URL string resource followed
     * by the movie id.
     */
    private Intent getSendIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.url_movie_detail) + mMovieID);
        sendIntent.setType("text/plain");
        return sendIntent;
    }

    /**
     * Toggles playback; resuming also sends a "Request" play-control call, and a "FAIL" reply to
     * it stops the player and shows the concurrency dialog.
     */
    public void playBtn_onClick(View v) {

        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mReportTimer.pauseTimer();
                playBtn.setImageResource(R.drawable.ic_player_play);
            } else {
                mMediaPlayer.start();
                mReportTimer.startTimer();
                playBtn.setImageResource(R.drawable.ic_player_plause);
                new MemberPlayControlTask(this).execute(JsonHelper.toJsonObjectForMemberPlayControl(mMemberID, mUUID, "Request"));
            }
        }

    }

    /**
     * No longer used.
     *
     * @param v
     */
    @Deprecated
    public void sound_onClick(View v) {

        // Raises the music stream one step and shows the system volume panel.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public void popPlayerBtn_onClick(View v) {
    }

    /**
     * Runnables are removed before finishing so they do not run against a closing activity.
     */
    public void tag_onClick(View v) {
        stopAllTimerCallBack();
        finish();
    }

    /**
     * Shows the audio list as a single-choice dialog; OK reloads the clip in the chosen language
     * from the current position, Cancel restores the previous language.
     */
    public void audioBtn_onClick(View v) {
        if (mAudioList == null) {
            Toast.makeText(this, "No other audio found in server", Toast.LENGTH_SHORT).show();
        } else {

            // A report with no control type posts view history for the time played so far before
            // the track changes.
            mReportTimer.report(null);

            final String lastAudio = mRunningAudio;

            mAudioListDialogBuilder = new AlertDialog.Builder(this);

            mAudioListDialogBuilder.setTitle(R.string.player_audio_list_title);
            mAudioListDialogBuilder.setPositiveButton(R.string.player_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (!lastAudio.equals(mRunningAudio)) {
                        // The current position is kept in mLastPosition so onPrepared can seek
                        // back to it after the clip is fetched again.
                        mLastPosition = mMediaPlayer.getCurrentPosition();
                        GetMovieClip();
                    }
                }
            });
            mAudioListDialogBuilder.setNegativeButton(R.string.player_dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    mRunningAudio = lastAudio;
                    dialog.dismiss();
                    dialog.cancel();
                }
            });

            Log.i(TAG, audioModelList.toString());
            Log.i(TAG, lastAudio);
            List<String> audioList = new ArrayList<>();
            for (AudioChannelListModel model : audioModelList) {
                audioList.add(model.getClipLanguage());
            }

            // The checked row is found by clip language in audioModelList, whose order matches the
            // captions shown from mAudioList.
            mAudioListDialogBuilder.setSingleChoiceItems(mAudioList, audioList.indexOf(lastAudio), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int index) {

                    // The choice takes effect in mRunningAudio at once; OK compares it with the
                    // language captured when the dialog opened.
                    mRunningAudio = audioModelList.get(index).getClipLanguage();
                }
            });
            mAudioListDialogBuilder.show();
        }
    }

    /**
     * Re-enters the request chain at the clip step with the selected audio language, which leads
     * to a new playlist and a new player.
     */
    private void GetMovieClip() {
        new GetMovieClipTask(this).execute(JsonHelper.toJsonObjectForGetMovieClip(mRunningAudio, mClipType, mMovieID, mResolution, mDeliveryMethod));
    }

    /**
     * Shows the subtitle list; the tapped row is held in mTempSubtitleIndex and applied only when
     * OK is pressed with a different row.
     */
    public void subtitleBtn_onClick(View v) {

        if (mSubtitleList == null) {
            Toast.makeText(this, "No other subtitle found in server", Toast.LENGTH_SHORT).show();
        } else {

            final String lastSubtitle = mRunningSubtitle;
            final int lastSubtitleIndex = mRunningSubtitleIndex;

            mTempSubtitleIndex = lastSubtitleIndex;
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.player_subtitle_list_title);
            builder.setPositiveButton(R.string.player_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (mTempSubtitleIndex != lastSubtitleIndex) {
                        // The last row is the "off" entry added when the list was built, so
                        // choosing it stops the subtitle runnable and clears the image.
                        if (mTempSubtitleIndex == mSubtitleList.length - 1) //close subtitle
                        {
                            subtitleHandler.removeCallbacks(subtitleHandlerTimerTask);
                            // Loading a null image into the view clears the subtitle currently
                            // shown.
                            CommonUtil.loadImage(getApplicationContext(), null, mSubtitleNetworkImageView,
                                    CommonUtil.getScreenWidth(getApplicationContext()),
                                    CommonUtil.getScreenHeight(getApplicationContext()));
                            mRunningSubtitleIndex = mTempSubtitleIndex;
                        } else //turn on the subtitle
                        {
                            //turn off the subtitle display
                            subtitleHandler.removeCallbacks(subtitleHandlerTimerTask);
                            CommonUtil.loadImage(getApplicationContext(), null, mSubtitleNetworkImageView,
                                    CommonUtil.getScreenWidth(getApplicationContext()),
                                    CommonUtil.getScreenHeight(getApplicationContext()));
                            mRunningSubtitleIndex = mTempSubtitleIndex;
                            // Builds the caption XML path from the subtitle's storage path, movie
                            // id, clip type and language; the reply is parsed in
                            // onWebServiceCalled, which restarts the subtitle runnable.
                            String subtitleXMLLink = mSubtitleModelList.get(mRunningSubtitleIndex).getStoragePath() + "content/" + mMovieID + "/" + mClipType
                                    + "/caption(" + mSubtitleModelList.get(mRunningSubtitleIndex).getSubtitleLanguage() + ").xml";
                            new GetSubtitleXMLModelTask(PlayerFullScreenActivity.this).execute(subtitleXMLLink);
                        }
                    }
                }
            });


            builder.setNegativeButton(R.string.player_dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });


            builder.setSingleChoiceItems(mSubtitleList, lastSubtitleIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int index) {

                    mTempSubtitleIndex = index;
                }
            });
            builder.show();
        }
    }

    /**
     * Same toggle as the favourite menu action, for a layout button.
     */
    public void addFavourite_onClick(View v) {
        if (mIsFavouite == 1) {
            new RemoveFavouriteMovieTask(this).execute(JsonHelper.toJsonObjectByMovieIdAndMemberId(mMovieID, mMemberID));
        } else {
            new AddFavouriteMovieTask(this).execute(JsonHelper.toJsonObjectByMovieIdAndMemberId(mMovieID, mMemberID));
        }
    }

    /**
     * These MediaPlayerControl methods return fixed values or do nothing; the on-screen controls
     * call mMediaPlayer directly instead.
     */
    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void seekTo(int pos) {

    }

    @Override
    public void start() {

    }

    /**
     * Stops reporting and the UI runnables, frees the player and closes the screen with an error
     * toast.
     */
    @Override
    public boolean onError(MediaPlayer arg0, int arg1, int arg2) {

        mReportTimer.pauseTimer();
        Log.i(TAG, "Here is onError");
        stopAllTimerCallBack();
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        finish();

        Toast.makeText(this, R.string.player_on_error_fail_msg, Toast.LENGTH_LONG).show();

        return false;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percentage) {
    }

    /**
     * Starts playback once prepareAsync finishes: a bookmark is applied first, then a position
     * saved by an audio switch takes over.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.i(TAG, "onPrepared");

        int duration = mMediaPlayer.getDuration();

        // A bookmark counts only past 10 seconds and before the end; e.g. a 125 s bookmark is
        // 125000 ms and is sought, 8000 ms is ignored.
        if (mBookmarkPosition > 10 * 1000 && mMediaPlayer != null && mBookmarkPosition < duration) {
            mMediaPlayer.seekTo(mBookmarkPosition);
        }

        mMediaPlayer.start();
        mReportTimer.startTimer();
        mIsFirstPlay = false;
        // The seek-bar runnable is removed before posting so only one copy runs.
        seekBar.removeCallbacks(onEverySecond);
        seekBar.postDelayed(onEverySecond, SEEKBAR_CURRENT_TIME_UPDATE);

        // Assigning mBookmarkPosition at the same time lets onSeekComplete check the landing
        // against the audio-switch position rather than the bookmark.
        if (mClipType.equalsIgnoreCase("full_movie") && mLastPosition > 0 && mMediaPlayer != null && mLastPosition < duration) {
            mMediaPlayer.seekTo(mBookmarkPosition = mLastPosition);
            mLastPosition = 0;
        }
    }

    /**
     * Reaching the end of the clip closes the screen.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.i(TAG, "onCompletion called, This movie clip go to the end!");
        finish();
    }

    /**
     * Checks the route for HDMI, then starts the request chain: full movies begin with a device
     * check, other clips ask for the clip directly in "en-us".
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        Log.i(TAG, "surfaceCreated");

        MediaRouter.RouteInfo route = mMediaRouter.updateSelectedRoute(mMediaRouteSelector);
        disconnectIfHdmiPlugged(route);

        if (mClipType != null && mClipType.equalsIgnoreCase("full_movie")) {
            new CheckDeviceTask(this).execute(JsonHelper.toJsonObjectForCheckDevice(mDeviceType, mDevice, mMemberID, mMovieID, mSalesSchemeId, mUUID));
        } else {
            new GetMovieClipTask(this).execute(JsonHelper.toJsonObjectForGetMovieClip("en-us", mClipType, mMovieID, mResolution, mDeliveryMethod));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        Log.i(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        Log.i(TAG, "surfaceDestroyed");

    }

    /**
     * Requests the member's bookmark for this movie and clip type; the reply continues to the
     * audio and subtitle lists.
     */
    private void callInitWebservice() {
        new GetBookmarkTask(this).execute(JsonHelper.toJsonObjectForGetBookmarkList(mMemberID, mMovieID, mClipType));
    }

    /**
     * Handler that posts the subtitle runnable; stopAllTimerCallBack and the subtitle dialog
     * remove it from here.
     */
    Handler subtitleHandler = new Handler();
    /**
     * Finds the cue covering the current position, shows its image and loads the next two cues
     * into the two extra image views, then reschedules itself near the cue's end.
     */
    Runnable subtitleHandlerTimerTask = new Runnable() {
        boolean preload = true;

        @Override
        public void run() {
            try {
                long subtitleDisplayTime = SUBTITLE_UPDATE_INTERVAL;
                boolean hasSubtitleImage = false;
                // While paused or without a player, nothing is drawn and the task simply re-posts
                // after the 100 ms default.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    long cur_pos = mMediaPlayer.getCurrentPosition();

                    for (int i = 0; i < mSubtitleInfoModelList.size(); i++) {
                        double start = mSubtitleInfoModelList.get(i).getStartTime();
                        double end = mSubtitleInfoModelList.get(i).getEndTime();
                        int SUBTITLEDOWNLOADTIME = 0;
                        // A cue matches when start <= position < end; the zero offset cancels on
                        // both sides, so e.g. position 10000 matches a cue of 9500 to 13000.
                        if (cur_pos >= start + SUBTITLEDOWNLOADTIME
                                && cur_pos + SUBTITLEDOWNLOADTIME < end + SUBTITLEDOWNLOADTIME) {
                            CommonUtil.loadImage(getApplicationContext(), getCurSubtitleImage(mSubtitleInfoModelList.get(i).getSubtitleUrl()),
                                    mSubtitleNetworkImageView,
                                    CommonUtil.getScreenWidth(getApplicationContext()) * 2 / 3,
                                    CommonUtil.getScreenHeight(getApplicationContext()) * 2 / 3);
                            // The next two cues go into the extra views, sized at two thirds of
                            // the screen, when the list has that many entries left.
                            if (i + 1 < mSubtitleInfoModelList.size())
                                CommonUtil.loadImage(getApplicationContext(), getCurSubtitleImage(mSubtitleInfoModelList.get(i + 1).getSubtitleUrl()),
                                        mSubtitle1View,
                                        CommonUtil.getScreenWidth(getApplicationContext()) * 2 / 3,
                                        CommonUtil.getScreenHeight(getApplicationContext()) * 2 / 3);
                            if (i + 2 < mSubtitleInfoModelList.size())
                                CommonUtil.loadImage(getApplicationContext(), getCurSubtitleImage(mSubtitleInfoModelList.get(i + 2).getSubtitleUrl()),
                                        mSubtitle2View,
                                        CommonUtil.getScreenWidth(getApplicationContext()) * 2 / 3,
                                        CommonUtil.getScreenHeight(getApplicationContext()) * 2 / 3);
                            hasSubtitleImage = true;
                            // Waits until the cue's end: e.g. position 10000 and end 13000 give
                            // 3000 ms, posted as 2500 ms by the rule below.
                            subtitleDisplayTime = (long) (end) - cur_pos;
                            break;
                        }
                    }
                    // Between cues the main subtitle view is cleared.
                    if (!hasSubtitleImage) {
                        CommonUtil.loadImage(getApplicationContext(), null, mSubtitleNetworkImageView,
                                CommonUtil.getScreenWidth(getApplicationContext()),
                                CommonUtil.getScreenHeight(getApplicationContext()));
                    }
                }
                // run again 500 ms before the current subtitle ends
                subtitleHandler.postDelayed(subtitleHandlerTimerTask, subtitleDisplayTime > 500 ? subtitleDisplayTime - 500 : subtitleDisplayTime);
            } catch (Exception e) {
                // Any failure, such as the cue list not being loaded yet, closes the player with
                // an error toast.
                Toast.makeText(PlayerFullScreenActivity.this, "Server Error!", Toast.LENGTH_SHORT).show();
                Log.e(TAG, e.toString());
                finish();
            }
        }
    };


    /**
     * Row picked in the subtitle dialog, held until OK is pressed.
     */
    int mTempSubtitleIndex = 0;

    SurfaceView playerSurfaceView;
    SurfaceHolder surfaceHolder;

    /**
     * Builds a new player for videoSrc and prepares it asynchronously so onPrepared does the
     * seeking and starting; also builds the cast MediaInfo from the intent extras.
     */
    public void playVideo() {

        try {

            // A "FAIL" from the last play-control reply blocks creation of any new player.
            if (mMemberPlayControlModel != null && mMemberPlayControlModel.getStatus().equalsIgnoreCase("FAIL")) {
                return;
            }

            if (mMediaPlayer != null) {

                // The previous player is reset and released before a new one replaces it, so two
                // players never hold the surface.
                mMediaPlayer.reset();
                mMediaPlayer.release();
            }

            // Readies the report timer for the new stream; onPrepared starts it.
            mReportTimer.prepare();

            mMediaPlayer = new CustomMediaPlayer();
            mMediaPlayer.setType(mClipType);

            // The duration from the playlist is applied only to full movies and only when one was
            // received.
            if (mDurationFromAPI != 0 && mClipType.equalsIgnoreCase("full_movie")) {
                mMediaPlayer.setDuration(mDurationFromAPI);
            }

            // A partial wake lock keeps the CPU running during playback.
            mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            Log.i(TAG, "video src: " + videoSrc);
            mMediaPlayer.setDataSource(videoSrc);
            mMediaPlayer.setDisplay(surfaceHolder);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Returns immediately; preparation errors arrive in onError, success in onPrepared.
            mMediaPlayer.prepareAsync();
            Log.i(TAG, "finish media setting!!");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after the try block, so the cast MediaInfo is built whichever way player setup
        // went; missing studio or poster extras become empty strings.
        mSelectedMedia = buildMediaInfo(mTitle, "", getIntent().getExtras().getString("studio") == null ? "" : getIntent().getExtras().getString("studio"), videoSrc,
                getIntent().getExtras().getString("movie_poster") == null ? "" : getIntent().getExtras().getString("movie_poster"),
                getIntent().getExtras().getString("movie_poster") == null ? "" : getIntent().getExtras().getString("movie_poster"));

    }

    /**
     * True when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up; e.g. 3725000 gives 01:02:05 and
     * 65000 gives 01:05.
     */
    public static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Each second, sets the seek bar's max to the duration and its progress to the position, both
     * in milliseconds, then re-posts itself; a null player ends the loop.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null)
                return;
            mTotalTimeTxtView.setText(generateTime(mMediaPlayer.getDuration()));
            seekBar.setMax(mMediaPlayer.getDuration());
            if (seekBar != null && mMediaPlayer != null) {
                seekBar.setProgress(mMediaPlayer.getCurrentPosition());
                mCurrentTimeTxtView.setText(generateTime(mMediaPlayer.getCurrentPosition()));
            }
            seekBar.postDelayed(onEverySecond, SEEKBAR_CURRENT_TIME_UPDATE);
        }
    };
    /**
     * Dragging previews the time and delays the UI hide; releasing seeks and reports.
     */
    public SeekBar.OnSeekBarChangeListener seekBarOnChangeListenser = new SeekBar.OnSeekBarChangeListener() {
        int originalProgress;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // The new progress becomes mBookmarkPosition so onSeekComplete checks the landing
                // against the spot the user chose.
                mMediaPlayer.seekTo(mBookmarkPosition = seekBar.getProgress());
                // Posts view history for the time played before the jump.
                mReportTimer.report(null);
                Log.i(TAG, "seekBar Progress = " + seekBar.getProgress() + "; Duration = " + mMediaPlayer.getDuration());
            } catch (Exception e) {
                Log.i(TAG, "Seek Exception!!");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the label; the per-second refresh is left to onEverySecond.
            if (fromUser) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
                if (mCurrentTimeTxtView != null) {
                    mCurrentTimeTxtView.setText(generateTime(progress));
                }
            }
        }
    };

    /**
     * Dispatches every web-service reply by task class, and most branches start the next task,
     * forming the request chain from device check to playVideo.
     */
    @Override
    public void onWebServiceCalled(Class<?> tWebServiceTaskClass, String jsonResult) {
        // True only for the text "true" in any case; the favourite branches use it as their
        // success flag.
        boolean isSuccess = Boolean.valueOf(jsonResult);
        if (tWebServiceTaskClass == GetMovieClipTask.class) {

            Log.i(TAG, "GetMovieClipTask onWebServiceCalled: " + jsonResult);
            GetMovieClipModel movieClipModel = WebServicesManager.getGson().fromJson(jsonResult, GetMovieClipModel.class);

            // Encodes the consumer, device type, media type, sales scheme and member ids for the
            // playlist request.
            String customData = generateBase64CustomData(CONSUMER_ID, DEVICE_TYPE_ID, MEDIA_TYPE_ID, String.valueOf(mSalesSchemeId), String.valueOf(mMemberID));

            // Without a chosen audio track, as on the non-full-movie path, the playlist is
            // requested in "en-us".
            new GetHLSPlayListTask(this)
                    .execute(JsonHelper.toJsonObjectForGetHLSPlayList(movieClipModel.getBlobStoragePath(),
                            movieClipModel.getFileName(), mMovieID, mClipType, mResolution,
                            mRunningAudio.isEmpty() ? "en-us" : mRunningAudio, mDeliveryMethod,
                            customData));
        } else if (tWebServiceTaskClass == GetHLSPlayListTask.class) {
            GetHLSPlayListModel hlsPlayList = WebServicesManager.getGson().fromJson(jsonResult, GetHLSPlayListModel.class);

            try {
                // The playlist URL becomes the player's source.
                videoSrc = hlsPlayList.getHlsUrl();

                // The duration is scaled by 1000 and rounded to the millisecond units the player
                // uses.
                mDurationFromAPI = Math.round(hlsPlayList.getDuration() * 1000);

                Log.i(TAG, "GetHLSPlayListTask onWebServiceCalled: " + hlsPlayList.getHlsUrl());

                playVideo();
            } catch (Exception e) {
                Toast.makeText(PlayerFullScreenActivity.this, "Cannot get playable hls m3u8 link", Toast.LENGTH_SHORT).show();

                finish();
            }

        } else if (tWebServiceTaskClass == GetAudioChannelListTask.class) {

            Log.i(TAG, "GetAudioChannelListTask onWebServiceCalled: " + jsonResult);
            GetAudioChannelListModel audioListModel = WebServicesManager
                    .getGson().fromJson(jsonResult,
                            GetAudioChannelListModel.class);

            if (audioListModel != null) {
                audioModelList = audioListModel.getAudioChannelList();
                // Captions fill the dialog rows, in the same order as audioModelList.
                mAudioList = new String[audioModelList.size()];
                // The audio button appears only for full movies with more than one track.
                if (audioModelList.size() > 1) {
                    if (mClipType.equalsIgnoreCase("full_movie")) {
                        mAudioBtn.setVisibility(View.VISIBLE);
                    } else {
                        mAudioBtn.setVisibility(View.GONE);
                    }
                }

                for (int i = 0; i < mAudioList.length; i++) {
                    mAudioList[i] = audioModelList.get(i).getCaption();
                }
                // The first listed track plays by default; an empty list closes the player since
                // no clip can be requested.
                if (audioModelList.size() > 0) {
                    mRunningAudio = (audioModelList.get(0)).getClipLanguage();
                    new GetMovieClipTask(this).execute(JsonHelper.toJsonObjectForGetMovieClip(mRunningAudio, mClipType, mMovieID, mResolution, mDeliveryMethod));
                } else {
                    Toast.makeText(PlayerFullScreenActivity.this, "No audio return from server, so cannot get the require movie clip", Toast.LENGTH_SHORT).show();

                    finish();
                }
            } else {

                // With no parsable reply the audio button is hidden and a toast is shown, but the
                // screen stays open.
                mAudioList = null;
                mAudioBtn.setVisibility(View.GONE);

                Toast.makeText(PlayerFullScreenActivity.this, "No audio return from server, so cannot get the require movie clip", Toast.LENGTH_SHORT).show();
            }

        } else if (tWebServiceTaskClass == GetMovieSubtitleTask.class) {
            Log.i(TAG, "GetMovieSubtitleTask onWebServiceCalled");
            mSubtitleListModel = WebServicesManager.getGson().fromJson(jsonResult, GetMovieSubtitleModel.class);
            if (mSubtitleListModel != null) {
                mSubtitleModelList = mSubtitleListModel.getSubtitleList();
                if (mSubtitleModelList.size() > 0) {
                    mSubtitleBtn.setVisibility(View.VISIBLE);
                    // One row more than the subtitles for the "off" entry; e.g. two subtitles give
                    // three rows, with index 2 meaning off.
                    mSubtitleList = new String[mSubtitleModelList.size() + 1];
                    for (int i = 0; i < mSubtitleList.length; i++) {
                        if (i == mSubtitleList.length - 1) {
                            mSubtitleList[i] = getResources().getString(R.string.player_subtitle_off);
                        } else {
                            // A row shows the subtitle name when present, otherwise a localized
                            // label for en-us or zh-tw, otherwise an empty string.
                            if (mSubtitleModelList.get(i).getSubtitleName() != null && !mSubtitleModelList.get(i).getSubtitleName().isEmpty()) {
                                mSubtitleList[i] = mSubtitleModelList.get(i).getSubtitleName();
                            } else if (mSubtitleModelList.get(i).getSubtitleLanguage().equalsIgnoreCase("en-us")) {
                                mSubtitleList[i] = getResources().getString(R.string.player_lauguage_en_us);
                            } else if (mSubtitleModelList.get(i).getSubtitleLanguage().equalsIgnoreCase("zh-tw")) {
                                mSubtitleList[i] = getResources().getString(R.string.player_lauguage_zh_tw);
                            } else {
                                mSubtitleList[i] = "";
                            }
                        }
                    }

                    // On first load the first subtitle is chosen; later loads keep the running
                    // name and look up its new index.
                    if (mRunningSubtitle.equalsIgnoreCase("")) {
                        mRunningSubtitle = mSubtitleList[0];
                    }

                    mRunningSubtitleIndex = Arrays.asList(mSubtitleList).indexOf(mRunningSubtitle);
                    String subtitleXMLLink = mSubtitleModelList.get(mRunningSubtitleIndex).getStoragePath() + "content/" + mMovieID + "/" + mClipType + "/caption(" + mSubtitleModelList.get(mRunningSubtitleIndex).getSubtitleLanguage() + ").xml";
                    new GetSubtitleXMLModelTask(this).execute(subtitleXMLLink);
                } else {
                    mSubtitleList = null;
                    mSubtitleBtn.setVisibility(View.GONE);
                }
            } else {
                mSubtitleList = null;
                mSubtitleBtn.setVisibility(View.GONE);
            }

        }

        // Parses the caption XML into cues and converts begin and end to milliseconds, then
        // restarts the subtitle runnable.
        if (tWebServiceTaskClass == GetSubtitleXMLModelTask.class) {
            SubtitleXMLHandler xmlHandler = new SubtitleXMLHandler();
            mSubtitleInfoModelList = (List) xmlHandler.parseXMLResult(jsonResult);
            try {
                for (int i = 0; i < mSubtitleInfoModelList.size(); i++) {
                    // Times with colons are read as hh:mm:ss; otherwise a trailing "s" is
                    // stripped, so "12.5s" becomes 12500.0 ms.
                    if (mSubtitleInfoModelList.get(i).getBegin().contains(":")) {
                        mSubtitleInfoModelList.get(i).setStartTime(dateFormatToDouble(mSubtitleInfoModelList.get(i).getBegin()));
                        mSubtitleInfoModelList.get(i).setEndTime(dateFormatToDouble(mSubtitleInfoModelList.get(i).getEnd()));
                    } else {
                        Double startTime = Double.parseDouble(mSubtitleInfoModelList.get(i).getBegin().replaceAll("s", " ").trim()) * 1000;
                        mSubtitleInfoModelList.get(i).setStartTime(startTime);
                        Double endTime = Double.parseDouble(mSubtitleInfoModelList.get(i).getEnd().replaceAll("s", " ").trim()) * 1000;
                        mSubtitleInfoModelList.get(i).setEndTime(endTime);
                    }
                }
                // Removed before posting so a reload does not leave two subtitle loops running.
                subtitleHandler.removeCallbacks(subtitleHandlerTimerTask);
                subtitleHandler.postDelayed(subtitleHandlerTimerTask, SUBTITLE_UPDATE_INTERVAL);
            } catch (Exception e) {
                // A parse failure leaves the previous runnable state untouched and only logs.
                Log.e(TAG, "Wrong format subtitle!!");
            }
        } else if (tWebServiceTaskClass == StartPlayPreparationTask.class) {
            StartPlayPreparationModel startPlayPreparationModel = WebServicesManager.getGson().fromJson(jsonResult, StartPlayPreparationModel.class);

        } else if (tWebServiceTaskClass == AddFavouriteMovieTask.class) {
            // The icon and flag change only when the server answered true and the menu exists.
            if (isSuccess && optionsMenu != null && optionsMenu.findItem(R.id.action_favourite) != null) {
                optionsMenu.findItem(R.id.action_favourite).setTitle(R.string.remove_from_favourite);
                optionsMenu.findItem(R.id.action_favourite).setIcon(getResources().getDrawable(R.drawable.ic_action_android_icon_favorite));
                mIsFavouite = 1;
            }
        } else if (tWebServiceTaskClass == RemoveFavouriteMovieTask.class) {
            if (isSuccess && optionsMenu != null && optionsMenu.findItem(R.id.action_favourite) != null) {
                optionsMenu.findItem(R.id.action_favourite).setTitle(R.string.add_to_favourite);
                optionsMenu.findItem(R.id.action_favourite).setIcon(getResources().getDrawable(R.drawable.ic_action_android_icon_favorite_add));
                mIsFavouite = 0;
            }

        } else if (tWebServiceTaskClass == GetBookmarkTask.class) {

            Log.i(TAG, "GetBookmarkTask onWebServiceCalled: " + jsonResult);
            // A null or empty reply keeps the current bookmark, 0 at start, so onPrepared does not
            // seek.
            if (jsonResult != null && !jsonResult.equals("")) {
                mBookmark = WebServicesManager.getGson().fromJson(jsonResult, GetBookmarkModel.class);
                // The timecode is multiplied by 1000 to get milliseconds, e.g. 125 becomes 125000.
                mBookmarkPosition = mBookmark.getTimecode() * 1000;
                Log.i(TAG, "bookMark = " + mBookmarkPosition);
            }

            // Both clip kinds request the audio list, which leads to the clip; only full movies
            // also request subtitles.
            if (mClipType.equalsIgnoreCase("full_movie")) {
                new GetAudioChannelListTask(this).execute(JsonHelper.toJsonObjectForGetAudioChannelList(mMovieID, mResolution, mDeliveryMethod));
                new GetMovieSubtitleTask(this).execute(JsonHelper.toJsonObjectForGetMovieSubtitle(mMovieID, mClipType));
            } else {
                new GetAudioChannelListTask(this).execute(JsonHelper.toJsonObjectForGetAudioChannelList(mMovieID, mResolution, mDeliveryMethod));
            }

        } else if (tWebServiceTaskClass == AddViewHistoryTask.class) {
            Log.i(TAG, "AddViewHistoryTask onWebServiceCalled: " + jsonResult);
            if (mMediaPlayer != null)
                Log.i(TAG, "timecode = " + mMediaPlayer.getCurrentPosition());
        } else if (tWebServiceTaskClass == MemberPlayControlTask.class) {

            Log.i(TAG, "MemberPlayControlTask onWebServiceCalled: " + jsonResult);


            // A null reply means no playing rights could be confirmed, so timers stop and the
            // screen closes.
            if (jsonResult != null) {

                mMemberPlayControlModel = WebServicesManager.getGson().fromJson(jsonResult, MemberPlayControlModel.class);

                String result = mMemberPlayControlModel.getStatus();

                // "OK" and empty statuses need nothing; "FAIL" stops playback and shows a dialog
                // that cannot be dismissed without leaving.
                if (result != null && !result.equalsIgnoreCase("OK") && !result.equalsIgnoreCase("")) {
                    if (result.equalsIgnoreCase("FAIL")) {

                        Log.i(TAG, "MEMBER_PLAY_CONTROL FAIL!!");

                        stopAllTimerCallBack();
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                            mReportTimer.stopTimer();
                        }

                        new AlertDialog.Builder(this)
                                        .setMessage(getResources().getString(R.string.player_concurrent_fail_msg))
                                        .setPositiveButton(getResources().getString(R.string.player_back), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setCancelable(false)
                                        .show();

                    }
                }

            } else {
                Toast toast = Toast.makeText(PlayerFullScreenActivity.this, "Server cannot return the rights to play movie", Toast.LENGTH_SHORT);
                toast.show();
                stopAllTimerCallBack();
                finish();
            }
        } else if (tWebServiceTaskClass == RegisterDeviceTask.class) {
            if (jsonResult != null) {

                registerDeviceModel = WebServicesManager.getGson().fromJson(jsonResult, RegisterDeviceModel.class);

                String result = registerDeviceModel.getResult();

                // A non-OK registration is only logged; the play-control request and bookmark load
                // still go ahead.
                if (result == null || !result.equalsIgnoreCase("OK")) {
                    Log.i(TAG, "need to reg but reg fail");
                }
                new MemberPlayControlTask(this).execute(JsonHelper.toJsonObjectForMemberPlayControl(mMemberID, mUUID, "Request"));

                callInitWebservice();
            }
        } else if (tWebServiceTaskClass == CheckDeviceTask.class) {

            if (jsonResult != null) {
                checkDeviceModel = WebServicesManager.getGson().fromJson(jsonResult, CheckDeviceModel.class);
                if (checkDeviceModel != null) {
                    // "OK" continues to the play-control request and bookmark; results containing
                    // MAX_DEVICE_COUNT_REACH end with a dialog; "need_register" registers the
                    // device, whose reply resumes the chain.
                    if (checkDeviceModel.getResult().equalsIgnoreCase("OK")) {
                        new MemberPlayControlTask(this).execute(JsonHelper.toJsonObjectForMemberPlayControl(mMemberID, mUUID, "Request"));
                        callInitWebservice();
                    } else if (checkDeviceModel.getResult().contains("MAX_DEVICE_COUNT_REACH")) {
                        stopAllTimerCallBack();

                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                            mReportTimer.pauseTimer();
                        }

                        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.player_reg_device_fail_msg)).setPositiveButton(getResources().getString(R.string.player_back), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).show();
                    } else if (checkDeviceModel.getResult().equalsIgnoreCase("need_register")) {
                        new RegisterDeviceTask(this).execute(JsonHelper.toJsonObjectForRegisterDevice(mDeviceType, mDevice, mMemberID, mMovieID, mSalesSchemeId, mUUID, Build.BRAND, Build.MODEL));
                    }
                }
            }
        }
    }

    /**
     * Converts hh:mm:ss to milliseconds with whole seconds, e.g. "00:01:30" gives 90000.0; a
     * fractional seconds part makes parseInt throw, which the caller's catch logs as a wrong
     * format.
     */
    public double dateFormatToDouble(String time) {
        String[] temp = time.split(":");
        int start_hour = Integer.parseInt(temp[0]);
        int start_minute = Integer.parseInt(temp[1]);
        int start_second = Integer.parseInt(temp[2]);

        int start = (start_hour * 3600 + start_minute * 60 + start_second) * 1000;
        return Double.valueOf(start);
    }

    /**
     * Builds a subtitle image path from the running subtitle's storage path, the movie id, the
     * clip type, a "subtitle" folder and the image name.
     */
    private String getCurSubtitleImage(String imgName) {
        return mSubtitleModelList.get(mRunningSubtitleIndex).getStoragePath() + "content/"
                + mMovieID + "/" + mClipType + "/subtitle/" + imgName;
    }

    /**
     * Downloads that image asynchronously into the given view.
     */
    private void showCurSubtitleImage(String imgName, ImageView img) {
        new DownloadImageTask(img).execute(getCurSubtitleImage(imgName));
    }

    /**
     * Describes the stream for the cast SDK as a buffered HLS movie with title, subtitle, studio
     * and two images.
     */
    private static MediaInfo buildMediaInfo(String title, String subTitle, String studio, String url, String imgUrl, String bigImageUrl) {

        com.google.android.gms.cast.MediaMetadata movieMetadata = new com.google.android.gms.cast.MediaMetadata(
                MediaMetadata.MEDIA_TYPE_MOVIE);

        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, subTitle);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.putString(MediaMetadata.KEY_STUDIO, studio);
        movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
        movieMetadata.addImage(new WebImage(Uri.parse(bigImageUrl)));

        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMetadata(movieMetadata)
                .build();
    }

    /**
     * Formats the ids into a JSON object with an empty SessionId and Base64-encodes its UTF-8
     * bytes; null is returned if UTF-8 encoding fails.
     */
    private String generateBase64CustomData(String consumenrId, String deviceTypeId, String mediaTypeId, String salesSchemedId, String userId) {
        String customDataStr = "{\"ConsumerId\":%s,\"DeviceTypeId\":%s,\"MediaTypeId\":%s,\"SalesSchemeId\":%s,\"UserId\":%s,\"SessionId\":\"\"}";

        String base64CustomData = null;

        try {
            base64CustomData = Base64.encodeToString(String.format(customDataStr, consumenrId, deviceTypeId, mediaTypeId, salesSchemedId, userId).getBytes("UTF-8"), Base64.DEFAULT);
            // Base64.DEFAULT wraps its output with line breaks, which are stripped so the value
            // fits in one request field.
            base64CustomData = base64CustomData.replaceAll("\n\r", "").replaceAll("\n", "");
            Log.d(TAG, "base64 custom data: " + base64CustomData);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return base64CustomData;
    }

    /**
     * Only logs; returning false tells MediaPlayer the info was not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onInfo: (" + what + ", " + extra + ")");
        return false;
    }

    /**
     * Seeks once more when the player does not report exactly mBookmarkPosition, then starts
     * wherever that second seek lands (a stream may only seek to its segment boundaries); the
     * seekTo here fires this callback again. One second later the play button and report timer are
     * matched to whether the player is actually playing.
     */
    @Override
    public void onSeekComplete(final MediaPlayer mp) {
        if (mp != null) {
            if (mBookmarkPosition == mp.getCurrentPosition() || mSeekLanding) {
                mSeekLanding = false;
                mp.start();
            } else {
                mSeekLanding = true;
                mp.seekTo(mBookmarkPosition);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check covers the player having been released or replaced during the
                    // one-second wait.
                    if (mMediaPlayer != null) {
                        if (!mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                            mReportTimer.pauseTimer();
                            playBtn.setImageResource(R.drawable.ic_player_play);
                        } else {

                            mMediaPlayer.start();
                            mReportTimer.startTimer();
                            playBtn.setImageResource(R.drawable.ic_player_plause);

                        }
                    }
                }
            }, 1000);

        }
    }

    /**
     * The sound control uses ADJUST_SAME, which shows the system volume panel without changing the
     * volume.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mediacontroller_sound_control:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;

        }

    }

    /**
     * Checks whichever route the media router has selected.
     */
    private void disconnectIfHdmiPlugged() {
        disconnectIfHdmiPlugged(mMediaRouter.getSelectedRoute());
    }

    /**
     * Closes the player with a toast when the route's name contains "HDMI"; the route is also
     * logged.
     */
    private void disconnectIfHdmiPlugged(MediaRouter.RouteInfo route) {

        Log.i(TAG, "route.getName(): " + route.getName());
        Log.i(TAG, "route.isSelected(): " + route.isSelected());
        Log.i(TAG, "route.getPlaybackType(): " + route.getPlaybackType());

        if (route.getName().contains("HDMI")) {
            Log.i(TAG, "disconnectIfHdmiPlugged");
            Toast.makeText(this, R.string.unplug_hdmi, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Used for Chromecast.
     */

    public enum PlaybackState {
        /**
         * mPlaybackState and mLocation hold these values; the cast consumer sets them when the
         * cast device disconnects.
         */
        PLAYING, PAUSED, BUFFERING, IDLE
    }

    public enum PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * Builds the cast consumer that reacts to cast connection events.
     */
    private void setupCastListener() {
        mCastConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata, String applicationStatus,
                                               boolean wasLaunched) {
                Log.d(TAG, "onApplicationLaunched() is reached");

                // A connection while playing pauses locally, hands the current position to
                // loadRemoteMedia and closes the local player; otherwise only the playback
                // location is switched.
                if (mSelectedMedia != null) {
                    if(mMediaPlayer.isPlaying())
                    {
                        mMediaPlayer.pause();
                        mReportTimer.pauseTimer();
                        try {
                            loadRemoteMedia(mMediaPlayer.getCurrentPosition(), true);
                            finish();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    }
                    else
                    {
                        updatePlaybackLocation(PlaybackLocation.REMOTE);
                    }
                }
            }

            @Override
            public void onApplicationDisconnected(int errorCode) {
                Log.d(TAG, "onApplicationDisconnected() is reached with errorCode: " + errorCode);
                // The application disconnecting switches the location back to local.
                updatePlaybackLocation(PlaybackLocation.LOCAL);
            }

            @Override
            public void onDisconnected() {
                Log.d(TAG, "onDisconnected() is reached");
                // A dropped cast connection records the state as paused and local.
                mPlaybackState = PlaybackState.PAUSED;
                mLocation = PlaybackLocation.LOCAL;
            }

            @Override
            public void onRemoteMediaPlayerMetadataUpdated() {
            }

            @Override
            public void onFailed(int resourceId, int statusCode) {
                // do nothing
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Toast.makeText(PlayerFullScreenActivity.this, R.string.connection_temp_lost, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnectivityRecovered() {
                Toast.makeText(PlayerFullScreenActivity.this, R.string.connection_recovered, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCastDeviceDetected(final MediaRouter.RouteInfo info) {
                // The first-time cast hint is recorded once through CastPreference, on Honeycomb
                // or later, and a second later logs whether the cast menu item is visible.
                if (!CastPreference.isFtuShown(PlayerFullScreenActivity.this) && mIsHoneyCombOrAbove) {

                    CastPreference.setFtuShown(PlayerFullScreenActivity.this);
                    Log.d(TAG, "Route is visible: " + info);

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (mediaRouteMenuItem.isVisible()) {
                                Log.d(TAG, "Cast Icon is visible: " + info.getName());
                            }
                        }
                    }, 1000);
                }
            }
        };
    }

    private void loadRemoteMedia(int position, boolean autoPlay) {
    }

    private void updatePlaybackLocation(PlaybackLocation location) {
    }

    /**
     * A non-null URL shows that image as cover art over a hidden surface; null hides the cover art
     * and shows the surface.
     */
    private void setCoverArtStatus(String url) {
        if (url != null) {
            mAquery.id(mCoverArt).image(url);
            mCoverArt.setVisibility(View.VISIBLE);
            playerSurfaceView.setVisibility(View.INVISIBLE);
        } else {
            mCoverArt.setVisibility(View.GONE);
            playerSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Router callback that closes the player when an added, changed or selected route is an HDMI
     * one.
     */
    private final class MyCallback extends MediaRouter.Callback {

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.i(TAG, "onRouteAdded");
            Log.i(TAG, route.toString());
            Log.i(TAG, "router.getSelectedRoute().getName(): " + router.getSelectedRoute().getName());

            disconnectIfHdmiPlugged(route);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.i(TAG, "onRouteChanged");
            Log.i(TAG, route.toString());
            Log.i(TAG, "router.getSelectedRoute().getName(): " + router.getSelectedRoute().getName());

            disconnectIfHdmiPlugged(route);
        }

        /**
         * Removed routes are only logged, since losing a route cannot start HDMI output.
         */
        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {

            Log.i(TAG, "onRouteRemoved");
            Log.i(TAG, route.toString());
            Log.i(TAG, "router.getSelectedRoute().getName(): " + router.getSelectedRoute().getName());
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {

            Log.i(TAG, "onRouteSelected");
            Log.i(TAG, route.toString());
            Log.i(TAG, "router.getSelectedRoute().getName(): " + router.getSelectedRoute().getName());

            disconnectIfHdmiPlugged(route);
        }
    }


}
