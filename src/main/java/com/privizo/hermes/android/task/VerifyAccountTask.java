/*
 * Verifies an account through the web services manager using the first JsonObject argument, logs
 * the returned model, and passes it to a WebServiceCallback as Gson JSON tagged with this task's
 * class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.VerifyAccountModel;

public class VerifyAccountTask extends BaseAsyncTask<JsonObject, Void, VerifyAccountModel> {
	
	public static final String TAG = VerifyAccountTask.class.getSimpleName();
	private WebServiceCallback mCallback;
	
	public VerifyAccountTask(WebServiceCallback callback) {
		mCallback = callback;
	}
	
	@Override
	protected VerifyAccountModel doInBackground(JsonObject... params) {
		VerifyAccountModel model = null;
		try {
			model = getWebServicesManager().verifyAccount(params[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
			model = null;
		}
		return model;
	}

	@Override
	protected void onPostExecute(VerifyAccountModel model) {
		super.onPostExecute(model);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + model);
		// A failed call leaves model null, which Gson writes as the text "null" rather than
		// passing null on.
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(model));
	}
}
