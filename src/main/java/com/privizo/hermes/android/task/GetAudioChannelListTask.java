/*
 * Loads the audio channel list in the background and forwards the reply, re-encoded by Gson, to
 * the callback with this task's class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.GetAudioChannelListModel;

public class GetAudioChannelListTask extends BaseAsyncTask<JsonObject, Void, GetAudioChannelListModel>
{
	public static final String TAG = GetAudioChannelListTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetAudioChannelListTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetAudioChannelListModel doInBackground(JsonObject... params)
	{
		GetAudioChannelListModel model;
		try
		{
			// Only the first argument is used as the request body.
			model = getWebServicesManager().getAudioChannelList(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Log.wtf logs the failure at assert priority in addition to the printed stack trace;
			// the callback still runs, with a null model.
			Log.wtf(TAG, "doInBackground throw Exception");
			model = null;
		}
		return model;
	}
	
	@Override
	protected void onPostExecute(GetAudioChannelListModel model)
	{
		super.onPostExecute(model);
		
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + model);
		
		// With no null check, Gson turns a null model into "null", and that text is what the
		// callback receives.
		mCallback.onWebServiceCalled(this.getClass(), WebServicesManager.getGson().toJson(model));
	}
}
