/*
 * Holds one processing status together with its payload or error details. A new object starts as
 * CREATED with every field null. Each setter switches the status, writes its own fields and
 * returns the same object, so StateData<T>().success(x) builds a finished value in one expression.
 * The fields can only change through these setters.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata

/**
 *  処理状態と処理に伴うデータ授受用クラス
 */
class StateData<T> {
    /**
     * 処理状態
     */
    enum class DataStatus {
        /**
         * 初期状態
         */
        CREATED,
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 失敗
         */
        ERROR,
        /**
         * 処理中
         */
        LOADING
    }

    /**
     * Payload: success and loading(data) set it, while loading() and every error setter clear it
     * to null.
     */
    var data: T? = null
        private set
    var errorMsg: String? = null
        private set
    var errorData: T? = null
        private set
    /**
     * 処理状態
     */
    var status: DataStatus = DataStatus.CREATED
        private set
    /**
     * エラー情報
     */
    var exception: Exception? = null
        private set

    /**
     *  StateData エラー状態セット
     *  @param  msg エラーメッセージ
     */
    fun error(msg: String): StateData<T> {
        // Only errorMsg is written here; exception and errorData keep their earlier values, which
        // are null on a new object.
        status = DataStatus.ERROR
        data = null
        errorMsg = msg
        return this
    }
    /**
     *  StateData エラー状態通知　Exception 指定版
     */
    fun error(exception: Exception?): StateData<T> {
        status = DataStatus.ERROR
        data = null
        this.exception = exception
        return this
    }
    /**
     *  中間データ付き StateData 処理中状態セット
     *  @param  data    データ
     */
    fun loading(data: T): StateData<T> {
        status = DataStatus.LOADING
        this.data = data
        errorMsg = null
        return this
    }
    /**
     *  対象データ付き StateData エラー状態通知
     *  @param  data  対象データ
     */
    fun error(data: T): StateData<T> {
        // The item goes to errorData and never to data, so data stays null in each ERROR state.
        status = DataStatus.ERROR
        this.data = null
        errorData  = data
        return this
    }
    /**
     *  StateData 処理中状態セット
     */
    fun loading(): StateData<T> {
        status = DataStatus.LOADING
        data = null
        errorMsg = null
        return this
    }
    /**
     *  StateData 成功状態セット
     *  @param  data    成功時データ
     */
    fun success(data: T): StateData<T> {
        status = DataStatus.SUCCESS
        this.data = data
        errorMsg = null
        return this
    }
}
