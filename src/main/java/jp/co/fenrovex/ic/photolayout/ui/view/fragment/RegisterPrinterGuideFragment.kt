/*
 * Runs the printer-registration guide screen. When the view is first created it opens a
 * start-guide dialog with a paged walkthrough. Confirming that dialog checks camera permission,
 * and a grant navigates to the registration screen. That screen's outcome comes back through the
 * fragment-result listener, which logs analytics and then either shows a success dialog and routes
 * by registration type or pops back. Every exit path (back press, denied permission, cancelled
 * guide, failed registration) goes through back(), which first reselects the printer passed as
 * OLD_PRINTER_ID. The binding lives only between onCreateView and onDestroyView.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewPrinterStartGuideBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentRegisterPrinterGuideBinding
import jp.co.fenrovex.ic.photolayout.extensions.enableTabs
import jp.co.fenrovex.ic.photolayout.extensions.existFragmentBackStack
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueRegistResult
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId
import jp.co.fenrovex.ic.photolayout.ui.PrinterRegistrationType
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.CameraPermissionClient
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentStartGuideAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.RegisterPrinterGuideFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId

class RegisterPrinterGuideFragment : BaseFragment() {

    private var _binding: FragmentRegisterPrinterGuideBinding? = null
    /**
     * Throws when read outside the view's lifetime, which is why back() and showRegisterPrinter
     * check _binding before touching it.
     */
    private val binding: FragmentRegisterPrinterGuideBinding
        get() = _binding!!

    /**
     * Kept so onDestroyView can detach it. A fresh callback is registered against
     * viewLifecycleOwner on each onViewCreated.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Assigned in onCreateView. The permission callbacks and the result listener read it, so they
     * rely on the view having been created first.
     */
    lateinit var viewModel: RegisterPrinterGuideFragmentViewModel

    val permissionChecker = PermissionChecker(this)
    private val cameraPermissionClient = object : CameraPermissionClient {
        // Registered while the fragment is constructed, as a field initializer. The Activity
        // Result API requires registration before the fragment is started.
        override val requestCameraPermissionLauncher: ActivityResultLauncher<String> =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // it is the granted flag from the RequestPermission contract.
                if (it) {
                    showRegisterPrinter()
                } else {
                    permissionChecker.showPermissionDeniedMessage(this)
                }
            }

        override val permissionDeniedMessage: String
            get() {
                return getString(R.string.ms_Camera_Access_Denied_Android)
            }

        override val permissionRationaleMessage: String
            get() {
                // Joins two string resources with a newline.
                return "${getString(R.string.ms_Camera_Access_Rationale_Android)}\n${getString(R.string.ms_Suggest_Camera_Access)}"
            }

        override fun permissionDeniedAction() {
            // Logs a failed registration with the camera-permission reason, then leaves the guide.
            viewModel.logRegisterPrinterEvent(false, FirebaseValueRegistResult.RegistResultFailWithCamPermission)
            back()
        }

        override fun permissionGrantedAction() {
            showRegisterPrinter()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_printer_guide, container, false)

        val factory = defaultViewModelProviderFactory
        val store = viewModelStore
        val defaultCreationExtras = defaultViewModelCreationExtras
        // Scoped to this fragment's own ViewModelStore, so isComplete survives view recreation and
        // the guide is not shown again.
        val provider = ViewModelProvider.create(store, factory, defaultCreationExtras)

        viewModel = provider.get(RegisterPrinterGuideFragmentViewModel::class.java)

        binding.viewModel = viewModel
        // Tying data binding to the view lifecycle stops LiveData observation when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling here makes later back() or showRegisterPrinter calls return early instead of
        // throwing.
        _binding = null

        // remove callbacks
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerOnBackPressedCallback()
        // Fires when the registration screen sets a result under this key. Missing keys fall back
        // to the Bundle defaults: not completed, registered by QR, and zero time and count. The
        // error value may be null.
        setFragmentResultListener(RequestKeys.REQUEST_QR_RESULT.value) { key, bundle ->
            val isCompleted = bundle.getBoolean("PRINTER_REGISTRATION_IS_COMPLETED")
            val errNoc = bundle.getSerializable("PRINTER_REGISTRATION_DETAILS_ERROR", FirebaseValueRegistResult::class.java)
            val retistType = viewModel.printerRegistrationType
            val isByQR = bundle.getBoolean("REGISTER_PRINTER_BY_QR_CODE", true)
            val readTime = bundle.getLong("REGISTER_PRINTER_READ_TIME")
            val readCount = bundle.getInt("KEY_REGISTER_PRINTER_READ_COUNT")
            val registerCount = FirebaseAnalytics.shared.stopCount()
            // The timer is stopped only on success; otherwise 0 is logged as the registration
            // time.
            val registTime = if (isCompleted) FirebaseAnalytics.shared.stopTimer() else 0L
            viewModel.logRegisterPrinterEvent(isCompleted, errNoc, isByQR, readTime, readCount, registerCount, registTime)
            // The success dialog and forward navigation need both completion and a known
            // registration type. Any other case pops back, which also restores the old printer.
            if (isCompleted && retistType != null) {
                showDialogConnectSuccess {
                    navigateAfterRegistration(retistType, this)
                }
            } else {
                back()
            }
        }
        // Read from the arguments on every view creation. Null is passed when the argument is
        // absent.
        viewModel.setPrinterRegistrationType(arguments?.getString("PRINTER_REGISTRATION_TYPE"))
        // Null means registration has not been started. showRegisterPrinter sets it to false, so
        // returning from the registration screen does not reopen the guide.
        if (viewModel.isComplete == null) {
            showStartGuide()
        }
    }

    private fun RegisterPrinterGuideFragment.keepRegisteringPrinter() {
        // Only acts when an old printer id was passed in. Otherwise the current selection is left
        // alone.
        arguments?.getString("OLD_PRINTER_ID")?.let {
            viewModel.selectPrinter(PrinterId.toEnum(it))
        }
    }

    fun back() {
        // Does nothing once the view is gone. Otherwise it restores the old printer before
        // popping.
        if (_binding == null) return
        keepRegisteringPrinter()
        binding.root.findNavController().popBackStack()
    }

    private fun RegisterPrinterGuideFragment.hasHomeInStack(): Boolean =
        this.findNavController().existFragmentBackStack(R.id.home_fragment)

    private fun RegisterPrinterGuideFragment.hasPrinterInfoInStack(): Boolean =
        this.findNavController().existFragmentBackStack(R.id.printer_info_fragment)

    /**
     * Chooses where to go after a successful registration. For example, FIRST_REGISTRATION_1 with
     * a selectable paper and none chosen goes to paper selection, carrying OLD_PRINTER_ID along.
     */
    private fun navigateAfterRegistration(retistType: PrinterRegistrationType, fragment: RegisterPrinterGuideFragment) {
        when (retistType) {
            PrinterRegistrationType.FIRST_REGISTRATION_1 -> {
                if (!viewModel.isPaperSelectable() || viewModel.selectedPaper != null) {
                    // Printer info is reached only when the view model asks for it and home is in
                    // the back stack. It pops to an existing printer-info entry or pushes a new
                    // one; otherwise it goes to home.
                    if (viewModel.shouldBackToPrinterInfo() && fragment.hasHomeInStack()) {
                        if (fragment.hasPrinterInfoInStack()) {
                            fragment.findNavController().popBackStack(R.id.printer_info_fragment, false)
                        } else {
                            fragment.findNavController().navigate(R.id.to_printerInfoFragment, null)
                        }
                    } else {
                        fragment.findNavController().navigate(R.id.to_home_fragment, null)
                    }
                } else {
                    var bundle = Bundle().also {
                        it.putString("OLD_PRINTER_ID", fragment.arguments?.getString("OLD_PRINTER_ID"))
                    }
                    fragment.findNavController().navigate(R.id.to_selectPaperFragment, bundle)
                }
            }

            PrinterRegistrationType.PRINTER_REGISTER_OFFLINE_2, PrinterRegistrationType.PRINTER_REGISTER_ONLINE_4 -> {
                // These types simply return to the screen that opened the guide.
                fragment.findNavController().popBackStack()
            }

            PrinterRegistrationType.PRINT5 -> {
                // Publishes the completion flag under PRINTER_REGISTRATION_RESULT for the caller
                // before popping.
                fragment.setFragmentResult(
                    RequestKeys.PRINTER_REGISTRATION_RESULT.value,
                    Bundle().apply {
                        putBoolean("PRINTER_REGISTRATION_IS_COMPLETED", true)
                    }
                )
                binding.root.findNavController().popBackStack()
            }
        }
    }

    private fun registerOnBackPressedCallback(){
        // Enabled from the start, so every back press while the view is alive goes through back().
        backPressedCallback = object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                back()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    private fun showDialogConnectSuccess(completion: (() -> Unit)? = null) {
        // Falls back to an empty message when printer resources are null.
        val message = viewModel.printerResources?.message(PrinterMessageId.PrinterRegisterDone) ?: ""
        val dialog = MessageFragment.newInstance(message = message)
        dialog.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_OK),
                MessageFragment.CapsuleButton.Secondary
            ) {
                completion?.invoke()
            }
        )
        // Not cancelable, so completion runs only from OK or an outside touch. An outside touch
        // also dismisses the dialog itself.
        dialog.setCancelable(false)
        dialog.onOnTouchOutside = {
            completion?.invoke()
            dialog.dismiss()
        }
        dialog.showAllowingStateLoss(childFragmentManager, null)
    }

    fun showRegisterPrinter() {
        if (_binding == null) return
        // Marked false before navigating so onViewCreated skips the guide when this fragment's
        // view returns.
        viewModel.isComplete = false
        // STAY_PRINTER_CONNECT is true only for PRINT5.
        val isPrint5 = (viewModel.printerRegistrationType == PrinterRegistrationType.PRINT5)
        val bundle = Bundle().also {
            it.putBoolean(
                "STAY_PRINTER_CONNECT",
                isPrint5
            )
        }
        binding.root.findNavController().navigate(R.id.to_registerPrinter, bundle)
    }

    private fun showStartGuide() {
        val dialog = MessageFragment.newInstance().apply {

            // The accessory view is sized and populated before it is handed to the dialog.
            val binding = AccessoryViewPrinterStartGuideBinding.inflate(LayoutInflater.from(this@RegisterPrinterGuideFragment.requireContext()))
            calculateSizeStartGuide(binding)
            initStartGuideAdapter(binding)
            binding.bottomBar.apply {

                preImageView.setOnClickListener {
                    // On the first page, Prev leaves the guide entirely. On later pages it steps
                    // one page back.
                    if (binding.startGuideViewPager.currentItem == 0) {
                        back()
                    } else {
                        binding.startGuideViewPager.currentItem = binding.startGuideViewPager.currentItem - 1
                    }
                }
                nextImageView.setOnClickListener {
                    // ViewPager2 clamps the index to the adapter range, and Next is also hidden on
                    // the last page.
                    binding.startGuideViewPager.currentItem = binding.startGuideViewPager.currentItem + 1
                }
            }
            addButtonAction(
                MessageFragment.MessageAction.init(
                    this@RegisterPrinterGuideFragment.getString(R.string.gl_OK),
                    MessageFragment.CapsuleButton.Secondary
                ) {
                    // OK and an outside touch both lead to the camera permission check; only
                    // cancel leaves via back().
                    checkCameraPermission()
                }
            )
            accessoryViewBinding = binding

            //cancel
            onCancelCallback = {
                back()
            }

            //outside touch
            onOnTouchOutside = {
                checkCameraPermission()
                dismiss()
            }
        }
        dialog.show(childFragmentManager, null)
    }

    private fun RegisterPrinterGuideFragment.calculateSizeStartGuide(accessoryViewBinding: AccessoryViewPrinterStartGuideBinding) {

        // Runs once before the first draw, when the accessory root has been measured. Taking each
        // .px value as equal to its constant, a visible height of 800 gives 800 - 44 - (40 + 48) =
        // 668 for the sheet and 668 - 56 - 64 = 548 for the pager.
        accessoryViewBinding.root.doOnPreDraw {

            val dialogFragmentVerticalMargin = MESSAGE_BOX_VERTICAL_MARGIN.px
            val startGuideChapterHeight = CHAPTER_HEIGHT.px
            val startGuideChapterVerticalMargin = CHAPTER_VERTICAL_MARGIN.px
            val startGuideBottomNavigatorHeight = BOTTOM_NAVIGATOR_HEIGHT.px
            val startGuideBottomNavigatorVerticalMargin = BOTTOM_NAVIGATOR_VERTICAL_MARGIN.px
            val startGuideMessageButtonHeight = MESSAGE_BUTTON_HEIGHT.px
            val startGuideMessageButtonVerticalMargin = MESSAGE_BUTTON_VERTICAL_MARGIN.px

            val dialogFragmentRootView = requireActivity().window.decorView
            val rect = Rect()
            dialogFragmentRootView.getWindowVisibleDisplayFrame(rect)
            val visibleHeight = rect.height()

            // height left for the accessory view after the message button and the dialog margins
            val bootmSheetSize =
                (visibleHeight - startGuideMessageButtonHeight - (startGuideMessageButtonVerticalMargin + dialogFragmentVerticalMargin * 2))

            // height left for the pager after the chapter image and the bottom navigator
            val rootHeight =
                (bootmSheetSize - (startGuideChapterVerticalMargin + startGuideChapterHeight) - (startGuideBottomNavigatorVerticalMargin + startGuideBottomNavigatorHeight))

            // The pager is shrunk only when the measured accessory view would not fit. Otherwise
            // its layout height is kept.
            if (accessoryViewBinding.root.height > bootmSheetSize) {
                val containerHeight = rootHeight
                // When layoutParams is null the height stays unchanged and only a relayout is
                // requested.
                accessoryViewBinding.startGuideViewPager.layoutParams?.height = containerHeight.toInt()
                accessoryViewBinding.startGuideViewPager.requestLayout()
            }

        }
    }

    private fun initStartGuideAdapter(binding: AccessoryViewPrinterStartGuideBinding) {
        // With no printer resources the pager gets no adapter and the chapter image is not set.
        val startGuideContents = viewModel.printerResources?.startGuideContents()
        if (startGuideContents != null) {
            binding.chapterImageView.setImageResource(R.drawable.page_navi_01)
            binding.startGuideViewPager.adapter = ContentStartGuideAdapter(startGuideContents)

            // One tab is created per page, with no text or icon. enableTabs(false) runs after
            // attach so it applies to the tabs the mediator just made.
            TabLayoutMediator(binding.bottomBar.tabLayout, binding.startGuideViewPager) { _, _ ->
            }.attach()
            binding.bottomBar.tabLayout.enableTabs(false)

            binding.startGuideViewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                @SuppressLint("DiscouragedApi")
                override fun onPageSelected(position: Int) {
                    val content = startGuideContents[position]
                    // The drawable name is built from chapterIndex; for example, index 2 gives
                    // "page_navi_02". getIdentifier returns 0 when no such drawable exists.
                    val chapterImageId = requireContext().resources.getIdentifier(
                        "page_navi_0${content.chapterIndex}",
                        "drawable",
                        requireContext().packageName
                    )
                    binding.chapterImageView.setImageResource(chapterImageId)
                    // Next is hidden on the last page. With 3 contents, that is position 2.
                    binding.bottomBar.nextImageView.visibility = when (position) {
                        startGuideContents.size - 1 -> View.INVISIBLE
                        else -> View.VISIBLE
                    }
                }
            })
        }
    }

    private fun checkCameraPermission() {
        // The result arrives later through the client's granted or denied action, or through the
        // launcher callback.
        permissionChecker.checkCameraPermission(cameraPermissionClient)
    }

    /**
     * Dimensions subtracted from the visible window height in calculateSizeStartGuide, each
     * converted with px.
     */
    companion object {
        /**
         * Guide constants
         */
        const val MESSAGE_BOX_VERTICAL_MARGIN = 24f

        const val MESSAGE_BUTTON_HEIGHT = 44f
        const val MESSAGE_BUTTON_VERTICAL_MARGIN = 40f

        const val BOTTOM_NAVIGATOR_HEIGHT = 40f
        const val BOTTOM_NAVIGATOR_VERTICAL_MARGIN = 24f

        const val CHAPTER_HEIGHT = 40f
        const val CHAPTER_VERTICAL_MARGIN = 16f
    }
}
