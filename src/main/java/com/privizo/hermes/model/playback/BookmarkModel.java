/*
 * Holds one integer bookmark timecode, which is 0 until set; its field has no serialized-name
 * mapping, unlike GetBookmarkModel's time_code.
 */
package com.privizo.hermes.model.playback;

import com.privizo.hermes.model.BaseModel;

public class BookmarkModel extends BaseModel {

    public static final String TAG = BookmarkModel.class.getSimpleName();

    private int timecode;

    public int getTimecode() {
        return timecode;
    }

    public void setTimecode(int timecode) {
        this.timecode = timecode;
    }

}
