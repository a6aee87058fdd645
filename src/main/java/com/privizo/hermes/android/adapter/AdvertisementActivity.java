/*
 * Shows one full-screen advertisement image that opens an external web link when tapped and closes
 * when its close button is tapped. The image and link URLs come from the launching intent's
 * extras, or from the saved state after a rotation, and are written back in onSaveInstanceState.
 * Each resume passes them to onAdvertisementReceived, which checks them, wires the click listeners
 * and asks the shared Volley image loader for the picture. The listener from getImageListener
 * shows the bitmap and records its size in imageHeight and imageWidth. adjustAdSize scales the ad
 * container to fit the root layout, and a Handler can finish the activity after a delay.
 */
package com.privizo.hermes.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.privizo.hermes.volley.VolleyImageSingleton;

import th.co.movieplus.R;

public class AdvertisementActivity extends Activity {

    /**
     * Created with the activity, so its delayed callbacks run on the thread that created the
     * activity.
     */
    private Handler mHandler = new Handler();

    public static final String TAG = AdvertisementActivity.class
            .getSimpleName();

    public static final String IMG_LINK = "img_link";
    public static final String EXTERNAL_LINK = "external_link";

    private String mImgLink;
    private String mExternalLink;
    /**
     * Pixel size of the last loaded ad bitmap. It stays 0 until a bitmap arrives, and a 0 makes
     * adjustAdSize do nothing.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;
    private RelativeLayout mAdLayout;
    private RelativeLayout mRootLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.advertisement_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The extras are read with no null check, so the launching intent must carry a Bundle.
        Bundle bundle = getIntent().getExtras();

        mImgLink = bundle.getString(IMG_LINK);
        mExternalLink = bundle.getString(EXTERNAL_LINK);

        // Handle screen rotation.
        if (savedInstanceState != null) {

            // After a rotation the saved values replace whatever the intent extras supplied.
            mImgLink = savedInstanceState.getString(IMG_LINK);
            mExternalLink = savedInstanceState.getString(EXTERNAL_LINK);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the image is requested and the listeners are set again,
        // for example after returning from the browser. Unusable links close the activity there.
        onAdvertisementReceived(mImgLink, mExternalLink);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putString(IMG_LINK, mImgLink);
        savedInstanceState.putString(EXTERNAL_LINK, mExternalLink);
    }

    /**
     * A value of 0 means the ad never closes by itself. Any other value is in seconds and is
     * turned into milliseconds, so 5 finishes the activity after 5000 ms.
     */
    private void startAutoDisappear(int second) {

        if (second != 0)

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    finish();

                }

            }, second * 1000);
    }

    private void stopAutoDisappear() {
        // A null token removes every pending callback and message on this Handler, including any
        // auto-close posted by startAutoDisappear.
        mHandler.removeCallbacksAndMessages(null);
    }
    public void onAdvertisementReceived(String imgLink, final String externalLink) {

        mImgLink = imgLink;
        mExternalLink = externalLink;

        // Both links must be present and the image link must start with "http", which also lets
        // "https" through. Otherwise the activity closes before any view lookup or listener setup.
        if (imgLink == null || externalLink == null || !imgLink.startsWith("http")) {

            finish();
            return;

        }
        ImageView advImage = (ImageView) findViewById(R.id.ad);

        View.OnClickListener advClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancels a pending auto-close first, so the ad stays open while the user is in
                // the linked page.
                stopAutoDisappear();

                if (externalLink != null && externalLink.startsWith("http")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(externalLink));
                    startActivity(intent);

                }

            };

        };

        ImageView closeImage = (ImageView) findViewById(R.id.close_btn);
         mAdLayout = (RelativeLayout) findViewById(R.id.adLayout);
        mRootLayout = (RelativeLayout) findViewById(com.privizo.hermes.android.R.id.root);
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

            }
        });

        View.OnClickListener closeClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            };

        };


        advImage.setOnClickListener(advClickListener);

        // The placeholder drawable serves as both the default and the error image, so the same
        // picture shows while loading and on failure.
        VolleyImageSingleton
        .getInstance(AdvertisementActivity.this).getImageLoader()
        .get(imgLink,getImageListener(advImage,
                R.drawable.adv_default,
                R.drawable.adv_default));

        closeImage.setOnClickListener(closeClickListener);
    }
    /**
     * Volley calls onResponse first with isImmediate set, and the bitmap is null when nothing is
     * cached. A non-zero default resource fills the view until the real bitmap arrives in a later
     * onResponse.
     */
    public ImageLoader.ImageListener getImageListener(final ImageView view,
            final int defaultImageResId, final int errorImageResId) {

        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);

                    // mAdLayout is assigned in onAdvertisementReceived before the image request is
                    // made, so the size is recorded for every bitmap that request returns.
                    if (mAdLayout != null) {

                         imageHeight = bitmap.getHeight();
                         imageWidth = bitmap.getWidth();

                    }

                } else {
                    if (defaultImageResId != 0) {
                        view.setImageResource(defaultImageResId);
                    }
                }

            }
        };
    }

    /**
     * Fits the ad container inside the measured root layout. Oversized images are scaled down by
     * the larger of the two ratios, and smaller images are used at their own size.
     */
    private void adjustAdSize(int imageHeight, int imageWidth) {

        if (mAdLayout == null || mRootLayout == null) {
            return;
        }

        // measure layout size
        final int layoutHeight = mRootLayout.getMeasuredHeight();
        final int layoutWidth = mRootLayout.getMeasuredWidth();

        Log.d(TAG, "adjustAdSize image (" + imageHeight + "x" + imageWidth
                + "), layout(" + layoutHeight + "x" + layoutWidth + ")");

        // Any zero size means the layout has not been measured yet or no bitmap has loaded, so
        // nothing is resized.
        if (layoutHeight == 0 || layoutWidth == 0 || imageHeight == 0
                || imageWidth == 0) {
            return;
        }

        ViewGroup.LayoutParams params = mAdLayout.getLayoutParams();

        // Example: an image 1200 high and 800 wide in a layout 1000 high and 600 wide gives
        // heightRatio 1.2 and widthRatio 1.333. The else branch then sets the height to (int)(1200
        // / 1.333) = 900 and leaves the width as it is.
        if (imageHeight > layoutHeight || imageWidth > layoutWidth) {

            double heightRatio = (double) imageHeight / layoutHeight;
            double widthRatio = (double) imageWidth / layoutWidth;

            if (heightRatio >= widthRatio) {

                // Only the width is written here, and the height keeps its previous layout value.
                // setLayoutParams runs only when the value changes, which avoids a needless
                // relayout.
                if (params.width != (int) (imageWidth / heightRatio)) {
                    params.width = (int) (imageWidth / heightRatio);
                    mAdLayout.setLayoutParams(params);
                }

            } else {

                if (params.height != (int) (imageHeight / widthRatio)) {
                    params.height = (int) (imageHeight / widthRatio);

                    mAdLayout.setLayoutParams(params);
                }

            }

        } else {

            // When the image fits, the container takes the image's own size, but only when both
            // the stored height and width differ from it.
            if (params.height != imageHeight && params.width != imageWidth) {
                params.height = imageHeight;
                params.width = imageWidth;

                mAdLayout.setLayoutParams(params);
            }

        }

    }

}
