/*
 * Sends a device-token update built from the first JsonObject argument through the web services
 * manager and reports the returned model, serialized by Gson, to a WebServiceCallback tagged with
 * this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.config.UpdateDeviceTokenModel;

public class UpdateDeviceTokenTask extends BaseAsyncTask<JsonObject, Void, BaseModel> {
	
	public static final String TAG = UpdateDeviceTokenTask.class.getSimpleName();
	private WebServiceCallback mCallback;
	
	public UpdateDeviceTokenTask(WebServiceCallback callback) {
		mCallback = callback;
	}
	
	@Override
	protected UpdateDeviceTokenModel doInBackground(JsonObject... params) {
		UpdateDeviceTokenModel model = null;
		try {
			model = getWebServicesManager().updateDeviceToken(params[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
			model = null;
		}
		return model;
	}

	@Override
	protected void onPostExecute(BaseModel model) {
		super.onPostExecute(model);
		// A null model reaches the callback as null, not as the text "null".
		String json = (model == null) ? null : WebServicesManager.getGson().toJson(model);
		mCallback.onWebServiceCalled(getClass(), json);
	}
}
