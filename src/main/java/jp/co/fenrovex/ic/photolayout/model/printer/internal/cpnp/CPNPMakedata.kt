package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp

import java.io.ByteArrayInputStream
import jp.co.fenrovex.ic.photolayout.model.debug.DebugLog
import kotlin.math.min

/**
 * Byte値リストから16進文字列形式リストへの変換
 */
fun ByteArray.toHex(): String {
    var buf:StringBuilder = StringBuilder()
    for(i in 0 until size){
        // Each byte is shown unsigned, for example 0xff. An empty array gives "[]".
        buf.append(String.format("0x%02x,",get(i)))
    }
    if (buf.isNotEmpty()) {
        buf.deleteCharAt(buf.lastIndex)
    }
    return "[$buf]"
}

/**
* CPNP制御コマンド
*/
class CPNPMakedata
{
    /** ドライバ用印刷データ転送コマンドコード */
    private val codePrintDataTransfer = 1L

    /** ドライバ用印刷実行キャンセルコマンドコード */
    private val codeExecuteCancelPrint = 2L

    /** ドライバ用印刷終了コマンドコード */
    private val codeEndPrint = 3L

    /** オーバーコートデータ転送指示コマンドコード */
    private val codeOcDataTransfer = 5L

    /** ドライバ用印刷再開コマンドコード */
    private val codeResumePrint = 6L

    /** 一括送信 データ送信開始コマンドコード */
    private val codeStartSpool = 7L

    /** 一括送信 印刷実行コマンドコード */
    private val codeExecuteSpoolPrint = 8L

    /** 制御コマンドサイズ */
    private val size = 64L

    /** 転送する際の制御コマンドサイズ */
    private val sizeTrans = 104

    /** 一括送信 データ送信開始コマンドのバッファサイズ */
    private val sizeStartSpool = 192L

    /** トータルJPEGデータ数 （1固定） */
    private val totalJpegImages = 1L

    /** 一括送信 JPEG画像データ数 最大値 */
    private val maxTotalJpegImagesStartSpool = 20L


    /** 制御コマンド要素 キャンセルモード 即時 */
    private var cancelModeCancelImmediately = 0L

    /** 制御コマンド要素 印刷終了モード すべてのジョブ */
    private var allJobsDone = 0L

    /** ドライバ用プリントデータタイプ */
    private var typePrint = 0L

    /** ドライバ用プリントデータタイプ JPEG Easy-PayPrint */
    private var typeJpegEasyPrint = 0L

    /** 縁なし枠位置設定 縁なし印刷 */
    private val boarderSettingBorderless = 2L

    /** 一括送信 オーバーコート設定 ページごと */
    private val overcoatSettingEachPage = 1L

    /** 印刷開始コマンドコード */
    private var codeStartPrint = 0L

    /** JPEG 画像番号 */
    private var jpegImageNo = 0L

    /** 制御コマンド要素 共通ヘッダー コマンドタイプ */
    private var commandTypeAddress = 0

    /** ドライバコマンド 共通ヘッダー コマンドコード */
    private val commandCodeAddress = 2

    /** ドライバコマンド 共通ヘッダー データサイズ */
    private val commandDataSizeAddress = 4

    /** ドライバ用印刷データ転送コマンド 印刷データタイプ */
    private val printDataTypeAddress = 8

    /** ドライバ用印刷データ転送コマンド JPEGの合計枚数 */
    private val totalJpegImagesAddress = 12

    /** ドライバ用印刷データ転送コマンド プリントサイズ */
    private val printSizeAddress = 14

    /** ドライバ用印刷データ転送コマンド JPEG におけるオーバーコート設定 */
    private val overcoatPrintAddress = 16

    /** ドライバ用印刷データ転送コマンド ページ数設定の JPEG 画像番号 */
    private val jpegImageNoAddress = 16

    /** ドライバ用印刷データ転送コマンド JPEG データサイズ */
    private val jpegDataSizeAddress = 20

    /** ドライバ用印刷データ転送コマンド 画像の幅 */
    private val jpegWidthAddress = 24

    /** ドライバ用印刷データ転送コマンド 画像の高さ */
    private val jpegHeightAddress = 28

    /** ドライバ用印刷データ転送コマンド オーバーコート設定 */
    private val overcoatSettingAddress = 32

    /** ドライバ用印刷データ転送コマンド 印刷データのオフセット */
    private val partialJpegOffsetAddress = 96

    /** ドライバ用印刷データ転送コマンド 印刷データサイズ */
    private val partialJpegSizeAddress = 100

