/*
 * Registers a device through the web services manager using the first execute parameter, and
 * passes the response model to the callback as Gson JSON.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.RegisterDeviceModel;

public class RegisterDeviceTask extends BaseAsyncTask<JsonObject, Void, RegisterDeviceModel>
{
	public static final String TAG = RegisterDeviceTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public RegisterDeviceTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected RegisterDeviceModel doInBackground(JsonObject... params)
	{
		RegisterDeviceModel result = null;
		
		try
		{
			// A missing parameter or any thrown exception ends in a null result.
			result = getWebServicesManager().registerDevice(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(RegisterDeviceModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + result);
		// Passing getClass() lets a callback that handles several task types tell which one
		// finished. A null model arrives as the string "null".
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
	}
	
}
