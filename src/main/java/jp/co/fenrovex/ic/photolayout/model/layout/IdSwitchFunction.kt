/*
 * Maps an integer id, fixed at construction, to one of many single-argument operations so that one
 * OneArgFunction class can serve many callers. On each invoke the argument is cast to the type the
 * selected branch expects. Most branches forward it to a static helper on a layout, printer,
 * fragment or view-model class; the rest apply a small inline rule. Branch 25 has no return of its
 * own and ends at the final return null, and any id outside 0 to 28 throws.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.view.View
import androidx.lifecycle.c1_2
import callbacks.OneArgFunction
import e3.c_2
import java.io.File
import java.util.Arrays
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.CalendarFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.CameraCaptureFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.HomeFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PreviewFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectImageLocationFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.ZoomPhotoFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PrintPreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageLocationFragmentViewModel
import messages.MessageUtilLambda
import prefs.PreferenceEditor
import ribbon.RibbonClickListener
import rng.RandomSource
import routing.Destination
import state.StateHolder
import storage.DailyRecordStore
import text.StringBuilders
import viewmodel.SavedStateViewModel

class IdSwitchFunction(private val id: Int) : OneArgFunction {
    /**
     * Each branch casts the argument to the type it needs, so a caller passing another type fails
     * at that cast before any work is done.
     */
    override fun invoke(p1: Any?): Any? {

        when (id) {
            // Ids 0 to 5 hand a layout item to PageLayout helpers and return whatever those
            // helpers return.
            0 -> return PageLayout.isImageItemForHitTest(p1 as LayoutItem)
            1 -> return PageLayout.isBackgroundItem(p1 as LayoutItem)
            2 -> return PageLayout.isImageItemForCacheClear(p1 as LayoutItem)
            3 -> return PageLayout.isImageItemForTranslateClear(p1 as LayoutItem)
            4 -> return PageLayout.isImageItem(p1 as LayoutItem)
            5 -> return PageLayout.isImageItemForIndex(p1 as LayoutItem)
            6 -> return PrinterService.deleteFile(p1 as File)
            7 -> return CalendarFragment.ignoreDismissDate(p1 as Long)
            8 -> return CameraCaptureFragment.measureRealHeight(p1 as View)
            9 -> return HomeFragment.openAppSettings(p1 as MessageFragment.MessageAction)
            10 -> return PreviewFragment.canGenerateQrCode(p1 as LayoutItem)
            11 -> return PreviewFragment.isQrCodeItem(p1 as LayoutItem)
            12 -> return SelectImageLocationFragment.onCameraConnectImportStateChanged(p1 as SelectImageLocationFragmentViewModel.CameraConnectImportState)
            13 -> return ZoomPhotoFragment.getFileName(p1 as String)
            14 -> return PreviewFragmentViewModel.isCustomStamp(p1 as LayoutItem)
            15 -> return PreviewFragmentViewModel.isOvercoatItem(p1 as LayoutItem)
            16 -> return PreviewFragmentViewModel.isImageItem(p1 as LayoutItem)
            17 -> return PrintPreviewFragmentViewModel.isShareImageLayoutItem(p1 as LayoutItem)
            18 -> return PrintPreviewFragmentViewModel.isImageLayoutItemForEvent(p1 as LayoutItem)
            19 -> return PrintPreviewFragmentViewModel.isImageLayoutItem(p1 as LayoutItem)
            20 -> {
                val extras = p1 as c_2
                return SavedStateViewModel(c1_2.c(extras))
            }

            // Returns the parent group only when this destination is the group's start entry.
            21 -> {
                val entry = p1 as Destination
                // The parent null check runs first, so the !! after it is reached only with a
                // non-null parent.
                return if (entry.parent == null || entry.parent!!.groupInfo.startId != entry.info.id) null else entry.parent
            }

            22 -> {
                val entry = p1 as Destination
                return if (entry.parent == null || entry.parent!!.groupInfo.startId != entry.info.id) null else entry.parent
            }

            23 -> {
                val entry = p1 as Destination
                return entry.info.id
            }

            24 -> {
                // The key must be a String or this cast fails; object arrays go through
                // Arrays.toString, so arrayOf("a", "b") is appended as [a, b], and any other value
                // is passed to append unchanged.
                val entry = p1 as Map.Entry<*, *>
                var count = StringBuilders.newBuilder(entry.key as String, " : ")
                val value = entry.value
                count.append(if (value is Array<*>) Arrays.toString(value) else value)
                return count.toString()
            }

            // Keeps only the entries recorded for the current date and stores how many remain.
            25 -> {
                // Example with today's date d: an entry holding {d, older} is cut to {d} and
                // counted, an entry holding {older} is removed, and count ends at 1; entries whose
                // value is not a Set are skipped and kept.
                var count = 0L
                val cache = p1 as PreferenceEditor
                val checkIdentifier = DailyRecordStore.countKey
                for (t in cache.asMap()) {
                    if (t.value !is Set<*>) continue
                    val date = DailyRecordStore.formatDate(System.currentTimeMillis())
                    if ((t.value as Set<String>).contains(date)) {
                        cache.put(t.key, setOf(date))
                        count++
                    } else {
                        cache.remove(t.key)
                    }
                }
                // When no entry is kept, the count key is removed rather than stored as 0.
                if (count == 0L) {
                    cache.remove(checkIdentifier)
                } else {
                    cache.put(checkIdentifier, count)
                }
            }

            26 -> {
                val layout = p1 as StateHolder
                return layout.value
            }

            // Random value in the range [65536, Int.MAX_VALUE].
            27 -> {
                val random = RandomSource.shared.generator()
                // Since 2147418112 + 65536 = 2^31, the largest result is 2147418111 + 65536 =
                // Int.MAX_VALUE, with no overflow.
                return random.nextInt(2147418112) + 65536
            }

            28 -> {
                // No cast is done here, so any argument type is accepted and only null gives true.
                return p1 == null
            }

            else -> {
                // Ids outside 0 to 28 land here: the argument must still cast to
                // RibbonClickListener, and the branch then always throws.
                p1 as RibbonClickListener
                throw MessageUtilLambda(0)
            }
        }

        return null
    }
}