    /** ドライバ用印刷実行キャンセルコマンド キャンセルモード */
    private val cancelPrintCancelModeAddress = 8

    /** ドライバ用印刷終了コマンド 終了モード */
    private val endPrintModeAddress = 8

    /** ドライバ用オーバーコートデータ転送コマンド データタイプ */
    private val ocDataTypeAddress = 8

    /** ドライバ用オーバーコートデータ転送コマンド データサイズ */
    private val ocDataSizeAddress = 12

    /** ドライバ用オーバーコートデータ転送コマンド 画像の幅 */
    private val ocWidthAddress = 16

    /** ドライバ用オーバーコートデータ転送コマンド 画像の高さ */
    private val ocHeightAddress = 20

    /** ドライバ用オーバーコートデータ転送コマンド オーバーコート位置のオフセット X */
    private val ocOffsetXAddress = 24

    /** ドライバ用オーバーコートデータ転送コマンド オーバーコート位置のオフセット Y */
    private val ocOffsetYAddress = 28

    /** ドライバ用オーバーコートデータ転送コマンド 印刷データのオフセット */
    private val partialOcOffsetAddress = 96

    /** ドライバ用オーバーコートデータ転送コマンド 印刷データサイズ */
    private val partialOcSizeAddress = 100

    /** 一括送信 データ送信開始コマンド オーバーコート設定 */
    private val startSpoolOvercoatSettingAddress = 16

    /** 一括送信 データ送信開始コマンド 画像最適化設定 */
    private val startSpoolImageOptimizeSettingAddress = 17

    /** 一括送信 データ送信開始コマンド 縁なし枠位置設定 */
    private val startSpoolBorderSettingAddress = 18

    /** 一括送信 データ送信開始コマンド 印刷仕上げ品質設定 */
    private val startSpoolPrintFinishSettingAddress = 19

    /** 一括送信 データ送信開始コマンド JPEG ファイルサイズ */
    private val startSpoolJPEGFileSize01Address = 32

    /** 一括送信 データ送信開始コマンド OC データ サイズ */
    private val startSpoolOCDataSize01Address = 36

    /**
    * プリント設定を保持
    */
    private var setting: PrintSetting = PrintSetting()

    /**
    * プリント設定を更新
    */
    fun setSetting(setting: PrintSetting) {
        // This stores the reference, not a copy. Changes the caller makes to the object later show
        // up in every command built afterwards. PrintSetting(setting) gives a snapshot.
        this.setting = setting
    }

    /**
    * 印刷実行キャンセルコマンドを作成
    *
    * @return 印刷実行キャンセルコマンド
    */
    fun makeCancelPrint(): ByteArray {
        // Fixed 64-byte command. Bytes not written stay zero.
        val data = ByteArray(size.toInt())
        // 共通ヘッダー
        //   データタイプ：ドライバ用
        CPNPConverter.longToBytes(data, commandTypeAddress, 2, typePrint)
        //   コマンドコード：印刷実行キャンセル
        CPNPConverter.longToBytes(data, commandCodeAddress, 2, codeExecuteCancelPrint)
        //   データサイズ：64Byte
        CPNPConverter.longToBytes(data, commandDataSizeAddress, 4, size)
        // キャンセルモード：即時
        CPNPConverter.longToBytes(data,
            cancelPrintCancelModeAddress,
            4,
            cancelModeCancelImmediately)
        return data
    }

    /**
    * 印刷終了コマンドを作成
    *
    * @return 印刷終了コマンド
    */
    fun makeEndPrint(): ByteArray {
        val data = ByteArray(size.toInt())
        // 共通ヘッダー
        //   データタイプ：ドライバ用
        CPNPConverter.longToBytes(data, commandTypeAddress, 2, typePrint)
        //   コマンドコード：印刷終了
        CPNPConverter.longToBytes(data, commandCodeAddress, 2, codeEndPrint)
        //   データサイズ：64Byte
        CPNPConverter.longToBytes(data, commandDataSizeAddress, 4, size)
        // 終了モード：すべてのジョブ
        CPNPConverter.longToBytes(data, endPrintModeAddress, 4, allJobsDone)
        // Logs the whole 64-byte command as hex.
        DebugLog.outObjectMethod(0, this, "makeEndPrint", data.toHex())
        return data
    }

