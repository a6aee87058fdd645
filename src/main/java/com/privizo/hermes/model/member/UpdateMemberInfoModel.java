/*
 * Response type for the member-info update that declares no fields, only a log tag.
 */
package com.privizo.hermes.model.member;

import com.privizo.hermes.model.BaseModel;

public class UpdateMemberInfoModel extends BaseModel {

    public static final String TAG = UpdateMemberInfoModel.class.getSimpleName();

}
