/*
 * Response type for the FAQ list call that declares no fields, only a log tag.
 */
package com.privizo.hermes.model;

public class FaqListModel extends BaseModel {

    public static final String TAG = FaqListModel.class.getSimpleName();

}