    /**
    * 一括送信 印刷実行コマンドを作成
    *
    * @return 一括送信 印刷実行コマンド
    */
    fun makeExecuteSpoolPrint(): ByteArray {
        val data = ByteArray(size.toInt())
        // 共通ヘッダー
        //   データタイプ：ドライバ用
        CPNPConverter.longToBytes(data, commandTypeAddress, 2, typePrint)
        //   コマンドコード：一括送信 印刷実行
        CPNPConverter.longToBytes(data, commandCodeAddress, 2, codeExecuteSpoolPrint)
        //   データサイズ：64Byte
        CPNPConverter.longToBytes(data, commandDataSizeAddress, 4, size)

        DebugLog.outObjectMethod(0, this, "makeExecuteSpoolPrint", data.toHex())
        return data
    }

    /**
    * オーバーコートデータ転送指示コマンドを作成
    *
    * @param[deviceType]　印刷デバイスタイプ
    * @param[buf]   コマンドデータを格納するためのバッファ
    * @param[offset] オーバーコートデータ転送向け オーバーコートデータを送信するためのオフセット
    * @param[length] オーバーコートデータ転送向け オーバーコートデータを送信するためのサイズ
    * @param[istr] オーバーコートデータストリーム
    * @return 作成したコマンドのサイズ、作成失敗の場合は -1 を返す
    */
    fun makeOcDataTransfer(deviceType: CPNP.DeviceType, buf: ByteArray, offset: Long, length: Long, istr: ByteArrayInputStream?): Int {
        // エラーチェック
        // 1. バッファが以下の条件を満たすことを確認する。
        //     コマンド分のバッファがあること
        //     転送するデータ分のバッファがあること
        if (buf.size < (sizeTrans + length)) {
            // This check runs before anything is written, so a buffer that is too small is left
            // untouched. A 4096-byte chunk needs at least 104 + 4096 = 4200 bytes.
            return -1
        }

        // バッファの中身を詰める
        when (deviceType) {
            CPNP.DeviceType.QX -> {
                // The header's data size field becomes 104 + length, e.g. 4200 for a 4096-byte
                // chunk. Offset and length of the chunk go to bytes 96 and 100.
                setTransferOcDataHeaderQX(buf, offset, length)
            }
            CPNP.DeviceType.CP -> {
                setTransferOcDataHeaderCP(buf, offset, length)
            }
            else -> {
                // Device types other than QX and CP get no header and return -1.
                return -1
            }
        }
        // データを詰める
        try {
            // A null stream skips this block and falls through to return -1. use closes the stream
            // afterwards. Closing a ByteArrayInputStream has no effect, so the same stream can
            // serve the next chunk.
            istr?.use {
                // ストリームをリセットする（InputStream.available()が0しか返さないため、　ストリームを戻して頭から読み込む）
                it.reset()

                // reset() goes back to the mark, which is the start unless mark() was called. So
                // offset counts from the beginning of the data for every chunk, not from where the
                // previous read stopped.
                it.skip(offset)
                it.read(buf, sizeTrans, length.toInt())
                // Returning from inside use still closes the stream before leaving. The result is
                // the header size plus the requested length, e.g. 104 + 4096 = 4200.
                return sizeTrans + length.toInt()
            }
        } catch (e: Exception) {
            // Any exception from reset, skip or read yields -1. The header already written into
            // buf stays there.
            return -1
        }
        return -1
    }

    /**
    * Set data for transfer oc data
    * @param[buffer]　Command format data
    * @param[offset] Partial jpeg position offset
    * @param[length] byte length of ParialOcData
    */
    private fun setTransferOcDataHeaderCP(buffer: ByteArray, offset: Long, length: Long){
        // Print data type
        CPNPConverter.longToBytes(buffer, commandTypeAddress, 2, typePrint)
        // Print command code
        //   05
        CPNPConverter.longToBytes(buffer, commandCodeAddress, 2, codeOcDataTransfer)
        // Num bytes excluding header
        CPNPConverter.longToBytes(buffer,
            commandDataSizeAddress,
            4,
            sizeTrans + length)

        // OC_DATA_TYPE
        CPNPConverter.longToBytes(buffer, ocDataTypeAddress, 4,setting.overcoat.dataType)
        // OC_DATA_SIZE
        CPNPConverter.longToBytes(buffer, ocDataSizeAddress, 4,setting.overcoat.dataSize)
        // OC_IMAGE_WIDTH
        CPNPConverter.longToBytes(buffer, ocWidthAddress, 4,setting.overcoat.width)
        // OC_IMAGE_HEIGHT
        CPNPConverter.longToBytes(buffer, ocHeightAddress, 4,setting.overcoat.height)
        // OC_POS_X
        CPNPConverter.longToBytes(buffer, ocOffsetXAddress, 4,setting.overcoat.offsetX)
        // OC_POS_Y
        CPNPConverter.longToBytes(buffer, ocOffsetYAddress, 4,setting.overcoat.offsetY)
        // Partial offset
        CPNPConverter.longToBytes(buffer, partialOcOffsetAddress, 4, offset) // partialOcOffsetAddress = 96
        // Partial oc size
        CPNPConverter.longToBytes(buffer, partialOcSizeAddress, 4, length)    // partialOcSizeAddress = 100

        // Only the first 104 bytes, the header, are logged. The payload after it is left out.
        DebugLog.outObjectMethod(0, this, "setTransferOcDataHeaderCP", buffer.take(sizeTrans).toByteArray().toHex())
    }

