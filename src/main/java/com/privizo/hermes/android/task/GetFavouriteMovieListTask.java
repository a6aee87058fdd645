/*
 * Loads the member's favourite-movie list off the UI thread and sends the reply, serialized as
 * JSON, to the callback keyed by this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.movie.GetFavouriteMovieListModel;

/**
 * The result is typed as BaseModel so that doInBackground may return the more specific
 * GetFavouriteMovieListModel.
 */
public class GetFavouriteMovieListTask extends BaseAsyncTask<JsonObject, Void, BaseModel>
{
	public static final String TAG = GetFavouriteMovieListTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetFavouriteMovieListTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected GetFavouriteMovieListModel doInBackground(JsonObject... params)
	{
		GetFavouriteMovieListModel favouriteMovieList;
		try
		{
			favouriteMovieList = getWebServicesManager().getFavouriteMovieList(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Any exception is printed and converted to a null list model.
			favouriteMovieList = null;
		}
		return favouriteMovieList;
	}
	
	@Override
	protected void onPostExecute(BaseModel model)
	{
		super.onPostExecute(model);
		// A failed call reaches the callback as a null string, not as the text "null".
		String json = model == null ? null : WebServicesManager.getGson().toJson(model);
		mCallback.onWebServiceCalled(this.getClass(), json);
	}
}
