/*
 * Keeps one GcmTaskRunner, created at class load, in a public field.
 */
package com.tencent.android.gcm;

public class GcmSingletons {

    public static GcmTaskRunner sharedInstance = new GcmTaskRunner();
}
