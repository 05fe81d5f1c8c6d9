/*
 * nativelib: threshold effect of jp.co.fenrovex.ic.photolayout.nativelib.graphics.ImageEditor.
 *
 * Turns an image into a one-colour stamp: a pixel whose brightness is at most `level` becomes
 * opaque black (ink), a brighter pixel becomes fully transparent. `invert` swaps the two, so the
 * bright pixels become the ink. The stamp is later tinted with SRC_ATOP, so only the alpha matters.
 *
 * Plain JNI, no NDK headers: pixels are read through Bitmap.getWidth/getHeight/getPixels and the
 * result is made by Bitmap.createBitmap(int[], int, int, Bitmap.Config.ARGB_8888), so the same
 * source builds for a device and for the JVM host (Robolectric's Bitmap).
 */
#include <jni.h>
#include <stdint.h>

#define INK 0xFF000000u         /* opaque black */
#define CLEAR 0x00000000u       /* transparent */

static uint32_t threshold_pixel(int gray, jint level, jboolean invert)
{
    int ink = gray <= level;
    if (invert) {
        ink = !ink;
    }
    return ink ? INK : CLEAR;
}

/* Returns a new ARGB_8888 Bitmap made from pixels, or NULL with a pending exception. */
static jobject create_bitmap(JNIEnv *env, jintArray pixels, jint width, jint height)
{
    jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
    if (bitmapClass == NULL) return NULL;
    jclass configClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    if (configClass == NULL) return NULL;
    jfieldID argbField = (*env)->GetStaticFieldID(env, configClass, "ARGB_8888",
                                                  "Landroid/graphics/Bitmap$Config;");
    if (argbField == NULL) return NULL;
    jobject config = (*env)->GetStaticObjectField(env, configClass, argbField);
    jmethodID createBitmap = (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap",
            "([IIILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    if (createBitmap == NULL) return NULL;
    return (*env)->CallStaticObjectMethod(env, bitmapClass, createBitmap, pixels, width, height, config);
}

JNIEXPORT jobject JNICALL
Java_jp_co_fenrovex_ic_photolayout_nativelib_graphics_ImageEditor_nativeThreshold(
        JNIEnv *env, jobject thiz, jobject src, jint level, jboolean invert)
{
    (void) thiz;
    jclass bitmapClass = (*env)->GetObjectClass(env, src);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    if (getWidth == NULL || getHeight == NULL || getPixels == NULL) return NULL;

    jint width = (*env)->CallIntMethod(env, src, getWidth);
    jint height = (*env)->CallIntMethod(env, src, getHeight);
    if ((*env)->ExceptionCheck(env)) return NULL;

    jintArray pixels = (*env)->NewIntArray(env, width * height);
    if (pixels == NULL) return NULL;
    (*env)->CallVoidMethod(env, src, getPixels, pixels, 0, width, 0, 0, width, height);
    if ((*env)->ExceptionCheck(env)) return NULL;

    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    if (argb == NULL) return NULL;
    jsize count = width * height;
    for (jsize i = 0; i < count; i++) {
        uint32_t c = (uint32_t) argb[i];
        int r = (c >> 16) & 0xFF;
        int g = (c >> 8) & 0xFF;
        int b = c & 0xFF;
        /* BT.601 luma, the same weights as the camera's Y plane */
        int gray = (r * 299 + g * 587 + b * 114 + 500) / 1000;
        argb[i] = (jint) threshold_pixel(gray, level, invert);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, argb, 0);

    return create_bitmap(env, pixels, width, height);
}

JNIEXPORT jobject JNICALL
Java_jp_co_fenrovex_ic_photolayout_nativelib_graphics_ImageEditor_nativeThresholdYUV(
        JNIEnv *env, jobject thiz, jobject srcYBuffer, jobject srcUBuffer, jobject srcVBuffer,
        jint strideY, jint pixelStrideY, jint strideU, jint pixelStrideU,
        jint width, jint height, jint level, jboolean invert)
{
    /* The Y plane alone is the brightness; U and V are not needed for a black/clear result. */
    (void) thiz; (void) srcUBuffer; (void) srcVBuffer; (void) strideU; (void) pixelStrideU;

    const uint8_t *y = (const uint8_t *) (*env)->GetDirectBufferAddress(env, srcYBuffer);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, srcYBuffer);
    if (y == NULL || capacity < 0) {
        jclass iae = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        if (iae != NULL) (*env)->ThrowNew(env, iae, "Y plane is not a direct buffer");
        return NULL;
    }
    /* The last row may be shorter than strideY, so only the bytes actually read must exist. */
    if (width > 0 && height > 0
        && (jlong) (height - 1) * strideY + (jlong) (width - 1) * pixelStrideY >= capacity) {
        jclass iae = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        if (iae != NULL) (*env)->ThrowNew(env, iae, "Y plane is smaller than width x height");
        return NULL;
    }

    jintArray pixels = (*env)->NewIntArray(env, width * height);
    if (pixels == NULL) return NULL;
    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    if (argb == NULL) return NULL;
    for (jint row = 0; row < height; row++) {
        const uint8_t *line = y + (jlong) row * strideY;
        jint *out = argb + (jlong) row * width;
        for (jint col = 0; col < width; col++) {
            out[col] = (jint) threshold_pixel(line[(jlong) col * pixelStrideY], level, invert);
        }
    }
    (*env)->ReleaseIntArrayElements(env, pixels, argb, 0);

    return create_bitmap(env, pixels, width, height);
}
