package com.talnora.tc.identification;

/**
 * The account UI's older channel names; "Efun_Google" marks the Google Play build.
 */
public enum ChannelType {
    /**
     * Keep this exact spelling, because the constant's name() returns this text.
     */
    Efun_Google
}
