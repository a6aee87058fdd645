/*
 * Wraps the collection_list array of a response as LandingCollectionModel items; the getter and
 * setter pass the same list reference through.
 */
package com.privizo.hermes.model.layout;

import com.google.gson.annotations.SerializedName;
import com.privizo.hermes.model.BaseModel;
import com.privizo.hermes.model.LandingCollectionModel;

import java.util.List;

public class GetLandingCollectionModel extends BaseModel {

	public static final String TAG = GetLandingCollectionModel.class
			.getSimpleName();

	/**
	 * Without this annotation Gson's default naming would look for a collectionList key and leave
	 * the field null.
	 */
	@SerializedName("collection_list")
	private List<LandingCollectionModel> collectionList;

	public List<LandingCollectionModel> getCollectionList() {
		return collectionList;
	}

	public void setCollectionList(List<LandingCollectionModel> collectionList) {
		this.collectionList = collectionList;
	}

}
