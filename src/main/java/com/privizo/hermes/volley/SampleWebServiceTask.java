/*
 * A background task takes an Activity and a TextView as its two parameters, posts a small JSON
 * body to a fixed endpoint, parses the reply as a list of SampleModel, and writes each entry's a
 * and b values into the TextView on the UI thread. doInBackground stores both parameters in fields
 * before calling callWebService, which reads them, so that order is required. sendPostRequest
 * performs the POST and convertStreamToString reads the reply body. A failure at any of these
 * steps is printed and yields null instead of propagating.
 */
package com.privizo.hermes.volley;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.privizo.hermes.android.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class SampleWebServiceTask extends AsyncTask<Object, Void, Object> {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private Activity mActivity;
    private TextView mTextView;

    /**
     * Expects params[0] to be an Activity and params[1] a TextView; fewer parameters or other
     * types throw inside the try, and the task result becomes null.
     */
    @Override
    protected Object doInBackground(Object... params) {

        try {
            mActivity = (Activity) params[0];
            mTextView = (TextView) params[1];

            // The raw response string, or null, becomes the result handed to onPostExecute.
            return callWebService();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    /**
     * Needs mActivity and mTextView set by doInBackground first; called before that, the null
     * field throws, the exception is caught, and the method returns null.
     */
    public Object callWebService() {


        try {
            String url = "http://api.example/Service.svc/JSONService/register";

            // Builds a long mixed-language string over 20 rounds: each round joins the seven
            // localized strings with six copies of the tab-wrapped symbol run, and consecutive
            // rounds meet with no separator between them.
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < 20; i++) {
                sb.append(mActivity.getResources().getString(R.string.text_zh));
                sb.append("\t!@#$%^&*()_+~`-={}|[]\\\"':;<>?,./\t");
                sb.append(mActivity.getResources().getString(R.string.text_en));
                sb.append("\t!@#$%^&*()_+~`-={}|[]\\\"':;<>?,./\t");
                sb.append(mActivity.getResources().getString(R.string.text_jp));
                sb.append("\t!@#$%^&*()_+~`-={}|[]\\\"':;<>?,./\t");
                sb.append(mActivity.getResources().getString(R.string.text_kr));
                sb.append("\t!@#$%^&*()_+~`-={}|[]\\\"':;<>?,./\t");
                sb.append(mActivity.getResources().getString(R.string.text_ru));
                sb.append("\t!@#$%^&*()_+~`-={}|[]\\\"':;<>?,./\t");
                sb.append(mActivity.getResources().getString(R.string.text_th));
                sb.append("\t!@#$%^&*()_+~`-={}|[]\\\"':;<>?,./\t");
                sb.append(mActivity.getResources().getString(R.string.text_fr));
            }


            Gson gson = new Gson();

            JsonObject json = new JsonObject();
            json.addProperty("zh", mActivity.getResources().getString(R.string.text_zh));
            json.addProperty("en", mActivity.getResources().getString(R.string.text_en));
            json.addProperty("jp", mActivity.getResources().getString(R.string.text_jp));
            json.addProperty("kr", mActivity.getResources().getString(R.string.text_kr));
            json.addProperty("ru", mActivity.getResources().getString(R.string.text_ru));
            json.addProperty("th", mActivity.getResources().getString(R.string.text_th));
            json.addProperty("fr", mActivity.getResources().getString(R.string.text_fr));
            json.addProperty("sym", "\t!@#$%^&*()_+~`-={}|[]\\\"':;<>?,./\t");
            json.addProperty("mixed_very_long_text", sb.toString());

            // The request body is built from this one-field object, which serializes to a JSON
            // object whose only key is "en" and whose value is the English string.
            JsonObject json1 = new JsonObject();
            json1.addProperty("en", mActivity.getResources().getString(R.string.text_en));

            String postData = gson.toJson(json1);

            Log.d(TAG, TAG + " url: " + url);
            Log.d(TAG, TAG + " postData: " + postData);

            String response = sendPostRequest(url, postData);

            // The anonymous TypeToken subclass keeps the generic element type so Gson can build a
            // List of SampleModel; a null response gives a null list, and a body that is not a
            // JSON array throws and is caught below.
            final List<SampleModel> modelList = gson.fromJson(response, new TypeToken<List<SampleModel>>(){}.getType());

            // The TextView may only be changed on the UI thread, so rendering is queued there;
            // modelList is final so the Runnable can capture it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Earlier output is cleared first, so an empty or missing list leaves the view
                    // blank.
                    mTextView.setText("");

                    // No response body yields no list
                    if (modelList == null) {
                        return;
                    }

                    for (int i = 0; i < modelList.size(); i++) {
                        // Each entry becomes one line; a model with a = 1 and b = 2 prints "a: 1,
                        // b: 2".
                        mTextView.append("a: " + modelList.get(i).getA() + ", b: " + modelList.get(i).getB());
                        mTextView.append("\n");
                    }


                }
            });


            // May return before the UI update has run, because runOnUiThread called from this
            // background thread only queues the Runnable.
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);

    }


    /**
     *
     * 送出POST Request
     *
     * @param urlStr url位址
     * @param postData post sey接值
     *
     * @return 回傳Response字串
     *
     * */
    public String sendPostRequest(String urlStr, String postData) {

        String result = null;

        // A new client is created for each call; the finally block shuts down its connection
        // manager whether the request succeeded or threw.
        HttpClient httpClient = new DefaultHttpClient();
        try {

            HttpPost httpPost = new HttpPost(urlStr);

            // Encodes the body as UTF-8 bytes so the non-ASCII text is kept intact, and labels it
            // as JSON.
            StringEntity postingString = new StringEntity(postData, "UTF-8");
            postingString.setContentEncoding("UTF-8");
            postingString.setContentType("application/json");
            postingString.setContentType("application/json");

            httpPost.setEntity(postingString);

            // The status code is not checked, so an error response's body is returned just like a
            // success body.
            HttpResponse response = httpClient.execute(httpPost);

            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();

            // A response without an entity throws here, is caught, and leaves result null.
            result = convertStreamToString(is);

            Log.d(TAG, "postdata: " + postData);
            Log.d(TAG, "result: " + result);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        // Null whenever building the request, connecting or reading the body failed.
        return result;

    }


    /**
     * Decodes the stream as UTF-8 line by line and appends "\n" after each line, so "a\r\nb"
     * becomes "a\nb\n". A read error gives null, and the stream is always closed.
     */
    private static String convertStreamToString(InputStream is) throws UnsupportedEncodingException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing is still attempted after a read error; a failure to close is only
                // printed.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
