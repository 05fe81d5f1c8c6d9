package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.content.DialogInterface
import android.view.View
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.flag.BubbleFlag
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBinding
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Alignment
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.BackgroundItem
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.BackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.OvercoatTypeAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextBackgroundColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextColorAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.TextFontAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.view.smoothScrollToPosition
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

// This file holds one part of the PreviewFragment class: overcoat and alignment
// handling, text tool modes, tool-panel exit animations, and the color picker
// and border confirmation dialogs. Members used here but declared in other parts:
//   final FragmentPreviewBinding getViewBinding()
//   private final void showTextFragment()
//   private final List<SelectableBackground> sortColorBackgroundList(BackgroundItem.BackgroundColorInfo info)
//   private final void startEditBackgroundItem()
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    private var _binding: FragmentPreviewBinding? = null

    lateinit var previewViewModel: PreviewFragmentViewModel

    private var backgroundColorAdapter: BackgroundColorAdapter? = null
    private var textBackgroundColorAdapter: TextBackgroundColorAdapter? = null
    private var textFontAdapter: TextFontAdapter? = null
    private var textColorAdapter: TextColorAdapter? = null
    private var overcoatTypeAdapter: OvercoatTypeAdapter? = null

    private fun selectOvercoatColor(item: OvercoatColor) {
        // Overcoat changes apply directly only on a glossy finish; otherwise the user must first
        // confirm switching the finish.
        if (previewViewModel.isSurfaceFinishGlossy()) {
            // 光沢仕上げの場合はオーバーコートを変更する
            previewViewModel.setOvercoatColor(item)
        } else {
            // 光沢仕上げ以外の場合は確認ダイアログを表示
            val item2 = item
            // Choosing BLANK on a non-glossy finish does nothing: no dialog, and the overcoat
            // stays as it is.
            if (item2 != OvercoatColor.BLANK) {
                val msgFragment = MessageFragment.newInstance(
                    null,
                    getString(R.string.ms_Confirm_Overcoat_Only_Normal_Gloss)
                )
                // Yes switches the finish to glossy before applying the color, so both change
                // together and only after confirmation.
                msgFragment.addButtonAction(
                    MessageFragment.MessageAction.init(
                        text = getString(R.string.gl_Yes),
                        type = MessageFragment.CapsuleButton.Primary,
                        action = {
                            previewViewModel.setSurfaceFinishGlossy()
                            previewViewModel.setOvercoatColor(item2)
                        }
                    )
                )
                // No has no action, so neither the finish nor the overcoat changes.
                msgFragment.addButtonAction(
                    MessageFragment.MessageAction.init(
                        text = getString(R.string.gl_No),
                        type = MessageFragment.CapsuleButton.Secondary
                    )
                )
                msgFragment.isCancelable = true
                // Touching outside or cancelling closes the dialog with no change, the same as No.
                msgFragment.setOnOnTouchOutside { msgFragment.dismiss() }
                msgFragment.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Runs the exit animation on every tool panel except the one belonging to targetMode, so only
     * that panel can stay on screen.
     */
    private fun setInvisibleWithAnimation(targetMode: PreviewFragmentViewModel.ToolMode) {
        if (PreviewFragmentViewModel.ToolMode.DEFAULT != targetMode) {
            // The common editor panel stays only for DEFAULT, the one mode that skips this exit
            // animation.
            viewBinding.decorationArea.commonEditorBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        // IMAGE_EDITOR and DRAG_IMAGE share the edit-image panel, so it stays for either mode.
        if (PreviewFragmentViewModel.ToolMode.IMAGE_EDITOR != targetMode &&
            PreviewFragmentViewModel.ToolMode.DRAG_IMAGE != targetMode
        ) {
            viewBinding.layoutEditImage.editImageBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.BORDER_EDITOR != targetMode) {
            viewBinding.layoutEditBorder.bottomLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.QR_CODE != targetMode) {
            viewBinding.layoutEditQr.editQrBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.PAINT != targetMode) {
            viewBinding.layoutPaint.paintBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.BACKGROUND != targetMode) {
            viewBinding.editBackgroundLayout.editBackgroundBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.IMAGE_FILTER != targetMode) {
            viewBinding.layoutEditFilter.editFilterBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.IMAGE_ADJUSTMENT != targetMode) {
            viewBinding.layoutEditAdjust.layoutBottom.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.FAVORITE_COLOR != targetMode) {
            viewBinding.layoutEditFavoriteColor.editFavoriteColorBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.PAINT_MANIPULATION != targetMode) {
            viewBinding.layoutEditPaint.paintManipulationBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.OVERCOAT != targetMode) {
            viewBinding.layoutOvercoat.overcoatBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.STAMP != targetMode) {
            viewBinding.layoutStamp.stampBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.TEXT != targetMode) {
            viewBinding.layoutText.textBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.TEXT_MANIPULATION != targetMode) {
            viewBinding.layoutTextManipulation.textManipulationBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
        if (PreviewFragmentViewModel.ToolMode.FRAME != targetMode) {
            viewBinding.layoutFrame.frameBaseLayout.let { layout ->
                startExitAnimation(layout)
            }
        }
    }

    private fun settingOvercoatTabs(color: OvercoatColor) {
        // The view binding is never touched once _binding has been cleared.
        if (_binding == null) {
            return
        }
        // BLANK turns overcoat off: its entries can't be clicked and the list gives way to the
        // no-overcoat message.
        val isClickable = color != OvercoatColor.BLANK
        overcoatTypeAdapter?.setClickable(isClickable)

        viewBinding.layoutOvercoat.apply {
            // Exactly one of the four tabs is selected, matching color.
            overcoatNormalImageView.isSelected = (color == OvercoatColor.BLANK)
            overcoatClearTextView.isSelected = (color == OvercoatColor.NONE)
            overcoatWhiteTextView.isSelected = (color == OvercoatColor.WHITE)
            overcoatColorTextView.isSelected = (color == OvercoatColor.COLOR)
            // INVISIBLE rather than GONE keeps the list's space, so the panel does not change size
            // when overcoat is toggled.
            overcoatListRecyclerView.visibility =
                if (isClickable) View.VISIBLE else View.INVISIBLE
            noOvercoatTextView.visibility =
                if (isClickable) View.GONE else View.VISIBLE
        }
    }

    private fun settingTextAlignment(alignment: Alignment) {
        if (_binding == null) {
            return
        }
        viewBinding.layoutText.apply {
            textToolBarLayout.textStyleImageView.setImageResource(
                when (alignment) {
                    Alignment.Right -> R.drawable.align_right_selector
                    Alignment.Center -> R.drawable.align_center_selector
                    Alignment.Left -> R.drawable.align_left_selector
                }
            )

            alignLeftImageView.isSelected = (alignment == Alignment.Left)
            alignRightImageView.isSelected = (alignment == Alignment.Right)
            alignCenterImageView.isSelected = (alignment == Alignment.Center)
        }
    }

    private fun settingTextToolMode(mode: PreviewFragmentViewModel.TextToolMode) {
        if (_binding == null) {
            return
        }
        viewBinding.layoutText.textToolBarLayout.apply {
            // KEYBOARD opens the text input and leaves all four tool buttons deselected.
            if (PreviewFragmentViewModel.TextToolMode.KEYBOARD == mode) {
                showTextFragment()
            }

            textColorImageView.isSelected =
                (mode == PreviewFragmentViewModel.TextToolMode.TEXT_COLOR)
            textFontTextView.isSelected =
                (mode == PreviewFragmentViewModel.TextToolMode.TEXT_FONT)
            textStyleLayout.isSelected =
                (mode == PreviewFragmentViewModel.TextToolMode.TEXT_STYLE)
            textBackgroundImageView.isSelected =
                (mode == PreviewFragmentViewModel.TextToolMode.BACKGROUND_COLOR)

            // Scrolls the open list to its current selection; nothing happens if that adapter has
            // not been created.
            if (mode == PreviewFragmentViewModel.TextToolMode.TEXT_COLOR) {
                textColorAdapter?.let { adapter ->
                    val position = adapter.getCurrentPosition()
                    viewBinding.layoutText.textColorRecyclerView
                        .smoothScrollToPosition(position, true)
                }
            }
            if (mode == PreviewFragmentViewModel.TextToolMode.BACKGROUND_COLOR) {
                textBackgroundColorAdapter?.let { adapter ->
                    val position = adapter.getCurrentPosition()
                    viewBinding.layoutText.textBackgroundColorRecyclerView
                        .smoothScrollToPosition(position, true)
                }
            }
            if (mode == PreviewFragmentViewModel.TextToolMode.TEXT_FONT) {
                textFontAdapter?.let { adapter ->
                    val position = adapter.getCurrentPosition()
                    viewBinding.layoutText.textFontRecyclerView
                        .smoothScrollToPosition(position, true)
                }
            }
        }
    }

    private fun showColorPickerDialog() {
        val colorDialogBuilder = ColorPickerDialog.Builder(requireActivity())
        colorDialogBuilder.run {
            // The picker stores its state under this preference name, so the dialog reopens with
            // the last picked color.
            setPreferenceName("ColorPickerDialogPreference")

            setPositiveButton(
                getString(R.string.gl_OK),
                ColorEnvelopeListener { envelope, _ ->
                    if (envelope != null) {
                        // The picked color is added as a new BackgroundColorInfo and the list is
                        // rebuilt with it.
                        val list = sortColorBackgroundList(
                            BackgroundItem.BackgroundColorInfo(
                                envelope.color, true
                            )
                        )
                        backgroundColorAdapter?.setColorList(list)
                        // first() and list[0] below both take the head of the sorted list, which
                        // must not be empty.
                        backgroundColorAdapter?.setItemSelected(list.first())
                        // Saves the position the adapter now reports; it is null when the adapter
                        // has not been created.
                        previewViewModel.setSelectedPosition(
                            PreviewFragmentViewModel.BackgroundPickerType.COLOR,
                            backgroundColorAdapter?.getCurrentPosition()
                        )
                        previewViewModel.updateBackgroundItem(list[0])
                        // Scrolls the color list to the new selection once the list has been
                        // replaced.
                        backgroundColorAdapter?.getCurrentPosition()?.let { position ->
                            viewBinding.editBackgroundLayout.backgroundColorRecyclerView
                                .smoothScrollToPosition(position, false)
                        }
                    }
                }
            )
            setNegativeButton(
                getString(R.string.gl_Cancel),
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
            )
            // No alpha slider is shown, so the picker offers no transparency control.
            attachAlphaSlideBar(false)
            colorPickerView.setFlagView(BubbleFlag(requireActivity()))
            create().show()
        }
    }

    /**
     * Both buttons go on to start editing the background; only Yes first sets the border width to
     * 10.
     */
    private fun showConfirmChangeBorderDialog() {
        val msgFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Change_Border_Width)
        )
        msgFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                text = getString(R.string.gl_Yes),
                type = MessageFragment.CapsuleButton.Primary,
                action = {
                    previewViewModel.updateBorderWidth(10)
                    startEditBackgroundItem()
                }
            )
        )
        msgFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                text = getString(R.string.gl_No),
                type = MessageFragment.CapsuleButton.Secondary,
                action = {
                    startEditBackgroundItem()
                }
            )
        )
        // Cancelling or touching outside closes the dialog without starting the edit.
        msgFragment.isCancelable = true
        msgFragment.setOnOnTouchOutside { msgFragment.dismiss() }
        msgFragment.show(childFragmentManager, null)
    }

}
