/*
 * Scans a QR code from the camera preview to register a printer, or takes a typed ID and password
 * from a dialog, then navigates to the registration result screen with what was read or entered. A
 * DecodeThread posts decode_succeeded or decode_failed messages to a main-looper Handler whose
 * callback is this fragment: a failure requests another preview frame, and a success stops
 * scanning and navigates. proceed() registers the surface callback and starts the decode thread,
 * surfaceCreated opens the camera once per surface, surfaceChanged and startPreview() begin frame
 * delivery, and interruption() undoes proceed(). Lifecycle, multi-window and dialog events call
 * these pairs, and while either dialog is found by its tag, pause, resume and surfaceCreated leave
 * the camera alone. Back navigation sets a fragment result marking registration as not completed.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.zxing.ResultPoint
import com.google.zxing.ResultPointCallback
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewManualInputPasswordBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentRegisterPrinterBinding
import jp.co.fenrovex.ic.photolayout.extensions.enable
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.model.camera.CameraManager
import jp.co.fenrovex.ic.photolayout.model.camera.DecodeThread
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueRegistResult
import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.RegisterPrinterFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId

/**
 * プリンター登録のFragment
 */
class RegisterPrinterFragment : BaseFragment(), SurfaceHolder.Callback,
    ResultPointCallback, Handler.Callback {

    /**
     * The dialog tags are looked up in childFragmentManager to tell whether a dialog is showing,
     * so the camera is not restarted underneath it.
     */
    companion object {
        const val MANUAL_REGISTRATION_DIALOG_TAG = "MANUAL_REGISTRATION_DIALOG"
        const val WPA3_NOT_SUPPORTED_DIALOG_TAG = "WPA3_NOT_SUPPORTED_DIALOG" // WPA3未対応時ダイアログ

        /**
         * Delay in milliseconds before scanning resumes after the manual dialog is cancelled, and
         * the longest wait in milliseconds for the decode thread to end in interruption().
         */
        const val MANUAL_REGISTER_DELAY_TIME = 200L
        const val DECODE_THREAD_JOIN_TIME = 500L

        /**
         * Gap placed between the bottom of the framing rect and the manual-register text,
         * converted with the px extension before use.
         */
        const val RESULT_TEXT_VIEW_MARGIN_TOP = 24f
    }

    private lateinit var viewModel: RegisterPrinterFragmentViewModel

    /**
     * A non-null handler means a decode thread has been started; proceed() uses it to avoid
     * starting a second thread, and interruption() clears it.
     */
    private var notifyHandler: Handler? = null
    private var decodeThread: DecodeThread? = null
    /**
     * Set once the camera has been opened for the current surface, so a repeated surfaceCreated
     * does not reopen it; cleared on entering multi-window and in onViewCreated.
     */
    private var hasSurface = false
    /**
     * Set after a successful decode so that proceed() refuses to restart scanning while the
     * fragment navigates away.
     */
    private var succeeded = false
    private var orientation: Int? = null
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Kept in a field so the same runnable is posted each time the manual dialog is cancelled.
     */
    private val cameraProceedRunnable = Runnable {
        proceed()
        startPreview()
    }

    private var _binding: FragmentRegisterPrinterBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, which is why the methods below check
     * _binding first.
     */
    private val binding get() = _binding!!

    /**
     * マルチウィンドウモード変更処理.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)

        // QRコード読み取り不可時のメッセージ変更
        binding.manualRegisterTextView.text = getManualRegisterDescriptionText(isInMultiWindowMode)

        // Entering multi-window stops scanning and clears hasSurface, so the next surfaceCreated
        // opens the camera again; leaving it restarts the thread and preview.
        if (isInMultiWindowMode) {
            interruption()
            hasSurface = false
        } else {
            // 読み取り再開
            proceed()
            startPreview()
        }
    }

    /**
     * QRコード読み取り不可時のメッセージ内容を返す。
     */
    private fun getManualRegisterDescriptionText(isInMultiWindowMode: Boolean): String {
        val originalText = getString(R.string.gl_QR_Read_Failed_Manual_Register)
        // マルチウィンドウの場合は、アプリ上部（読み取り部分）を差し替え
        if (isInMultiWindowMode) {
            return getString(R.string.gl_QR_Read_Not_Available_SplitScreen)
        }
        return originalText
    }

    /**
     * 各種ボタンの設定をする。
     */
    private fun initListener() {
        // QRコード手動登録
        binding.manualRegistrationButton.setOnClickListener {
            showManualRegistrationDialog()
        }

        // QRコード読み取り画面を戻る
        binding.backImageView.setOnClickListener {
            back()
        }
    }

    /**
     * QRコード読み取り中断
     */
    private fun interruption() {
        // Lifecycle and dialog callbacks can arrive after the view is gone, so there is nothing to
        // stop.
        if (_binding == null) {
            return
        }

        val surfaceHolder = binding.qrSurfacePreview.holder
        // Removing the callback stops later surface events from calling openCamera() or
        // startPreview().
        surfaceHolder.removeCallback(this)
        notifyHandler = null
        decodeThread?.let {
            // The quit message is delivered through the decode thread's own handler, and join
            // waits at most DECODE_THREAD_JOIN_TIME for it to finish.
            val message = Message.obtain(it.handler, R.id.quit)
            message.sendToTarget()
            try {
                decodeThread?.join(DECODE_THREAD_JOIN_TIME)
            } catch (e: InterruptedException) {
                DebugLog.out(e)
            }
            // The reference is dropped even if the join timed out, so the next proceed() creates a
            // fresh thread.
            decodeThread = null
        }
    }

    /**
     * カメラオープン処理
     */
    private fun openCamera() {

        if (_binding == null) {
            return
        }

        // openDriver may return null, which matches neither error checked below, so setup
        // continues.
        val error: CameraManager.CameraError? = viewModel.cameraManager.openDriver(requireActivity())

        // Only NOT_FOUND_BACK_CAMERA and INVALID_CAMERA send the user to the result screen with
        // the error; other results fall through to the layout setup.
        if (error != CameraManager.CameraError.NO_ERROR &&
                (error == CameraManager.CameraError.NOT_FOUND_BACK_CAMERA || error == CameraManager.CameraError.INVALID_CAMERA)) {
            // カメラオープンに失敗した場合はエラー画面へ遷移する
            val bundle = bundleOf(Pair("CAMERA_ERROR", error))
            binding.root.findNavController().navigate(R.id.to_registerPrinterResult, bundle)
            return
        }

        // サーフェスサイズ変更
        viewModel.initSurfaceView(binding.qrFinderView)?.let { previewSize ->
            val lp = binding.qrSurfacePreview.layoutParams
            lp.width = previewSize.width
            lp.height = previewSize.height
            binding.qrSurfacePreview.setLayoutParams(lp)
        }

        // 枠の情報セットする
        binding.qrFinderView.setFramingRect(viewModel.cameraManager.framingRect)
        // The text is then moved below the frame: for example, a rect bottom of 800 plus a finder
        // view y of 100 plus the margin in px gives the text's y, and a null rect counts as 0.
        binding.qrFinderView.setFramingRectInCamera(viewModel.cameraManager.framingRectInCamera)

        // 「登録コードを手動で入力」テキストをQR領域の直下に移動
        binding.manualRegisterTextView.y = (viewModel.cameraManager.framingRect?.bottom ?: 0) + binding.qrFinderView.y + RESULT_TEXT_VIEW_MARGIN_TOP.px
    }

    /**
     * QRコードの読み取り有効化処理
     */
    @Suppress("DEPRECATION")
    private fun proceed() {

        // Once a code has been read, scanning must not restart even if resume or surface events
        // call this.
        if (_binding == null || succeeded) {
            return
        }

        // サーフェスコールバックセット
        val surfaceHolder = binding.qrSurfacePreview.holder
        // The callback is added before the handler check, so it is registered again even when a
        // thread is already running.
        surfaceHolder.addCallback(this)

        if (notifyHandler != null) {
            return
        }

        // The Handler runs on the main looper with this fragment as its Callback, so decode
        // results reach handleMessage on the UI thread.
        val notifyHandler = Handler(Looper.getMainLooper(), this)

        // The thread gets the notify handler for results, this fragment as the
        // ResultPointCallback, and the shared camera manager.
        decodeThread = DecodeThread(notifyHandler, this, viewModel.cameraManager)
        decodeThread?.start()

        // The field is assigned only after the thread starts, marking scanning as running for the
        // guard above.
        this.notifyHandler = notifyHandler
    }

    /**
     *  DECODEのメッセージが来た場合
     */
    override fun handleMessage(message: Message): Boolean {
        if (message.what == R.id.decode_succeeded) {

            if (_binding == null) {
                return false
            }

            // The elapsed time returned by the timer is passed on as REGISTER_PRINTER_READ_TIME.
            val time = FirebaseAnalytics.shared.stopTimer()

            // 登録完了画面へ遷移させる
            val qrText = message.obj as String
            // Scanning is stopped before succeeded is set, and the flag then keeps proceed() from
            // restarting it.
            interruption()
            succeeded = true
            // STAY_PRINTER_CONNECT is copied from this fragment's arguments and is null when there
            // are no arguments.
            val bundle = bundleOf(
                Pair("READ_QR_CODE_TEXT", qrText),
                Pair("STAY_PRINTER_CONNECT",
                    arguments?.getBoolean("STAY_PRINTER_CONNECT")
                ),
                Pair("REGISTER_PRINTER_READ_TIME", time)
            )

            binding.root.findNavController().navigate(R.id.to_registerPrinterResult, bundle)

        } else if (message.what == R.id.decode_failed) {
            // 読み取り失敗は何もしないで再プレビュー
            val thread = decodeThread
            // A failed frame only asks the camera for the next one, addressed to the decode
            // thread, which keeps the scan loop going.
            if (thread != null) {
                viewModel.cameraManager.requestPreviewFrame(thread.handler, R.id.decode)
            }
        }

        // Returns false for every message, including those not handled here.
        return false
    }

    /**
     *  画面回転にあわせて、プレビューの大きさを変更する
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 縦横どちらかの場合のみカメラの再読み込みをさせる
        when (newConfig.orientation) {
            // Other orientation values, such as undefined, do not reload the camera.
            Configuration.ORIENTATION_PORTRAIT,
            Configuration.ORIENTATION_LANDSCAPE -> {
                // サイズを合わせる項目はレイアウト完了後に行う
                binding.root.addOnLayoutChangeListener(object :View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // レイアウト実行回避のためリスナ解除
                        v.removeOnLayoutChangeListener (this)

                        // 向きに応じた枠を再作成
                        viewModel.resetCameraFramingRect()
                        // The camera is reopened after the new layout is complete, so the preview
                        // and framing sizes match the new orientation.
                        openCamera()
                    }
                })
            }
        }
    }

    /**
     * 画面作成時
     */
    @Suppress("DEPRECATION")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_printer, container, false)

        // ViewModel作成
        viewModel = ViewModelProvider(this)[RegisterPrinterFragmentViewModel::class.java]
        // The view model is exposed to the layout's data binding, and the view lifecycle owner
        // lets bound LiveData update the views.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    /**
     * View破棄時
     * カメラクローズとメンバ変数の初期化
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // カメラクローズ処理
        viewModel.cameraManager.closeDriver()

        backPressedCallback?.remove()
        // Removing the callback here stops a later back press from calling back() with no view.
        backPressedCallback = null

        _binding = null
    }

    /**
     * 一時停止時、ダイアログ表示中でなければ読み取りを中断する
     */
    override fun onPause() {
        super.onPause()
        // While either dialog is shown, showManualRegistrationDialog has already stopped scanning,
        // and resuming it here would run the camera under the dialog.
        if (childFragmentManager.findFragmentByTag(MANUAL_REGISTRATION_DIALOG_TAG) == null &&
            childFragmentManager.findFragmentByTag(WPA3_NOT_SUPPORTED_DIALOG_TAG) == null) {
            interruption()
        }
    }

    /**
     * 再開時、ダイアログ表示中でなければ読み取りを有効化する
     */
    override fun onResume() {
        super.onResume()
        // proceed() alone does not start the preview; that waits for surfaceChanged, or for the
        // dialog's button to call startPreview().
        if (childFragmentManager.findFragmentByTag(MANUAL_REGISTRATION_DIALOG_TAG) == null &&
            childFragmentManager.findFragmentByTag(WPA3_NOT_SUPPORTED_DIALOG_TAG) == null) {
            proceed()
        }
    }

    /**
     * View生成時
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 使い方の説明をセット
        val description = viewModel.printerResources?.message(PrinterMessageId.QRDescription).orEmpty()
        // An empty description keeps the text from the layout.
        if (description.isNotEmpty()) {
            binding.qrDescriptionText.text = description
        }

        // QRコード手動登録用のテキストをセット
        binding.manualRegisterTextView.text = getManualRegisterDescriptionText(requireActivity().isInMultiWindowMode)

        // Both flags are reset each time a view is created, because the fragment instance can
        // outlive its view.
        succeeded = false
        hasSurface = false

        initListener()
        registerOnBackPressedCallback()

        viewModel.refreshPrinterInfo()
    }

    /**
     * Back ボタン押下時の処理を登録します。
     */
    private fun registerOnBackPressedCallback() {
        // The callback is enabled from the start and, through addCallback, tied to
        // viewLifecycleOwner.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                back()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback!!)
    }

    /**
     * 手動登録ダイアログを表示
     */
    private fun showManualRegistrationDialog() {
        val messageFragment = MessageFragment.newInstance(
            message = viewModel.printerResources?.message(PrinterMessageId.ManualRegisterMessage)
        )

        // ID/パスワード入力BindView生成
        val binding = AccessoryViewManualInputPasswordBinding.inflate(layoutInflater)

        // ID文字列欄
        binding.idEditText.hint = viewModel.printerResources?.message(PrinterMessageId.ManualRegisterIdHint)
        binding.idEditText.addTextChangedListener(object : TextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit of either field is validated at once, not only when OK is pressed.
                viewModel.validateId(s.toString())
            }
        })

        // パスワード文字列欄
        binding.passwordEditText.addTextChangedListener(object : TextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                viewModel.validatePassword(s.toString())
            }
        })

        // パスワード不要機種対応
        val isPasswordDisplayPrinter = viewModel.isPasswordDisplayPrinter()
        // Printers that display a password hide the change-password row and start it checked;
        // others show the row.
        val isPasswordVisible = !isPasswordDisplayPrinter
        binding.changePasswordLinearLayout.visibility = if (isPasswordVisible) View.VISIBLE else View.GONE
        binding.changePasswordLinearLayout.setOnClickListener {
            binding.changePasswordCheckBox.isChecked = !binding.changePasswordCheckBox.isChecked
        }
        binding.changePasswordCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.passwordEditText.isEnabled = isChecked
            viewModel.setChangePassword(isChecked)
        }
        // Set after the listener is attached, so a change in value also updates the password
        // field's enabled state and the view model.
        binding.changePasswordCheckBox.isChecked = isPasswordDisplayPrinter

        // セキュリティタイプ切り替え可能な機種は、WPA2/WPA3を選択可能とする
        val isPossibleToSwitchSecurityType = viewModel.isPossibleToSwitchSecurityType()
        // The WPA2 and WPA3 rows are shown only for printers that can switch, and tapping a row
        // checks its button and unchecks the other.
        binding.wpa2LinearLayout.visibility = if (isPossibleToSwitchSecurityType) View.VISIBLE else View.GONE
        binding.wpa2LinearLayout.setOnClickListener {
            binding.wpa2RadioButton.isChecked = true
            binding.wpa3RadioButton.isChecked = false
        }
        binding.wpa3LinearLayout.visibility = if (isPossibleToSwitchSecurityType) View.VISIBLE else View.GONE
        binding.wpa3LinearLayout.setOnClickListener {
            binding.wpa2RadioButton.isChecked = false
            binding.wpa3RadioButton.isChecked = true
        }

        messageFragment.accessoryViewBinding = binding

        // OKボタン有効/無効状態監視オブザーバ
        val manualRegisterObserver = Observer<SingleEvent<Boolean>> { data ->
            if (messageFragment.isAdded) {
                val button = messageFragment.findButton(getString(R.string.gl_OK))
                if (button != null) {
                    button.enable(data.content)
                }
            }
        }

        // OKボタン押下、手動登録処理を実行
        val okAction = MessageFragment.MessageAction.init(
            getString(R.string.gl_OK), MessageFragment.CapsuleButton.Primary
        ) {
            // Anything other than a checked WPA2 button counts as WPA3, including when the rows
            // are hidden and neither is checked.
            val selectedSecurityType = when {
                binding.wpa2RadioButton.isChecked -> SecurityType.WPA2
                else -> SecurityType.WPA3
            }
            // セキュリティタイプ変更の可否判定
            if (viewModel.isUnsupportedSecurityType(selectedSecurityType)) {
                // 未対応のセキュリティタイプの場合、WPA3非対応メッセージを出力
                showWPA3NotSupportedDialog()
            } else {
                // The typed ID, the password, the change-password choice and the WPA3 choice are
                // passed to the result screen.
                val bundle = bundleOf(
                    Pair("MANUAL_REGISTER_ID", binding.idEditText.text.toString()),
                    Pair("MANUAL_REGISTER_PASSWORD", binding.passwordEditText.text.toString()),
                    Pair("KEY_MANUAL_USE_PASSWORD", binding.changePasswordCheckBox.isChecked),
                    Pair("MANUAL_REGISTER_USE_WPA3", binding.wpa3RadioButton.isChecked)
                )
                findNavController().navigate(R.id.to_registerPrinterResult, bundle)
            }
            // The observer is removed in both branches so a closed dialog's button is no longer
            // updated.
            viewModel.possibleManualRegistration.removeObserver(manualRegisterObserver)
        }.apply {
            // OK starts disabled and is enabled only through manualRegisterObserver.
            isEnabled = false
        }

        // キャンセルボタン押下、カメラの読み取りを再開する
        val cancelAction = MessageFragment.MessageAction.init(getString(R.string.gl_Cancel), MessageFragment.CapsuleButton.Secondary) {
            // 登録可能通知の監視を外す
            viewModel.possibleManualRegistration.removeObserver(manualRegisterObserver)
            // 少し遅らせてカメラの読み取りを再開
            Handler(Looper.getMainLooper()).postDelayed(cameraProceedRunnable, MANUAL_REGISTER_DELAY_TIME)
        }

        messageFragment.apply {
            setAccessoryViewMargin(
                left = 0, right = 0,
                top = 0, bottom = 0
            )
            addButtonAction(okAction)
            addButtonAction(cancelAction)
            // キャンセル時はダイアログを閉じてキャンセルボタンと同じ処理を行う
            onCancelCallback = {
                messageFragment.dismiss()
                cancelAction.handler?.invoke(cancelAction)
            }
            onOnTouchOutside = {
                messageFragment.dismiss()
                cancelAction.handler?.invoke(cancelAction)
            }
        }

        // 手動登録可否のObserverを張る
        viewModel.possibleManualRegistration.observe(viewLifecycleOwner, manualRegisterObserver)

        // ダイアログ表示
        messageFragment.showAllowingStateLoss(childFragmentManager, MANUAL_REGISTRATION_DIALOG_TAG)

        // カメラを停止する
        interruption()
    }

    /**
     * WPA3未対応エラーダイアログを表示
     */
    private fun showWPA3NotSupportedDialog() {
        val wpa3NotSupportedMsg: String = getString(R.string.ms_Unsupported_WPA3)
        val messageFragment = MessageFragment.newInstance(message = wpa3NotSupportedMsg)
        // Not cancelable, so the dialog closes only through OK or an outside touch, and both
        // restart scanning.
        messageFragment.setCancelable(false)
        val okAction = MessageFragment.MessageAction.init(getString(R.string.gl_OK), MessageFragment.CapsuleButton.Secondary) {
            proceed()
            startPreview()
        }
        messageFragment.addButtonAction(okAction)
        messageFragment.onOnTouchOutside = {
            proceed()
            startPreview()
            messageFragment.dismiss()
        }

        messageFragment.showAllowingStateLoss(childFragmentManager, WPA3_NOT_SUPPORTED_DIALOG_TAG)
    }

    /**
     * Leaves only onTextChanged to implement.
     */
    abstract class TextChangedListener : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * 読み取った点位置を保持します。
     */
    override fun foundPossibleResultPoint(point: ResultPoint?) {
        // A null point, or a point found after the view was destroyed, is dropped.
        if (_binding == null || point == null) {
            return
        }
        binding.qrFinderView.addPossibleResultPoint(point)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        DebugLog.outObjectMethod(Log.DEBUG, this, "surfaceCreated", null)

        if (_binding == null) {
            return
        }
        // While a dialog is showing, the callback stays registered and the camera is not opened.
        if (childFragmentManager.findFragmentByTag(MANUAL_REGISTRATION_DIALOG_TAG) != null) {
            return
        }
        if (childFragmentManager.findFragmentByTag(WPA3_NOT_SUPPORTED_DIALOG_TAG) != null) {
            return
        }
        val surfaceHolder = binding.qrSurfacePreview.holder
        // The callback is removed after the first accepted surface so later creations do not
        // reopen the camera until proceed() adds it again.
        surfaceHolder.removeCallback(this)

        if (!hasSurface) {
            hasSurface = true
            openCamera()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        DebugLog.outObjectMethod(Log.DEBUG, this, "surfaceChanged", null)
        // Every size or format change restarts frame delivery and the preview on the current
        // surface.
        startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        DebugLog.outObjectMethod(Log.DEBUG, this, "surfaceDestroyed", null)
    }

    /**
     * QRコード読み取り開始
     */
    private fun startPreview() {
        if (_binding == null) {
            return
        }
        // A frame is requested for the decode thread before the preview starts; with no thread,
        // only the preview starts.
        if (decodeThread != null) {
            val thread = decodeThread
            viewModel.cameraManager.requestPreviewFrame(thread?.handler, R.id.decode)
        }

        val surfaceHolder = binding.qrSurfacePreview.holder
        val error: CameraManager.CameraError = viewModel.cameraManager.startPreview(surfaceHolder)
        // Any result other than NO_ERROR sends the user to the result screen with that error.
        if (error != CameraManager.CameraError.NO_ERROR) {
            // カメラが利用できなかった場合はエラー画面へ遷移させる
            val bundle = bundleOf(Pair("CAMERA_ERROR", error))
            binding.root.findNavController().navigate(R.id.to_registerPrinterResult, bundle)
        }
    }

    /**
     * QRコード読み取り画面を戻る
     */
    private fun back() {
        // 未登録で前の画面に戻す
        val bundle = bundleOf(
            Pair("PRINTER_REGISTRATION_IS_COMPLETED", false),
            Pair("PRINTER_REGISTRATION_DETAILS_ERROR", FirebaseValueRegistResult.RegistResultFailWithQrReading))
        // The caller receives not-completed with a QR-reading failure reason before this screen is
        // popped.
        setFragmentResult(RequestKeys.REQUEST_QR_RESULT.value, bundle)
        findNavController().popBackStack()
    }

}
