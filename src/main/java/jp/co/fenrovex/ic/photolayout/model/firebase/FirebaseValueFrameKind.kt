/*
 * Defines the Firebase labels for the frame kind, with "unuse" as the default value.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

enum class FirebaseValueFrameKind(val value: String) {

    FrameKindUnuse("unuse"),
    Custom("custom"),
    Download("download");

    companion object {

        fun getDefaultValue(): String {
            return FrameKindUnuse.value
        }
    }
}
