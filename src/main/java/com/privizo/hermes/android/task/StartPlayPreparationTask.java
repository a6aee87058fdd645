/*
 * Asks the web services manager to start play preparation using the first JsonObject argument,
 * then logs the returned model and passes it to a WebServiceCallback as Gson JSON tagged with this
 * task's class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.playback.StartPlayPreparationModel;

public class StartPlayPreparationTask extends BaseAsyncTask<JsonObject, Void, StartPlayPreparationModel> {
	
	public static final String TAG = StartPlayPreparationTask.class.getSimpleName();
	private WebServiceCallback mCallback;
	
	public StartPlayPreparationTask(WebServiceCallback callback) {
		mCallback = callback;
	}
	
	@Override
	protected StartPlayPreparationModel doInBackground(JsonObject... params) {
		StartPlayPreparationModel model = null;
		try {
			model = getWebServicesManager().startPlayPreparation(params[0]);
		} catch (Exception ex) {
			// Any failure yields a null model instead of an exception.
			ex.printStackTrace();
			model = null;
		}
		return model;
	}

	@Override
	protected void onPostExecute(StartPlayPreparationModel model) {
		super.onPostExecute(model);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + model);
		// There is no null check here, so Gson writes a null model as the text "null", which
		// CommonUtil.shouldProcessWebServiceResponse rejects.
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(model));
	}
}
