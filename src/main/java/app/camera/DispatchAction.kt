/*
 * Packs a deferred zero-argument call as an integer kind plus two untyped slots, target and
 * argument, so one class can stand in for many different callbacks. Invoking it casts both slots
 * to the types that kind expects and runs its branch: unregistering camera, network and broadcast
 * listeners, trimming or walking navigation back-stack entries, forwarding to fragment and adapter
 * handlers, checking camera stream and frame-rate support, or a guarded sequence on a work
 * manager's database. The two secondary constructors fix kinds 5 and 4. Any kind outside 0 to 27
 * hands a WorkDatabase argument to a SharedInvoker target and returns its result.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.ConnectivityManager
import android.util.Log
import android.util.Range
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.work.impl.WorkDatabase
import jp.co.fenrovex.ic.photolayout.databinding.ItemPreviewPageBinding
import jp.co.fenrovex.ic.photolayout.model.layout.LayoutInfo
import jp.co.fenrovex.ic.photolayout.model.printer.PrintResult
import jp.co.fenrovex.ic.photolayout.ui.PrinterRegistrationType
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionClient
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PreviewPageAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PreviewFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrintHistoryFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrintPreviewFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrinterInfoFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.WifiProcessHandler
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.RegisterPrinterFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.RegisterPrinterGuideFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectImageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectPrinterFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SplitPreviewFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.TextFileFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.UpdateFirmwareFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SelectImageFragmentViewModel
import java.util.UUID

/** Zero-argument action whose body is selected by [kind]. */
class DispatchAction(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : () -> Any? {
  /**
   * Builds kind 5 with the state as target and the fragment as argument.
   */
  constructor(entry: h3.i, state: h3.l_2, handler: j3.h_2, fragment: androidx.fragment.app.i0_2) : this(5, state, fragment)

  /**
   * Builds kind 4 with the state as target and the entry as argument, so invoking trims the back
   * stack at that entry.
   */
  constructor(state: h3.l_2, entry: h3.i, flag: Boolean) : this(4, state, entry)

  /**
   * Each branch casts target and argument to fixed types, so a kind paired with the wrong objects
   * fails with ClassCastException when invoked, not when constructed.
   */
  override fun invoke(): Any? = when (kind) {
    // Returns Unit rather than the invoker's result, unlike the fallback branch for kinds outside
    // 0 to 27.
    0 -> {
      (this.target as SharedInvoker).invoke(this.argument as CallbackInput)
      Unit
    }

    1 -> {
      (this.target as CameraManager).unregisterAvailabilityCallback(this.argument as CameraAvailabilityCallback)
      Unit
    }

    // Same unregistration as kind 3, except that the CameraManager is read from the wrapper
    // instead of being the target itself.
    2 -> {
      val wrapper = this.target as CameraSessionWrapper
      val callback = this.argument as CaptureBufferCallback
      wrapper.cameraManager.unregisterAvailabilityCallback(callback)
      Unit
    }

    3 -> {
      (this.target as CameraManager).unregisterAvailabilityCallback(this.argument as CaptureBufferCallback)
      Unit
    }

    4 -> {
      val state = this.target as h3.l_2
      val entry = this.argument as h3.i
      // Runs under the lock state.a. For a back stack [A, B, C] and entry B the new value is [A];
      // if the entry is absent the whole list is kept, and if it comes first the list becomes
      // empty.
      synchronized(state.a) {
        val backStack = state.b
        // Keep only the entries that come before the given one
        backStack.j(null, (backStack.value as Iterable<*>).takeWhile {
          it != entry
        })
      }
      Unit
    }

    5 -> {
      val state = this.target as h3.l_2
      val fragment = this.argument as androidx.fragment.app.i0_2
      // Every entry in state.f.x.value is passed to state.c, not only entries tied to this
      // fragment; the verbose log is written only when j3.h_2.n() returns true.
      for (entry in state.f.x.value as Iterable<h3.i>) {
        if (j3.h_2.n()) {
          Log.v(
            "FragmentNavigator",
            "Marking transition complete for entry " + entry + " due to fragment " + fragment +
              " viewmodel being cleared"
          )
        }
        state.c(entry)
      }
      Unit
    }

    // Kinds 6 to 21 forward both slots to a static handler and return its result; kinds 15 and 19
    // take the handler's own fragment as the argument rather than the target.
    6 -> PermissionChecker.handleMessage(this.target as PermissionClient, this.argument as MessageFragment)
    7 -> PreviewPageAdapter.PreviewPageViewHolder.handleBinding(
      this.target as PreviewPageAdapter,
      this.argument as ItemPreviewPageBinding
    )
    8 -> PreviewFragment.handleMessage(this.target as PreviewFragment, this.argument as MessageFragment)
    9 -> PrintHistoryFragment.handlePrintResult(this.target as PrintHistoryFragment, this.argument as PrintResult)
    10 -> PrintPreviewFragment.handlePrintResult(this.target as PrintPreviewFragment, this.argument as PrintResult)
    11 -> WifiProcessHandler.handleMessage(this.target as PrinterInfoFragment, this.argument as MessageFragment)
    12 -> WifiProcessHandler.handleAction(this.target as PrinterInfoFragment, this.argument as () -> Unit)
    13 -> RegisterPrinterFragment.handleMessage(this.target as RegisterPrinterFragment, this.argument as MessageFragment)
    14 -> RegisterPrinterGuideFragment.handleMessage(
      this.target as RegisterPrinterGuideFragment,
      this.argument as MessageFragment
    )
    15 -> RegisterPrinterGuideFragment.handleRegistrationType(
      this.target as PrinterRegistrationType,
      this.argument as RegisterPrinterGuideFragment
    )
    16 -> SelectImageFragment.handleLayoutInfo(this.target as SelectImageFragment, this.argument as LayoutInfo)
    17 -> SelectImageFragment.handleViewModel(
      this.target as SelectImageFragment,
      this.argument as SelectImageFragmentViewModel
    )
    18 -> SelectPrinterFragment.handleMessage(this.target as SelectPrinterFragment, this.argument as MessageFragment)
    19 -> SplitPreviewFragment.handleMessage(this.target as MessageFragment, this.argument as SplitPreviewFragment)
    20 -> TextFileFragment.handleText(this.target as TextFileFragment, this.argument as String)
    21 -> UpdateFirmwareFragment.handleMessage(this.target as UpdateFirmwareFragment, this.argument as MessageFragment)

    22 -> {
      val key = this.target as androidx.lifecycle.j1_2
      val manager = this.argument as ConnectivityManager
      // The key removal, the emptiness check and the resets of r4.f_2's fields all happen while
      // holding r4.f_2.b.
      synchronized(r4.f_2.b) {
        val callbacks = r4.f_2.c
        callbacks.remove(key)
        // The shared callback goes away with its last user
        if (callbacks.isEmpty()) {
          n4.v_2.d().a(r4.h_2.a, "NetworkRequestConstraintController unregister shared callback")
          manager.unregisterNetworkCallback(r4.f_2.a)
          r4.f_2.f = null
          r4.f_2.d = null
          r4.f_2.e = false
        }
      }
      Unit
    }

    23 -> {
      val regex = this.target as rc.h_2
      val input = this.argument as CharSequence
      // A new matcher over the whole input is built from regex.x and passed with 0 and the input
      // to c7.g_2.a, whose result this kind returns.
      val matcher = regex.x.matcher(input)
      c7.g_2.a(matcher, 0, input)
    }

    24 -> {
      val combination = this.target as s.g0_2
      val surfaceConfigs = this.argument as List<*>
      val metadata = combination.a
      val useCases = (metadata as CameraMetadataAdapter)
        .get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES) as LongArray?
      // True only when every surface's stream use case is one the camera lists
      if (useCases != null && useCases.size != 0) {
        val supported = HashSet<Long>()
        for (useCase in useCases) {
          supported.add(useCase)
        }
        // With listed use cases [1, 3], surfaces using 1 and 3 give true, a surface using 4 gives
        // false, and an empty surface list gives true because all holds on no elements.
        surfaceConfigs.all { supported.contains((it as n0.j2_2).c.x) }
      } else {
        false
      }
    }

    25 -> {
      val holder = this.target as s4.b_2
      val listener = this.argument as s4.a_2
      val tracker = holder.a
      synchronized(tracker.c) {
        // remove returns false for a listener that was not registered, so the receiver is
        // unregistered only when an actual removal leaves the set empty.
        if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
          n4.v_2.d().a(t4.d_2.a, tracker.javaClass.simpleName + ": unregistering receiver")
          tracker.b.unregisterReceiver(tracker.f)
        }
      }
      Unit
    }

    26 -> {
      val metadata = this.target as a0.t_2
      this.argument as AeFpsRangeLegacyQuirk
      val ranges = (metadata as CameraMetadataAdapter)
        .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) as Array<Range<Int>>?
      var range: Range<Int>? = null
      if (ranges != null && ranges.size != 0) {
        for (candidate in ranges) {
          var upper = candidate.upper
          var lower = candidate.lower
          // Values of 1000 and above are scaled down by 1000
          if (candidate.upper >= 1000) {
            upper = candidate.upper / 1000
          }
          if (candidate.lower >= 1000) {
            lower = candidate.lower / 1000
          }
          // For example [15000, 30000] becomes [15, 30], while a mixed [7, 30000] becomes [7, 30];
          // with [15, 30] and [24, 30] both present, [15, 30] is kept.
          val scaled = Range(lower, upper)
          // Pick the 30 fps range with the lowest lower bound
          if (scaled.upper == 30 && (range == null || scaled.lower < range.lower)) {
            range = scaled
          }
        }
      }
      // Null when the array is missing or empty, or when no range has a scaled upper bound of 30.
      range
    }

    27 -> {
      val workManager = this.target as o4.s_2
      val id = this.argument as UUID
      val database = workManager.c
      // w4.f_2.a and database.o() run between database.b() and database.f(); f sits in finally so
      // it runs even if either call throws.
      database.b()
      try {
        val idString = id.toString()
        w4.f_2.a(workManager, idString)
        database.o()
      } finally {
        database.f()
      }
      // Reached only when the block above completed without an exception.
      o4.h_2.b(workManager.b, workManager.c, workManager.e)
      Unit
    }

    else -> (this.target as SharedInvoker).invoke(this.argument as WorkDatabase)
  }
}
