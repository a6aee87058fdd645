/*
 * Adds only a TAG constant; every other field comes from BaseModel.
 */
package com.privizo.hermes.model.member;

import com.privizo.hermes.model.BaseModel;

public class SignOutModel extends BaseModel {

    public static final String TAG = SignOutModel.class.getSimpleName();

}
