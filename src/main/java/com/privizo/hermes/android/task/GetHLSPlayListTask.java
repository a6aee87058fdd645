/*
 * Requests an HLS playlist in the background and forwards the reply, serialized to JSON, to the
 * callback together with this task's class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.GetHLSPlayListModel;

public class GetHLSPlayListTask extends BaseAsyncTask<JsonObject, Void, GetHLSPlayListModel>
{
	public static final String TAG = GetHLSPlayListTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetHLSPlayListTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetHLSPlayListModel doInBackground(JsonObject ... jsonParams)
	{
		GetHLSPlayListModel model;
		try
		{
			// Only the first JsonObject is sent; with none, the index error is caught below.
			model = getWebServicesManager().getHLSPlayList(jsonParams[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Logs the failure at assert priority through Log.wtf; the model is then null and the
			// callback still fires.
			Log.wtf(TAG , " GetHLSPlayListTask Exception");
			model = null;
		}
		return model;
	}
	
	@Override
	protected void onPostExecute(GetHLSPlayListModel result)
	{
		super.onPostExecute(result);
		
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + result);
		// Gson turns a null result into the text "null", which the callback must handle as a
		// failure.
		mCallback.onWebServiceCalled(this.getClass(),WebServicesManager.getGson().toJson(result));
	}
}
