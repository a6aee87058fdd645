/*
 * Retrieves the rented movie list for the given request and reports it to the callback as JSON,
 * using null when the request failed.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.movie.GetRentedMovieListModel;

public class GetRentedMovieListTask extends BaseAsyncTask<JsonObject, Void, BaseModel>
{
	public static final String TAG = GetRentedMovieListTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;

	public GetRentedMovieListTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	/**
	 * Returns the narrower GetRentedMovieListModel against the BaseModel result type, which is a
	 * legal covariant override.
	 */
	@Override
	protected GetRentedMovieListModel doInBackground(JsonObject... params)
	{
		GetRentedMovieListModel result = null;
		
		try
		{
			result = getWebServicesManager().getRentedMovieList(params[0]);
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
		// A null result stays null; otherwise the output is the Gson form of the runtime model.
		String json = result == null ? null : WebServicesManager.getGson().toJson(result);
		mCallback.onWebServiceCalled(getClass(), json);
	}
}
