/*
 * Enum of stamp-kind value names; toValue passes any non-null type string through unchanged and
 * maps null to "unuse".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

/**
 * FirebaseValueNameStampKind
 */
enum class FirebaseValueNameStampKind(val value: String) {
    StampKindUnuse("unuse"),
    Custom("custom");

    companion object {
        fun toValue(type: String?): String {
            if (type == null) { return StampKindUnuse.value }
            return type
        }
    }
}
