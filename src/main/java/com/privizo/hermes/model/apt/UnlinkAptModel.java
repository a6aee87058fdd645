/*
 * Response type for the unlink call that declares no fields, only a log tag.
 */
package com.privizo.hermes.model.apt;

import com.privizo.hermes.model.BaseModel;

public class UnlinkAptModel extends BaseModel {

    public static final String TAG = UnlinkAptModel.class.getSimpleName();

}
