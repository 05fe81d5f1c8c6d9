/*
 * Declares an empty final class with no fields or methods.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

public final class CollectPrintAnalyticsInfoVisitorKt {
}
