/*
 * Requests the landing banner for one JSON request object and reports the outcome to the callback
 * as JSON. The task's class is passed too, so the receiver can tell which call finished. Any
 * exception during the fetch leaves the result null.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.layout.GetLandingBannerModel;

public class GetLandingBannerTask extends BaseAsyncTask<JsonObject, Void, GetLandingBannerModel>
{
	@SuppressWarnings("unused")
	public static final String TAG = GetLandingBannerTask.class.getSimpleName();

	private WebServiceCallback mCallback;

	public GetLandingBannerTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected GetLandingBannerModel doInBackground(JsonObject... params)
	{
		GetLandingBannerModel result = null;
		try
		{
			result = getWebServicesManager().getLandingBanner(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onPostExecute(GetLandingBannerModel result)
	{
		super.onPostExecute(result);

		// A null model is forwarded as a null reference instead of being serialized, so the
		// callback sees null rather than the text "null".
		String json = result == null ? null : WebServicesManager.getGson().toJson(result);
		mCallback.onWebServiceCalled(getClass(), json);
	}
}
