/*
 * Backs the printer-registration screen: it sizes the camera preview to fill a QR finder view and
 * tracks manual ID and password input. refreshPrinterInfo must run before any validation or
 * password call, because it creates the lateinit printerUtil and manualData. Each input change
 * updates manualData. It then posts whether both fields are valid through
 * possibleManualRegistration. initSurfaceView reads the camera parameters from cameraManager and
 * keeps the preview's aspect ratio while covering the view.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.app.Application
import android.util.Size
import androidx.lifecycle.MutableLiveData
import jp.co.fenrovex.ic.photolayout.model.camera.CameraManager
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.network.SecurityType
import jp.co.fenrovex.ic.photolayout.model.network.WifiService
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtil
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterUtilFactory
import jp.co.fenrovex.ic.photolayout.ui.view.customview.QrFinderView
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.BaseViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata.SingleEvent

/**
 * プリンター追加を行うFragment(RegisterPrinterFragment)のビューモデル
 *
 * @param app Application
 */
class RegisterPrinterFragmentViewModel(app: Application) :
    BaseViewModel(app) {

    /**
     * Orders a width and height pair as long and short sides, while the subtype still records
     * which axis was the longer one.
     */
    sealed class LargeSide(
        val longLength: Int,
        val shortLength: Int,
    ) {
        data class Width(val width: Int, val height: Int) : LargeSide(width, height)
        data class Height(val width: Int, val height: Int) : LargeSide(height, width)

        companion object {
            fun get(
                width: Int,
                height: Int,
            ): LargeSide {
                // Equal sides fall to Height, so a square view is treated as portrait.
                return if (width > height) {
                    Width(width, height)
                } else {
                    Height(width, height)
                }
            }
        }
    }

    /**
     * Euclid's algorithm. For example, (1920, 1080) goes through (1080, 840), (840, 240), (240,
     * 120) and (120, 0), returning 120.
     */
    private fun calculatedGcd(
        numerator: Int,
        denominator: Int,
    ): Int {
        var a = numerator
        var b = denominator
        while (b != 0) {
            val r = a % b
            a = b
            b = r
        }
        return a
    }

    val context: Application = getApplication()

    /** カメラ処理インスタンス */
    val cameraManager: CameraManager = CameraManager()

    /** PrinterUtilのインスタンス */
    private lateinit var printerUtil: PrinterUtil

    /** 手動登録データ */
    private lateinit var manualData: ManualRegistrationData

    /** プリンター手動登録用入力情報 */
    data class ValidateData(
        var value: String? = null,
        var isValid: Boolean = false,
    )

    /** プリンター手動登録情報 */
    data class ManualRegistrationData(
        var id: ValidateData = ValidateData(),
        var password: ValidateData = ValidateData(),
        var isChangePassword: Boolean = false,
    ) {
        fun isValid(): Boolean {
            DebugLog.outObjectMethod(
                0,
                this,
                "isValid",
                "isValid id: ${id.isValid} password: ${password.isValid}",
            )

            return id.isValid && password.isValid
        }
    }

    /** プリンター手動登録可能メッセージ通知用LiveData */
    val possibleManualRegistration = MutableLiveData<SingleEvent<Boolean>>()

    /**
     * Analytics counting and timing start once, when the view model is created.
     */
    init {
        FirebaseAnalytics.shared.startCount()
        FirebaseAnalytics.shared.startTimer()
    }

    /**
     * プリンター情報更新処理
     */
    fun refreshPrinterInfo() {
        // プリンターに合ったインスタンスの再作成
        printerUtil = PrinterUtilFactory.create()

        // 手動登録データ更新
        manualData = ManualRegistrationData(
            password = ValidateData(isValid = !isPasswordDisplayPrinter()),
            isChangePassword = isPasswordDisplayPrinter(),
        )
    }

    /**
     * プレビューサイズ、枠サイズ変更処理
     *
     * @param qrFinderView QrFinderView
     */
    fun initSurfaceView(qrFinderView: QrFinderView): Size? {
        // プレビューサイズ取得
        val cameraParameter = cameraManager.cameraParameter ?: return null
        // Dividing by the GCD reduces the preview to its smallest ratio, such as 1920x1080 to
        // 16:9, before the sides are compared.
        val previewSize = cameraParameter.getPreviewSize()

        // 長辺を取得
        val largeSide = LargeSide.get(qrFinderView.width, qrFinderView.height)

        // プレビューサイズを同じ比率で、焦点サイズが枠サイズを満たすように計算
        val gcd = calculatedGcd(previewSize.width, previewSize.height)
        val previewLargeSide: Int
        val previewShortSide: Int
        if (previewSize.width / gcd > previewSize.height / gcd) {
            previewLargeSide = previewSize.width / gcd
            previewShortSide = previewSize.height / gcd
        } else {
            previewLargeSide = previewSize.height / gcd
            previewShortSide = previewSize.width / gcd
        }

        var displayWidth = 0
        var displayMargin = 0
        // A true result means the view is more elongated than the preview. The view's long side is
        // then kept and the other side is scaled up from it. Otherwise the short side is kept. In
        // both cases the result covers the whole view and may overflow it on one axis.
        if (largeSide.longLength.toFloat() / largeSide.shortLength >= (previewSize.width / gcd).toFloat() / (previewSize.height / gcd)) {
            // プレビュー比率より長辺が大きい
            when (largeSide) {
                is LargeSide.Width -> {
                    // 横が長辺
                    displayWidth = largeSide.longLength
                    // For a 2400x1080 view and a 16:9 preview, this gives 9/16 × 2400 = 1350, so
                    // the result is Size(2400, 1350).
                    displayMargin =
                        (previewShortSide.toFloat() / previewLargeSide * largeSide.longLength).toInt()
                }
                is LargeSide.Height -> {
                    // 縦が長辺
                    displayWidth =
                        (previewShortSide.toFloat() / previewLargeSide * largeSide.longLength).toInt()
                    // For a 1080x2400 view (ratio 2.22, which is at least 1.78), the result is
                    // Size(1350, 2400).
                    displayMargin = largeSide.longLength
                }
            }
        } else {
            // プレビュー比率より長辺/短辺が小さい
            when (largeSide) {
                is LargeSide.Width -> {
                    // For a 1440x1080 view (ratio 1.33, below 1.78), this gives 16/9 × 1080 =
                    // 1920, so the result is Size(1920, 1080).
                    displayWidth =
                        (previewLargeSide.toFloat() / previewShortSide * largeSide.shortLength).toInt()
                    displayMargin = largeSide.shortLength
                }
                is LargeSide.Height -> {
                    // For a 1080x1440 view, the result is Size(1080, 1920).
                    displayWidth = largeSide.shortLength
                    displayMargin =
                        (previewLargeSide.toFloat() / previewShortSide * largeSide.shortLength).toInt()
                }
            }
        }

        return Size(displayWidth, displayMargin)
    }

    /**
     * カメラの焦点解除処理
     */
    fun resetCameraFramingRect() {
        cameraManager.resetFramingRect()
    }

    /**
     * 入力情報のバリデート処理(ID)
     *
     * @param value ID
     */
    fun validateId(value: String) {
        // The raw value is stored as well, and the validity check runs through the
        // printer-specific printerUtil.
        manualData.id.value = value
        manualData.id.isValid = printerUtil.validateManualInputId(value)

        possibleManualRegistration.postValue(SingleEvent(manualData.isValid()))
    }

    /**
     * 入力情報のバリデート処理(パスワード)
     *
     * @param value パスワード
     */
    fun validatePassword(value: String) {
        // When isChangePassword is false, the input is ignored and the password keeps its current
        // validity, yet the registration state is still posted.
        if (manualData.isChangePassword) {
            manualData.password.value = value
            manualData.password.isValid = printerUtil.validatePassword(value)
        }

        possibleManualRegistration.postValue(SingleEvent(manualData.isValid()))
    }

    /**
     * プリンター本体のパスワード表示機能を保持している場合にtrueを返す処理
     *
     * @return プリンター本体のパスワード表示機能を保持している場合にtrue
     */
    fun isPasswordDisplayPrinter(): Boolean {
        return printerUtil.isPasswordDisplayPrinter()
    }

    /**
     * プリンターのセキュリティタイプを変更出来るかを返す処理
     *
     * @return プリンターのセキュリティタイプの変更が可能かどうかの結果
     */
    fun isPossibleToSwitchSecurityType(): Boolean {
        return printerUtil.isPossibleToSwitchSecurityType()
    }

    /**
     * AndroidがWPA3に対応しているか、プリンターがセキュリティタイプを変更出来るかの確認を行う処理
     *
     * @param securityType 接続情報
     * @return 利用不可のセキュリティタイプの場合はtrue、利用可能ならfalse
     */
    fun isUnsupportedSecurityType(securityType: SecurityType): Boolean {
        // WPA3 is reported as unsupported only when the device lacks WPA3 and the printer can
        // switch its security type. Every other security type, and every other case, returns
        // false.
        if (!WifiService.isWpa3Supported() && isPossibleToSwitchSecurityType()) {
            return securityType == SecurityType.WPA3
        }

        return false
    }

    /**
     * 入力値のパスワード変更可否設定処理
     *
     * @param value true:パスワード変更する false:パスワード変更しない
     */
    fun setChangePassword(value: Boolean) {
        // パスワード表示機能を持っているプリンターの場合は以降の処理を行わない
        if (isPasswordDisplayPrinter()) {
            // For these printers, refreshPrinterInfo set isChangePassword to true. Returning early
            // keeps the password required, and no event is posted.
            return
        }

        // Switching password change on first marks the password invalid, then revalidates any
        // value typed earlier. Switching it off treats the password as valid, because none is
        // needed.
        manualData.isChangePassword = value
        if (value) {
            // パスワードの再入力を求める
            manualData.password.isValid = false

            // 既存の入力値がある場合は、その値でのバリデート処理を行う
            manualData.password.value?.let {
                manualData.password.isValid = printerUtil.validatePassword(it)
            }
        } else {
            // パスワードを変更しない場合はバリデート有効とする
            manualData.password.isValid = true
        }

        // postValue delivers the result on the main thread, so it can be called from any thread.
        // Wrapping it in SingleEvent lets the screen act on each result once.
        possibleManualRegistration.postValue(SingleEvent(manualData.isValid()))
    }
}
