/*
 * Requests the movie list and reports it to the callback as JSON, with a failed request reported
 * as null.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.movie.GetMovieListModel;

/**
 * The result type is BaseModel, while doInBackground narrows its return to GetMovieListModel. This
 * is a legal covariant override, and onPostExecute receives the value as the base type.
 */
public class GetMovieListTask extends BaseAsyncTask<JsonObject, Void, BaseModel>
{
	public static final String TAG = GetMovieListTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetMovieListTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetMovieListModel doInBackground(JsonObject... params)
	{
		GetMovieListModel result = null;
		
		try
		{
			result = getWebServicesManager().getMovieList(params[0]);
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
		
		// Gson serializes by the runtime class of the object, so the movie list fields are still
		// written even though the parameter is typed BaseModel.
		String json = result == null ? null : WebServicesManager.getGson().toJson(result);
		mCallback.onWebServiceCalled(getClass(), json);
	}
}
