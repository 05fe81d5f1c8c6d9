package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import kotlinx.coroutines.launch

/**
 * Preview screen for a print layout that mirrors PreviewFragmentViewModel state into the editing
 * toolbars, text tools, pen tools and print flow.
 */
class PreviewFragment : PrintPreviewFragment(), View.OnClickListener {

    private lateinit var previewViewModel: PreviewFragmentViewModel

    /**
     * Every observer is bound to viewLifecycleOwner, so this must run after the view exists and
     * once per view; the observers drop off when the view is destroyed.
     */
    private fun initObserve() {
        previewViewModel.layoutImageLiveData.observe(viewLifecycleOwner, handleGetPreviewPageBitmap())
        previewViewModel.selectedItem.observe(viewLifecycleOwner, handleGetSelectedItem())
        previewViewModel.targetRectImagePieceLiveData.observe(viewLifecycleOwner, handleGetTargetRectImagePiece())

        // Every new image piece bitmap triggers a fresh adjust image list.
        previewViewModel.currentImagePieceBitmap.observe(viewLifecycleOwner, Observer {
            previewViewModel.getPageAdjustImageList()
        })

        previewViewModel.saveImageStateLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // This disables both edit buttons while a save is in progress and enables them
                // again when it ends.
                binding.imvEditImage.isEnabled = it
                binding.imvEdit.isEnabled = it
            }
        )

        previewViewModel.loadingStateEditImageLiveData.observe(
            viewLifecycleOwner,
            Observer {
                Log.i(previewFragTag,"change loadingState=$it")
                // Only GONE hides the loading view. Other states leave it as it is.
                if (it == View.GONE) {
                    AppUtils.setLoadingView(
                        false, requireActivity(),
                        mainViewModel.isLoading
                    )
                }
            }
        )
        previewViewModel.penSize.observe(viewLifecycleOwner, Observer {
            binding.tvPenSizeValue.text = it.toString()
        })

        previewViewModel.penInfo.observe(viewLifecycleOwner,
            Observer {
                binding.penList.setImage(it)
            }
        )

        previewViewModel.ribbonInfo.observe(viewLifecycleOwner,
            Observer {
                binding.paperList.setImage(it) { isSelect ->
                    onSelectItemRecyclerList(binding.paperList, isSelect)
                }
            }
        )

        previewViewModel.canUndo.observe(viewLifecycleOwner, Observer {
            // False and null both hide the undo control with INVISIBLE, which keeps its layout
            // space.
            when (it) {
                true -> onUndoStateChanged(View.VISIBLE)
                else -> onUndoStateChanged(View.INVISIBLE)
            }
        })

        previewViewModel.canRedo.observe(viewLifecycleOwner, Observer {
            when (it) {
                true -> onRedoStateChanged(View.VISIBLE)
                else -> onRedoStateChanged(View.INVISIBLE)
            }
        })

        previewViewModel.currentFrameCategory.observe(viewLifecycleOwner, Observer {
            binding.italicFilter.setSelected(getString(it), viewLifecycleOwner)
        })

        previewViewModel.currentFrameInfoLiveData.observe(viewLifecycleOwner, Observer {
            binding.italicFilter.setSelected(it.name, viewLifecycleOwner)
        })

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.DESTROYED) {
                launch {
                    previewViewModel.selectedPhotoBoxIndex.collect { index ->
                        binding.imvEditImage.visibility = if (index < 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // The edit buttons also stay disabled while a save is pending for the
                        // selected box, not only when nothing is selected.
                        binding.imvEditImage.isEnabled =
                            index != null && !previewViewModel.isRequestingSaveImage(index)
                        binding.imvEdit.visibility = if (index < 0) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        binding.imvEdit.isEnabled =
                            index != null && !previewViewModel.isRequestingSaveImage(index)
                    }
                }
            }
        }

        previewViewModel.customBackground.observe(viewLifecycleOwner, Observer {
            binding.italicBackgroundColor.setSelected(it, viewLifecycleOwner)
        })

        previewViewModel.overcoatColorLiveData.observe(viewLifecycleOwner, Observer {
            binding.italicSelectColor.setSelected(it, viewLifecycleOwner)
        })

        previewViewModel.overcoatType.observe(viewLifecycleOwner, Observer {
            binding.italicEffect.setSelected(it, viewLifecycleOwner)
        })

        previewViewModel.toolsLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // The frame list is reloaded only while its panel is visible. A hidden panel is
                // not refreshed.
                if (binding.frameLayoutGroupRecyclerView.isVisible) {
                    previewViewModel.getListFrame(frameBoxLockChecked)
                }
                // Only an explicit false shows the edit button; true or null hides it.
                binding.imvEdit.visibility =
                    if (it == false) View.VISIBLE else View.GONE
            }
        )
        previewViewModel.isCanDeleteImageLiveData.observe(
            viewLifecycleOwner,
            Observer {
                // The click listener is attached only while the button is shown and removed when
                // it is hidden, so a hidden delete button cannot react. A null value counts as
                // false.
                imageItemDeleteButton?.visibility = if (it == true) {
                    imageItemDeleteButton?.setOnClickListener(this)
                    View.VISIBLE
                } else {
                    imageItemDeleteButton?.setOnClickListener(null)
                    View.GONE
                }
            }
        )

        previewViewModel.notifyPrintProcess.observe(viewLifecycleOwner, Observer {
            mainViewModel.onPrintProcess(it!!, showPrintingPopup)
        })

        previewViewModel.printingStatusUpdate.observe(viewLifecycleOwner, Observer {
            // Null status updates are ignored.
            it?.let { status ->
                onPrintersUpdate(status)
            }
        })

        // After a print finishes, the print mode is closed and the app returns to home.
        previewViewModel.printCompleted.observe(viewLifecycleOwner, Observer {
            mainViewModel.onFinishPrint(mainViewModel.printMode)
            navigateToHome(false)
        })

        previewViewModel.notifyError.observe(viewLifecycleOwner, Observer {
            mainViewModel.notifyError(it)
        })

        //for text item
        previewViewModel.textToolMode.observe(
            viewLifecycleOwner,
            Observer {
                // A null value hides the text tool, the same as false.
                binding.llTextTool.visibility = if (it == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Leaving text mode while still in the standard tools cancels the pending text
                // edit.
                if (it == false && isInStandardToolsMode()) {
                    previewViewModel.cancelEditText()
                }
            }
        )
        previewViewModel.textAlignment.observe(viewLifecycleOwner, Observer {
            binding.etTextValue.textAlignment = it

            // Any alignment other than LEFT or CENTER selects the right-align button.
            textAlignSelected = when (it) {
                TextViewAlignment.LEFT -> binding.imvAlignLeft
                TextViewAlignment.CENTER -> binding.imvAlignCenter
                else -> binding.imvAlignRight
            }

            // Exactly one alignment button ends up selected.
            binding.imvAlignLeft.isSelected =
                textAlignSelected == binding.imvAlignLeft
            binding.imvAlignCenter.isSelected =
                textAlignSelected == binding.imvAlignCenter
            binding.imvAlignRight.isSelected =
                textAlignSelected == binding.imvAlignRight
        })

        previewViewModel.textContent.observe(viewLifecycleOwner, Observer {
            binding.etTextValue.setText(it)
        })

        previewViewModel.textColor.observe(viewLifecycleOwner, Observer {
            binding.etTextValue.setTextColor(it)
            binding.italicTextColor.setSelected(it, viewLifecycleOwner)
        })

        previewViewModel.textFont.observe(viewLifecycleOwner, Observer {
            // When fontAvOswald is null the Oswald controls are left untouched, but the font
            // selector is still updated.
            fontAvOswald?.let { fontAvOswald ->
                if (it.key == fontAvOswald.key) {
                    enableAvOswald()
                } else {
                    disableAvOswald()
                }
            }
            binding.italicTextFont.setSelected(it, viewLifecycleOwner)
        })

        //for Background Color tool start
        previewViewModel.textBackgroundColor.observe(viewLifecycleOwner, Observer {
            binding.italicTextBackgroundColor.setSelected(it, viewLifecycleOwner)
        })

        previewViewModel.adjustImageConfig.observe(viewLifecycleOwner, Observer {
            binding.adjustBrightness.adjustImageConfig = it
        })

        previewViewModel.filterListLiveData.observe(viewLifecycleOwner, Observer {
            binding.italicSelectFilter.setSelected(it, viewLifecycleOwner)
        })

        previewViewModel.penStyle.observe(viewLifecycleOwner, Observer {
            when (it) {
                PenFunction.ERASE -> {
                    // In eraser mode the divider color is set as the selected color, so the
                    // favorite color list shows the eraser state.
                    val setColor = ContextCompat.getColor(requireContext(), R.color.divider)
                    binding.colorList.selectedColor = setColor
                    binding.ivPenEraser.isSelected = true
                    binding.ivPenLine.isSelected = false
                    binding.ivPenBrush.isSelected = false
                }
                PenFunction.PAINT -> {
                    binding.ivPenEraser.isSelected = false
                    binding.ivPenLine.isSelected = false
                    binding.ivPenBrush.isSelected = true
                }
                else -> {
                    binding.ivPenLine.isSelected = true
                    binding.ivPenBrush.isSelected = false
                    binding.ivPenEraser.isSelected = false

                }
            }
        })

        previewViewModel.paintAction.observe(viewLifecycleOwner, Observer {
            binding.imvRedo.isEnabled = it.canRedo()
            binding.imvUndo.isEnabled = it.canUndo()

            // All-clear stays enabled while either stack holds an entry. For example, 0 undo and 1
            // redo still enables it.
            binding.imvAllClear.isEnabled =
                it.undoStackCount() > 0 || it.redoStackCount() > 0
        })

        previewViewModel.editBorderTypeLiveData.observe(viewLifecycleOwner, Observer {
            binding.typeImageBorderRecyclerView.setData(it)
        })
        previewViewModel.favoriteColorLiveData.observe(viewLifecycleOwner, Observer {
            binding.colorList.setData(it, viewLifecycleOwner)

        })
        previewViewModel.selectedFavoriteColor.observe(viewLifecycleOwner, Observer {
            binding.colorList.selectedColor = it
        })

        // distinctUntilChanged makes the resets run only when the mode really changes, not when
        // the same mode is re-emitted. Each tool's selection is cleared whenever another mode
        // becomes active.
        previewViewModel.toolMode.distinctUntilChanged().observe(viewLifecycleOwner, Observer {
            if (it != PrintToolMode.TEXT) {
                resetTextBackgroundColorSelection()
            }
            if (it != PrintToolMode.BRIGHTNESS) {
                resetBrightnessSelection()
            }
            if (it != PrintToolMode.PEN_TOOL) {
                resetPenSelection()
            }
        })

        previewViewModel.listFameCategoryLiveData.observe(viewLifecycleOwner, Observer {
                binding.italicFilter.submitList(it)
        })

        previewViewModel.framesLiveData.observe(viewLifecycleOwner, Observer {
            imageBorderAdapter.submitList(it)
        })
    }

}
