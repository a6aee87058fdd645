/*
 * Calls the manager's insertAppAuth with one request object, logging the request and the endpoint
 * path first, and passes the response model to the callback as Gson JSON.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.member.InsertAppAuthModel;

public class InsertAppAuthTask extends BaseAsyncTask<JsonObject, Void, InsertAppAuthModel>
{
	public static final String TAG = InsertAppAuthTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public InsertAppAuthTask(WebServiceCallback callback)
	{
		// This log runs when the task is constructed, separately from when it is executed.
		Log.i(TAG, TAG+" called");
		mCallback = callback;
	}
	
	@Override
	protected InsertAppAuthModel doInBackground(JsonObject... params)
	{
		InsertAppAuthModel result = null;
		try
		{
			Log.i(TAG, TAG+" do in background!!");
			// The request is printed through its toString. An empty params array throws here and
			// is caught below, which leaves the result null.
			Log.i(TAG, ""+params[0]);
			Log.i(TAG, "member/insertAppAuth");
			result = getWebServicesManager().insertAppAuth(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(InsertAppAuthModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + result);
		// A null result reaches the callback as the text "null" produced by Gson.
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
	}
}
