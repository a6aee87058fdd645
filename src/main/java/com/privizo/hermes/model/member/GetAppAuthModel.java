/*
 * Response type for the app-auth query that declares no fields, only a log tag.
 */
package com.privizo.hermes.model.member;

import com.privizo.hermes.model.BaseModel;

public class GetAppAuthModel extends BaseModel {

    public static final String TAG = GetAppAuthModel.class.getSimpleName();

}
