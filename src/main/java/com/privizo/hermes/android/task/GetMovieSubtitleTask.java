/*
 * Fetches the subtitle model for a movie request, logs it, and passes the callback the Gson JSON
 * of whatever came back.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.GetMovieSubtitleModel;

public class GetMovieSubtitleTask extends BaseAsyncTask<JsonObject, Void, GetMovieSubtitleModel>
{
	public static final String TAG = GetMovieSubtitleTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetMovieSubtitleTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetMovieSubtitleModel doInBackground(JsonObject... params)
	{
		GetMovieSubtitleModel result = null;
		
		try
		{
			// Any exception, including one from an empty params array, is caught below and leaves
			// result null.
			result = getWebServicesManager().getMovieSubtitle(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(GetMovieSubtitleModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		// String concatenation calls toString on a non-null model and writes "null" otherwise.
		Log.i(TAG, "model = " + result);
		// A null result reaches the callback as the string "null", not as a null reference.
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
	}
}
