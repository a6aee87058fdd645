/*
 * Looks up a payment transaction result by order id. It logs the request object and the endpoint
 * path before making the call, then hands the callback the returned model as Gson JSON.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.payment.GetTransactionResultByOrderIdModel;

public class GetPaymentTransactionResultByOrderIDTask extends BaseAsyncTask<JsonObject, Void, GetTransactionResultByOrderIdModel>
{
	public static final String TAG = GetPaymentTransactionResultByOrderIDTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public GetPaymentTransactionResultByOrderIDTask(WebServiceCallback callback)
	{
		// This log runs when the task is constructed, not when it is executed.
		Log.i(TAG, TAG+" called");
		mCallback = callback;
	}
	
	@Override
	protected GetTransactionResultByOrderIdModel doInBackground(JsonObject... params)
	{
		GetTransactionResultByOrderIdModel result = null;
		try
		{
			Log.i(TAG, TAG+" do in background!!");
			// Concatenating with an empty string turns the JSON object into text through its
			// toString, and prints "null" if params[0] is null. An empty params array throws here
			// and is caught below.
			Log.i(TAG, ""+params[0]);
			Log.i(TAG, "payment/getTransactionResultByOrderId");
			result = getWebServicesManager().getTransactionResultByOrderId(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(GetTransactionResultByOrderIdModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + result);
		// A null model is serialized by Gson as the text "null" before it reaches the callback.
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
	}
}
