package com.talnora.platform.utils;

/** What the game handed to the platform: see the platform's GameToPlatformParamsSaveUtil. */
public class GameToPlatformParamsSaveUtil extends com.sydelin.platform.utils.GameToPlatformParamsSaveUtil {
}
