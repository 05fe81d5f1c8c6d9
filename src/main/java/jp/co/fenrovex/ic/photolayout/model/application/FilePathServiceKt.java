/*
 * Holds file name extensions, each with its leading dot, so callers can append one directly to a
 * base name.
 */
package jp.co.fenrovex.ic.photolayout.model.application;

public final class FilePathServiceKt {

    /** JPEG拡張子 */
    public static final String EXT_JPEG = ".jpg";

    /** PNG拡張子 */
    public static final String EXT_PNG = ".png";

    /** Json拡張子 */
    public static final String EXT_JSON = ".json";
}
