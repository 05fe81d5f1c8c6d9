/*
 * Observer that forwards each value to a wrapped function; equality and hash code depend only on
 * that function, so two wrappers of it are equal.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * [SelectImageFragment]のObserver
 * 同じ関数を包むObserver同士は等しいとみなす
 */
internal class SelectImageFragmentObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter compares by its delegate.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