    /**
    * Set data for transfer oc data
    * @param[buffer]　Command format data
    * @param[offset] Partial jpeg position offset
    * @param[length] byte length of ParialOcData
    */
    private fun setTransferOcDataHeaderQX(buffer: ByteArray, offset: Long, length: Long){
        // 共通ヘッダー
        // ・PrintDataType
        CPNPConverter.longToBytes(buffer, commandTypeAddress, 2, typePrint)
        // ・印刷データタイプ：オーバーコートデータ転送指示(05)
        //   05
        CPNPConverter.longToBytes(buffer, commandCodeAddress, 2, codeOcDataTransfer)
        //Command data size: 104 + (Data length)
        CPNPConverter.longToBytes(buffer, commandDataSizeAddress, 4, sizeTrans + length)
        // 転送ヘッダ
        // ・オーバーコートデータタイプ
        CPNPConverter.longToBytes(buffer, ocDataTypeAddress, 4,setting.overcoat.dataType)
        // ・オーバーコートデータサイズ
        CPNPConverter.longToBytes(buffer, ocDataSizeAddress, 4,setting.overcoat.dataSize)
        // ・オーバーコート画像の幅
        CPNPConverter.longToBytes(buffer, ocWidthAddress, 4,setting.overcoat.width)
        // ・オーバーコート画像の高さ
        CPNPConverter.longToBytes(buffer, ocHeightAddress, 4,setting.overcoat.height)
        //- オーバーコート位置のオフセットX
        CPNPConverter.longToBytes(buffer, ocOffsetXAddress, 4,setting.overcoat.offsetX)
        // - オーバーコート位置のオフセットY
        CPNPConverter.longToBytes(buffer, ocOffsetYAddress, 4,setting.overcoat.offsetY)
        // ・印刷データのオフセット
        CPNPConverter.longToBytes(buffer, partialOcOffsetAddress, 4, offset) // partialOcOffsetAddress = 96
        // ・印刷データサイズ
        CPNPConverter.longToBytes(buffer, partialOcSizeAddress, 4, length)    // partialOcSizeAddress = 100

        // Only the 104-byte header is logged, not the overcoat payload.
        DebugLog.outObjectMethod(0, this, "setTransferOcDataHeaderQX", buffer.take(sizeTrans).toByteArray().toHex())
    }

    /**
    * シングル送信 印刷実行データ転送コマンドを作成
    *
    * @param[deviceType] 印刷デバイスタイプ
    * @param[buf]　コマンドデータを格納するためのバッファ
    * @param[offset] 印刷データを送信するためのオフセット
    * @param[length] 印刷データを送信するためのサイズ
    * @param[istr] 印刷データストリーム
    * @return 作成したコマンドのサイズ、作成失敗の場合は -1 を返す
    */
    fun makePrintDataTransfer(deviceType: CPNP.DeviceType, buf: ByteArray, offset: Long, length: Long, istr: ByteArrayInputStream?): Int {
        // エラーチェック
        // 1. バッファが以下の条件を満たすことを確認する。
        //     コマンド分のバッファがあること
        //     転送するデータ分のバッファがあること
        if (buf.size < sizeTrans + length) {
            // The buffer must hold the 104-byte header plus the chunk. Nothing is written when it
            // is too small.
            return -1
        }

        // バッファの中身を詰める
        when (deviceType) {
            CPNP.DeviceType.QX -> {
                // The QX header writes no overcoat setting byte at 32. Only the CP header writes
                // one.
                setTransferPrintDataHeaderQX(buf, offset, length)
            }
            CPNP.DeviceType.CP -> {
                // The CP header also writes the overcoat setting as a single byte at 32, after the
                // image height.
                setTransferPrintDataHeaderCP(buf, offset, length)
            }
            else -> {
                return -1
            }
        }

        // データを詰める
        try {
            // The null, reset and closing rules are the same as for the overcoat transfer above.
            // offset again counts from the start of the data.
            istr?.use {
                // ストリームをリセットする（InputStream.available()が0しか返さないため、
                // ストリームを戻して頭から読み込む）
                it.reset()

                it.skip(offset)
                it.read(buf, sizeTrans, length.toInt())
                return sizeTrans + length.toInt()
            }
        } catch (e: Exception) {
            return -1
        }
        return -1
    }

