/*
 * Typed Bundle getters that use the class-taking overloads on API 33 (TIRAMISU) and above. Below
 * that, they fall back to the deprecated untyped getters with a safe cast.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

@Suppress("DEPRECATION")
inline fun <reified T : Serializable> Bundle.getSerializableObject(
    key: String
): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        getSerializable(key) as? T
    }
}

@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? = when {
    Build.VERSION.SDK_INT >= 33 -> getParcelable(key, T::class.java)
    else -> getParcelable(key)
}

@Suppress("DEPRECATION")
fun <T : Serializable?> Bundle.serializableArrayList(key: String): ArrayList<T?>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Only the ArrayList class is checked; element types are erased, so a wrong element type
        // surfaces later, when an element is used.
        getSerializable(key, ArrayList::class.java) as? ArrayList<T?>
    } else {
        getSerializable(key) as? ArrayList<T?>
    }
}
