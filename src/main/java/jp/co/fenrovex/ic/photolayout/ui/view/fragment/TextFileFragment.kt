/*
 * Shows a text document picked by the "SCREEN_TYPE" argument: the usage-data agreement, OSS
 * licences, cloud-link terms or the EULA. It turns the user's agree or disagree choice into a
 * stored agreement, a fragment result or a navigation step. onViewCreated reads the arguments
 * first, then registers the content observer, then sets up the views and asks the view model to
 * load the text, then attaches listeners; the observer and initUI both branch on screenType, so it
 * must be read before them. The isScrolled and isChecked fields are shared by the scroll listener,
 * the check box and initUI to decide when the agree button is enabled. Agreeing to usage-data
 * collection may pass through a post-notification consent dialog before handleNavigateScreen picks
 * the next destination.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import java.util.regex.Pattern
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentTextFileBinding
import jp.co.fenrovex.ic.photolayout.model.application.AgreementValues
import jp.co.fenrovex.ic.photolayout.model.util.TextFileFragmentType
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.TextFileFragmentViewModel

class TextFileFragment : BaseFragment() {

    /**
     * Scoped to this fragment's own ViewModelStore in onCreateView, so it is usable only after
     * that call.
     */
    private lateinit var textFileFragmentViewModel: TextFileFragmentViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentTextFileBinding? = null

    private var screenType: TextFileFragmentType? = null

    /**
     * State of the age-verification check box; together with isScrolled it gates the agree button
     * when the view model asks for age verification.
     */
    private var isChecked = false

    private val binding get() = _binding!!

    /**
     * Starts true; the scroll listener recomputes it only while it is false, and once true nothing
     * in this class sets it back.
     */
    private var isScrolled = true

    private fun initObserver() {
        textFileFragmentViewModel.apply {
            // Receives the loaded text after initUI calls loadTextFileContent; observing with the
            // view lifecycle stops delivery once the view is destroyed.
            textFileContentLiveData.observe(viewLifecycleOwner) {
                if (screenType == TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT) {

                    val spannableString = SpannableString(it)

                    // Make every http(s) URL in the text clickable
                    val pattern =
                        Pattern.compile("https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")
                    // The final character class leaves out . , ; : ! and ?, so a URL followed by a
                    // full stop or comma ends before that punctuation instead of swallowing it.
                    val matcher = pattern.matcher(it)

                    while (matcher.find()) {
                        val urlStr = matcher.group()
                        val startIndex = matcher.start()
                        val endIndex = matcher.end()

                        // Each span captures its own matched string, so every link opens exactly
                        // the URL it covers.
                        spannableString.setSpan(UrlSpan { openExternalBrowser(urlStr) }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    binding.contentTextView.text = spannableString
                    // Without LinkMovementMethod, taps on the TextView are not dispatched to the
                    // spans and the links would not react.
                    binding.contentTextView.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    // Every other screen type shows the text as plain content with no link
                    // handling.
                    binding.contentTextView.text = it
                }
            }
        }
    }

    private fun getDataBundle() {
        // Null when the argument is missing or not a TextFileFragmentType; each when on screenType
        // then falls to its else branch.
        screenType =
            arguments?.getSerializable("SCREEN_TYPE", TextFileFragmentType::class.java)
    }

    /**
     * Created as a property initializer because the launcher must be registered before the
     * fragment is created; the callback navigates on whatever result the permission dialog
     * returns.
     */
    private val requestNotificationLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            handleNavigateScreen()
        }

    private fun initListener() {
        binding.apply {
            backImageView.setOnClickListener {
                back()
            }

            disagreeButton.setOnClickListener {
                disagree()
            }

            agreeButton.setOnClickListener {
                agree()
            }

            // The lambda's isChecked hides the field of the same name; check() stores it.
            ageVerificationCheckBox.setOnCheckedChangeListener { _, isChecked ->
                check(isChecked)
            }

            // Only the usage-data agreement screen reacts to scrolling; every other type ignores
            // it.
            contentScrollView.setOnScrollChangeListener { v, _, scrollY, _, _ ->
                when (screenType) {
                    TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT -> {
                        // Scrolled once the bottom of the content is within the visible area
                        if (!isScrolled) {
                            val scrollView = v as ViewGroup
                            val child = scrollView.getChildAt(0)
                            // Example: child bottom 2000, view height 800 and scrollY 1200 give
                            // 2000 <= 2000, so the end of the text counts as reached.
                            isScrolled = child.bottom <= (scrollView.height + scrollY)
                        }

                        // With age verification, agreeing needs both the scroll and a ticked box,
                        // while disagreeing needs only the scroll.
                        if (textFileFragmentViewModel.isNeedDisplayAgeVerification()) {
                            agreeButton.isEnabled = isScrolled && isChecked
                        } else {
                            agreeButton.isEnabled = isScrolled
                        }
                        disagreeButton.isEnabled = isScrolled
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Writes through this.isChecked because the parameter hides the field.
     */
    private fun check(isChecked: Boolean) {
        this.isChecked = isChecked
        binding.agreeButton.isEnabled = this.isChecked && isScrolled
    }

    private fun initUI() {

        val distTransition =
            arguments?.getSerializable("ARG_DIST_TRANSITION", DistTransition::class.java)

        binding.apply {

            // Only a BACK transition shows the back arrow; otherwise the title is centred because
            // nothing sits beside it.
            backImageView.visibility =
                if (distTransition == DistTransition.BACK) View.VISIBLE else View.GONE
            if (distTransition != DistTransition.BACK)
                titleTextView.gravity = Gravity.CENTER

            // The value is read as a nullable Boolean, so comparing it with true maps a missing
            // argument to false and hides both buttons and the footer.
            val isVisibleButton =
                arguments?.getSerializable("KEY_IS_VISIBLE_BUTTON", Boolean::class.javaObjectType) == true
            agreeButton.visibility =
                if (isVisibleButton) View.VISIBLE else View.GONE
            disagreeButton.visibility =
                if (isVisibleButton) View.VISIBLE else View.GONE

            footerView.visibility =
                if (isVisibleButton) View.VISIBLE else View.GONE

            val isAgreementVersion =
                screenType == TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT

            if (isAgreementVersion && textFileFragmentViewModel.isNeedDisplayAgeVerification()) {
                agreeButton.isEnabled = isScrolled && isChecked
            } else {
                agreeButton.isEnabled = isScrolled
            }
            // Screens other than the agreement enable disagree at once; the agreement screen waits
            // for isScrolled.
            disagreeButton.isEnabled = !isAgreementVersion || isScrolled

            val isAgeVerification =
                 isAgreementVersion && textFileFragmentViewModel.isNeedDisplayAgeVerification()

            ageVerificationView.visibility =
                if (isAgeVerification) View.VISIBLE else View.GONE
            // Pushes the kept field value back into the check box, so a recreated view shows the
            // earlier choice.
            ageVerificationCheckBox.isChecked = isChecked
            ageVerificationCheckBox.visibility =
                (if (isAgeVerification) View.VISIBLE else View.GONE)
            ageVerificationTextView.visibility =
                (if (isAgeVerification) View.VISIBLE else View.GONE)

            // A null or EULA screen type falls through to the EULA title.
            titleTextView.text = when (screenType) {
                TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT -> getString(R.string.gl_Survey_Title)
                TextFileFragmentType.OSS_LICENSES -> getString(R.string.gl_AboutApp_LicenseInfo)
                TextFileFragmentType.CLOUD_LINK_EULA -> getString(R.string.gl_WebService_Terms_Title)
                else -> getString(R.string.gl_Eula)
            }

            // getBoolean gives false for a missing key, and the elvis covers a fragment with no
            // arguments at all.
            val isLatestCloudLinkEula =
                arguments?.getBoolean("SHOW_LATEST_CLOUD_LINK_EULA") ?: false
            // Starts the load whose result reaches the observer registered earlier in
            // initObserver.
            textFileFragmentViewModel.loadTextFileContent(
                screenType,
                isLatestCloudLinkEula
            )
        }
    }

    private fun agree() {
        when (screenType) {
            TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT -> {
                // The choice is stored before any navigation, so the following steps see it.
                textFileFragmentViewModel.setAgreement(AgreementValues.Agree)

                if (textFileFragmentViewModel.isNeedDisplayPostNotification()) {
                    showPostNotificationDialog()
                } else {
                    handleNavigateScreen()
                }
            }

            TextFileFragmentType.OSS_LICENSES -> back()
            TextFileFragmentType.CLOUD_LINK_EULA -> {
                // Listeners on RequestKeys.TEXT_FILE_FRAGMENT read KEY_TERMS_RESULT as true here
                // and as false in disagree; this screen then pops.
                setFragmentResult(
                    RequestKeys.TEXT_FILE_FRAGMENT.value,
                    bundleOf("$KEY_TERMS_RESULT" to true)
                )
                back()
            }
            TextFileFragmentType.EULA -> {
                // Stores the EULA version just shown, then continues the start-up flow.
                textFileFragmentViewModel.saveRecentDisplayEulaVersion()
                handleNavigateScreen()
            }
            else -> Unit
        }
    }

    private fun agreePostNotification() {
        if (!hasPostNotificationPermission()) {
            // The launcher callback calls handleNavigateScreen once the system permission dialog
            // returns.
            requestNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        // Stores consent whether or not the system permission was already granted, then navigates.
        textFileFragmentViewModel.setPostNotificationAgreement(AgreementValues.Agree)
        handleNavigateScreen()
    }

    private fun showPostNotificationDialog() {
        createMessageDialog(
            getString(R.string.gl_Post_Notification_Consent_Statement_2),
            getString(R.string.gl_Post_Notification_Consent_Statement_1)
        ).apply {
            addButtonAction(
                createButton(
                    R.string.gl_Agree,
                    MessageFragment.CapsuleButton.Primary
                ) {
                    agreePostNotification()
                }
            )
            addButtonAction(
                createButton(
                    R.string.gl_Disagree,
                    MessageFragment.CapsuleButton.Secondary
                ) {
                    disagreePostNotification()
                }
            )
        }.also {
            // Blocks dismissal, so the user must pick one of the two buttons.
            it.isCancelable = false
            it.showAllowingStateLoss(childFragmentManager, null)
        }
    }

    private fun disagreePostNotification() {
        textFileFragmentViewModel.setPostNotificationAgreement(AgreementValues.Disagree)
        handleNavigateScreen()
    }

    private fun hasPostNotificationPermission() =
        ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Only a HOME transition moves forward through the flow; any other transition returns to the
     * previous screen.
     */
    private fun handleNavigateScreen() {

        val distTransition =
            arguments?.getSerializable("ARG_DIST_TRANSITION", DistTransition::class.java)

        if (distTransition == DistTransition.HOME) {
            // An EULA screen with a walkthrough pending goes to the walkthrough and skips the
            // survey and printer checks.
            if (screenType == TextFileFragmentType.EULA) {
                if (textFileFragmentViewModel.isNeedDisplayWalkthrough()) {

                    showWalkthroughScreen()

                    return
                }
            }
            if (textFileFragmentViewModel.isNeedDisplaySurvey()) {
                // Example: the EULA is agreed from HOME, no walkthrough is needed and a survey is:
                // this fragment reopens as the usage-data agreement with buttons and a HOME
                // transition, so that screen's own choice comes back through this method.
                findNavController().navigate(
                    R.id.action_textFileFragment_self,
                    bundleOf(
                        "SCREEN_TYPE" to TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT,
                        "ARG_DIST_TRANSITION" to DistTransition.HOME,
                        "KEY_IS_VISIBLE_BUTTON" to true
                    )
                )
            } else {
                // With no survey due, the printer picker comes before home when the view model
                // asks for it.
                if (textFileFragmentViewModel.shouldShowSelectPrinter()) {
                    findNavController().navigate(R.id.to_selectPrinterFragment, null)
                } else {
                    findNavController().navigate(R.id.to_home_fragment, null)
                }
            }
        } else {
            back()
        }
    }

    private fun showWalkthroughScreen() {
        findNavController().navigate(R.id.to_walkthrough_fragment, null)
    }

    private fun createMessageDialog(
        message: String,
        title: String? = null,
    ): MessageFragment {
        return MessageFragment.newInstance(title, message).apply {
            isCancelable = false
        }
    }

    /**
     * autoClose defaults to true; the action is wrapped in a new lambda for MessageAction.init.
     */
    private fun createButton(
        titleId: Int,
        capsuleButton: MessageFragment.CapsuleButton,
        autoClose: Boolean = true,
        action: () -> Unit
    ): MessageFragment.MessageAction {
        return MessageFragment.MessageAction.init(getString(titleId), capsuleButton) { action() }
            .apply {
                this.autoClose = autoClose
            }
    }

    private fun disagree() {
        when (screenType) {
            TextFileFragmentType.USAGE_DATA_COLLECT_AGREEMENT -> {
                textFileFragmentViewModel.setAgreement(AgreementValues.Disagree)
                handleNavigateScreen()
            }
            TextFileFragmentType.OSS_LICENSES -> back()
            TextFileFragmentType.CLOUD_LINK_EULA -> {
                setFragmentResult(
                    RequestKeys.TEXT_FILE_FRAGMENT.value,
                    bundleOf("$KEY_TERMS_RESULT" to false)
                )
                back()
            }
            // Declining the EULA finishes the whole activity instead of going back.
            TextFileFragmentType.EULA -> activity?.finish()
            else -> Unit
        }
    }

    private fun back() {
        findNavController().popBackStack()
    }

    /**
     * True only for the EULA type; a null screenType gives false.
     */
    fun isEulaScreen(): Boolean {
        return screenType == TextFileFragmentType.EULA
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_text_file,
            container,
            false
        )

        textFileFragmentViewModel = ViewModelProvider(
            this.viewModelStore,
            this.defaultViewModelProviderFactory,
            this.defaultViewModelCreationExtras
        )[TextFileFragmentViewModel::class.java]

        binding.viewModel = textFileFragmentViewModel
        // Lets LiveData bindings in the layout update along with the view lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not keep the destroyed view alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getDataBundle()

        initObserver()
        initUI()
        initListener()
    }

    companion object {
        const val KEY_TERMS_RESULT = "KEY_TERMS_RESULT"
    }
}
