/*
 * Response type for preparing playback; it declares no fields, only a log tag.
 */
package com.privizo.hermes.model.playback;

import com.privizo.hermes.model.BaseModel;

public class StartPlayPreparationModel extends BaseModel {

    public static final String TAG = StartPlayPreparationModel.class.getSimpleName();

}
