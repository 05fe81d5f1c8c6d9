/*
 * Collects shared compile-time constants: string keys, layout sizes and counts, a
 * millimetre-to-inch factor and a timeout. It also holds two extension functions that map each
 * image-adjustment item to the drawable for its maximum or minimum end. Because they are const
 * val, the values are inlined wherever they are used, and the two functions are plain lookups with
 * no state.
 */
package jp.co.fenrovex.ic.photolayout.ui

import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.model.layout.AdjustImageConfig

/**
 * Keys match on their string value, not the constant name. Some values differ from their names
 * (KEY_DIST_TRANSITION holds "ARG_DIST_TRANSITION", and KEY_QR_URL is lowercase), so keep a value
 * unchanged when renaming a constant, and keep values distinct so two keys never collide.
 */
const val KEY_FREE_SIZE_LAYOUT = "FREE_SIZE_LAYOUT"
const val KEY_CAMERA_LAYOUT_ITEM = "CAMERA_LAYOUT_ITEM"
const val KEY_IS_LAYOUT_PASSPORT = "IS_LAYOUT_PASSPORT"
const val KEY_CATEGORY_ID = "CATEGORY_ID"
const val KEY_IS_CC_SHARED = "IS_CC_SHARED"
const val KEY_READ_QR_CODE_TEXT = "READ_QR_CODE_TEXT"
const val KEY_CURRENT_ALBUM = "CURRENT_ALBUM"
const val KEY_SHARED_IMAGE = "SHARED_IMAGE"
const val KEY_RESOURCE_STAMP = "RESOURCE_STAMP"
const val KEY_OVERCOAT_COLOR = "OVERCOAT_COLOR"
const val KEY_DECORATION_SETTING_ITEM = "DECORATION_SETTING_ITEM"
const val KEY_TEXT_CONTENT = "TEXT_CONTENT"
const val KEY_TEXT_COLOR = "TEXT_COLOR"
const val KEY_TEXT_FONT = "TEXT_FONT"
const val KEY_BASE_PHOTO = "BASE_PHOTO"
const val KEY_LIST_ALBUMS = "LIST_ALBUMS"
const val KEY_HAS_MORE_ALBUMS_PAGE = "HAS_MORE_ALBUMS_PAGE"
const val KEY_CURRENT_LOADED_ALBUMS_PAGE = "CURRENT_LOADED_ALBUMS_PAGE"
const val KEY_DOWNLOAD_CONTENT_INFO = "DOWNLOAD_CONTENT_INFO"
const val KEY_DIST_TRANSITION = "ARG_DIST_TRANSITION"
const val KEY_IMAGE_RECT = "IMAGE_RECT"
const val KEY_OLD_PRINTER_ID = "OLD_PRINTER_ID"
const val KEY_PRINTER_MANUAL_ID = "PRINTER_MANUAL_ID"
const val KEY_IS_FROM_PRINT_INFO_SCREEN_TO_FIRM_UP =
    "IS_FROM_PRINT_INFO_SCREEN_TO_FIRM_UP"
const val KEY_PRINTER_REGISTRATION_TYPE =
    "PRINTER_REGISTRATION_TYPE"
const val KEY_PRINTER_REGISTRATION_IS_COMPLETED =
    "PRINTER_REGISTRATION_IS_COMPLETED"
const val KEY_TEXT_BACKGROUND = "TEXT_BACKGROUND"
const val KEY_TEXT_ALIGNMENT = "TEXT_ALIGNMENT"
const val KEY_BORDER_ITEM = "BORDER_ITEM"
const val KEY_TRIMMING_IMAGE_ITEMS = "TRIMMING_IMAGE_ITEMS"
const val KEY_LAYOUT_NAME = "LAYOUT_NAME"
const val KEY_CURRENT_MONTH = "CURRENT_MONTH"
const val KEY_LIST_DATES_TAKEN = "LIST_DATES_TAKEN"
const val KEY_LIST_PHOTO_LOCATIONS = "LIST_PHOTO_LOCATIONS"
const val KEY_IS_LANDSCAPE = "IS_LANDSCAPE"
const val KEY_STORAGE_ERROR = "STORAGE_ERROR"
const val KEY_BORDER_RECT = "BORDER_RECT"
const val KEY_STAY_PRINTER_CONNECT = "STAY_PRINTER_CONNECT"
const val KEY_PRINTER_REGISTRATION_DETAILS_ERROR = "PRINTER_REGISTRATION_DETAILS_ERROR"
const val KEY_QR_URL = "qr_url_key"
const val KEY_SELECT_PRINTER_FROM_SCREEN = "SELECT_PRINTER_FROM_SCREEN"
const val KEY_IS_VISIBLE_BUTTON = "KEY_IS_VISIBLE_BUTTON"
const val MESSAGING_CHANNEL_ID_GENERAL_PUSH_IMPORTANCE_HIGH = "General_Push_Importance_High"
const val MESSAGING_OPEN_EXTERNAL_BROWSER_URL = "OpenExternalBrowserURL"
const val KEY_SCREEN_TYPE = "SCREEN_TYPE"
const val KEY_CAMERA_ERROR = "CAMERA_ERROR"
const val KEY_MANUAL_USE_PASSWORD = "KEY_MANUAL_USE_PASSWORD"
const val KEY_MANUAL_REGISTER_ID = "MANUAL_REGISTER_ID"
const val KEY_MANUAL_REGISTER_PASSWORD = "MANUAL_REGISTER_PASSWORD"
const val KEY_MANUAL_REGISTER_USE_WPA3 = "MANUAL_REGISTER_USE_WPA3"
/**
 * Two distinct Int codes. Zero is neither, so a value of 0 matches no direction.
 */
