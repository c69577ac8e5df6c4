package com.talnora.platform.module.utils;

/** The game's version: see the platform's AppUtils. */
public class AppUtils extends com.sydelin.platform.support.utils.AppUtils {
}
