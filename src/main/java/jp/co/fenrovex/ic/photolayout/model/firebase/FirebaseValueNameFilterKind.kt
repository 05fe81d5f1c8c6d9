/*
 * Turns a filter number into a label: 1 through 9 map to "#1" to "#9", while 0 and every other
 * number become "unuse".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueNameFilterKind(val value: String) {
    FilterKindUnuse("unuse"),
    FilterKind1("#1"),
    FilterKind2("#2"),
    FilterKind3("#3"),
    FilterKind4("#4"),
    FilterKind5("#5"),
    FilterKind6("#6"),
    FilterKind7("#7"),
    FilterKind8("#8"),
    FilterKind9("#9");

    companion object {
        fun toEnum(intType: Int): FirebaseValueNameFilterKind {
            if(intType == 0) {
                return FirebaseValueNameFilterKind.FilterKindUnuse
            } else {
                // Puts '#' in front of the number, so 3 gives "#3" and matches FilterKind3. Both
                // 10 and -2 build labels that no entry has, so the fallback applies.
                val typeStr = "#$intType"
                return FirebaseValueNameFilterKind.entries.find {
                    it.value == typeStr
                } ?: FirebaseValueNameFilterKind.FilterKindUnuse
            }
        }
    }

}
