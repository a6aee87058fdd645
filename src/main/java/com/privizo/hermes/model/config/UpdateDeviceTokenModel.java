/*
 * Response type for the device-token update that declares no fields, only a log tag.
 */
package com.privizo.hermes.model.config;

import com.privizo.hermes.model.BaseModel;

public class UpdateDeviceTokenModel extends BaseModel {

    public static final String TAG = UpdateDeviceTokenModel.class.getSimpleName();

}
