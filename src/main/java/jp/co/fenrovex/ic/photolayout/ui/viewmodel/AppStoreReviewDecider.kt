package jp.co.fenrovex.ic.photolayout.ui.viewmodel

import android.app.Activity
import android.content.Context

import jp.co.fenrovex.ic.photolayout.model.application.ApplicationLink
import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

/**
 * Decides when to request an App Store Review from the user
 */
object AppStoreReviewDecider {

    /**
     * Required Successful Print Count
     */
    private const val STORE_REVIEW_SUCCESS_PRINT_COUNT = 3

    /**
     * Successful Print Count: Increase
     */
    private fun countUp() {
        // Without an application context the count is left unchanged.
        val context = SPLApplication.applicationContext() ?: return

        val preferences = Preferences.getInstance(context)
        // The count is stored as a string, so it is parsed here and written back as text.
        val currentCount = preferences.loadString(PreferenceKeys.SUCCESS_PRINT_COUNT).toInt()
        val nextCount = currentCount + 1

        preferences.save(PreferenceKeys.SUCCESS_PRINT_COUNT, nextCount.toString())
        DebugLog.outObjectMethod(0, this, "countUp", "count=$nextCount")
    }

    /**
     * Should Request Review
     *
     * @return Boolean to show App Store Review or not
     */
    private fun shouldRequestReview(): Boolean {
        // Without a context no review is requested.
        val context = SPLApplication.applicationContext() ?: return false

        val preferences = Preferences.getInstance(context)
        val reviewed = preferences.loadBoolean(PreferenceKeys.APP_STORE_REVIEWED)
        val successPrintCount = preferences.loadString(PreferenceKeys.SUCCESS_PRINT_COUNT).toInt()
        DebugLog.outObjectMethod(0, this, "shouldRequestReview", "reviewed=$reviewed count=$successPrintCount")
        // if reviewed, do not show
        if(reviewed) return false
        // show only when the count equals the required count
        if(successPrintCount != STORE_REVIEW_SUCCESS_PRINT_COUNT) return false

        return true
    }

    /**
     * Aggregate Print Result
     *
     * Aggregates print result and determines next action for Successful Print Count
     */
    fun aggregatePrintResult(result: PrintResult) {
        // Any printing error resets the streak, even when the overall status is SUCCESS.
        if(result.printingErrorCount > 0) {
            // issue warning or error occur
            reset()
        } else {
            // successful or failed print
            when(result.status) {
                // Only a clean success extends the streak of consecutive successful prints.
                OperationStatus.SUCCESS -> {
                    countUp()
                }
                OperationStatus.FAILED -> {
                    reset()
                }
                else -> {
                    // other statuses do not change count
                    return
                }
            }
        }
    }

    /**
     * Reset Successful Print Count
     */
    fun reset() {
        val context = SPLApplication.applicationContext() ?: return

        val preferences = Preferences.getInstance(context)
        preferences.reset(PreferenceKeys.SUCCESS_PRINT_COUNT)

        DebugLog.outObjectMethod(0, this, "reset", "reset count")
    }

    /**
     * Try Show App Store Review
     *
     * @param activity Activity
     */
    fun storeReview(activity: Activity, callback: (() -> Unit)? = null) {
        // The flag is saved once the request is made, whatever the user does with it, so the
        // prompt is not requested again.
        if(!shouldRequestReview()) return

        // request the store review
        ApplicationLink.storeReview(activity, callback)

        val context: Context? = SPLApplication.applicationContext()
        if (context != null) {
            val preferences = Preferences.getInstance(context)
            preferences.save(PreferenceKeys.APP_STORE_REVIEWED, true)
        }

        DebugLog.outObjectMethod(0, this, "storeReview", "show store review")
    }
}
