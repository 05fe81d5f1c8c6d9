/*
 * Runs the printer registration step that follows a QR scan or a manual entry, and hands the
 * outcome back to the registration guide screen. onViewCreated reads the arguments and builds a
 * search condition through the view model. If that works, a power-on dialog appears, and its OK
 * starts the search, opening the Wi-Fi panel first when Wi-Fi is off. The observer on searchResult
 * closes the progress dialog and then either returns success or shows a retry/cancel error dialog.
 * registerPrinterError, readCount and readQrCodeTime are filled in across these steps and packed
 * into the result bundle. initObserver must run before any search, so that results are not missed.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewConnectingBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentRegisterPrinterResultBinding
import jp.co.fenrovex.ic.photolayout.model.camera.CameraManager
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseValueRegistResult
import jp.co.fenrovex.ic.photolayout.model.printer.OperationStatus
import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback
import jp.co.fenrovex.ic.photolayout.model.printer.SearchResult
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.RegisterPrinterResultFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities.PrinterMessageId

/**
 * プリンタ登録結果画面
 */
class RegisterPrinterResultFragment : BaseFragment(), SearchCallback {

	/** ViewBinding */
	private val binding get() = _binding!!
	/**
	 * Set in onCreateView and cleared in onDestroyView; the binding getter throws if it is read
	 * outside that window.
	 */
	private var _binding: FragmentRegisterPrinterResultBinding? = null

	/** ViewModel */
	private lateinit var viewModel: RegisterPrinterResultFragmentViewModel

	/** Wi-Fi設定パネルActivityResultランチャー */
	private val startWifiPanelForResult =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
		/* コールバックでは接続状態をチェックする */
		if (viewModel.isWifiEnabled) {
			/* 処理を続行 */
			viewModel.printerSearch(this)
		} else {
			/* Wi-Fi接続されていない */
			registerPrinterError = FirebaseValueRegistResult.RegistResultFailWithWifiConnection
			/* エラーを通知する */
			viewModel.searchResult.value =
				SearchResult(OperationStatus.FAILED, SearchResult.DetailStatus.CONNECT_FAILED)
		}
	}

	/** 登録結果のプリンタエラー */
	private var registerPrinterError: FirebaseValueRegistResult? = null

	/** QRコード読み取り回数 */
	private var readCount: Int = 0

	/** QRコードから読み取った時間 */
	private var readQrCodeTime: Long = 0

	/** プログレスダイアログ */
	private var progressDialog: MessageFragment? = null

