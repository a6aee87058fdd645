/*
 * Requests the svod list and returns it to the callback as JSON, or as null when the call threw.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.svod.GetSvodListModel;

public class GetSvodListTask extends BaseAsyncTask<JsonObject, Void, BaseModel>
{
	public static final String TAG = GetSvodListTask.class.getSimpleName();

	private WebServiceCallback mCallback;

	public GetSvodListTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	/**
	 * The method declares BaseModel as its return type while its local variable holds a
	 * GetSvodListModel, so callers of this method see only the base type.
	 */
	@Override
	protected BaseModel doInBackground(JsonObject... params) 
	{
		GetSvodListModel result = null;
		
		try
		{
			result = getWebServicesManager().getSvodList(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(BaseModel result)
	{
		super.onPostExecute(result);
		// Gson writes the fields of the runtime class, so the list data is kept even though the
		// parameter is typed BaseModel.
		String json = result == null ? null : WebServicesManager.getGson().toJson(result);
		mCallback.onWebServiceCalled(getClass(), json);
	}
}
