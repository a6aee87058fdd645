/*
 * Fetches the app configuration in the background and hands it to the callback as JSON text, keyed
 * by this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.config.GetAppConfigModel;

/**
 * Declared with BaseModel as the result, which lets doInBackground return the narrower
 * GetAppConfigModel.
 */
public class GetAppConfigTask extends BaseAsyncTask<JsonObject, Void, BaseModel>
{
	public static final String TAG = GetAppConfigTask.class.getSimpleName();

	private WebServiceCallback mCallback;
	
	public GetAppConfigTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected GetAppConfigModel doInBackground(JsonObject... params)
	{
		GetAppConfigModel appConfig;
		try
		{
			appConfig = getWebServicesManager().getAppConfig(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any exception during the call is logged to stderr and results in null.
			appConfig = null;
		}
		return appConfig;
	}
	
	@Override
	protected void onPostExecute(BaseModel model)
	{
		super.onPostExecute(model);
		// A missing configuration reaches the callback as a null string rather than as JSON.
		String json = model == null ? null : WebServicesManager.getGson().toJson(model);
		mCallback.onWebServiceCalled(this.getClass(), json);
	}
}
