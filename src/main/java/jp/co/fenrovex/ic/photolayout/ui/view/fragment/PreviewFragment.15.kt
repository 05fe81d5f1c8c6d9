package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.model.layout.UserDefinedColorInfo
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.util.BackgroundColorList
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.SourceScreen
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundDesignAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundPhotoAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel.BackgroundPickerType

class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    private var backgroundColorAdapter: BackgroundColorAdapter? = null
    private var backgroundDesignAdapter: BackgroundDesignAdapter? = null
    private lateinit var previewViewModel: PreviewFragmentViewModel
    /**
     * Only the photo adapter is created here. The color and design adapters stay null until they
     * are assigned, and their ?. calls do nothing before then.
     */
    private var backgroundPhotoAdapter: BackgroundPhotoAdapter? = BackgroundPhotoAdapter()

    private fun showStampTextLimitDialog() {
        // The limit is passed as the string "20" into the message format.
        val message = getString(R.string.ms_Stamp_Text_Limit, "20")
        showMessageOk(message)
    }

    private fun showTextFragment() {
        val textFragment = TextFragment()
        textFragment.onClickApply = { content ->
            // Applies the current text to the selected text layout item
            previewViewModel.setContentTextItem(content)
            previewViewModel.applyTextItem()
        }
        textFragment.onClickCancel = {
            previewViewModel.cancelDecorationSetting()
        }
        textFragment.onClickTextTool = { content, toolMode ->
            previewViewModel.setContentTextItem(content)
            previewViewModel.setTextToolMode(toolMode)
        }
        // Values are passed as they stand in the view model and may be null.
        val bundle = bundleOf(
            "TEXT_CONTENT" to previewViewModel.textContent.value,
            "TEXT_COLOR" to previewViewModel.textColor.value,
            "TEXT_BACKGROUND" to previewViewModel.textBackgroundColor.value,
            "TEXT_ALIGNMENT" to previewViewModel.textAlignment.value,
            "TEXT_FONT" to previewViewModel.textFont.value
        )
        textFragment.arguments = bundle
        parentFragmentManager.commit {
            // The add call layers the text fragment over the container without replacing what is
            // already there.
            add(R.id.fragmentContainerView, textFragment)
        }
    }

    // region : Background Functions

    /**
     * ポップアップを出す時にリストの色の順番をソートするメソッド
     * [1番目] ... LayoutItemに登録されているユーザー追加色
     * [2~5番目] ... CustomItemManagerに登録されているユーザー追加色
     * [以降] ... 白を除くBackgroundColorListのシステムで決めた色
     */
    private fun sortColorBackgroundList(currentBackground: BackgroundItem.BackgroundColorInfo?): List<SelectableBackground> {
        val backgroundList = mutableListOf<SelectableBackground>()
        val displayedColors = mutableListOf<Int>()

        // [1番目] ... 現在の背景色がユーザー追加色ならリストに追加する
        currentBackground?.let { color ->
            if (color.isUserDefined) {
                // Only a user-defined current color goes first; a system color is not added here,
                // so it is found later among the system entries.
                backgroundList.add(SelectableBackground(color, type = BackgroundItem.CustomBackgroundType.COLOR))
                displayedColors.add(color.color)
            }
        }

        // 登録されているユーザー追加色もユーザー追加色フラグをONにしてリストに追加する
        CustomItemManager.getInstance().fetchUserDefinedColors()?.let { userDefinedColors ->
            for (color in userDefinedColors.colors) {
                // The cap of 5 includes the current color added above, so when that color is
                // user-defined at most 4 stored colors follow it. For example, current A with
                // stored [B, A, C, D, E, F] gives A, B, C, D, E; the second A is skipped as a
                // duplicate and F is dropped.
                if (displayedColors.size >= 5) break; // ユーザー追加色は最大5色まで
                if (displayedColors.any { it == color }) continue // 重複チェック
                backgroundList.add(SelectableBackground(BackgroundItem.BackgroundColorInfo(color, true), type = BackgroundItem.CustomBackgroundType.COLOR))
                displayedColors.add(color)
            }
        }

        // The stored user colors are overwritten with the displayed ones, so the current color
        // moves to the front and duplicates and colors past the fifth are removed from storage,
        // not just hidden.
        CustomItemManager.getInstance().updateUserDefinedColor(UserDefinedColorInfo(displayedColors))

        // ユーザー自由色ではないので(アプリ内)システムで決めた色をユーザー追加色フラグOFFにしてリストに登録する
        // 白を除いた色をユーザー追加色ではない色としてリストを登録する
        for (color in BackgroundColorList.entries.filter { it != BackgroundColorList.WHITE }.map { it.color }) {
            // System colors always follow the user colors, excluding WHITE and marked as not
            // user-defined.
            backgroundList.add(SelectableBackground(BackgroundItem.BackgroundColorInfo(color, false), type = BackgroundItem.CustomBackgroundType.COLOR))
        }
        return backgroundList
    }

    private fun startEditBackgroundItem() {
        // A null result from the view model leaves the pickers untouched.
        previewViewModel.startEditBackgroundItem()?.let { backgroundItem ->
            // 登録されているユーザー追加色を含めた色リストをアダプタにセットする
            val colors = sortColorBackgroundList(previewViewModel.currentBackgroundItem?.backgroundColorInfo)
            backgroundColorAdapter?.setColorList(colors)
            // Reset Items

            backgroundColorAdapter?.setItemSelected(null)
            backgroundDesignAdapter?.setItemSelected(null)
            backgroundPhotoAdapter?.setPhotoBackground(null)

            var position: Int?
            viewBinding.editBackgroundLayout.backgroundColorRecyclerView.smoothScrollToPosition(0, false)
            viewBinding.editBackgroundLayout.backgroundDesignRecyclerView.smoothScrollToPosition(0, false)
            viewBinding.editBackgroundLayout.backgroundPhotoRecyclerView.smoothScrollToPosition(0, false)

            when (backgroundItem.type) {
                BackgroundItem.CustomBackgroundType.COLOR -> {
                    // Select current Color
                    backgroundColorAdapter?.run {
                        with(viewBinding) {
                            val index = colorList.indexOfFirst {
                                it.backgroundColorInfo == backgroundItem.backgroundColorInfo
                            }
                            // 現在の背景色を選択状態にする
                            if (index > -1) {
                                // When nothing matches (index -1), no color is selected and the
                                // list scrolls to position 0.
                                setSelectedColor(index)
                            }
                            position = currentPosition ?: 0
                            if (position!! > -1) {
                                editBackgroundLayout.backgroundColorRecyclerView.smoothScrollToPosition(
                                    position!!,
                                    true
                                )
                            }
                            // 選択位置をViewModelに渡す
                            previewViewModel.setSelectedPosition(
                                BackgroundPickerType.COLOR,
                                backgroundColorAdapter?.currentPosition
                            )
                        }
                    }
                }

                BackgroundItem.CustomBackgroundType.DESIGN -> {
                    backgroundDesignAdapter?.run {
                        with(viewBinding) {
                            val index = designList.indexOfFirst {
                                it.designResource?.name == backgroundItem.designResource?.name
                            }

                            // "選択"ステートを変更する
                            if (index > -1) {
                                // A design position is reported only when a matching design
                                // exists.
                                setSelectedDesign(index)
                                // 選択位置をViewModelに渡す
                                previewViewModel.setSelectedPosition(
                                    BackgroundPickerType.DESIGN,
                                    backgroundDesignAdapter?.currentPosition
                                )
                            }
                            position = currentPosition ?: 0
                            if (position!! > -1) {
                                with(editBackgroundLayout) {
                                    backgroundDesignRecyclerView.smoothScrollToPosition(
                                        position!!,
                                        true
                                    )
                                }
                            }
                        }
                    }
                }

                BackgroundItem.CustomBackgroundType.PHOTO -> {
                    backgroundPhotoAdapter?.run {
                        with(viewBinding) {
                            val index = photoList.indexOfFirst {
                                it.customBackgroundInfo?.name == backgroundItem.customBackgroundInfo?.name
                            }
                            // "選択"ステートを変更する
                            if (index > -1) {
                                setSelectedPhoto(index)
                            }

                            // 写真リストが空でなく、選択された写真がある場合のみ写真は削除可能。
                            val isEnabled = photoList.isNotEmpty() && currentPosition != null
                            editBackgroundLayout.deleteBackgroundPhotoButton.isEnabled = isEnabled

                            position = currentPosition ?: 0
                            if (position!! > -1) {
                                editBackgroundLayout.backgroundPhotoRecyclerView.smoothScrollToPosition(
                                        position!!,
                                        true
                                    )
                            }
                        }
                    }
                }

                BackgroundItem.CustomBackgroundType.NONE -> {/*Nothing Selected*/
                }
            }
        }
    }

    // endregion : Background Functions

    // 選択中の画像アイテムを差し替えるため画像選択画面へ遷移する
    private fun swapImage(){
        // Without a selected item nothing happens.
        val currentItem = previewViewModel.selectedItem.value ?: return
        // Only a non-blank image item can be swapped; its current photo is sent as BASE_PHOTO.
        if(currentItem is ImageItem && !currentItem.isBlank) {
            findNavController().navigate(R.id.to_select_image_fragment, bundleOf(
                BundleKeys.SOURCE_SCREEN.value to SourceScreen.PREVIEW,
                BundleKeys.DISPLAY_SIMPLIFIED_LAYOUT.value to false,
                "BASE_PHOTO" to currentItem.photo
            ))
        }
    }
}
