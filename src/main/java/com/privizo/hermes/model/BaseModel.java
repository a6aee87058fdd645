/*
 * Common superclass of the model classes, holding only a TAG constant.
 */
package com.privizo.hermes.model;

public class BaseModel {
	final public static String TAG = BaseModel.class.getSimpleName();
}
