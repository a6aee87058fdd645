/*
 * Declares no fields of its own; it adds only a TAG to BaseModel.
 */
package com.privizo.hermes.model.playback;

import com.privizo.hermes.model.BaseModel;

public class GetViewHistoryModel extends BaseModel {

    public static final String TAG = GetViewHistoryModel.class.getSimpleName();

}
