package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.AccessoryViewBackPreviewBinding
import jp.co.fenrovex.ic.photolayout.databinding.FragmentPreviewBinding
import jp.co.fenrovex.ic.photolayout.databinding.LayoutProgressbarOverlayBinding
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.QrCodeItem
import jp.co.fenrovex.ic.photolayout.model.resource.OvercoatColor
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.CanonIdLoginPopupFragment
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.PreviewFragmentViewModel
import kotlin.jvm.internal.Ref

class PreviewFragment :
    PrintPreviewFragment(),
    View.OnClickListener {

    private var _binding: FragmentPreviewBinding? = null


    lateinit var previewViewModel: PreviewFragmentViewModel


    private fun showConfirmChangeBorderDialogDismiss(fragment: MessageFragment) {
        fragment.dismiss()
    }


    private fun showDefaultToolView() {
        previewViewModel.toolMode =
            PreviewFragmentViewModel.ToolMode.DEFAULT
    }


    private fun showDialogClearAllPaint(a_: () -> Unit) {
        val messageFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Paint_Clear)
        )
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) { a_() })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ))
        // Back dismisses the dialog without running either button action.
        messageFragment.isCancelable = true
        messageFragment.setOnOnTouchOutside {
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, null)
    }


    private fun showDialogConfirmResetPrintFinish() {
        val messageFragment = MessageFragment.newInstance(
            null, getString(R.string.ms_Confirm_Overcoat_Cancel))
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                requireContext().getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) {
                // The overcoat is reset to NONE before it is applied, so the preview shows no
                // finish.
                previewViewModel.overcoatColor = OvercoatColor.NONE
                previewViewModel.applyOvercoat()
            })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                requireContext().getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ) { confirmResetPrintFinishDialogNoAction() })
        // No, back-cancel and an outside tap all run the same no-action handler.
        messageFragment.setOnCancelCallback { confirmResetPrintFinishDialogNoAction() }
        messageFragment.setOnOnTouchOutside {
            confirmResetPrintFinishDialogNoAction()
            // An outside tap needs an explicit dismiss after the handler, unlike the buttons.
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, "")
    }


    private fun showDialogDeleteCustomFrame(a_: () -> Unit) {
        val messageFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Delete_Frame))
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) { a_() })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ))
        messageFragment.isCancelable = true
        messageFragment.setOnOnTouchOutside {
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, null)
    }


    private fun showDialogDeleteImage() {
        val messageFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Delete_Photo))
        with(messageFragment) {
            isCancelable = true
            addButtonAction(MessageFragment.MessageAction.init(
                this@PreviewFragment.getString(R.string.gl_Yes),
                MessageFragment.CapsuleButton.Primary
            ) {
                // Deleting the photo may remove the whole page; otherwise only the image is
                // cleared from its slot.
                if (previewViewModel.shouldDeletePage()) {
                    deletePage()
                    previewViewModel.deselectItems()
                    previewViewModel.canDeleteImage()
                } else {
                    previewViewModel.updateImageItem(null)
                    previewViewModel.deselectItems()
                }
            })
            addButtonAction(
                MessageFragment.MessageAction.init(
                    this@PreviewFragment.getString(R.string.gl_No),
                    MessageFragment.CapsuleButton.Secondary
                ))
            setOnOnTouchOutside {
                dismiss()
            }
            // The dialog is committed even after state is saved, avoiding the exception from
            // show() at the cost of possibly losing the dialog.
            showAllowingStateLoss(this@PreviewFragment.childFragmentManager, null)
        }
    }


    private fun showDialogDeletePage(a_: () -> Unit) {
        val messageFragment = MessageFragment.newInstance(
            null, getString(R.string.ms_Confirm_Delete_Photo))
        messageFragment.addButtonAction(MessageFragment.MessageAction.init(
            getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary
        ) { a_() })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
                getString(R.string.gl_No),
                MessageFragment.CapsuleButton.Secondary
            ))
        messageFragment.isCancelable = true
        messageFragment.setOnOnTouchOutside {
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, null)
    }


    private fun showDialogDeletePhotoBackground(a_: () -> Unit) {
        val messageFragment = MessageFragment.newInstance(
            message = getString(R.string.ms_Confirm_Delete_BackGround_Photo))
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
            getString(R.string.gl_Yes),
            MessageFragment.CapsuleButton.Primary
        ) { a_() })
        messageFragment.addButtonAction(
            MessageFragment.MessageAction.init(
            getString(R.string.gl_No),
            MessageFragment.CapsuleButton.Secondary
        ))
        messageFragment.isCancelable = true
        messageFragment.setOnOnTouchOutside {
            messageFragment.dismiss()
        }
        messageFragment.show(childFragmentManager, null)
    }


    private fun showGenerateQrCodeDialog(qrCodeUrl: String? = null) {
        val fragment = GenerateQrCodeFragment.newInstance(qrCodeUrl)
        fragment.setOnClickGenerateListener { url ->
            previewViewModel.apply {
                // Only one QR code item is kept. Without one it is added, otherwise its content is
                // replaced and it is shrunk if the new content no longer fits the current size.
                if (!existLayoutItem { it is QrCodeItem }) {
                    addQrCodeItem(url)
                } else {
                    qrCodeContent = url
                    if (!isValidQrCodeSize()) {
                        resizeToSmallQrCode()
                    }
                }
            }
        }
        // This is added to the parent's container without a back-stack entry, so Back does not
        // remove it through the stack.
        parentFragmentManager.beginTransaction().apply {
            add(R.id.fragmentContainerView, fragment)
            commit()
        }
    }


    private fun showMessageBoxDiscardChangesKeepToggle(binding: AccessoryViewBackPreviewBinding, view: View) {
        with(binding.keepCheckBox) {
            // This only flips the checkbox; it is read when the discard is confirmed.
            isChecked = !isChecked
        }
    }


    private fun showMessageBoxDiscardChangesConfirm(binding: Ref.ObjectRef<AccessoryViewBackPreviewBinding?>, fragment: PreviewFragment,
                                                     action: MessageFragment.MessageAction) {
        val bundle = Bundle()
        // Decorations are returned only when "keep" is checked, copied into an ArrayList so the
        // bundle holds a Serializable list. An empty bundle is still sent.
        if(binding.element?.keepCheckBox?.isChecked == true) {
            bundle.putSerializable(BundleKeys.REUSE_DECORATIONS.value,
                ArrayList(fragment.previewViewModel.resusableDecoration))
        }
        // The result is set before popping, so the previous destination receives it as it resumes.
        fragment.setFragmentResult(RequestKeys.PREVIEW_FRAGMENT.value, bundle)
        fragment.findNavController().popBackStack()
    }


    private fun showMessageBoxDiscardChangesDismiss(fragment: MessageFragment) {
        fragment.dismiss()
    }


    private fun showPopupWindow(item: ImageItem?) {
        // Nothing is built once the binding is gone. With a null item the popup is created but
        // never shown.
        if (_binding != null) {

            val progressViewBinding = LayoutProgressbarOverlayBinding.inflate(layoutInflater).apply {
                progressContainer.background = ColorDrawable(Color.TRANSPARENT)
            }
            popupWindow = PopupWindow(progressViewBinding.root, 100, 100)
            popupWindow.isFocusable = true
            val photoPreviewView = viewBinding.photoPreviewView

            if (item != null) {
                val location = IntArray(2)
                photoPreviewView.getLocationOnScreen(location)
                val x = item.imageTransformRect.centerX() * photoPreviewView.previewScaleRatio + photoPreviewView.previewRect.left
                val y = item.imageTransformRect.centerY() * photoPreviewView.previewScaleRatio + photoPreviewView.previewRect.top
                // The popup is 100 by 100, so subtracting 50 on each axis centers it on the image.
                // The item center is mapped from layout to view coordinates by the preview scale
                // and rect offset, and location[1] shifts it vertically to screen coordinates. For
                // example, center (200, 300), ratio 0.5, rect (10, 20) and location[1] 80 give x
                // 110 and y 250, so the popup's top-left lands at (60, 200).
                popupWindow.showAtLocation(photoPreviewView, Gravity.NO_GRAVITY,x.toInt() - 50, y.toInt() + location[1] - 50)
            }
        }
    }


    private fun showPreviewPageCollection() {
        // The current page is cleared before switching to multi-page mode, so no single page stays
        // selected.
        previewViewModel.currentPageLiveData.value = null
        previewViewModel.previewMode = PreviewFragmentViewModel.PagePreviewMode.MULTIPLE_PAGE
    }


    private fun showPrintSetting(showSettingAutomatically: Boolean) {
        val bundle = bundleOf(
            "PRINT_SETTING_AUTO_SHOW" to showSettingAutomatically,
            "OVERCOAT_COLOR" to previewViewModel.overcoatColor,
            BundleKeys.LAYOUT_INFO.value to previewViewModel.layoutInfo,
            "TRIMMING_IMAGE_ITEMS" to previewViewModel.hasTrimmingImageItems()
        )
        findNavController()
            .navigate(R.id.to_printSettingFragment, bundle)
    }


    private fun showSamplePen(sizeHint: Float) {
        val previewScaleRatio = viewBinding.photoPreviewView.previewScaleRatio
        // With no pen size chosen, 1.0 is used. The size is scaled to on-screen pixels, so 8.0 at
        // ratio 0.5 draws at 4.0.
        val penSize = (previewViewModel.drawingPenSize ?: 1.0f) * previewScaleRatio
        viewBinding.samplePenView.setPenSize(penSize)
        // The preview center is captured now, so a deferred layout callback still centers on this
        // point.
        val xFirst = viewBinding.photoPreviewView.previewRect.centerX()
        val yFirst = viewBinding.photoPreviewView.previewRect.centerY()
        val samplePenView = viewBinding.samplePenView
        // Center the sample pen on the preview once the view has a size
        if (samplePenView.isLaidOut && !samplePenView.isLayoutRequested) {
            viewBinding.samplePenView.x = xFirst - viewBinding.samplePenView.width/2f
            viewBinding.samplePenView.y = yFirst - viewBinding.samplePenView.height/2f
        } else {
            samplePenView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener detaches itself, so the sample pen is positioned only on the
                    // first layout after this call.
                    view.removeOnLayoutChangeListener(this)
                    viewBinding.samplePenView.x = xFirst - viewBinding.samplePenView.width/2f
                    viewBinding.samplePenView.y = yFirst - viewBinding.samplePenView.height/2f
                }
            })
        }
        // Showing does not wait for the layout callback, so the pen may briefly appear before it
        // is centered.
        viewBinding.samplePenView.show()
    }


    private fun showSelectStamp() {
        findNavController().navigate(R.id.to_stampFragment, null)
    }


    private fun showSignInToCanonId() {
        val fragment = CanonIdLoginPopupFragment()
        fragment.addCanonIdLoginButtonAction {
            startCanonIdLogin()
        }
        fragment.isCancelable = true
        fragment.show(childFragmentManager, null)
    }
}