    /**
    * Set data for transfer print data
    * @param[buffer]　Command format data
    * @param[offset] Partial jpeg position offset
    * @param[length] byte length of ParialPrintData
    */
    private fun setTransferPrintDataHeaderCP(buffer: ByteArray, offset: Long, length: Long){
        // Print data type
        CPNPConverter.longToBytes(buffer, commandTypeAddress, 2, typePrint) // // 共通(ドライバ用)
        // Print command code
        CPNPConverter.longToBytes(buffer, commandCodeAddress, 2, codePrintDataTransfer) // 共通

        // Num bytes excluding header
        CPNPConverter.longToBytes(buffer, commandDataSizeAddress, 4,
            sizeTrans + length) // 共通(PartialDataAddress + length)

        // data type
        CPNPConverter.longToBytes(buffer, printDataTypeAddress, 4,typeJpegEasyPrint) // 個別：値 00 00 00 00を上書き (SinglePrintData)

        // Total image count (1 fixed)
        CPNPConverter.longToBytes(buffer, totalJpegImagesAddress, 4, totalJpegImages) // 個別：値 00 00 00 00を上書き (SinglePrintData)
        // JPEGNo
        CPNPConverter.longToBytes(buffer, jpegImageNoAddress, 4, jpegImageNo) // 個別：値 00 00 00 00を上書き (SinglePrintData)
        // JPEG file size
        CPNPConverter.longToBytes(buffer, jpegDataSizeAddress, 4,setting.imageSize)  //個別：値 00 00 00 00を上書き(SinglePrintData)
        // JPEG image width
        CPNPConverter.longToBytes(buffer, jpegWidthAddress, 4,setting.imageWidth)   //個別：値 00 00 00 00を上書き(SinglePrintData)
        // JPEG image height
        CPNPConverter.longToBytes(buffer, jpegHeightAddress, 4,setting.imageHeight)   //個別：値 00 00 00 00を上書き(SinglePrintData)
        // Overcoat setting
        CPNPConverter.longToBytes(buffer, overcoatSettingAddress, 1,setting.overcoatSetting.value)   //個別：値 00を上書き(SinglePrintData)
        // Partial offset
        CPNPConverter.longToBytes(buffer, partialJpegOffsetAddress, 4, offset) // partialJpegOffsetAddress = 96	//個別(SinglePrintData)
        // Partial jpeg size
        CPNPConverter.longToBytes(buffer, partialJpegSizeAddress, 4, length) // //個別(SinglePrintData)

        DebugLog.outObjectMethod(0, this, "setTransferPrintDataHeaderCP", buffer.take(sizeTrans).toByteArray().toHex())
    }

    /**
    * Set header data for transfer print data
    * @param[buffer]　Command format data
    * @param[offset] Partial jpeg position offset
    * @param[length] byte length of ParialPrintData
    */
    private fun setTransferPrintDataHeaderQX(buffer: ByteArray, offset: Long, length: Long){
        // 共通ヘッダー
        CPNPConverter.longToBytes(buffer, commandTypeAddress, 2, typePrint) // // 共通(ドライバ用)
        CPNPConverter.longToBytes(buffer, commandCodeAddress, 2, codePrintDataTransfer) // 共通

        //Command data size: 104 + (Data length)
        CPNPConverter.longToBytes(buffer, commandDataSizeAddress, 4,
            sizeTrans + length) // 共通(PartialDataAddress + length)

        // 印刷データタイプ：JPEG Easy-PayPrint
        CPNPConverter.longToBytes(buffer, printDataTypeAddress, 4,typeJpegEasyPrint) // 個別：値 00 00 00 00を上書き (SinglePrintData)

        // トータルJPEG画像数：1（固定）
        CPNPConverter.longToBytes(buffer, totalJpegImagesAddress, 4, totalJpegImages) // 個別：値 00 00 00 00を上書き (SinglePrintData)
        // JPEG 画像番号
        CPNPConverter.longToBytes(buffer, jpegImageNoAddress, 4, jpegImageNo) // 個別：値 00 00 00 00を上書き (SinglePrintData)
        // JPEG ファイルサイズ
        CPNPConverter.longToBytes(buffer, jpegDataSizeAddress, 4,setting.imageSize) //個別：値 00 00 00 00を上書き(SinglePrintData)
        // JPEG 画像の幅
        CPNPConverter.longToBytes(buffer, jpegWidthAddress, 4,setting.imageWidth)   //個別：値 00 00 00 00を上書き(SinglePrintData)
        // JPEG 画像の高さ
        CPNPConverter.longToBytes(buffer, jpegHeightAddress, 4,setting.imageHeight)   //個別：値 00 00 00 00を上書き(SinglePrintData)

        // 分割印刷：印刷データのオフセット
        CPNPConverter.longToBytes(buffer, partialJpegOffsetAddress, 4, offset) // partialJpegOffsetAddress = 96	//個別(SinglePrintData)
        // 分割印刷：印刷データサイズ
        CPNPConverter.longToBytes(buffer, partialJpegSizeAddress, 4, length) // //個別(SinglePrintData)

        DebugLog.outObjectMethod(0, this, "setTransferPrintDataHeaderQX", buffer.take(sizeTrans).toByteArray().toHex())
    }

