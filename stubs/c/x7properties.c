/*
 * Stand-in for the native libx7properties behind com.weldania.x7game.platform.X7Properties.
 * The maker's library hides its own values; this one only hands back settings of this machine:
 * the Java system property (x7.baseUrl, x7.hostName, x7.secret) or else the environment variable
 * (X7_BASE_URL, X7_HOST_NAME, X7_SECRET). A missing setting gives "".
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *property, const char *variable) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, property));
    if (value != NULL) {
        return value;
    }
    const char *fromEnv = getenv(variable);
    return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : "");
}

JNIEXPORT jstring JNICALL
Java_com_weldania_x7game_platform_X7Properties_getBaseUrl(JNIEnv *env, jclass cls, jboolean isDbg, jint type) {
    return setting(env, "x7.baseUrl", "X7_BASE_URL");
}

JNIEXPORT jstring JNICALL
Java_com_weldania_x7game_platform_X7Properties_getSignSecretKey(JNIEnv *env, jclass cls, jboolean isDbg) {
    return setting(env, "x7.secret", "X7_SECRET");
}

JNIEXPORT jstring JNICALL
Java_com_weldania_x7game_platform_X7Properties_getHostName(JNIEnv *env, jclass cls, jboolean isDbg) {
    return setting(env, "x7.hostName", "X7_HOST_NAME");
}
