/*
 * Posts a one-off payment transaction in the background. The reply is serialized back to JSON and
 * handed to the callback, identified by this task's class.
 */
package com.privizo.hermes.android.task;

import com.google.gson.JsonObject;
import com.privizo.hermes.WebServicesManager;
import com.privizo.hermes.model.payment.AddOneOffPaymentTransactionModel;

public class AddOneOffPaymentTransactionTask extends BaseAsyncTask<JsonObject, Void, AddOneOffPaymentTransactionModel>
{
	public static final String TAG = AddOneOffPaymentTransactionTask.class.getSimpleName();

	private WebServiceCallback mCallback;

	public AddOneOffPaymentTransactionTask(WebServiceCallback callback)
	{
		mCallback = callback;
	}

	@Override
	protected AddOneOffPaymentTransactionModel doInBackground(JsonObject... params)
	{
		AddOneOffPaymentTransactionModel model;
		try
		{
			// Only the first argument is sent. Calling execute with no arguments throws inside the
			// try, is caught below, and yields a null model.
			model = getWebServicesManager().addOneOffPaymentTransaction(params[0]);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			model = null;
		}
		return model;
	}

	@Override
	protected void onPostExecute(AddOneOffPaymentTransactionModel model)
	{
		super.onPostExecute(model);
		// A failed or empty reply reaches the callback as a null string rather than JSON text.
		String json = model == null ? null : WebServicesManager.getGson().toJson(model);
		mCallback.onWebServiceCalled(this.getClass(), json);
	}
}