    /**
    * 印刷再開コマンドを作成
    *
    * @return  印刷再開コマンド
    */
    fun makeResumePrint(): ByteArray {
        val data = ByteArray(size.toInt())
        // 共通ヘッダー
        //   データタイプ：ドライバ用
        CPNPConverter.longToBytes(data, commandTypeAddress, 2, typePrint)
        //  印刷データタイプ：印刷再開
        CPNPConverter.longToBytes(data, commandCodeAddress, 2, codeResumePrint)
        //   データサイズ：64Byte
        CPNPConverter.longToBytes(data, commandDataSizeAddress, 4, size)
        return data
    }

    /**
    * シングル送信 印刷データ開始コマンドを作成
    *
    * @return  印刷データ開始コマンド
    */
    fun makeStartPrint(): ByteArray {
        // In this command the image count at 12 is 2 bytes, so the print size fits at 14, and byte
        // 16 carries the overcoat print mode. The transfer header instead uses 12 as a 4-byte
        // count and 16 as the image number.
        val data = ByteArray(size.toInt())

        // 共通ヘッダー
        // ・PrintDataType
        CPNPConverter.longToBytes(data, commandTypeAddress, 2, typePrint)
        // ・印刷データタイプ：印刷開始コマンド
        CPNPConverter.longToBytes(data, commandCodeAddress, 2, codeStartPrint)
        // ・コマンドデータサイズ：64Byte（固定）
        CPNPConverter.longToBytes(data, commandDataSizeAddress, 4, size)

        // ・印刷データタイプ
        CPNPConverter.longToBytes(data, printDataTypeAddress, 4, typeJpegEasyPrint)
        // ・トータルJPEG画像数
        //  1（固定）
        CPNPConverter.longToBytes(data, totalJpegImagesAddress, 2, totalJpegImages)
        // ・プリントサイズ
        CPNPConverter.longToBytes(data, printSizeAddress, 2,setting.printSize.value)
        // ・JPEG にオーバーコート設定
        CPNPConverter.longToBytes(data, overcoatPrintAddress, 1,setting.overcoatPrint.value)

        DebugLog.outObjectMethod(0, this, "makeStartPrint", data.toHex())
        return data
    }

