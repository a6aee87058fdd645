/*
 * Fetches the landing collection through the web services manager using the first execute
 * parameter, and hands the callback a JSON string of the model.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.layout.GetLandingCollectionModel;

public class GetLandingCollectionTask extends BaseAsyncTask<JsonObject, Void, GetLandingCollectionModel>
{
	@SuppressWarnings("unused")
	public static final String TAG = GetLandingCollectionTask.class.getSimpleName();

	private WebServiceCallback mCallback;

	public GetLandingCollectionTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected GetLandingCollectionModel doInBackground(JsonObject... params)
	{
		GetLandingCollectionModel result = null;

		try
		{
			// Any exception here, including a missing first parameter, is caught below and leaves
			// result null.
			result = getWebServicesManager().getLandingCollection(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPostExecute(GetLandingCollectionModel result)
	{
		super.onPostExecute(result);
		
		// For example, a failed fetch gives json = null, while a successful one gives the Gson
		// text of the model.
		String json = result == null ? null : WebServicesManager.getGson().toJson(result);
		mCallback.onWebServiceCalled(getClass(), json);
	}
}
