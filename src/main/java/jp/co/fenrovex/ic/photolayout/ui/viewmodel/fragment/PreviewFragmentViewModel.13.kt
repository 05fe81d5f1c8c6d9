package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.graphics.Bitmap

import androidx.annotation.StringRes
import androidx.databinding.ObservableField
import androidx.lifecycle.l0_2
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.Serializable
import java.util.Stack

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode
import jp.co.fenrovex.ic.photolayout.model.layout.CustomItemManager
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.LayoutItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.TextItem
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.Transformable

class PreviewFragmentViewModel(
) : PrintPreviewFragmentViewModel() {

    companion object

    sealed class UiEvent {
        data class LoginFailed(val errorMsg: String?) : UiEvent()

        data class OpenBrowser(val url: String) : UiEvent()
    }

    class PagePreviewItem : Serializable {
        val previewBitmap = ObservableField<Bitmap?>()
        val isShowDeleteButton = ObservableField<Boolean>(false)
    }

    inner class PreviewPageExecutor {

        private val pendingStack = Stack<Int>()
        internal val loadingList =  mutableListOf<Int>()

        private var maxPageCount = 1

        fun loadPreviewBitmap(index: Int) {
            // A page already queued or rendering is not queued again, so repeated requests for one
            // page start only one render.
            if (pendingStack.contains(index) || loadingList.contains(index)) {
                return
            }

            pendingStack.add(index)
            // When the limit is reached, the request stays queued; a finishing render pulls it
            // through createNextPreviewBitmap.
            if (loadingList.size <= maxPageCount) {
                createNextPreviewBitmap()
            }
        }

        internal fun createNextPreviewBitmap() {
            if (pendingStack.empty()) {
                return
            }

            // The stack is last-in-first-out, so the page requested most recently renders before
            // older requests.
            val nextPage = pendingStack.pop()
            // The page is marked as loading before the job starts, so a request for it made during
            // the render is ignored.
            loadingList.add(nextPage)

            // Render the page in the background, then continue with the next pending page
            viewModelScope.launch(Dispatchers.IO) {
                updatePagePreviewBitmap(nextPage)
                // The page leaves loadingList before the next pending page is pulled.
                // isPreviewBitmapLoaded turns true only after the last queued page has finished.
                loadingList.remove(nextPage)
                createNextPreviewBitmap()
            }
        }

        /**
         * This is also true before any page has been requested.
         */
        fun isPreviewBitmapLoaded() = pendingStack.isEmpty() && loadingList.isEmpty()
    }

    enum class ToolItem(
        val drawableNormal: Int,
        val drawablePressed: Int,
        @StringRes val toolName: Int
    ) {
        BORDER(R.drawable.deco_border_nml, R.drawable.deco_border_dwn, R.string.gl_Setting_Border_Width),
        FRAME(R.drawable.deco_frame_nml, R.drawable.deco_frame_dwn, R.string.gl_Setting_Frame),
        PAINT(R.drawable.deco_paint_nml, R.drawable.deco_paint_dwn, R.string.gl_Setting_Paint),
        STAMP(R.drawable.deco_stamp_nml, R.drawable.deco_stamp_dwn, R.string.gl_Setting_Stamp),
        TEXT(R.drawable.deco_text_nml, R.drawable.deco_text_dwn, R.string.gl_Setting_Text),
        OVERCOAT(R.drawable.deco_overcoat_nml, R.drawable.deco_overcoat_dwn, R.string.gl_Setting_Overcoat),
        QR_CODE(R.drawable.deco_qr_nml, R.drawable.deco_qr_dwn, R.string.gl_Setting_QRCode),
        BACKGROUND(R.drawable.edit_background_nml, R.drawable.edit_background_dwn, R.string.gl_Setting_Background)
    }

    enum class ToolMode {
        DEFAULT,
        QR_CODE,
        PAINT,
        PAINT_MANIPULATION,
        IMAGE_EDITOR,
        BORDER_EDITOR,
        IMAGE_FILTER,
        IMAGE_ADJUSTMENT,
        FAVORITE_COLOR,
        DRAG_IMAGE,
        OVERCOAT,
        BACKGROUND,
        STAMP,
        TEXT,
        TEXT_MANIPULATION,
        FRAME,
    }

    enum class PagePreviewMode {
        SINGLE_PAGE,
        MULTIPLE_PAGE
    }

    enum class CanonIdAction {
        SHOW_SIGNIN,
        SELECT_FRAME,
        SUPPRESS
    }

    enum class BackgroundPickerType {
        COLOR, DESIGN
    }

    enum class VerifyPrintResult {
        LAYOUT_SPACE,
        PHOTO_ADJUSTED,
        APP_NOT_INSTALLED
    }

    enum class TextToolMode {
        NONE, KEYBOARD, TEXT_COLOR, TEXT_FONT, TEXT_STYLE, BACKGROUND_COLOR
    }

    enum class PaintAction {
        AdjustPenSize, SelectColor, ClearBrush
    }

    enum class PrintProcess {
        NONE,
        PREPARE_IMAGE,
        CONNECTING,
        CONNECTED,
        PRINTING,
        DISCONNECTED
    }

    private var isEditing: Boolean = false
    private var selectedItem = l0_2<LayoutItem?>()
    private var printerMode: PrintMode? = null

    enum class PreviewNavigationBarState {
        ENABLE,
        DISABLE,
        GONE
    }

    /**
     * Returns the navigation bar state for the given tool mode
     *
     * @param mode ToolMode
     *
     * @return PreviewNavigationBarState
     */
    private fun getPreviewNavigationBarState(mode: ToolMode): PreviewNavigationBarState {
        // Special case to handle print mode, IdPhoto
        if (this.printerMode == PrintMode.idPhoto && mode == ToolMode.IMAGE_EDITOR) {
            // This check must come before the when below, which would otherwise return DISABLE for
            // IMAGE_EDITOR.
            return PreviewNavigationBarState.ENABLE
        }

        // DEFAULT and any mode not listed fall to ENABLE.
        return when (mode) {
            // Hidden states
            ToolMode.TEXT,
            ToolMode.IMAGE_FILTER,
            ToolMode.BACKGROUND,
            ToolMode.PAINT,
            ToolMode.FRAME,
            ToolMode.OVERCOAT,
            ToolMode.BORDER_EDITOR,
            ToolMode.IMAGE_ADJUSTMENT,
            ToolMode.FAVORITE_COLOR -> PreviewNavigationBarState.GONE

            // Disabled navigation states
            ToolMode.PAINT_MANIPULATION,
            ToolMode.QR_CODE,
            ToolMode.IMAGE_EDITOR,
            ToolMode.TEXT_MANIPULATION,
            ToolMode.STAMP,
            ToolMode.DRAG_IMAGE -> PreviewNavigationBarState.DISABLE

            else -> PreviewNavigationBarState.ENABLE
        }
    }

    fun addCustomStamp(stampName: String) {
        // If loadStamp returns null for the name, nothing is added.
        CustomItemManager.getInstance().loadStamp(stampName)?.let { addCustomStamp(it) }
    }

    /**
     * Change the item size
     *
     * @param sizeRate scale rate
     */
    fun scaleItem(sizeRate: Float) {
        (selectedItem.value as LayoutItem?)?.let { item ->
            (item as? Transformable)?.scale(scaleRate = sizeRate)
            (item as? TextItem)?.resize = true
            // The layout image is rebuilt only after the scale and the TextItem resize flag are
            // applied, so it reflects the new size.
            getLayoutImage()
            // This is set only when an item was selected. With no selection, scaleItem changes
            // nothing.
            isEditing = true
        }
    }
}
