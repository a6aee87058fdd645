/*
 * Response type for cancelling an SVOD subscription that declares no fields, only a log tag.
 */
package com.privizo.hermes.model.svod;

import com.privizo.hermes.model.BaseModel;

public class UnsubscribeSvodModel extends BaseModel {

    public static final String TAG = UnsubscribeSvodModel.class.getSimpleName();

}
