/*
 * Abstract base that joins BaseFragment with WebServiceCallback; it adds no members of its own, so
 * subclasses must implement the callback methods.
 */
package com.privizo.hermes.android.fragment;

import com.privizo.hermes.android.task.WebServiceCallback;

public abstract class BaseSvodSectionFragment extends BaseFragment implements WebServiceCallback {
	
}
