/*
 * Downloads a text document from a URL with a plain GET request and gives its body to the callback
 * as a string, without building any JSON model. It extends AsyncTask directly, so the download
 * runs in doInBackground off the main thread, and the callback fires from onPostExecute.
 */
package com.privizo.hermes.android.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class GetSubtitleXMLModelTask extends AsyncTask<String, Void, String>
{
	public static final String TAG = GetSubtitleXMLModelTask.class.getSimpleName();
	private WebServiceCallback mCallback;

	public GetSubtitleXMLModelTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected String doInBackground(String... params)
	{
		String result = null;

		try
		{
			// params[0] must be the URL itself.
			result = sendGetRequest(params[0]);
			Log.i(TAG+"param",params[0]);
			Log.i(TAG, result);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.i(TAG+" Exception throw", ex.getMessage());
			result = null;
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		mCallback.onWebServiceCalled(getClass(), result);
	}

	// Returns null for non-HTTP(S) URLs and an empty string when the download fails
	public String sendGetRequest(String _url)
	{
		String result = null;
		if(_url.startsWith("http://") || _url.startsWith("https://"))
		{
			try
			{
				Log.i("xml in get", _url);
				URL url = new URL(_url);
				URLConnection conn = url.openConnection();
				BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				StringBuffer sb = new StringBuffer();
				String line;
				try {
					// readLine strips line terminators, so the lines are joined with no separator
					// between them.
					while ((line = rd.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					// Closing in finally releases the reader even when reading fails partway, and
					// that failure still reaches the outer catch.
					rd.close();
				}
				result = sb.toString();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.wtf("xml get error", e.toString());
				result = "";
			}
		}
		return result;
	}

}
