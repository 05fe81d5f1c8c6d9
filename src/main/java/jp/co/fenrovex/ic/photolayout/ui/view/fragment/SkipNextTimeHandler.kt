/*
 * Dispatches one callback on kind. Kind 0 passes its four captured values and the argument to
 * BaseFragment.saveSkipAndInvoke. Any other kind sets a captured boolean flag and asks a
 * FrameLoader to load the given frame entry. The slot casts throw ClassCastException if the values
 * given do not match the types expected for that kind.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import callbacks.OneArgFunction
import callbacks.ZeroArgFunction
import frames.FrameEntry
import frames.FrameEntryList
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewSkipNextTimeBinding
import jp.co.fenrovex.ic.photolayout.model.application.MessageSkipKeys
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import frameloader.FrameLoader
import kotlin.jvm.internal.Ref

class SkipNextTimeHandler(
    private val slot1: Any,
    private val slot2: Any,
    private val slot3: Any,
    private val slot4: Any,
    private val kind: Int,
) : OneArgFunction {
    override fun invoke(arg: Any): Any = when (kind) {
        0 -> BaseFragment.saveSkipAndInvoke(
            slot1 as AccessoryViewSkipNextTimeBinding,
            slot2 as BaseFragment,
            slot3 as MessageSkipKeys,
            slot4 as ZeroArgFunction,
            arg as MessageFragment.MessageAction,
        )
        else -> {
            val didLoad = slot1 as Ref.BooleanRef
            val frameLoader = slot2 as FrameLoader
            val frameEntries = slot3 as FrameEntryList
            val bundle = slot4 as Bundle
            val entry = arg as FrameEntry
            // The flag is set before load runs, so the caller sees true even if load throws.
            didLoad.element = true
            frameLoader.load(frameEntries, bundle, entry, emptyList())
            Unit
        }
    }
}
