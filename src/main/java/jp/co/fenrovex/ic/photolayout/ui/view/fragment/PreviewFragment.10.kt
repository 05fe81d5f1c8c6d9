package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.PointF
import android.view.View
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.extensions.onSeekBarChangeListener
import jp.co.fenrovex.ic.photolayout.model.application.MessageSkipKeys
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig
import jp.co.fenrovex.ic.photolayout.ui.view.customview.PhotoPreviewView
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel

/**
 * This fragment forwards PhotoPreviewView gestures to PreviewFragmentViewModel. Most toolbar
 * buttons are routed to this fragment's onClick, and some apply, cancel and slider controls call
 * the view model directly.
 */
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {
    private lateinit var previewViewModel: PreviewFragmentViewModel

    /**
     * This registers every touch and click handler. The lambdas read previewViewModel only when
     * they fire, so an event arriving before that lateinit property is assigned throws
     * UninitializedPropertyAccessException.
     */
    private fun initViewListener() {
        with(viewBinding) {
            photoPreviewView.setCallback(object : PhotoPreviewView.PhotoPreviewCallback {
                override fun onHitTest(x: Float, y: Float) {
                    previewViewModel.hitTest(x, y)
                    // The hit test reaches the view model before the fragment reacts to the
                    // selection. Swapping these calls would let handleSelectImageItem run before
                    // the new touch point is known.
                    handleSelectImageItem()
                }

                override fun onMoveItem(x: Float, y: Float) {
                    previewViewModel.moveItem(x, y)
                }

                override fun onTouchUp() {
                    previewViewModel.onTouchUp()
                }

                override fun onClickRotateButton() {
                    // The button turns by a fixed 90 degrees through the same rotateItem that
                    // gesture angles use below.
                    previewViewModel.rotateItem(90f)
                }

                override fun onClickDeleteButton() {
                    handleClickDeleteButton()
                }

                override fun canLongPress(): Boolean {
                    return previewViewModel.canLongPress()
                }

                override fun onLongPressItem(point: PointF) {
                    previewViewModel.longPressItem(point)
                }

                override fun onRotate(angle: Float) {
                    previewViewModel.rotateItem(angle)
                }

                override fun onScale(scale: Float) {
                    previewViewModel.scaleItem(scale)
                }

                // This overload passes the pinch centre, the initial touch point and the current
                // rotation. The single-argument onScale passes only a factor.
                override fun onScale(cx: Float, cy: Float, initX: Float, initY: Float, rotate: Float) {
                    previewViewModel.scaleItem(cx, cy, initX, initY, rotate)
                }

                override fun onFitImage() {
                    previewViewModel.fitImage()
                }

                override fun onFillImage() {
                    previewViewModel.fillImage()
                }

                override fun onDropImagePiece() {
                    previewViewModel.dropImageItem()
                }

                override fun onPaintDown(x: Float, y: Float) {
                    previewViewModel.onPaintDown(x, y)
                    // The paint-down is forwarded first, and then the sample pen is hidden once
                    // drawing starts.
                    hideSamplePen()
                }

                override fun onPaintMove(x: Float, y: Float) {
                    previewViewModel.onPaintMove(x, y)
                }

                override fun onPaintUp() {
                    previewViewModel.onPaintUp()
                }
            })

            with(layoutEditBorder) {
                confirmLayout.cancelImageView.setOnClickListener {
                    previewViewModel.cancelBorderConfig()
                }
                confirmLayout.applyImageView.setOnClickListener {
                    previewViewModel.applyBorderConfig()
                }
                // Unlike the adjust slider, the border slider passes raw progress, so its scale
                // follows this bar's max.
                sliderView.seekBar.onSeekBarChangeListener { _, progress ->
                    previewViewModel.onBorderProgressSelected(progress)
                }
                borderRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.marginButton -> previewViewModel.setBorderType(BorderType.NONE)
                        R.id.solidButton -> previewViewModel.setBorderType(BorderType.SOLID_COLOR)
                        R.id.shadowButton -> previewViewModel.setBorderType(BorderType.RECTANGLE_SHADOW)
                    }
                    // This runs for every checked change, including ids that match no branch. In
                    // that case the border type is left as it was but the style is still
                    // refreshed. `this` is layoutEditBorder here.
                    setBorderSelectedStyle(this)
                }
            }
            with(layoutEditAdjust) {
                with(confirmEditView) {
                    cancelImageView.setOnClickListener {
                        previewViewModel.cancelAdjustConfig()
                    }
                    applyImageView.setOnClickListener {
                        previewViewModel.applyAdjustConfig()
                    }
                }
                adjustRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        // Ids that match no branch leave the current adjust setting unchanged.
                        R.id.brightnessButton -> previewViewModel.setAdjustImageConfig(AdjustImageConfig.BRIGHTNESS)
                        R.id.contrastButton -> previewViewModel.setAdjustImageConfig(AdjustImageConfig.CONTRAST)
                        R.id.colorTemperatureButton -> previewViewModel.setAdjustImageConfig(AdjustImageConfig.COLOR_TEMPERATURE)
                        R.id.saturationButton -> previewViewModel.setAdjustImageConfig(AdjustImageConfig.SATURATION)
                    }
                }
                sliderView.seekBar.onSeekBarChangeListener { seekbar, progress ->
                    val p: Float = progress.toFloat() / seekbar.max
                    previewViewModel.handleProgressChange(p)
                }
            }
            with(layoutEditFilter) {
                with(layoutConfirm) {
                    cancelImageView.setOnClickListener {
                        previewViewModel.cancelFilterConfig()
                    }
                    applyImageView.setOnClickListener {
                        previewViewModel.applyFilterConfig()
                    }
                }
            }
            with(layoutEditFavoriteColor) {
                with(layoutConfirm){
                    cancelImageView.setOnClickListener {
                        previewViewModel.cancelDecorationSetting()
                    }
                    applyImageView.setOnClickListener {
                        // The checkbox is read when apply is pressed, so toggling it afterwards
                        // has no effect on this apply.
                        val applyForAll = applyForAllCheckbox.isChecked
                        previewViewModel.applyEditFavoriteColor(applyForAll)
                    }
                }
                // Tapping the whole row toggles the checkbox. The message is tied to
                // FAVORITE_DESCRIPTION and is only requested when the box becomes checked.
                applyForAllLayoutView.setOnClickListener {
                    applyForAllCheckbox.toggle()
                    if (applyForAllCheckbox.isChecked) {
                        showMessageOkIfNeeded(
                            getString(R.string.ms_Proceed_After_Confirmation),
                            MessageSkipKeys.FAVORITE_DESCRIPTION
                        )
                    }
                }
                deleteButton.setOnClickListener {
                    // The preset is only deleted from the yes callback. Dismissing the dialog any
                    // other way leaves it untouched.
                    showMessageYesNo(getString(R.string.ms_Delete_Preset), {
                        previewViewModel.deleteFavoriteColor()
                    })
                }
            }
            with(decorationArea) {
                // The same footer views in decorationArea go through onClick. Clicks there take a
                // different path from the footer in layoutEditImage below.
                layoutFooter.printSettingImageView.setOnClickListener(this@PreviewFragment)
                layoutFooter.printTextView.setOnClickListener(this@PreviewFragment)
                layoutFooter.copyNumberTextView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutEditImage) {
                rotateButton.root.setOnClickListener(this@PreviewFragment)
                adjustButton.root.setOnClickListener(this@PreviewFragment)
                filterButton.root.setOnClickListener(this@PreviewFragment)
                favoriteColorButton.root.setOnClickListener(this@PreviewFragment)
                replaceButton.root.setOnClickListener(this@PreviewFragment)
                closeImageView.setOnClickListener(this@PreviewFragment)
                overlayView.setOnClickListener(this@PreviewFragment)
                with(layoutFooter) {
                    // This footer has its own lambdas instead of the fragment's onClick. Print and
                    // copy count only stop the cut-line display here.
                    printSettingImageView.setOnClickListener {
                        showPrintSetting(false)
                    }
                    printTextView.setOnClickListener {
                        previewViewModel.stopDisplayCutLine()
                    }
                    copyNumberTextView.setOnClickListener {
                        previewViewModel.stopDisplayCutLine()
                    }
                }
            }
            with(layoutEditQr) {
                editUrlImageView.setOnClickListener(this@PreviewFragment)
                with(slideOutLayout) {
                    closeToolImageView.setOnClickListener(this@PreviewFragment)
                }
            }
            with(layoutPaint) {
                penImageView.setOnClickListener(this@PreviewFragment)
                blurPenImageView.setOnClickListener(this@PreviewFragment)
                ribbonBrushImageView.setOnClickListener(this@PreviewFragment)
                eraserImageView.setOnClickListener(this@PreviewFragment)
                eraseAllView.setOnClickListener(this@PreviewFragment)
                with(paintNavigateBarLayout) {
                    cancelImageView.setOnClickListener(this@PreviewFragment)
                    applyImageView.setOnClickListener(this@PreviewFragment)
                    undoImageView.setOnClickListener(this@PreviewFragment)
                    redoImageView.setOnClickListener(this@PreviewFragment)
                }
                penColorView.setOnClickListener(this@PreviewFragment)
                ribbonBrushView.setOnClickListener(this@PreviewFragment)
                penWidthView.setOnClickListener(this@PreviewFragment)

                // The slider position can only be set once the view has been laid out.
                val seekBar = penWidthSlider.seekBar
                seekBar.post {
                    // The slider is mapped into the range from x = 20 to the full width: a ratio
                    // of 0 gives 20 and a ratio of 1 gives seekBar.width. For example, a width of
                    // 320 with a default of half the maximum gives 20 + 300 * 0.5 = 170. This
                    // moves the view itself, not its progress.
                    val width = seekBar.width - 20
                    seekBar.x = 20f + width * Constant.DEFAULT_PAINT_WIDTH / Constant.MAX_PAINT_WIDTH.toFloat()
                }
            }
            with(layoutEditPaint) {
                with(bringToFrontView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(sendToBackView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(editPaintView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(clearView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                slideOutLayout.closeToolImageView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutOvercoat) {
                // Cancel shares cancelDecorationSetting with the other decoration panels, but
                // apply commits through applyOvercoatComposite instead of applyDecorationSetting.
                navigateBarLayout.cancelImageView.setOnClickListener {
                    previewViewModel.cancelDecorationSetting()
                }
                navigateBarLayout.applyImageView.setOnClickListener {
                    previewViewModel.applyOvercoatComposite()
                }
                overcoatNormalImageView.setOnClickListener(this@PreviewFragment)
                overcoatClearTextView.setOnClickListener(this@PreviewFragment)
                overcoatWhiteTextView.setOnClickListener(this@PreviewFragment)
                overcoatColorTextView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutText) {
                navigateBarLayout.cancelImageView.setOnClickListener {
                    previewViewModel.cancelDecorationSetting()
                }
                navigateBarLayout.applyImageView.setOnClickListener {
                    previewViewModel.applyDecorationSetting()
                }
                with(textToolBarLayout) {
                    keyboardImageView.setOnClickListener(this@PreviewFragment)
                    textColorImageView.setOnClickListener(this@PreviewFragment)
                    textFontTextView.setOnClickListener(this@PreviewFragment)
                    textStyleLayout.setOnClickListener(this@PreviewFragment)
                    textBackgroundImageView.setOnClickListener(this@PreviewFragment)
                }
                alignLeftImageView.setOnClickListener(this@PreviewFragment)
                alignCenterImageView.setOnClickListener(this@PreviewFragment)
                alignRightImageView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutTextManipulation) {
                addTextView.root.setOnClickListener(this@PreviewFragment)
                editTextView.root.setOnClickListener(this@PreviewFragment)
                bringToFrontView.root.setOnClickListener(this@PreviewFragment)
                sendToBackView.root.setOnClickListener(this@PreviewFragment)
                slideOutLayout.closeToolImageView.setOnClickListener(this@PreviewFragment)
            }
            with(layoutFrame) {
                with(navigateBarLayout) {
                    cancelImageView.setOnClickListener {
                        previewViewModel.cancelDecorationSetting()
                    }
                    applyImageView.setOnClickListener {
                        previewViewModel.applyDecorationSetting()
                    }
                }
                deleteCustomFrameButton.setOnClickListener(this@PreviewFragment)
            }
            with(editBackgroundLayout) {
                with(confirmLayout) {
                    applyImageView.setOnClickListener {
                        previewViewModel.applyDecorationSetting()
                    }
                    cancelImageView.setOnClickListener {
                        previewViewModel.cancelDecorationSetting()
                    }
                }
                backgroundNoneImageView.setOnClickListener(this@PreviewFragment)
                backgroundColorTextView.setOnClickListener(this@PreviewFragment)
                backgroundDesignTextView.setOnClickListener(this@PreviewFragment)
                backgroundPhotoTextView.setOnClickListener(this@PreviewFragment)
                deleteBackgroundPhotoButton.setOnClickListener(this@PreviewFragment)
            }
            with(layoutStamp) {
                with(editCustomStamp) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(addStampView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(bringToFrontView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(sendToBackView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                with(copyView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
                closeStampImageView.setOnClickListener(this@PreviewFragment)
                with(flipView) {
                    root.setOnClickListener(this@PreviewFragment)
                }
            }
            backImageView.setOnClickListener(this@PreviewFragment)
            shareImageView.setOnClickListener(this@PreviewFragment)
            // Giving the overlay a click listener makes it clickable, so while it is shown it
            // takes taps meant for the views beneath it.
            progressBarOverlayView.root.setOnClickListener(this@PreviewFragment)
        }
    }
}
