package com.privizo.hermes.android.task;

/*
 * WebServiceCallback
 * Interface that implements Webservice Asynctask callback
 */

public interface WebServiceCallback {
	/**
	 * callbackClass tells the listener which task finished. response is that task's result as
	 * JSON, and may be null or "null".
	 */
	public void onWebServiceCalled(Class<?> callbackClass, String response);
}
