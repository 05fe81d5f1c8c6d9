/*
 * Checks whether a destination ID is on the back stack; any exception from getBackStackEntry
 * counts as absent.
 */
package jp.co.fenrovex.ic.photolayout.extensions

import androidx.navigation.NavController

/**
 * 指定のIDのバックスタックが存在するか
 */
fun NavController.existFragmentBackStack(backStackId: Int) : Boolean {
    try {
        getBackStackEntry(backStackId)
    } catch (e: Exception) {
        return false
    }
    return true
}