const val VERTICAL_DIRECTION = 1
const val HORIZONTAL_DIRECTION = 2
/**
 * Floats, so they fit float layout arithmetic without conversion. The free-size pair is 192 cell
 * and 8 margin, and the selection pair is 176 cell and 16 margin.
 */
const val LAYOUT_FREESIZE_CELL_MARGIN = 8f
const val LAYOUT_FREESIZE_CELL_SIZE = 192f
const val LAYOUT_SELECTION_CELL_SIZE = 176f
const val LAYOUT_SELECTION_CELL_MARGIN = 16f
/**
 * Exactly the millimetres in one inch. Dividing converts mm to inches (101.6 mm / 25.4 = 4 in),
 * and multiplying converts back.
 */
const val MM_PER_INCH = 25.4f
const val MAX_BORDER_CORNER = 11
const val MAX_DEFAULT_BORDER = 10
/**
 * Written as a fraction, 0.05, not as a percentage.
 */
const val SQUARE_ASPECT_RATIO_TOLERANCE = 0.05f
const val KEY_SELECT_FOR_CUSTOM_FRAME = "SELECT_FOR_CUSTOM_FRAME"
const val KEY_SELECT_FOR_CUSTOM_BACKGROUND = "SELECT_FOR_CUSTOM_BACKGROUND"
const val KEY_DELETE_CUSTOM_FRAME = "DELETE_CUSTOM_FRAME"
const val KEY_FRAGMENT_RESULT = "FRAGMENT_RESULT"
const val KEY_FRAGMENT_RESULT_REQUEST = "FRAGMENT_RESULT_REQUEST"
const val KEY_REGISTER_PRINTER_BY_QR_CODE = "REGISTER_PRINTER_BY_QR_CODE"
const val KEY_REGISTER_PRINTER_READ_TIME = "REGISTER_PRINTER_READ_TIME"
const val KEY_TERMS_RESULT = "KEY_TERMS_RESULT"
const val KEY_SHOW_LATEST_CLOUD_LINK_EULA = "SHOW_LATEST_CLOUD_LINK_EULA"
const val KEY_IMAGE_SIZE = "IMAGE_SIZE"
const val KEY_PRINT_SETTING_AUTO_SHOW = "PRINT_SETTING_AUTO_SHOW"
const val KEY_REGISTER_PRINTER_READ_COUNT = "KEY_REGISTER_PRINTER_READ_COUNT"
/**
 * Evaluates at compile time to the Int 15000.
 */
const val IMAGE_LOAD_REQUEST_TIMEOUT = 1000 * 15
const val KEY_DECORATION_SETTING_RESULT = "KEY_DECORATION_SETTING_RESULT"

// 画像調整の項目に対するアイコンの最大値
fun AdjustImageConfig.getIconMax(): Int {
    // The when is used as an expression with no else branch, so it must cover every
    // AdjustImageConfig value. Adding a value breaks compilation here until a drawable is mapped.
    // SATURATION maps to the chroma_max drawable, and the result is a drawable resource ID.
    return when (this) {
        AdjustImageConfig.BRIGHTNESS -> R.drawable.brightness_max
        AdjustImageConfig.CONTRAST -> R.drawable.contrast_max
        AdjustImageConfig.SATURATION -> R.drawable.chroma_max
        AdjustImageConfig.COLOR_TEMPERATURE -> R.drawable.coltemp_max
    }
}

// 画像調整の項目に対するアイコンの最小値
fun AdjustImageConfig.getIconMin(): Int {
    // Mirrors getIconMax with the _min drawables. Keep both mappings in step so each item has a
    // matching pair, for example COLOR_TEMPERATURE gives coltemp_min here and coltemp_max there.
    return when (this) {
        AdjustImageConfig.BRIGHTNESS -> R.drawable.brightness_min
        AdjustImageConfig.CONTRAST -> R.drawable.contrast_min
        AdjustImageConfig.SATURATION -> R.drawable.chroma_min
        AdjustImageConfig.COLOR_TEMPERATURE -> R.drawable.coltemp_min
    }
}
