package com.talnora.tc.constant;

/**
 * Marker for the commands that post statistics parameters; it holds no constants yet.
 */
public interface ParamsConstant {
}
