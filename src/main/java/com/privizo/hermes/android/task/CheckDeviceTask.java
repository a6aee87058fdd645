/*
 * Calls the device-check service in the background and passes the reply, serialized as JSON, to
 * the callback tagged with this task's class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.CheckDeviceModel;

public class CheckDeviceTask extends BaseAsyncTask<JsonObject, Void, CheckDeviceModel>
{
	public static final String TAG = CheckDeviceTask.class.getSimpleName();

	private WebServiceCallback mCallback;

	public CheckDeviceTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected CheckDeviceModel doInBackground(JsonObject... params)
	{
		CheckDeviceModel model;
		try
		{
			// Logs the request object before it is sent.
			Log.i(TAG, "" + params[0]);
			
			model = getWebServicesManager().checkDevice(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// A thrown exception, including one from a missing argument, results in a null model.
			model = null;
		}
		return model;
	}
	
	@Override
	protected void onPostExecute(CheckDeviceModel model)
	{
		super.onPostExecute(model);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + model);
		// Gson encodes a null model as "null", so the callback gets that text on failure rather
		// than null.
		mCallback.onWebServiceCalled(this.getClass(), WebServicesManager.getGson().toJson(model));
	}
}
