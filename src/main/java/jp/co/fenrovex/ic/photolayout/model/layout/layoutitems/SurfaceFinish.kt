/*
 * Lists the surface finishes with the string each is stored as. toEnum maps a string back and
 * returns null unless it matches a value exactly, case included.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.layoutitems

enum class SurfaceFinish(val value: String) {
    Gloss("Gloss"),
    SemiGloss("SemiGloss"),
    Satin("Satin"),
    ;

    companion object {
        fun toEnum(value: String): SurfaceFinish? {
            return SurfaceFinish.entries.firstOrNull { e ->
                e.value == value
            }
        }
    }
}
