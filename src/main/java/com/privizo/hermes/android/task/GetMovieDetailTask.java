/*
 * Fetches movie details for a single JSON request and delivers them to the callback as a JSON
 * string tagged with this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.movie.GetMovieDetailModel;

public class GetMovieDetailTask extends BaseAsyncTask<JsonObject, Void, GetMovieDetailModel>
{
	@SuppressWarnings("unused")
	public static final String TAG = GetMovieDetailTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetMovieDetailTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetMovieDetailModel doInBackground(JsonObject... params)
	{
		GetMovieDetailModel result = null;
		
		try
		{
			// A thrown exception is printed and swallowed, so the caller learns of a failure only
			// through a null json.
			result = getWebServicesManager().getMovieDetail(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(GetMovieDetailModel result)
	{
		super.onPostExecute(result);
		
		// A null result stays null instead of becoming serialized text.
		String json = result == null ? null : WebServicesManager.getGson().toJson(result);
		mCallback.onWebServiceCalled(getClass(), json);
	}
	
}
