/*
 * Base for the web-service tasks: it gives each subclass the shared WebServicesManager and fixes
 * AsyncTask's argument type to JsonObject and progress to Void, whatever J and V are.
 */
package com.privizo.hermes.android.task;

import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;

public class BaseAsyncTask<J, V, T> extends AsyncTask<JsonObject, Void, T>
{
	public static final String TAG = BaseAsyncTask.class.getSimpleName();
	
	public WebServicesManager getWebServicesManager()
	{
		// Read from the static accessor on each call rather than stored in a field.
		return WebServicesManager.getWebServiceManager();
	}
	
	@Override
	protected T doInBackground(JsonObject... params)
	{
		// Subclasses override this method; the default does no work and yields null.
		return null;
	}
	
	@Override
	protected void onPostExecute(T model)
	{
		super.onPostExecute(model);
	}
}
