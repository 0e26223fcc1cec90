/*
 * Stand-in for the native library eipsdk (outside code): Initialize generates a fresh RSA key pair
 * through java.security and puts its Base64 PKCS#8 private and X.509 public keys into the Bundle
 * under the two names VendorSDK reads. Returns 0, -1 for a missing Bundle, 1 when Java threw.
 */
#include <jni.h>

static jstring encoded_base64(JNIEnv *env, jobject key) {
    jclass keyClass = (*env)->GetObjectClass(env, key);
    jmethodID getEncoded = (*env)->GetMethodID(env, keyClass, "getEncoded", "()[B");
    jobject bytes = (*env)->CallObjectMethod(env, key, getEncoded);
    jclass base64 = (*env)->FindClass(env, "android/util/Base64");
    jmethodID encode = (*env)->GetStaticMethodID(env, base64, "encodeToString", "([BI)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, base64, encode, bytes, 2 /* NO_WRAP */);
}

static void put_string(JNIEnv *env, jobject bundle, const char *name, jstring value) {
    jclass bundleClass = (*env)->GetObjectClass(env, bundle);
    jmethodID putString = (*env)->GetMethodID(env, bundleClass, "putString", "(Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, bundle, putString, (*env)->NewStringUTF(env, name), value);
}

JNIEXPORT jint JNICALL Java_com_torbenix_unisdk_ejoypay_NativeApi_Initialize(
        JNIEnv *env, jclass clazz, jobject context, jobject outMap, jobject assets, jstring filesDir) {
    if (outMap == NULL) {
        return -1;
    }
    jclass generatorClass = (*env)->FindClass(env, "java/security/KeyPairGenerator");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, generatorClass, "getInstance",
            "(Ljava/lang/String;)Ljava/security/KeyPairGenerator;");
    jobject generator = (*env)->CallStaticObjectMethod(env, generatorClass, getInstance, (*env)->NewStringUTF(env, "RSA"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    (*env)->CallVoidMethod(env, generator, (*env)->GetMethodID(env, generatorClass, "initialize", "(I)V"), 2048);
    jobject pair = (*env)->CallObjectMethod(env, generator,
            (*env)->GetMethodID(env, generatorClass, "generateKeyPair", "()Ljava/security/KeyPair;"));
    jclass pairClass = (*env)->FindClass(env, "java/security/KeyPair");
    jobject privateKey = (*env)->CallObjectMethod(env, pair,
            (*env)->GetMethodID(env, pairClass, "getPrivate", "()Ljava/security/PrivateKey;"));
    jobject publicKey = (*env)->CallObjectMethod(env, pair,
            (*env)->GetMethodID(env, pairClass, "getPublic", "()Ljava/security/PublicKey;"));
    put_string(env, outMap, "m90HXFxcanvas9PMK1w4fCjRc=", encoded_base64(env, privateKey));
    put_string(env, outMap, "m90sejqeV9game.comkxH8Yt1n9oQ==", encoded_base64(env, publicKey));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}
