/*
 * Posts a payment transaction in the background and gives the callback the reply re-encoded as
 * JSON, keyed by this task's class.
 */
package com.privizo.hermes.android.task;

import android.util.Log;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.payment.AddPaymentTransactionModel;

public class AddPaymentTransactionTask extends BaseAsyncTask<JsonObject, Void, AddPaymentTransactionModel>
{
	public static final String TAG = AddPaymentTransactionTask.class.getSimpleName();
	
	private WebServiceCallback mCallback;
	
	public AddPaymentTransactionTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	protected AddPaymentTransactionModel doInBackground(JsonObject... params)
	{
		AddPaymentTransactionModel model;
		try
		{
			Log.i(TAG, TAG + " called");
			Log.i(TAG, "payment/addPaymentTransaction");
			// Only params[0] is sent. Any exception, including having no argument, is caught below
			// and turned into a null model.
			model = getWebServicesManager().addPaymentTransaction(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			model = null;
		}
		return model;
	}
	
	@Override
	protected void onPostExecute(AddPaymentTransactionModel model)
	{
		super.onPostExecute(model);
		Log.i(TAG, TAG + " onPostExecute");
		// There is no null check here. Gson serializes a null model as the text "null", and that
		// text is what the callback receives after a failure.
		mCallback.onWebServiceCalled(this.getClass(), WebServicesManager.getGson().toJson(model));
	}
}
