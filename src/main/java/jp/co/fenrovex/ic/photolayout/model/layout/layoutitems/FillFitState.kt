/*
 * Maps stored strings to fill or fit; matching is case-sensitive, and unknown text such as "Fit"
 * yields FILL.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

enum class FillFitState(val value: String) {
    FILL("fill"),
    FIT("fit");

    companion object {
        fun toEnum(fillFit: String): FillFitState {
            return entries.find {
                fillFit == it.value
            } ?: FILL
        }
    }
}
