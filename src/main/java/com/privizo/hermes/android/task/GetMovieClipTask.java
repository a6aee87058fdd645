/*
 * Retrieves a movie clip model for one request object, logs the outcome, and calls the callback
 * with the Gson serialization of whatever came back.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.GetMovieClipModel;

public class GetMovieClipTask extends BaseAsyncTask<JsonObject, Void, GetMovieClipModel>
{
	public static final String TAG = GetMovieClipTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetMovieClipTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetMovieClipModel doInBackground(JsonObject... params)
	{
		GetMovieClipModel result = null;
		
		try
		{
			// If params is empty or the call throws, the exception is printed and result stays
			// null.
			result = getWebServicesManager().getMovieClip(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(GetMovieClipModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + result);
		// There is no null check here, so toJson(null) is passed through, which Gson renders as
		// the text "null".
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
	}
}
