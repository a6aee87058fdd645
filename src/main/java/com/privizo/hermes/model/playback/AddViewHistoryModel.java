/*
 * Carries a result string; the class has no setter, so it stays null unless filled reflectively.
 */
package com.privizo.hermes.model.playback;

import com.privizo.hermes.model.BaseModel;

public class AddViewHistoryModel extends BaseModel {

    public static final String TAG = AddViewHistoryModel.class.getSimpleName();

    private String result;

    public String getResult() {
        return result;
    }

}
