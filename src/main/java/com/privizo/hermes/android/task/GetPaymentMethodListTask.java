/*
 * Loads the list of payment methods through the manager's getPaymentMethodListing call, logs the
 * model, and reports it to the callback as JSON.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.payment.GetPaymentMethodListModel;

public class GetPaymentMethodListTask extends BaseAsyncTask<JsonObject, Void, GetPaymentMethodListModel>
{
	public static final String TAG = GetPaymentMethodListTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetPaymentMethodListTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected GetPaymentMethodListModel doInBackground(JsonObject... params)
	{
		GetPaymentMethodListModel result = null;
		
		try
		{
			// A failure is printed and swallowed, which leaves result null.
			result = getWebServicesManager().getPaymentMethodListing(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(GetPaymentMethodListModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		// Concatenation uses the model's toString, or writes "null" when nothing came back.
		Log.i(TAG, "model = " + result);
		// Gson turns a null model into the text "null", so the callback never receives a null
		// reference from this task.
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
	}
}
