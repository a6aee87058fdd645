/*
 * Sends a Facebook-association request in the background and returns the reply to the callback as
 * JSON text, keyed by this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.member.AssociateFacebookModel;

/**
 * The result type is BaseModel, so doInBackground can narrow its return to AssociateFacebookModel
 * through a covariant override, while onPostExecute needs only the base type.
 */
public class AssociateFacebookTask extends BaseAsyncTask<JsonObject, Void, BaseModel>
{
	public static final String TAG = AssociateFacebookTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public AssociateFacebookTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected AssociateFacebookModel doInBackground(JsonObject... params)
	{
		AssociateFacebookModel model;
		try
		{
			model = getWebServicesManager().associateFacebook(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Exceptions are swallowed after printing and reported as a null model.
			model = null;
		}
		return model;
	}
	
	@Override
	protected void onPostExecute(BaseModel model)
	{
		super.onPostExecute(model);
		// A null model is passed on as a null string, not as the text "null".
		String json = model == null ? null : WebServicesManager.getGson().toJson(model);
		mCallback.onWebServiceCalled(this.getClass(), json);
	}
}
