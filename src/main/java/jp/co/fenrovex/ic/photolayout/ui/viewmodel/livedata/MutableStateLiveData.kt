package jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata

import androidx.lifecycle.MutableLiveData

/**
 *  機能：状態遷移（StateData）を提供する ViewModel LiveData（ラップ MutableLiveData）
 */
class MutableStateLiveData<T> : MutableLiveData< StateData<T> >() {
    /**
     *  本クラスの現在状態
     *  構成は MutableLiveData と同等だが、内部　StateData の状態管理用とするため別途
     */
    var currentSate = StateData.DataStatus.CREATED
    /**
     *  StateData エラー状態通知
     *  @param  msg エラーメッセージ
     */
    fun postError(msg: String? = null): Unit {
        // postValue delivers later on the main thread, and if several posts land first, observers
        // see only the last. A null message becomes an empty string.
        postValue(StateData<T>().error(msg ?: ""))
        currentSate = StateData.DataStatus.ERROR
    }
    /**
     *  StateData 処理中状態通知
     */
    fun postLoading(): Unit {
        postValue(StateData<T>().loading())
        currentSate = StateData.DataStatus.LOADING
    }

    /**
     *  StateData 成功状態通知
     *  @param  data    成功時データ
     */
    fun postSuccess(data: T): Unit {
        postValue(StateData<T>().success(data))
        currentSate = StateData.DataStatus.SUCCESS
    }

    /**
     *  StateData 即時成功状態通知
     *  @param  data    成功時データ
     */
    fun postSuccessImmediate(data: T): Unit {
        // setValue delivers synchronously and must be called on the main thread.
        setValue(StateData<T>().success(data))
        currentSate = StateData.DataStatus.SUCCESS
    }

    /**
     *  StateData エラー状態通知　Exception 指定版
     *  @param  exception   Exception
     */
    fun postError(exception: Exception): Unit {
        postValue(StateData<T>().error(exception))
        currentSate = StateData.DataStatus.ERROR
    }
    /**
     *  StateData 処理中状態通知　中間データ付き
     *  @param  data    データ
     */
    fun postLoading(data: T): Unit {
        postValue(StateData<T>().loading(data))
        currentSate = StateData.DataStatus.LOADING
    }
}
