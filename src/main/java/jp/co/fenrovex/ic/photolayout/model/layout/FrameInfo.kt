/*
 * Holds the state of one selectable frame, built from one of three sources: a design Frame, a
 * custom frame, or a downloaded content item. The design and custom constructors mark the frame as
 * signed in and downloaded. The download constructor takes these flags from the content item
 * instead. There, the sign-in flag is met when the user is signed in or the item needs no sign-in,
 * and the frame is limited when its use period is not unlimited. Fields such as isSelected stay
 * mutable after construction.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.FrameItem
import jp.co.fenrovex.ic.photolayout.model.resource.Frame

/**
 * フレーム機能で選択するフレームの情報を表します。
 *
 */
data class FrameInfo(
    val type: FrameItem.FrameType,
    val id: String,
    var thumbnailPath: String? = null,
    var signedInToCanonId: Boolean = false,
    var downloaded : Boolean = false,
    val limited: Boolean = false,
    val downloadInfo: DownloadContentItem? = null,
    var requireSignIn: Boolean = false,
    var customInfo: CustomFrameInfo? = null,
    var designInfo: Frame? = null,
    var isSelected: Boolean = false
) {

    /**
     * A design frame uses the frame's iconImageName as its id, is never limited, and keeps its
     * source Frame in designInfo.
     */
    constructor(frame: Frame) : this(
        type = FrameItem.FrameType.Design,
        id = frame.iconImageName,
        signedInToCanonId = true,
        downloaded = true,
        limited = false,
        designInfo = frame
    )

    /**
     * 選択したカスタムフレームの画像パスを保存します。
     *
     */
    constructor(info: CustomFrameInfo) : this (
        type = FrameItem.FrameType.Custom,
        id = info.name,
        thumbnailPath = info.thumbnailPath,
        signedInToCanonId = true,
        downloaded = true,
        customInfo = info,
    )

    /**
     * Canonidなし／Canonユーザー共有のダウンロードフレームを保存します。
     *
     */
    constructor(categoryId: String, contentItem: DownloadContentItem, isSignIn: Boolean) : this(
        type = FrameItem.FrameType.Download(categoryId),
        id = contentItem.id,
        thumbnailPath = contentItem.thumbnailSavePath,
        signedInToCanonId = isSignIn || !contentItem.canonId,
        downloaded = contentItem.hasImage,
        limited = !contentItem.isUnlimitedUsePeriod(),
        downloadInfo = contentItem,
        requireSignIn = contentItem.canonId
    )
}
