/*
 * Fetches promotion campaigns for one request object and passes them on as JSON, or as null if the
 * fetch failed.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.promotioncampaign.GetPromotionCampaignModel;

/**
 * The result type is declared as BaseModel, and doInBackground narrows its return to
 * GetPromotionCampaignModel. This is allowed because the override is covariant.
 */
public class GetPromotionCampaignListTask extends BaseAsyncTask<JsonObject, Void, BaseModel>
{
	public static final String TAG = GetPromotionCampaignListTask.class.getSimpleName();
	private WebServiceCallback mCallback;

	public GetPromotionCampaignListTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected GetPromotionCampaignModel doInBackground(JsonObject... params)
	{
		GetPromotionCampaignModel result = null;
		
		try 
		{
			result = getWebServicesManager().getPromotionCampaign(params[0]);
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
		// Gson uses the runtime class of result, so the campaign fields are written despite the
		// BaseModel parameter type.
		String json = result == null ? null : WebServicesManager.getGson().toJson(result);
		mCallback.onWebServiceCalled(getClass(), json);
	}
}
