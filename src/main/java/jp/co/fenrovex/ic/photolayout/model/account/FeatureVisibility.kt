/*
 * A sealed two-state flag, so a when over it can be exhaustive.
 */
package jp.co.fenrovex.ic.photolayout.model.account

sealed class FeatureVisibility {
    object Visible : FeatureVisibility()
    object Hidden : FeatureVisibility()
}
