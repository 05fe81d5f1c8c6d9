/*
 * Runs the startup screen: it inflates the splash layout with a fragment-scoped view model, starts
 * account set-up and region detection, and waits for isCanonIdInitialized to become true. It then
 * navigates to the first pending step in the order EULA, walkthrough, usage-data agreement,
 * printer selection, or else to home. The host can set a shared image and a shared flag
 * beforehand, and both reach home as arguments. isNeedDisplayInitialSetupScreen lets the host ask
 * whether setup is still pending.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentSplashBinding
import jp.co.fenrovex.ic.photolayout.model.util.TextFileFragmentType
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SplashFragmentViewModel

class SplashFragment : BaseFragment() {
    private lateinit var viewModel: SplashFragmentViewModel
    private lateinit var binding: FragmentSplashBinding
    private var sharedImage: String? = null
    /**
     * Set by enableCcShared and sent to home as IS_CC_SHARED; nothing in this class resets it to
     * false.
     */
    private var isCcShared = false

    /**
     * Must be called before the initialized signal triggers navigation, since the value is read
     * only when the home bundle is built.
     */
    fun setSharedImageUrl(uri: String?) {
        sharedImage = uri
    }

    fun isNeedDisplayInitialSetupScreen(): Boolean {
        // Before onCreateView has run, the view model is missing, so setup is assumed pending
        // instead of throwing on the uninitialized property.
        if (!this::viewModel.isInitialized) {
            return true
        }
        return viewModel.isNeedDisplayEula() || viewModel.isNeedDisplayWalkthrough() || viewModel.isNeedDisplaySurvey() ||
            viewModel.isNeedDisplaySelectPrinter()
    }

    fun enableCcShared() {
        isCcShared = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false)
        viewModel = ViewModelProvider(this)[SplashFragmentViewModel::class.java]
        binding.viewModel = viewModel
        // Tying the binding to the view lifecycle rather than the fragment stops layout updates
        // once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The account set-up compares the last locale's country with the current one, so it
        // runs before detectRegionChange stores the current locale.
        viewModel.buildCanonIdServices()
        viewModel.detectRegionChange()
        // Once initialized, go to the first pending setup screen, or to home if none is pending.
        viewModel.isCanonIdInitialized.observe(viewLifecycleOwner) {
            // Null and false are ignored, so nothing navigates until initialization reports true.
            if (it == true) {
                viewModel.loading.postValue(false)
                if (viewModel.isNeedDisplayEula()) {
                    // The EULA and usage-data agreement screens share one destination and differ
                    // only by SCREEN_TYPE; both get HOME as the transition target and visible
                    // buttons.
                    val bundle = bundleOf(
                        "SCREEN_TYPE" to TextFileFragmentType.EULA,
                        "ARG_DIST_TRANSITION" to DistTransition.HOME,
                        "KEY_IS_VISIBLE_BUTTON" to true
                    )
                    findNavController().navigate(R.id.to_textFileFragment, bundle)
                } else if (viewModel.isNeedDisplayWalkthrough()) {
                    findNavController().navigate(R.id.to_walkthrough_fragment, null)
                } else if (viewModel.isNeedDisplaySurvey()) {
                    val bundle = bundleOf(
                        "SCREEN_TYPE" to TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT,
                        "ARG_DIST_TRANSITION" to DistTransition.HOME,
                        "KEY_IS_VISIBLE_BUTTON" to true
                    )
                    findNavController().navigate(R.id.to_textFileFragment, bundle)
                } else if (viewModel.isNeedDisplaySelectPrinter()) {
                    findNavController().navigate(R.id.to_selectPrinterFragment, null)
                } else {
                    val bundle = bundleOf(
                        "IS_CC_SHARED" to isCcShared,
                        "SHARED_IMAGE" to sharedImage
                    )
                    findNavController().navigate(R.id.to_home_slide, bundle)
                }
            }
        }
    }
}
