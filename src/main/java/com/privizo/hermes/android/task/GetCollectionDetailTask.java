/*
 * Fetches a collection's details in the background and gives the callback the reply as JSON text,
 * keyed by this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.movie.GetCollectionDetailModel;

/**
 * BaseModel is the declared result type, so doInBackground can return the narrower
 * GetCollectionDetailModel while onPostExecute handles any BaseModel.
 */
public class GetCollectionDetailTask extends BaseAsyncTask<JsonObject, Void, BaseModel>
{
	public static final String TAG = GetCollectionDetailTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetCollectionDetailTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetCollectionDetailModel doInBackground(JsonObject... params)
	{
		GetCollectionDetailModel collectionDetail;
		try
		{
			collectionDetail = getWebServicesManager().getCollectionDetail(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// On any exception the stack trace is printed and the result is null.
			collectionDetail = null;
		}
		return collectionDetail;
	}
	
	@Override
	protected void onPostExecute(BaseModel model)
	{
		super.onPostExecute(model);
		// A null result is forwarded as a null string instead of being serialized.
		String json = model == null ? null : WebServicesManager.getGson().toJson(model);
		mCallback.onWebServiceCalled(this.getClass(), json);
	}
}
