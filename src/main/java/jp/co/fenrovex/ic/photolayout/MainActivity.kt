/*
 * Acts as the entry activity. onCreate sets up window-inset padding, a notification channel and
 * the app-wide singletons (foreground service, preferences, language, printer,
 * CameraConnectHelper, temp share files). Each onResume then dispatches the current intent: a VIEW
 * intent is either a shared content image or an account login/logout callback, a SEND intent is a
 * shared image, and otherwise the extras are checked for a browser URL or a CameraConnectHelper
 * import. Results go to the last fragment of the navigation host's child fragment manager, which
 * shows a snackbar, reloads an album or keeps the images, and successful receipts are logged to
 * Firebase. A language change, or a non-home top fragment found in onCreate, restarts the task.
 */
package jp.co.fenrovex.ic.photolayout

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import jp.co.fenrovex.ic.photolayout.databinding.ActivityMainBinding
import jp.co.fenrovex.ic.photolayout.extensions.openExternalBrowser
import jp.co.fenrovex.ic.photolayout.model.account.AuthState
import jp.co.fenrovex.ic.photolayout.model.account.LogoutReason
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.application.AppLanguageService
import jp.co.fenrovex.ic.photolayout.model.application.CameraConnectHelper
import jp.co.fenrovex.ic.photolayout.model.application.Preferences
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalyticsEvent
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseEventName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseParamName
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueConverter
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueReceiveImageReason
import jp.co.fenrovex.ic.photolayout.model.foregroundservice.ForegroundServiceManager
import jp.co.fenrovex.ic.photolayout.model.photo.TempShareManager
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService
import jp.co.fenrovex.ic.photolayout.model.util.TextFileUtils
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.BaseFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.HomeFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SelectImageLocationFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.SplashFragment
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.TextFileFragment
import org.wysaid.nativePort.CGENativeLibrary

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setContentView; no other member reads it.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * checkLanguageChanged may already have started a replacement activity and called finish, but
     * updateLanguage still runs on this instance afterwards.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Check the configuration for language changes
        checkLanguageChanged(newConfig)
        // Apply the updated locale configuration to the ConfigurationContext
        AppLanguageService.getInstance().updateLanguage()
    }

    /**
     * The order of the steps matters. The restart check runs before the layout is inflated. The
     * singletons are initialized before any intent is handled in onResume, which follows onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.outObjectMethod(Log.DEBUG, this, "onCreate", null)

        // At this point only fragments restored by super.onCreate can exist, so a fresh launch
        // finds no navigation host and does not restart.
        restartAppIfNeed()

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pad the content by the larger of the IME insets and the bar insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)) { view, windowInsets ->
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val barInsets = windowInsets.getInsets(519)

            // Insets.max takes the larger value per side. For example, an IME bottom of 800 and a
            // bar bottom of 48 give a bottom padding of 800, while the top comes from the bar
            // insets because the IME top is 0.
            val insets = Insets.max(imeInsets, barInsets)

            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            // Returning CONSUMED keeps child views from receiving these insets, so the root
            // padding is the only inset handling below the content view.
            WindowInsetsCompat.CONSUMED
        }

        // Runs on every create. Re-creating a channel with an existing ID does not add a second
        // channel.
        createNotificationChannel()

        // フォアグランドサービス初期化
        ForegroundServiceManager.INSTANCE.initializeService()
        // アプリ内保存データの初期化
        Preferences.initialize()
        // Runs after Preferences.initialize in this sequence. The next step deletes every temp
        // share file on each create, including restarts triggered by restartActivity.
        AppLanguageService.getInstance().updateLanguage()
        // プリンタ初期化
        PrinterService.shared.initialize()
        // カメラコネクト関連初期化
        CameraConnectHelper.getInstance().initialize()
        // 一時保存ファイル初期化
        TempShareManager.getInstance().deleteAllTempFile()

        // launchFromCpis is only assigned for VIEW intents. It becomes true only when the data
        // scheme equals the package-name string, and false when there is no data. For any other
        // action the flag keeps its previous value.
        if (intent?.action == Intent.ACTION_VIEW) {
            (application as? SPLApplication)?.run {
                launchFromCpis = if (intent.data != null) {
                    intent.data?.scheme == "jp.co.fenrovex.ic.photolayout"
                } else {
                    false
                }
            }
        }

        // The registered callback's loadImage always returns null and loadImageOK does nothing. It
        // is registered with a null argument.
        registerCgeLoadImageCallback()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onResume reads the activity's intent property, so storing the new intent here lets the
        // following onResume dispatch it instead of the launch intent.
        setIntent(intent);
    }

    override fun onPause() {
        super.onPause()
        DebugLog.outObjectMethod(Log.DEBUG, this, "onPause", null)
    }

    override fun onResume() {
        super.onResume()
        DebugLog.outObjectMethod(Log.DEBUG, this, "onResume", null)
        val intent = intent
        // The intent is null after an earlier onResume cleared it. Returning to the activity with
        // no callback in hand ends any login still in the LoggingIn state.
        if (intent == null) {
            cancelCanonIdLoginIfLoggingIn()
            return
        }

        var isDone = false
        when (intent.action) {
            Intent.ACTION_VIEW -> {

                // A VIEW intent counts as a shared image only when it has a MIME type and a
                // content URI. Every other VIEW intent goes to the auth branch.
                if (intent.type != null && intent.data?.scheme == "content") {
                    intent.data?.let {
                        handleSendImage(it)
                    }
                    (application as? SPLApplication)?.run {
                        launchFromShare = true
                    }
                    cancelCanonIdLoginIfLoggingIn()
                } else {
                    // Handling AuthState
                    val uri = intent.data
                    // This is a hard cast, unlike the safe casts used elsewhere, so the auth
                    // branch assumes the application is an SPLApplication.
                    val accountFacade = (application as SPLApplication).accountFacade
                    uri?.let { authResponseUri ->
                        if (authResponseUri.scheme == CanonIdAuthConfig().baseCallbackScheme) {
                            val callbackHostStr: String? = authResponseUri.host
                            // Within the callback scheme, only the signout host completes a
                            // logout. Any other host, including a null host, is passed to
                            // completeLogin.
                            if (callbackHostStr == CanonIdAuthConfig.CallbackHost.SIGNOUT.host) {
                                accountFacade.completeLogout(uri, LogoutReason.USER_INITIATED)
                            } else {
                                accountFacade.completeLogin(uri)
                            }
                        } else {
                            cancelCanonIdLoginIfLoggingIn()
                        }
                    } ?: run {
                        cancelCanonIdLoginIfLoggingIn()
                    }
                }

                // Clearing the intent stops a later onResume, which runs again after every pause,
                // from handling the same share or login callback twice. The cloud-link login callback
                // (photolayoutapp) is left for SelectImageLocationFragment.onResume, which clears it.
                if (intent.data?.scheme != "photolayoutapp") setIntent(null)
                // Setting isDone skips the extras and CameraConnectHelper checks below, even when
                // the intent was left in place for the photolayoutapp scheme.
                isDone = true
            }
            Intent.ACTION_SEND -> {
                // A SEND intent without an EXTRA_STREAM URI still sets launchFromShare and is
                // cleared, but nothing is saved.
                val imageUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                if (imageUri != null) {
                    handleSendImage(imageUri)
                }
                (application as? SPLApplication)?.run {
                    launchFromShare = true
                }
                cancelCanonIdLoginIfLoggingIn()
                setIntent(null)
                isDone = true
            }
            else -> {}
        }
        if (isDone) {
            return
        }
        // Any intent that is not VIEW or SEND, such as a launcher start, ends a pending login
        // here.
        cancelCanonIdLoginIfLoggingIn()

        if (getIntent().extras != null) {
            getIntent().extras?.let { extras ->
                extras.getString("OpenExternalBrowserURL")?.let { data ->
                    openExternalBrowser(data)
                    setIntent(null)
                }
            }

            // Only the two success results trigger an import. Any other result leaves the intent
            // and launchFromCC unchanged.
            val cameraConnectImportResult = CameraConnectHelper.getInstance()
                .isLaunchedFromCameraConnect(getIntent())
            if (cameraConnectImportResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS
                || cameraConnectImportResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR
            ) {
                executeCameraConnectImport(cameraConnectImportResult)
                setIntent(null)
                (application as? SPLApplication)?.run {
                    launchFromCC = true
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        DebugLog.outObjectMethod(Log.DEBUG, this, "onStart", null)

        // Paired with interrupt in onStop, so printer work is resumed only while the activity is
        // started.
        PrinterService.shared.resume()
    }

    override fun onStop() {
        super.onStop()
        DebugLog.outObjectMethod(Log.DEBUG, this, "onStop", null)

        PrinterService.shared.interrupt()
    }

    private fun restartAppIfNeed() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
        val laststack = navHostFragment?.childFragmentManager?.fragments?.run {
            last()
        }
        // Any top fragment other than HomeFragment, such as one restored after process recreation,
        // causes a full task restart.
        if (laststack != null && laststack !is HomeFragment) {
            restartActivity()
        }
    }

    private fun cancelCanonIdLoginIfLoggingIn() {
        // ログイン処理中の場合はここでログインをキャンセルする
        val application = application as SPLApplication
        val accountFacade = application.accountFacade
        val accountState = accountFacade.state.value
        // cancelLogin is only called while the state is LoggingIn, so calling this method
        // repeatedly from onResume has no effect in other states.
        if (accountState.authState == AuthState.LoggingIn) {
            accountFacade.cancelLogin()
        }
    }

// region Camera Connect
    private fun executeCameraConnectImport(importResult: CameraConnectHelper.CameraConnectImportResult) {
        DebugLog.outObjectMethod(Log.DEBUG, this, "executeCameraConnectImport", "CameraConnect launched")

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
        // last() is the most recently added fragment, which every branch below treats as the
        // visible screen.
        val laststack = navHostFragment?.childFragmentManager?.fragments?.last()
        // Read before any branch clears cameraConnectData's imageUriList, so the Firebase count
        // reflects what was received.
        val receiveImageUri = CameraConnectHelper.getInstance().receiveCcImageUri
        CameraConnectHelper.getInstance().cameraConnectData?.let {
            val importRequestActive = CameraConnectHelper.getInstance().importRequestActive
            val requestFromScreen = CameraConnectHelper.getInstance().getSequenceType(it)
            DebugLog.outObjectMethod(Log.DEBUG, this, "executeCameraConnectImport", "receiveCcImageUri count:${CameraConnectHelper.getInstance().receiveCcImageUri.size}")
            // An active request with a nonzero sequence type means a screen asked for the import.
            // Only type 1 with a known top fragment is handled; other types do nothing here.
            if (requestFromScreen != 0 && importRequestActive) {
                if (requestFromScreen == 1 && laststack != null) {
                    // when tests its branches in order, so SelectImageLocationFragment is checked
                    // before the general BaseFragment branch.
                    when (laststack) {
                        is SelectImageLocationFragment -> {
                            laststack.cameraConnectAlbumReload()
                            if (importResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR) {
                                laststack.showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                            }
                        }
                        is BaseFragment -> {
                            CameraConnectHelper.getInstance().cameraConnectData?.imageUriList = arrayListOf<Uri>()
                        }
                    }
                }
            } else if (laststack != null) {
                // With no active request, the top fragment decides. Branches that clear
                // imageUriList drop the received images after the snackbar, while HomeFragment and
                // the splash path that calls enableCcShared keep the list.
                when (laststack) {
                    is HomeFragment -> {
                        laststack.startCcCooperation()
                        if (importResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR) {
                            laststack.showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                        }
                    }
                    is TextFileFragment -> {
                        // On the EULA screen no snackbar is shown, but the image list is still
                        // cleared.
                        if (! laststack.isEulaScreen()) {
                            if (importResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR) {
                                laststack.showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                            } else {
                                laststack.showSnackbar(getString(R.string.ms_Image_Received))
                            }
                        }
                        CameraConnectHelper.getInstance().cameraConnectData?.imageUriList = arrayListOf<Uri>()
                    }
                    is SplashFragment -> {
                        val splashFragment = laststack
                        // If initial setup will be shown, the images are discarded after an
                        // optional snackbar. Otherwise enableCcShared keeps them, and only a
                        // partial failure shows a message.
                        if (splashFragment.isNeedDisplayInitialSetupScreen()) {
                            if (shouldShowSnackbar(laststack)) {
                                if (importResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR) {
                                    splashFragment.showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                                } else {
                                    splashFragment.showSnackbar(getString(R.string.ms_Image_Received))
                                }
                            }
                            CameraConnectHelper.getInstance().cameraConnectData?.imageUriList = arrayListOf<Uri>()
                        } else {
                            splashFragment.enableCcShared()
                            if (importResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR) {
                                splashFragment.showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                            }
                        }
                    }
                    is BaseFragment -> {
                        if (importResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS_AND_SOME_IMAGES_FAILED_TO_IMPORT_ERROR) {
                            laststack.showSnackbar(getString(R.string.ms_Invalid_Files_Recieved))
                        } else {
                            laststack.showSnackbar(getString(R.string.ms_Image_Received))
                        }

                        CameraConnectHelper.getInstance().cameraConnectData?.imageUriList = arrayListOf<Uri>()
                    }
                }
            }

            // Only a full SUCCESS is logged. For example, an import of 3 images where one failed
            // shows the invalid-files snackbar and sends no event.
            if (importResult == CameraConnectHelper.CameraConnectImportResult.SUCCESS) {
                logFirebaseReceiveImageCCEvent(laststack, receiveImageUri)
            }
        }
    }

    /**
     * 受け取った画像について Snackbar を表示するかどうかを返す
     * EULA を表示する場合は表示しない
     *
     * @return true - Snackbar を表示する/false - Snackbar を表示しない
     */
    private fun shouldShowSnackbar(fragment: Fragment): Boolean {
        // The splash screen checks whether the EULA still needs displaying, while TextFileFragment
        // checks whether it is currently the EULA screen.
        return when (fragment) {
            is SplashFragment -> !TextFileUtils.isNeedDisplayEula(this)
            is TextFileFragment -> !fragment.isEulaScreen()
            else -> true
        }
    }

