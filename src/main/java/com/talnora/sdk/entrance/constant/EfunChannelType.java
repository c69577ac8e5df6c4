package com.talnora.sdk.entrance.constant;

/**
 * The store channel the game was built for. Its toString() value (the name) is what is kept as the
 * channel and compared, e.g. "CHANNEL_GOOGLE".
 */
public enum EfunChannelType {
    /**
     * Renaming a constant changes the channel value that gets saved.
     */
    CHANNEL_EFUN,
    CHANNEL_GOOGLE,
    CHANNEL_LONGZHONG,
    CHANNEL_EFD_ASUS,
    CHANNEL_EFD_FETNET,
    CHANNEL_DA_GE_DA
}