    /**
    * 一括送信 データ送信開始コマンドを作成
    *
    * @param[pages] ページごとの印刷設定リスト
    * @return  一括送信 データ送信開始コマンド
    */
    fun makeStartSpool(pages: List<PrintSetting>): ByteArray {
        // A fresh 192-byte array, so page slots that are not filled remain zero.
        val data = ByteArray(sizeStartSpool.toInt())
        // 画像サイズ・品質設定はファーストスライドのみ対応
        val firstSetting = pages.firstOrNull() ?: PrintSetting()
        // Pages after the twentieth are dropped without notice. An empty list gives a count of 0
        // and no page slots, and the header fields come from a default PrintSetting.
        val n = min(pages.size.toLong(), maxTotalJpegImagesStartSpool)

        CPNPConverter.longToBytes(data, commandTypeAddress, 2, typePrint) // // 共通(ドライバ用)
        CPNPConverter.longToBytes(data, commandCodeAddress, 2, codeStartSpool) // 共通
        // The data size field is the full 192 bytes, header included.
        CPNPConverter.longToBytes(data, commandDataSizeAddress, 4, sizeStartSpool) // 総計バイト数
        CPNPConverter.longToBytes(data, printDataTypeAddress, 4, typeJpegEasyPrint)
        CPNPConverter.longToBytes(data, totalJpegImagesAddress, 2, n)
        CPNPConverter.longToBytes(data, printSizeAddress, 0x02, firstSetting.printSize.value) //プリントサイズ
        // The overcoat setting is always per page here, whatever each page's overcoatSetting
        // holds.
        CPNPConverter.longToBytes(data, startSpoolOvercoatSettingAddress, 0x01 , overcoatSettingEachPage) //プリント後のコート設定
        CPNPConverter.longToBytes(data, startSpoolImageOptimizeSettingAddress, 0x01, firstSetting.imageOptimize.value) //画像最適化設定
        CPNPConverter.longToBytes(data, startSpoolBorderSettingAddress, 0x01, boarderSettingBorderless) //縁なし枠位置設定
        CPNPConverter.longToBytes(data, startSpoolPrintFinishSettingAddress, 0x01, firstSetting.finish.value) //印刷仕上げ品質設定
        for (i in 0 until n.toInt()) {
            // This local shadows the setting field, so each page's own values are used here.
            val setting = pages[i]
            // Each page takes an 8-byte slot starting at 32: JPEG size at 32 + i*8 and overcoat
            // size at 36 + i*8. With at most 20 pages, the last slot ends at byte 191, which
            // exactly fills the 192-byte buffer. A 21st slot would run past it.
            CPNPConverter.longToBytes(data, startSpoolJPEGFileSize01Address + i * 8, 4, setting.imageSize)
            // A zero overcoat size leaves the slot at the array's initial zero, so skipping the
            // write still gives 0 for that page.
            if (0L < setting.overcoat.dataSize) {
                CPNPConverter.longToBytes(data, startSpoolOCDataSize01Address + i * 8, 4, setting.overcoat.dataSize)
            }
        }

        DebugLog.outObjectMethod(0, this, "makeStartSpool", data.toHex())
        return data
    }

    /**
     * プリント後のコート設定
     */
    enum class OvercoatPrint(val value: Long) {
        /** グロッシー光沢  */
        GLOSSY_PRINT(0x02),

        /** プリントデータのヘッダに応じてオーバーコートを行う  */
        CLIENT_DATA_PRINT(0xFF),
    }

    /**
     * ページに対するコート設定
     */
    enum class OvercoatSetting(val value: Long) {
        /** 自動  */
        AUTO(0x00),

        /** 各ページを設定  */
        EACH_PAGE(0x01),

        /** オーバーコートデータなし  */
        NO_CLIENT_DATA(0x02),

        /** オーバーコートデータあり  */
        CLIENT_DATA_PRINT(0xFF), ;
    }

    /**
     * プリントサイズ
     */
    enum class PrintSize(val value: Long) {
        /** プリントサイズ 自動設定  */
        AUTO(0x0000),

        /** カードサイズ  */
        CP_CARD_SIZE(0x0002),

        /** Lサイズ  */
        CP_L_SIZE(0x0003),

        /** ポストカードサイズ  */
        CP_POST_SIZE(0x0004),

        /** QX ぎりぎり・正方形  */
        QX_BORDER_SQUARE_SIZE(0x0010),

        /** QX 縁なし・正方形  */
        QX_BORDERLESS_SQUARE_SIZE(0x0011),

        /** QX 縁なし・カードサイズ  */
        QX_BORDERLESS_CARD_SIZE(0x0012),
    }

    /**
     * 画像最適化設定
     */
    enum class ImageOptimizeSetting(val value: Long) {
        /** 画像最適化しない  */
        OFF(0x02),

        /** 画像最適化する  */
        ON(0x03),
    }

    /**
    * 印刷仕上げ品質設定
    */
    enum class PrintFinishSetting(val value: Long) {
        /** 商品既定値  */
        AUTO(0x00),

        /** 光沢  */
        GLOSSY_PRINT(0x02),

        /** パターン2  */
        PATTERN2(0x04),

        /** パターン3  */
        PATTERN3(0x05),
    }

