/*
 * Stand-in for the engine's native log library "unity-log": InitLog starts a log buffer with the
 * time it was started, GetLog returns what the buffer holds.
 */
#include <jni.h>
#include <stdio.h>
#include <time.h>

static char log_buffer[256];

JNIEXPORT void JNICALL Java_com_tencent_moba_Unitylog_InitLog(JNIEnv *env, jobject self) {
    time_t now = time(NULL);
    struct tm utc;
    gmtime_r(&now, &utc);
    strftime(log_buffer, sizeof log_buffer, "unity log started %Y-%m-%d %H:%M:%S UTC\n", &utc);
}

JNIEXPORT jstring JNICALL Java_com_tencent_moba_Unitylog_GetLog(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, log_buffer);
}
