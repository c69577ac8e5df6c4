/* Stand-in for the game engine's native library "apollo": loading it is all the Java side needs. */
#include <jni.h>

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
