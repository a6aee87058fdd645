/*
 * Fetches an internal advertisement using the one JSON request object passed to the task, then
 * hands the callback the result as Gson JSON along with this task's class. If the fetch throws,
 * the exception is printed and swallowed, and the result stays null.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.GetInternalAdvertisementModel;

public class GetInternalAdvertisementTask extends BaseAsyncTask<JsonObject, Void, GetInternalAdvertisementModel>
{
	public static final String TAG = GetInternalAdvertisementTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetInternalAdvertisementTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetInternalAdvertisementModel doInBackground(JsonObject... params)
	{
		GetInternalAdvertisementModel result = null;
		
		try
		{
			// Only the first parameter is sent. An empty parameter list throws here and also ends
			// as a null result.
			result = getWebServicesManager().getInternalAdvertisement(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(GetInternalAdvertisementModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + result);
		// A null result is not checked first, so Gson serializes it and the callback receives the
		// text "null" rather than a null reference.
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
	}
}
