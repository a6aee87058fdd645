/*
 * Submits a payment gateway return request built from one JSON object, logs the resulting model,
 * and reports it to the callback as JSON.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.payment.PaymentGatewayReturnModel;

public class PaymentGatewayReturnTask extends BaseAsyncTask<JsonObject, Void, PaymentGatewayReturnModel>
{

	public static final String TAG = PaymentGatewayReturnTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public PaymentGatewayReturnTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected PaymentGatewayReturnModel doInBackground(JsonObject... params)
	{
		PaymentGatewayReturnModel result = null;
		
		try
		{
			// Exceptions are printed and swallowed, so result stays null on any failure.
			result = getWebServicesManager().paymentGatewayReturn(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(PaymentGatewayReturnModel result)
	{
		super.onPostExecute(result);
		Log.i(TAG, TAG + " onPostExecute");
		Log.i(TAG, "model = " + result);
		// With a null result, the callback receives the text "null" from Gson.
		mCallback.onWebServiceCalled(getClass(), WebServicesManager.getGson().toJson(result));
	}
	
}
