/*
 * Maps FeatureVisibility to a Boolean that is true only for Visible.
 */
package jp.co.fenrovex.ic.photolayout.model.account

fun FeatureVisibility.isVisible(): Boolean = when (this) {
    is FeatureVisibility.Visible -> true
    is FeatureVisibility.Hidden -> false
}
