/*
 * Fetches one image off the main thread and hands the decoded bitmap to a view on the main thread.
 * doInBackground opens the URL, decodes the stream and returns the bitmap or null. onPostExecute
 * then sets it only when it is non-null.
 */
package com.privizo.hermes.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the image at the given URL and shows it in the ImageView. A failed load leaves the view
 * as it was.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private static final String TAG = DownloadImageTask.class.getSimpleName();

    private ImageView mImageView;

    public DownloadImageTask(ImageView imageView) {
        mImageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        try {
            // Only the first URL passed to execute is used; any more are ignored.
            InputStream in = new URL(urls[0]).openStream();
            try {
                // decodeStream returns null for data it cannot decode, which also leaves the view
                // unchanged.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed in finally, so it is released even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot load image " + urls[0], e);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // onPostExecute runs on the main thread, the only place the ImageView may be touched.
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }
    }

}
