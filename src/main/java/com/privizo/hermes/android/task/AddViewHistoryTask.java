/*
 * Records a viewing-history entry through the web services manager off the UI thread. The reply is
 * re-encoded as JSON and passed to the callback together with this task's class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.AddViewHistoryModel;

public class AddViewHistoryTask extends BaseAsyncTask<JsonObject, Void, AddViewHistoryModel>
{
	public static final String TAG = AddViewHistoryTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public AddViewHistoryTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected AddViewHistoryModel doInBackground(JsonObject... params)
	{
		AddViewHistoryModel model;
		try
		{
			// Logs the full request body before it is sent.
			Log.i(TAG, "" + params[0]);
			
			model = getWebServicesManager().addViewHistory(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any failure, such as a network error or a missing argument, becomes null instead of
			// reaching the callback as an exception.
			model = null;
		}
		return model;
	}
	
	@Override
	protected void onPostExecute(AddViewHistoryModel model)
	{
		super.onPostExecute(model);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + model);
		// Without a null check, a failed call reaches the callback as the text "null".
		mCallback.onWebServiceCalled(this.getClass(), WebServicesManager.getGson().toJson(model));
	}
}
