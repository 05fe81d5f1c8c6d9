/*
 * Runs the walkthrough screen: it inflates a data-bound layout, binds a fragment-scoped view model
 * to it, and then adapts the buttons, title and balloon hint to how the screen was reached. If the
 * previous back-stack destination is the home menu, the screen acts as a closable page. Otherwise
 * the skip button moves forward to the agreement text, printer selection or home. Login events
 * collected from the view model while the view is started reshape the buttons the same way as when
 * login is not offered. onCreateView must run first, because every later step reads the binding
 * and the view model it sets.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentWalkthroughBinding
import jp.co.fenrovex.ic.photolayout.model.util.TextFileFragmentType
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.WalkthroughFragmentViewModel
import kotlinx.coroutines.launch

class WalkthroughFragment : BaseFragment() {
    private var _binding: FragmentWalkthroughBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so it must only be used while the
     * view exists.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var viewModel: WalkthroughFragmentViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_walkthrough,
            container,
            false
        )

        // The viewModels() delegate uses the fragment's own store, so a recreated view gets the
        // same view model instance.
        val localViewModel: WalkthroughFragmentViewModel by viewModels()
        viewModel = localViewModel
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner // viewLifecycleOwner is important for data binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initObserve and initView both rely on the binding and view model set in onCreateView.
        initObserve()
        initView()
        initCanonIdUiEventObserver()
    }


    private fun initCanonIdUiEventObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns, so
            // events are not handled in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.canonIdUiEvent.collect { event ->
                    when (event) {
                        is WalkthroughFragmentViewModel.UiEvent.OpenBrowser -> {
                            openBrowser(event.url)
                        }

                        is WalkthroughFragmentViewModel.UiEvent.LoginSucceeded -> {
                            // After a successful login the screen matches initView's no-login
                            // branch, except that the login button is GONE here instead of
                            // INVISIBLE.
                            binding.canonIDLoginButton.visibility = View.GONE
                            binding.balloonLayout.root.visibility = View.GONE

                            binding.skipButton.text = getString(R.string.gl_Introduction_Start_Layout)
                            binding.skipButton.setStyle(MessageFragment.CapsuleButton.Primary)
                        }

                        is WalkthroughFragmentViewModel.UiEvent.LoginFailed -> {
                            // A null or empty message shows no snackbar.
                            event.errorMsg
                                ?.takeIf { it.isNotEmpty() }
                                ?.let { showSnackbar(it) }
                        }

                        WalkthroughFragmentViewModel.UiEvent.None -> {}
                    }
                }
            }
        }
    }

    private fun initObserve() {
        viewModel.showBalloon.observe(viewLifecycleOwner) {
            // The balloon never appears when the screen was opened from the home menu, whatever
            // the view model emits.
            if (it && !isComeFromHomeMenu()) {
                showBalloonView()
            }
        }
    }

    private fun initView() {
        // The first matching branch wins, so arrival from the home menu overrides the login-button
        // check. When neither branch matches, the layout's default button setup stays.
        when {
            isComeFromHomeMenu() -> {
                // from menu
                binding.skipButton.text = getString(R.string.gl_Close)
                binding.skipButton.setStyle(MessageFragment.CapsuleButton.Secondary)
                binding.canonIDLoginButton.visibility = View.GONE
            }

            // Comparing with false means a null view model leaves the login button as it is.
            binding.viewModel?.shouldShowCanonIdLoginButton() == false -> {
                // INVISIBLE keeps the button's space in the layout, so the other views do not
                // shift.
                binding.canonIDLoginButton.visibility = View.INVISIBLE
                binding.skipButton.text = getString(R.string.gl_Introduction_Start_Layout)
                binding.skipButton.setStyle(MessageFragment.CapsuleButton.Primary)
            }
        }

        // Falls back to a fixed description when the view model is absent or returns no title.
        val title = binding.viewModel?.getTitleText() ?: getString(R.string.gl_Introduction_Description_4)
        binding.tvTitle.text = title

        binding.skipButton.setOnClickListener {
            skip()
        }

        binding.canonIDLoginButton.setOnClickListener {
            binding.viewModel?.signInToCanonId()
        }

        binding.balloonLayout.closeImageView.setOnClickListener {
            hideBalloonView()
        }
    }

    private fun isComeFromHomeMenu(): Boolean {
        val navController = findNavController()
        // This is false when there is no previous entry or when that entry is not a fragment
        // destination.
        return (navController.previousBackStackEntry?.destination as? FragmentNavigator.Destination)?.className == HomeMenuFragment::class.java.name
    }

    fun skip() {
        val navController = binding.root.findNavController()
        if (isComeFromHomeMenu()) {
            // from menu
            navController.navigateUp()
            return
        }

        // The checks run in priority order: agreement text first, then printer selection, then
        // home. For example, if a survey is needed, the text-file screen opens with the usage-data
        // agreement type, HOME as its next destination and its button visible.
        if (viewModel.isNeedDisplaySurvey()) {
            findNavController().navigate(
                R.id.to_textFileFragment,
                bundleOf(
                    "SCREEN_TYPE" to TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT,
                    "ARG_DIST_TRANSITION" to DistTransition.HOME,
                    "KEY_IS_VISIBLE_BUTTON" to true
                )
            )
        } else if (viewModel.shouldShowSelectPrinter()) {
            navController.navigate(R.id.to_selectPrinterFragment)
        } else {
            navController.navigate(R.id.to_home_fragment)
        }
    }

    private fun showBalloonView() {
        binding.balloonLayout.root.visibility = View.VISIBLE
    }

    fun hideBalloonView() {
        binding.balloonLayout.root.visibility = View.GONE
    }
}
