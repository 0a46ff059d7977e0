/*
 * Stand-in for the app's missing "native-security" library (cc.yf.util.NativeSecurity).
 * It hides nothing and decodes nothing: getBaseUrl hands out the backend address setting
 * (system property "yf.url.base", "" when unset); encrypt, decrypt and initBoxConfig return
 * their text unchanged; getSecurityKey and getSecurityIv return "".
 * Built with gcc during the Maven build (pom.xml) into target/native/libnative-security.so.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_cc_yf_util_NativeSecurity_getSecurityKey(JNIEnv *env, jclass cls, jobject context) {
    return empty(env);
}

JNIEXPORT jstring JNICALL
Java_cc_yf_util_NativeSecurity_getSecurityIv(JNIEnv *env, jclass cls, jobject context) {
    return empty(env);
}

JNIEXPORT jstring JNICALL
Java_cc_yf_util_NativeSecurity_getBaseUrl(JNIEnv *env, jclass cls, jobject context) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "yf.url.base");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    return value != NULL ? value : empty(env);
}

JNIEXPORT jstring JNICALL
Java_cc_yf_util_NativeSecurity_encrypt(JNIEnv *env, jclass cls, jobject context, jstring text) {
    return text;
}

JNIEXPORT jstring JNICALL
Java_cc_yf_util_NativeSecurity_decrypt(JNIEnv *env, jclass cls, jobject context, jstring text) {
    return text;
}

JNIEXPORT jstring JNICALL
Java_cc_yf_util_NativeSecurity_initBoxConfig(JNIEnv *env, jclass cls, jobject context, jstring json) {
    return json;
}
