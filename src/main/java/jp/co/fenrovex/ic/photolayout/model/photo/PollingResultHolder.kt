package jp.co.fenrovex.ic.photolayout.model.photo

import jp.co.fenrovex.ic.photolayout.model.cloudlink.Child

/**
 *  轮询结果的全局存储
 */
object PollingResultHolder {
    // 轮询状态
    @Volatile var status: String = GooglePhotosDataSource.Status.UNKNOWN.value
    // 轮询后的子项目列表
    @Volatile var children: List<Child>? = null
    // 轮询间隔
    @Volatile var interval: Int = 0
}
