/*
 * Response model that reads its result key into a list of FaqListModel entries, on top of whatever
 * BaseModel declares.
 */
package com.privizo.hermes.model.faq;

import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.FaqListModel;

import java.util.List;

public class GetFaqListModel extends BaseModel {

	public static final String TAG = GetFaqListModel.class.getSimpleName();

	/**
	 * With no SerializedName annotation, Gson's default naming matches this field to the JSON key
	 * result by its own name.
	 */
	private List<FaqListModel> result;

	public List<FaqListModel> getResult() {
		return result;
	}

	public void setResult(List<FaqListModel> result) {
		this.result = result;
	}

}