// endregion

    private fun handleSendImage(uri: Uri) {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container)
        // Find the topmost BaseFragment in the back stack
        val curFragment = navHostFragment?.childFragmentManager?.fragments?.run {
            var curfrm: Fragment? = null
            // Starting the iterator at size and walking backwards finds the last BaseFragment in
            // the list. If there is none, curFragment is null and the URI is not even saved.
            val lit = listIterator(size)
            while (lit.hasPrevious()) {
                val item = lit.previous()
                if (item is BaseFragment) {
                    curfrm = item
                    break
                }
            }
            curfrm
        }
        (curFragment as? BaseFragment)?.let { baseFragment ->
            // Save the image to a temp file
            val result = TempShareManager.getInstance().saveUriToTempFile(uri)
            // The temp file is saved before this check, so while the EULA is pending the image is
            // stored silently, with no fragment update and no Firebase event.
            if (shouldShowSnackbar(baseFragment)) {
                when (result) {
                    TempShareManager.SaveFileResult.Success -> {
                        baseFragment.showSnackbar(getString(R.string.ms_Shared_Photos_Available))

                        // SplashFragment receives the path of the incoming URI, not of the temp
                        // file. Fragments of other types only get the snackbar.
                        when (baseFragment) {
                            is SplashFragment ->
                                baseFragment.setSharedImageUrl(uri.path)

                            is HomeFragment ->
                                baseFragment.selectSharedAlbum()
                        }
                        logFirebaseReceiveImageOtherEvent()
                    }
                    TempShareManager.SaveFileResult.FileNotSupport -> {
                        val message = getString(R.string.ms_Unsupported_Image)
                        baseFragment.showSnackbar(message)
                    }
                    TempShareManager.SaveFileResult.FullStorage -> {
                        val message = getString(R.string.ms_Not_Enough_Space)
                        baseFragment.showSnackbar(message)
                    }
                    is TempShareManager.SaveFileResult.Error -> {
                        // Save errors are only logged; the user sees no snackbar for them.
                        DebugLog.outObjectMethod(9, this, "handleSendImage", result.message)
                    }
                }
            }
        }
    }

    private fun logFirebaseReceiveImageCCEvent(baseFragment: Fragment?, receiveCcImageUri: ArrayList<Uri>?) {
        val analyticsEvent = FirebaseAnalyticsEvent(FirebaseEventName.SplReceiveImageCc)

        val receiveView = FirebaseValueConverter.toReceiveView(baseFragment)
        analyticsEvent.addStringParam(FirebaseParamName.ReceiveView, receiveView.value)

        // A null list is reported as 0 images.
        analyticsEvent.addIntParam(FirebaseParamName.NumReceiveImages, receiveCcImageUri?.size?: 0)

        FirebaseAnalytics.shared.logEvent(analyticsEvent)
    }

    private fun logFirebaseReceiveImageOtherEvent() {
        val analyticsEvent = FirebaseAnalyticsEvent(FirebaseEventName.SplReceiveImageOther)
        analyticsEvent.addStringParam(FirebaseParamName.ReceiveImageReason, FirebaseValueReceiveImageReason.FromShare.value)

        FirebaseAnalytics.shared.logEvent(analyticsEvent)
    }

    private fun registerCgeLoadImageCallback() {
        val callback = object : CGENativeLibrary.LoadImageCallback {
            override fun loadImage(name: String?, arg: Any?): Bitmap? {
                return null
            }

            override fun loadImageOK(bmp: Bitmap?, arg: Any?) {
            }
        }
        // Registered once per activity creation from onCreate.
        CGENativeLibrary.setLoadImageCallback(callback, null)
    }

    private fun checkLanguageChanged(newConfig: Configuration) {
        // isLanguageChanged decides from newConfig whether the running activity must be rebuilt.
        if (AppLanguageService.getInstance().isLanguageChanged(newConfig)) {
            restartActivity()
        }
    }

    private fun restartActivity() {
        val restartIntent = Intent(this, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so the restarted
        // MainActivity starts with an empty back stack.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(restartIntent)
        // API 34 and later use overrideActivityTransition, and older versions use the deprecated
        // call. Zero animations make the restart invisible.
        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
        } else {
            @Suppress("Deprecation")
            overridePendingTransition(0, 0)
        }
        // finish is called after startActivity so this instance closes once the replacement is
        // launched.
        finish()
    }

    private fun createNotificationChannel() {
        // The channel ID is fixed, so notifications posted with this ID land in this
        // high-importance channel. The name is resolved from resources at each create.
        val channelId = "General_Push_Importance_High"
        val name = getString(R.string.gl_Notification_Channel)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val notificationChannel = NotificationChannel(channelId, name, importance)
        notificationChannel.setShowBadge(false)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

}
