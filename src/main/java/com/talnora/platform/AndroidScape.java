package com.talnora.platform;

/** The platform's resource ids looked up by name: see the platform's AndroidScape. */
public class AndroidScape extends com.sydelin.platform.AndroidScape {
}
