/*
 * Loads the menu model from the web services manager and returns it to the callback as Gson JSON,
 * or as null when the request threw.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.movie.GetMenuModel;

public class GetMenuTask extends BaseAsyncTask<JsonObject, Void, GetMenuModel>
{
	@SuppressWarnings("unused")
	public static final String TAG = GetMenuTask.class.getSimpleName();

	private WebServiceCallback mCallback;

	public GetMenuTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected GetMenuModel doInBackground(JsonObject... params)
	{
		GetMenuModel result = null;
		try
		{
			// Only params[0] is read; any further parameters are ignored.
			result = getWebServicesManager().getMenu(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(GetMenuModel result)
	{
		super.onPostExecute(result);
		
		// A null json here means either that the fetch threw or that getMenu itself returned null;
		// the callback cannot tell these apart.
		String json = result == null ? null : WebServicesManager.getGson().toJson(result);
		mCallback.onWebServiceCalled(getClass(), json);
	}

}
