/*
 * Each constant carries the string used as the actual request key, read through getValue. For
 * every constant but one, this string equals the constant name.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Enum for request keys.
 */
public enum RequestKeys {
  TRIMMING_COMPLETED("TRIMMING_COMPLETED"),
  SELECTED_IMAGE("SELECTED_IMAGE"),
  PRINT_SETTING("PRINT_SETTING"),
  PRINTER_REGISTRATION_RESULT("PRINTER_REGISTRATION_RESULT"),
  SELECT_ORIGINAL_STAMP("SELECT_ORIGINAL_STAMP"),
  SELECT_CUSTOM_STAMP("SELECT_CUSTOM_STAMP"),
  SELECT_DOWNLOAD_STAMP("SELECT_DOWNLOAD_STAMP"),
  CREATE_CUSTOM_STAMP_COMPLETED("CREATE_CUSTOM_STAMP_COMPLETED"),
  EDIT_CUSTOM_STAMP_COMPLETED("EDIT_CUSTOM_STAMP_COMPLETED"),
  DELETE_CUSTOM_STAMP("DELETE_CUSTOM_STAMP"),
  CREATE_CUSTOM_FRAME_COMPLETED("CREATE_CUSTOM_FRAME_COMPLETED"),
  DELETED_CUSTOM_FRAME("DELETED_CUSTOM_FRAME"),
  CREATE_CUSTOM_BACKGROUND_COMPLETED("CREATE_CUSTOM_BACKGROUND_COMPLETED"),
  REQUEST_QR_RESULT("REQUEST_QR_RESULT"),
  ALBUM_FRAGMENT("ALBUM_FRAGMENT"),
  PREVIEW_FRAGMENT("PREVIEW_FRAGMENT"),
  CHANGE_SETTING_FREE_SIZE_LAYOUT("CHANGE_SETTING_FREE_SIZE_LAYOUT"),
  /**
   * Exception to the name-equals-value pattern: the key string adds a KEY_ prefix, so code
   * comparing against name() would not match it.
   */
  TEXT_FILE_FRAGMENT("KEY_TEXT_FILE_FRAGMENT");

  /**
   * Created once at class initialization from values(). getEntries returns this same list every
   * time instead of a new array.
   */
  private static final EnumEntries<RequestKeys> $ENTRIES = EnumEntriesKt.enumEntries(values());
  private final String value;

  private RequestKeys(String value) {
    this.value = value;
  }

  public static EnumEntries<RequestKeys> getEntries() {
    return $ENTRIES;
  }

  public final String getValue() {
    return value;
  }
}
