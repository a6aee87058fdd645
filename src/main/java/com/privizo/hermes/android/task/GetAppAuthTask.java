/*
 * Requests app authorization from the member service on a worker thread. The reply is serialized
 * to JSON and delivered to the callback along with this task's class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.member.GetAppAuthModel;

public class GetAppAuthTask extends BaseAsyncTask<JsonObject, Void, GetAppAuthModel>
{
	public static final String TAG = GetAppAuthTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetAppAuthTask(WebServiceCallback callback)
	{
		Log.i(TAG, TAG + " called");
		mCallback = callback;
	}
	
	@Override
	protected GetAppAuthModel doInBackground(JsonObject... params)
	{
		GetAppAuthModel appAuth;
		try
		{
			Log.i(TAG, TAG + " do in background!!");
			Log.i(TAG,"member/getAppAuth");
			// Only the first JsonObject is sent; further arguments are ignored.
			appAuth = getWebServicesManager().getAppAuth(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Errors are printed and mapped to null, so the callback always runs.
			appAuth = null;
		}
		return appAuth;
	}
	
	@Override
	protected void onPostExecute(GetAppAuthModel model)
	{
		super.onPostExecute(model);
		Log.i(TAG, TAG + " onPostExecute");
		// The model is not checked for null here, so after a failure the callback receives the
		// text "null".
		mCallback.onWebServiceCalled(this.getClass(), WebServicesManager.getGson().toJson(model));
	}
}
