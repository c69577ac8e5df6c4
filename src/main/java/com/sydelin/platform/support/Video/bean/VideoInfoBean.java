package com.sydelin.platform.support.Video.bean;

/** A video of a category: its title, cover image and the URL it plays from. */
public class VideoInfoBean {
    private String videoTitle;
    private String videoImagePath;
    private String videoUrl;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    /**
     * The URL a play tap hands back to the caller as EEE_VIDEO_PLAY_URL_EXTRA.
     */
    public String getVideoUrl() {
        return videoUrl;
    }
}
