/*
 * Retrieves a playback bookmark off the UI thread and passes the reply as JSON to the callback,
 * identified by this task's class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.GetBookmarkModel;

public class GetBookmarkTask extends BaseAsyncTask<JsonObject, Void, GetBookmarkModel>
{
	public static final String TAG = GetBookmarkTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetBookmarkTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetBookmarkModel doInBackground(JsonObject... params)
	{
		GetBookmarkModel bookmark;
		try
		{
			// Logs the request body for tracing before the call.
			Log.i(TAG, "" + params[0]);
			
			bookmark = getWebServicesManager().getBookmark(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Exceptions, including a missing argument, are reduced to a null bookmark.
			bookmark = null;
		}
		return bookmark;
	}
	
	@Override
	protected void onPostExecute(GetBookmarkModel model)
	{
		super.onPostExecute(model);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + model);
		// A null bookmark is sent on as the text "null" because Gson serializes null that way.
		mCallback.onWebServiceCalled(this.getClass(), WebServicesManager.getGson().toJson(model));
	}
}
