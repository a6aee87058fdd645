/*
 * Sends an add-favourite request off the UI thread and passes the boolean outcome, as JSON text,
 * to the callback keyed by this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;

public class AddFavouriteMovieTask extends BaseAsyncTask<JsonObject, Void, Boolean>
{
	public static final String TAG = AddFavouriteMovieTask.class.getSimpleName();

	private WebServiceCallback mCallback;

	public AddFavouriteMovieTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected Boolean doInBackground(JsonObject... params)
	{
		Boolean result;
		try
		{
			result = getWebServicesManager().addFavouriteMovie(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any exception is reported as false, so the callback receives "false" instead of
			// null.
			result = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean model)
	{
		super.onPostExecute(model);
		// Gson writes a Boolean as "true" or "false"; null is produced only if the manager itself
		// returned null.
		String json = model == null ? null : WebServicesManager.getGson().toJson(model);
		mCallback.onWebServiceCalled(this.getClass(), json);
	}
}