/*　各種処理　*/

	/** onCreateView */
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		_binding = DataBindingUtil.inflate(
			inflater, R.layout.fragment_register_printer_result, container, false
		)
		// Assigned here, before onViewCreated and the Wi-Fi launcher callback read the lateinit
		// viewModel.
		viewModel = ViewModelProvider(this)[RegisterPrinterResultFragmentViewModel::class.java]
		binding.viewModel = viewModel
		binding.lifecycleOwner = viewLifecycleOwner
		return binding.root
	}

	/** onDestroyView */
	override fun onDestroyView() {
		super.onDestroyView()
		// After this, backToRegisterPrinterGuide returns early, so a search result that arrives
		// late neither navigates nor sets a fragment result.
		_binding = null
	}

	/** onViewCreated */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		/* 前画面からの渡された値取得 */
		val cameraError =
			arguments?.getSerializable("CAMERA_ERROR", CameraManager.CameraError::class.java)
		// A camera error from the previous screen ends setup here: no observer, no count and no
		// search are started, only the error dialog.
		if (cameraError != null) {
			showCameraError(cameraError)
			return
		}
		/* 接続完了or失敗を監視 */
		initObserver()
		/* 読み取り回数の計測開始 */
		viewModel.startCount()
		/* QRコードの文字列取得 */
		val readQrCodeText = arguments?.getString("READ_QR_CODE_TEXT")
		/* QRコード読み取り時間 */
		readQrCodeTime = arguments?.getLong("REGISTER_PRINTER_READ_TIME") ?: 0
		/* 検索条件 */
		val condition = if (readQrCodeText.isNullOrEmpty()) {
			/* QRコードの文字列を空にする */
			viewModel.qrCodeText = ""
			/* 手動で登録するパターンの場合の処理 */
			arguments?.let { bundle ->
				/* 登録IDの取得 */
				val registerId = bundle.getString("MANUAL_REGISTER_ID") ?: ""
				// Missing keys become empty strings, and getBoolean defaults to false. If
				// arguments itself is null, the let yields null, and that is treated as a QR read
				// error below.
				val registerPassword = bundle.getString("MANUAL_REGISTER_PASSWORD") ?: ""
				/* プリンター登録時のSSID形式(WPA/WPA2 or WPA3) */
				val isUseWPA3 = bundle.getBoolean("MANUAL_REGISTER_USE_WPA3")
				/* パスワードの有効無効 */
				val usePassword = bundle.getBoolean("KEY_MANUAL_USE_PASSWORD")
				/* 検索条件作成 */
				viewModel.makeManualSearchCondition(
					registerId, registerPassword, usePassword, isUseWPA3
				)
			}
		} else {
			/* QRコードから読み込んだ文字列作成・保存する */
			viewModel.qrCodeText = readQrCodeText
			/* 検索条件作成 */
			viewModel.makeSearchCondition()
		}
		/* プリンタソケットを切断するかを指定 */
		viewModel.stayConnect = arguments?.getBoolean("STAY_PRINTER_CONNECT") ?: false
		// A null condition comes either from makeSearchCondition rejecting the QR text or from the
		// manual path with no arguments; both show the invalid-QR alert.
		if (condition != null) {
			/* 検索条件作成成功 */
			readCount = FirebaseAnalytics.shared.stopCount()
			/* プリンタに電源を入れるかをユーザに確認 */
			showPrinterPowerOnGuide()
		} else {
			/* QRエラー */
			showQrReadError()
		}
	}

	/**
	 * The SearchCallback hooks only write debug logs; the registration outcome comes through
	 * viewModel.searchResult instead.
	 */
	override fun beforeConnection() {
		DebugLog.outObjectMethod(3, this, "beforeConnection", "接続準備")
	}

	override fun notifyConnected() {
		DebugLog.outObjectMethod(3, this, "notifyConnected", "接続済")
	}

	override fun notifyDisconnected() {
		DebugLog.outObjectMethod(3, this, "notifyDisconnected", "切断")
	}

/*　内部処理　*/

	/** 接続完了or失敗を監視 */
	private fun initObserver() {
		// Bound to viewLifecycleOwner, so it stops with the view. Every emission closes the
		// progress dialog first, even for statuses other than SUCCESS or FAILED, which otherwise
		// do nothing.
		viewModel.searchResult.observe(viewLifecycleOwner) { result ->
			/* プログレスを閉じる */
			closeProgress()

			when (result.status) {
			OperationStatus.SUCCESS -> {
				/* プリンター登録成功 */
				backToRegisterPrinterGuide(true)
			}
			OperationStatus.FAILED -> {
				/* プリンター登録失敗 */
				registerPrinterError = when (result.detail) {
					// The Wi-Fi launcher sets this same value before posting CONNECT_FAILED, so
					// both paths report the same error.
					SearchResult.DetailStatus.CONNECT_FAILED ->
						/* Wi-Fi接続失敗 */
						FirebaseValueRegistResult.RegistResultFailWithWifiConnection
					SearchResult.DetailStatus.COMMUNICATION_ERROR ->
						/* 通信エラー */
						FirebaseValueRegistResult.RegistResultFailWithCommError
					else -> {
						// Any other detail clears the error, overwriting one left by an earlier
						// failed attempt.
						null
					}
				}
				/* エラーダイアログ表示 */
				showConnectError()
			}
			else -> {
			}
			}
		}
	}

	/** プログレスを閉じる */
	private fun closeProgress() {
		/* スクリーンオン解除 */
		stopKeepScreenOn()
		/* プログレスを閉じる */
		progressDialog?.dismiss()
		// Nulled so a second closeProgress call is a no-op.
		progressDialog = null
	}

	/**
	 * プリンタ登録ガイド登録結果画面を表示
	 */
	private fun backToRegisterPrinterGuide(isCompleted: Boolean) {
		if (_binding == null) {
			return
		}

		/* Fragmentの結果として登録結果と登録経路と読み取り時間をセットする */
		setFragmentResult(
			RequestKeys.REQUEST_QR_RESULT.value,
			bundleOf(
				/* 登録が完了したかの有無 */
				"PRINTER_REGISTRATION_IS_COMPLETED" to isCompleted,
				/* 登録結果のプリンタエラー */
				"PRINTER_REGISTRATION_DETAILS_ERROR" to registerPrinterError,
				/* QRコードで登録するかどうか */
				"REGISTER_PRINTER_BY_QR_CODE" to viewModel.registerByQrCode,
				/* QRコードから読み取った時間 */
				"REGISTER_PRINTER_READ_TIME" to readQrCodeTime,
				/* QRコード読み取り回数 */
				"KEY_REGISTER_PRINTER_READ_COUNT" to readCount
			)
		)
		/* プリンタ登録ガイド画面に戻る */
		val navController = Navigation.findNavController(binding.root)
		// The guide screen receives the bundle set above under REQUEST_QR_RESULT.
		navController.navigate(R.id.to_registerPrinterGuide_from_result)
	}

