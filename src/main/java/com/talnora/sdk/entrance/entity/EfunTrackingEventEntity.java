/*
 * Carries one tracking event: efunTrackingEvent sends parentEvent as the AppsFlyer event name, and
 * the userId together with each bundle entry as one JSON value.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Bundle;

/**
 * One operations event: its name, the player's user id and the event's values.
 */
public class EfunTrackingEventEntity {

    private String parentEvent;
    private String userId;
    /**
     * May be null, in which case only the userId is sent.
     */
    private Bundle bundle;

    public String getParentEvent() {
        return parentEvent;
    }

    public void setParentEvent(String parentEvent) {
        this.parentEvent = parentEvent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
