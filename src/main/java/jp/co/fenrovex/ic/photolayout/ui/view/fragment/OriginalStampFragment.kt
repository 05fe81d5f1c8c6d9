/*
 * Shows every ResourceStamp in a grid and reports the stamp the user taps through a callback. The
 * view is inflated with view binding in onCreateView, and onViewCreated registers a back handler
 * and builds the adapter. The back handler passes the press to a parent StampFragment.
 * onDestroyView undoes all of this by unregistering the callback and releasing the adapter and
 * binding.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import jp.co.fenrovex.ic.photolayout.databinding.FragmentOriginalStampBinding
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.StampAdapter

class OriginalStampFragment : BaseFragment() {

    private var _binding: FragmentOriginalStampBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: FragmentOriginalStampBinding get() = _binding!!

    private var stampAdapter : StampAdapter? = null

    /**
     * Read when each click happens, not when the adapter is built, so setOnSelectedStamp works
     * before or after the view exists.
     */
    private var onSelectedStamp: ((ResourceStamp) -> Unit)? = null

    private var backPressedCallback: OnBackPressedCallback? = null

    private fun initBackPressedCallback() {

        // The callback is enabled, so it always consumes the back press; if the parent is not a
        // StampFragment, nothing happens.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (parentFragment as? StampFragment)?.back()
            }
        }.apply {
            requireActivity().onBackPressedDispatcher.addCallback(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOriginalStampBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        backPressedCallback?.remove()
        backPressedCallback = null

        stampAdapter = null

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBackPressedCallback()

        initUI()
    }

    private fun initUI() {
        // Uses every ResourceStamp entry in declaration order.
        stampAdapter = StampAdapter(requireContext(), ResourceStamp.entries).apply {
            onStampClickListener = { resourceStamp ->
                onSelectedStamp?.invoke(resourceStamp)
            }
        }

        binding.stampGridView.adapter = stampAdapter
    }

    fun setOnSelectedStamp(onSelectedStamp: (ResourceStamp) -> Unit) {
        this.onSelectedStamp = onSelectedStamp
    }

}
