package com.sydelin.platform.entrance.impl;

/** Told when the platform's service URLs are resolved and stored. */
public interface OnCompleteListener {
    /**
     * FloatPlatformInitUrlCallBack starts its user and menu requests here.
     */
    void obeyed();
}
