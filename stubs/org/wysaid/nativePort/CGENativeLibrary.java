/*
 * STAND-IN, not the real library. Replaces CGENativeLibrary of the CGE image-filter library
 * (org.wysaid android-gpuimage-plus), a native (JNI/OpenGL) renderer that Maven Central does not
 * serve. Only the members the app calls exist here, and no native code is loaded: filter configs
 * such as "@adjust brightness 0.5" are not applied, the result is an unfiltered copy of the input.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    /** Supplies images (e.g. LUT files named in a config) to the renderer. */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    static LoadImageCallback loadImageCallback;
    static Object callbackArg;

    /** Only stores the callback; the stand-in never loads images through it. */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /**
     * Returns a new mutable ARGB_8888 copy of bmp with no filter applied (null if bmp is null).
     * As in the real library, an empty or null config returns bmp itself.
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        if (config == null || config.length() == 0) {
            return bmp;
        }
        if (bmp == null) {
            return null;
        }
        return bmp.copy(Bitmap.Config.ARGB_8888, true);
    }
}