/* ↓ メッセージ表示 ↓　*/

	/** プリンタに電源を入れるかをユーザに確認 */
	private fun showPrinterPowerOnGuide() {
		// Only the wording depends on Wi-Fi state here; startSearch checks it again when the user
		// confirms.
		val id = if (viewModel.isWifiEnabled) {
			/* Wi-Fi接続ONでそのまま発見処理開始 */
			PrinterMessageId.ConfirmConnectPrinterRegister
		} else {
			/* Wi-FiをONにしてもらう */
			PrinterMessageId.ConfirmConnectPrinterRequestWiFiRegister
		}
		val message = getMessage(id)
		val messageFragment = MessageFragment.newInstance(message = message)
		messageFragment.isCancelable = false
		// OK and an outside touch do the same thing: start the retry count and the search. The
		// touch handler also dismisses the dialog itself.
		messageFragment.addButtonAction(
			MessageFragment.MessageAction.init(
				getString(R.string.gl_OK), MessageFragment.CapsuleButton.Secondary
			) {
			/* 回数計測開始 */
			FirebaseAnalytics.shared.startCount()
			/* プリンタ発見処理開始 */
			startSearch()
		})
		messageFragment.onOnTouchOutside = {
			FirebaseAnalytics.shared.startCount()
			startSearch()
			messageFragment.dismiss()
		}
		// showAllowingStateLoss lets the dialog appear even after the fragment's state is saved.
		messageFragment.showAllowingStateLoss(childFragmentManager, null)
	}

	/** Wi-Fi設定パネルを開く */
	private fun openWifiPanel() {
		/* Wi-Fi設定パネルのIntent */
		val intentWifi = Intent(Settings.Panel.ACTION_WIFI)
		// The launcher ignores the panel's result code and rechecks isWifiEnabled, either
		// searching or posting a CONNECT_FAILED result.
		startWifiPanelForResult.launch(intentWifi)
	}

	/** プリンタ発見処理開始 */
	private fun startSearch() {
		/* タイマー開始 */
		viewModel.startTimer()
		/* プログレスを表示 */
		showProgress()
		// The timer and the progress dialog start before this check, so the progress stays up
		// while the Wi-Fi panel is open. It is closed by the observer once a result is posted.
		if (viewModel.isWifiEnabled) {
			/* プリンタ発見処理 */
			viewModel.printerSearch(this)
		} else {
			/* Wi-Fi設定パネルを開く */
			openWifiPanel()
		}
	}

	/* プログレスを表示 */
	private fun showProgress() {
		/* プログレス表示 */
		progressDialog = MessageFragment.newInstance()
		// The dialog cannot be cancelled by the user; only closeProgress dismisses it.
		progressDialog?.isCancelable = false
		/* Accessoryを指定 */
		val binding = AccessoryViewConnectingBinding
			.inflate(LayoutInflater.from(requireContext()))
		val message = getString(R.string.ms_Connect_Printer)
		// This local binding shadows the fragment's binding and holds only the accessory view
		// placed inside the progress dialog.
		binding.contentTextView.text = message
		progressDialog?.accessoryViewBinding = binding
		/* 表示 */
		progressDialog?.showAllowingStateLoss(childFragmentManager, null)
		/* スクリーンオン */
		startKeepScreenOn()
	}

	/** 接続エラー時ダイアログ表示 */
	private fun showConnectError() {
		// viewModel.registerByQrCode, which chooses the message, is also reported in the result
		// bundle.
		val errorMessage = if (viewModel.registerByQrCode) {
			/* QRで登録時 */
			getMessage(PrinterMessageId.PrinterQRConnectError)
		} else {
			/* 手動で登録時 */
			getMessage(PrinterMessageId.PrinterManualConnectError)
		}
		val errorDialog = MessageFragment.newInstance(message = errorMessage).apply {
			// Retry adds one to the count and runs the whole search again, including a fresh timer
			// and progress dialog.
			addButtonAction(MessageFragment.MessageAction.init(
				this@RegisterPrinterResultFragment.getString(R.string.gl_Retry),
				MessageFragment.CapsuleButton.Primary
			) {
				/* プリンタ登録リトライ時に回数を数える */
				FirebaseAnalytics.shared.incrementCount()
				/* プリンタ発見処理開始 */
				startSearch()
			})
			addButtonAction(MessageFragment.MessageAction.init(
				this@RegisterPrinterResultFragment.getString(R.string.gl_Cancel),
				MessageFragment.CapsuleButton.Secondary
			) {
				backToRegisterPrinterGuide(false)
			})
			// Back-cancel, the Cancel button and an outside touch all return isCompleted false,
			// together with the last registerPrinterError.
			onCancelCallback = {
				backToRegisterPrinterGuide(false)
			}
			/* ダイアログ外タップでもダイアログ消える */
			onOnTouchOutside = {
				backToRegisterPrinterGuide(false)
				dismiss()
			}
		}
		errorDialog.showAllowingStateLoss(childFragmentManager, null)
	}

	/** QR読み取り失敗のアラートを表示 */
	private fun showQrReadError() {
		// Unlike the connect error, this path goes back to the registration screen without setting
		// a fragment result.
		val message = getString(R.string.ms_Invalid_QR)
		val messageFragment = MessageFragment.newInstance(message = message)
		messageFragment.isCancelable = false
		messageFragment.addButtonAction(MessageFragment.MessageAction.init(
			getString(R.string.gl_OK), MessageFragment.CapsuleButton.Secondary
		) {
			val navController = Navigation.findNavController(binding.root)
			navController.navigate(R.id.to_registerPrinter_from_result)
		})
		messageFragment.onOnTouchOutside = {
			val navController = Navigation.findNavController(binding.root)
			navController.navigate(R.id.to_registerPrinter_from_result)
			messageFragment.dismiss()
		}
		messageFragment.showAllowingStateLoss(childFragmentManager, null)
	}

	/** カメラエラーダイアログ表示 */
	private fun showCameraError(cameraError: CameraManager.CameraError) {
		// Only INVALID_CAMERA gets the scan-QR prompt; every other camera error shows the generic
		// unknown-error text.
		val message = if (cameraError == CameraManager.CameraError.INVALID_CAMERA) {
			/* Invalidエラーの場合 */
			getString(R.string.ms_Scan_Printer_Registration_Qr_Code)
		} else {
			/* その他エラーの場合 */
			getString(R.string.ms_Unknown_Error)
		}
		val messageFragment = MessageFragment.newInstance(message = message)
		messageFragment.isCancelable = false
		messageFragment.addButtonAction(MessageFragment.MessageAction.init(
			getString(R.string.gl_OK), MessageFragment.CapsuleButton.Secondary
		) {
			val navController = Navigation.findNavController(binding.root)
			navController.navigate(R.id.to_registerPrinter_from_result)
		})
		messageFragment.onOnTouchOutside = {
			val navController = Navigation.findNavController(binding.root)
			navController.navigate(R.id.to_registerPrinter_from_result)
			messageFragment.dismiss()
		}
		messageFragment.showAllowingStateLoss(childFragmentManager, null)
	}

	/**
	 * プリンタのメッセージを返す
	 * @param printerMessageId PrinterMessageId
	 * @return プリンタのメッセージ
	 */
	private fun getMessage(printerMessageId: PrinterMessageId): String {
		// Falls back to the unknown-error string when printerResources is null or has no message
		// for the id.
		return viewModel.printerResources?.message(printerMessageId)
			?: getString(R.string.ms_Unknown_Error)
	}
}
