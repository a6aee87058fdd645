/*
 * Provides static wrappers that create a new Gson instance per call, one to serialize and one to
 * deserialize into a Type the caller chooses.
 */
package com.privizo.hermes.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Wrapper 
 * 
 * GSON Parser wraps Gson's toJson( ) and fromJson( ) fuctions.
 * 
 */

public class GsonParser {

	/**
	 * toJson() converts Java objects to their JSON representation.
	 * @param postData
	 * @param type
	 * @return 
	 * 
	 */
	public static String parsePostData(String postData, Type type) {
		Gson gson = new Gson();
		// Serializing a String produces a quoted, escaped JSON string literal, so the input abc
		// comes back with surrounding double quotes, not as an object.
		String json = gson.toJson(postData, type);
		return json;
	}
	
	/**
	 * This method deserializes the specified Json into an object of the specified type. 
	 * @param response
	 * @param responseType
	 * @return
	 */
	public static <T extends Object> T parseResponse(String response,
			Type responseType) {
		Gson gson = new Gson();
		// T is unchecked, so the caller's Type and the receiving variable must agree.
		return gson.fromJson(response, responseType);
	}
	
	
}
