/*
 * Sends one play-control request through memberPlayControl, logs both the request and the response
 * model, and reports the result to the callback.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.MemberPlayControlModel;

public class MemberPlayControlTask extends BaseAsyncTask<JsonObject, Void, MemberPlayControlModel>
{
	public static final String TAG = MemberPlayControlTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public MemberPlayControlTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected MemberPlayControlModel doInBackground(JsonObject... params)
	{
		MemberPlayControlModel result = null;
		
		try
		{
			// Because the request is logged first, it appears in the log even if the call then
			// throws.
			Log.i(TAG, "" + params[0]);
			result = getWebServicesManager().memberPlayControl(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(MemberPlayControlModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + result);
		// An explicit null check keeps a failed call as a null argument rather than Gson's "null"
		// text, which matches the conditional used by the landing and menu tasks.
		if(result != null)
			mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
		else
			mCallback.onWebServiceCalled(getClass(), null);
	}
	
}
