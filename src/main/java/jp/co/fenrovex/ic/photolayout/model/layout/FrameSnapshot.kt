package jp.co.fenrovex.ic.photolayout.model.layout

/**
 * FrameSnapshot は、フレーム選択の状態を一時的に保持するクラスです。
 */
data class FrameSnapshot(
    var category: FrameCategory?,
    var frame: FrameInfo?
)
