package com.sydelin.platform.support.person.bean;

/** A gift of the game: how many serials remain, and the player's serial of it if taken. */
public class GiftBean {
    private String giftId;
    private String title;
    private String content;
    private int remain;
    /**
     * Empty or null until the player has taken this gift. GiftCenterFragment treats a non-empty
     * serial as taken.
     */
    private String serial;

    public String getGiftId() {
        return giftId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getRemain() {
        return remain;
    }

    public String getSerial() {
        return serial;
    }
}
