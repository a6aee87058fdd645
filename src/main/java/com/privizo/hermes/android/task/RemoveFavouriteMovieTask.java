/*
 * Removes a favourite movie through the web services manager using the first JsonObject argument,
 * then hands the outcome to a WebServiceCallback as JSON text tagged with this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;

public class RemoveFavouriteMovieTask extends BaseAsyncTask<JsonObject, Void, Boolean> {
	
	public static final String TAG = RemoveFavouriteMovieTask.class.getSimpleName();
	private WebServiceCallback mCallback;
	
	public RemoveFavouriteMovieTask(WebServiceCallback callback) {
		mCallback = callback;
	}
	
	@Override
	protected Boolean doInBackground(JsonObject... params) {
		Boolean result;
		try {
			result = getWebServicesManager().removeFavouriteMovie(params[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception is turned into false, so a failed request reports the same as a
			// refused one.
			result = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean model) {
		super.onPostExecute(model);
		// Gson renders the Boolean as "true" or "false"; a null result is passed on as null rather
		// than as the text "null".
		String json = (model == null) ? null : WebServicesManager.getGson().toJson(model);
		mCallback.onWebServiceCalled(getClass(), json);
	}
}
