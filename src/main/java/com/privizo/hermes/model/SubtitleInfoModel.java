/*
 * Plain cue holder with no Gson annotations, filled through its setters one cue at a time.
 */
package com.privizo.hermes.model;

/**
 * One subtitle cue from the subtitle XML: begin and end as written there, the image name as the
 * element text, and the times in ms that the player works out from begin and end.
 */
public class SubtitleInfoModel extends BaseModel {

    public static final String TAG = SubtitleInfoModel.class.getSimpleName();

    private String begin;

    private String end;

    /**
     * Holds the element text as read, with no path or host added here.
     */
    private String subtitleUrl;

    /**
     * 0.0 until a setter runs, so a cue whose times were never worked out spans zero to zero.
     */
    private double startTime;

    /**
     * Kept alongside the begin and end strings; nothing in this class keeps the two forms in step.
     */
    private double endTime;

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getSubtitleUrl() {
        return subtitleUrl;
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.subtitleUrl = subtitleUrl;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

}
