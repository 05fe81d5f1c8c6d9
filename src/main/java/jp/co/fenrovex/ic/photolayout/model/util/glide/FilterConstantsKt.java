/*
 * Shared constants for filters: a string prefix and an intensity of 1.0.
 */
package jp.co.fenrovex.ic.photolayout.model.util.glide;

public final class FilterConstantsKt {
    public static final String FILTER_PREFIX = "filter_";
    public static final float FILTER_INTENSITY = 1.0f;
}