    /**
     * オーバーコート情報
     */
    data class OvercoatInfo(
        /** オーバーコートの設定有無  */
        var isSetOvercoat: Boolean = false,
        /** オーバーコートデータタイプ  */
        var dataType: Long = 0x00,
        /** オーバーコートデータサイズ  */
        var dataSize: Long = 0x00,
        /** オーバーコート画像の幅  */
        var width: Long = 0x00,
        /** オーバーコート画像の高さ  */
        var height: Long = 0x00,
        /** オーバーコート位置のオフセットX  */
        var offsetX: Long = 0x00,
    /** オーバーコート位置のオフセットY  */
    var offsetY: Long = 0x00,
    ) {
        /** オーバーコートデータタイプ 1bit/pixel  */
        private val whole1bit = 0x01L

        /**
         * コンストラクタ
         */
        constructor(info: OvercoatInfo) : this() {
            // Field-by-field copy. isSetOvercoat is carried over as it is, not recomputed from the
            // other values.
            isSetOvercoat = info.isSetOvercoat
            dataType = info.dataType
            dataSize = info.dataSize
            width = info.width
            height = info.height
            offsetX = info.offsetX
            offsetY = info.offsetY
        }

        /**
         * リセット
         */
        fun reset() {
            // Zeroing dataSize means a page using this info gets 0 in its spool overcoat slot.
            isSetOvercoat = false
            dataType = 0x00
            dataSize = 0x00
            width = 0x00
            height = 0x00
            offsetX = 0x00
            offsetY = 0x00
        }

        /**
         * カードサイズ用
         */
        fun setCpCardSize() {
            // reset() runs first so every field not set below returns to zero, including offsetX
            // and offsetY.
            reset()
            dataType = whole1bit
            // For 1 bit per pixel, the size is whole bytes per row times rows. 1040 px packs into
            // 130 bytes, and 130 × 668 = 86840.
            dataSize = 86840L
            width = 1040L
            height = 668L
            // isSetOvercoat is set to true only after all values are in place.
            isSetOvercoat = true
        }

        /**
         * Lサイズ用
         */
        fun setCpLSize() {
            reset()
            dataType = whole1bit
            // Each row is rounded up to whole bytes. 1100 px needs 138 bytes (137.5 rounded up),
            // and 138 × 1456 = 200928, which is more than 1100 × 1456 / 8.
            dataSize = 200928L
            width = 1100L
            height = 1456L
            isSetOvercoat = true
        }

        /**
         * ポストカードサイズ用
         */
        fun setCpPostSize() {
            reset()
            dataType = whole1bit
            dataSize = 277200L
            width = 1232L
            height = 1800L
            isSetOvercoat = true
        }

        /**
         * QX ぎりぎり・正方形 用
         */
        fun setQxBorderSquareSize() {
            reset()
            dataType = whole1bit
            dataSize = 88192L
            width = 848L
            height = 832L
            isSetOvercoat = true
        }

        /**
         * QX 縁なし・カードサイズ 用
         */
        fun setQxBorderlessCardSize() {
            reset()
            dataType = whole1bit
            // 644 px rounds up to 81 bytes per row, so 81 × 826 = 66906.
            dataSize = 66906L
            width = 644L
            height = 826L
            isSetOvercoat = true
        }

        /**
         * QX 縁なし・正方形 用
         */
        fun setQxBorderlessSquareSize() {
            reset()
            dataType = whole1bit
            dataSize = 87556L
            width = 848L
            height = 826L
            isSetOvercoat = true
        }
    }

    /**
     * プリント設定
     */
    data class PrintSetting(
        /** データサイズ  */
        var imageSize: Long = 0x00,
        /** 画像の幅  */
        var imageWidth: Long = 0x00,
        /** 画像の高さ  */
        var imageHeight: Long = 0x00,
        /** プリントサイズ  */
        var printSize: PrintSize = PrintSize.AUTO,
        /** プリント後のコート設定  */
        var overcoatPrint: OvercoatPrint = OvercoatPrint.GLOSSY_PRINT,
        /** ページに対するコート設定  */
        var overcoatSetting: OvercoatSetting = OvercoatSetting.NO_CLIENT_DATA,
        /** オーバーコート情報  */
        var overcoat: OvercoatInfo = OvercoatInfo(),
        /** 画像最適化する  */
        var imageOptimize: ImageOptimizeSetting = ImageOptimizeSetting.ON,
        /** 印刷仕上げ品質設定  */
        var finish: PrintFinishSetting = PrintFinishSetting.GLOSSY_PRINT,
    ) {
        /**
         * コンストラクタ
         */
        constructor(setting: PrintSetting) : this() {
            imageSize = setting.imageSize
            imageWidth = setting.imageWidth
            imageHeight = setting.imageHeight
            printSize = setting.printSize
            overcoatPrint = setting.overcoatPrint
            overcoatSetting = setting.overcoatSetting
            // The overcoat info is copied into a new object, so editing the copy's overcoat leaves
            // the source untouched. The data class copy() would share the same OvercoatInfo.
            overcoat = OvercoatInfo(setting.overcoat)
            imageOptimize = setting.imageOptimize
            finish = setting.finish
        }
    }

}
