/*
 * Maps each Bundle key constant to the string actually stored in the Bundle, read through
 * getValue. Callers should use getValue rather than name() because the two can differ.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Enum for Bundle keys.
 */
public enum BundleKeys {
  SOURCE_SCREEN("SOURCE_SCREEN"),
  STAMP_NAME("STAMP_NAME"),
  STAMP_KIND("STAMP_KIND"),
  /**
   * This constant and the next store strings without the CUSTOM_ prefix, so name() and getValue
   * give different text for them.
   */
  CUSTOM_STAMP_SHAPE("STAMP_SHAPE"),
  CUSTOM_STAMP_STRENGTH("STAMP_STRENGTH"),
  DELETED_STAMP_NAMES("DELETED_STAMP_NAMES"),
  CUSTOM_FRAME_NAME("CUSTOM_FRAME_NAME"),
  CUSTOM_BACKGROUND_NAME("CUSTOM_BACKGROUND_NAME"),
  DISPLAY_SIMPLIFIED_LAYOUT("DISPLAY_SIMPLIFIED_LAYOUT"),
  PHOTO("PHOTO"),
  ROTATE_PHOTOS("ROTATE_PHOTOS"),
  PAPER_INFO("PAPER_INFO"),
  LAYOUT_INFO("LAYOUT_INFO"),
  LAYOUT_INFO_LIST("LAYOUT_INFO_LIST"),
  PRINT_IMAGE("PRINT_IMAGE"),
  REUSE_DECORATIONS("REUSE_DECORATIONS"),
  IMAGE_ITEM("IMAGE_ITEM"),
  FRAME_ITEM("FRAME_ITEM"),
  IS_REPLACE_PHOTO("IS_REPLACE_PHOTO");

  /**
   * Built once from values() when the class loads. getEntries hands out this same immutable list
   * instead of the fresh array values() returns on each call.
   */
  private static final EnumEntries<BundleKeys> $ENTRIES = EnumEntriesKt.enumEntries(values());
  private final String value;

  private BundleKeys(String value) {
    this.value = value;
  }

  public static EnumEntries<BundleKeys> getEntries() {
    return $ENTRIES;
  }

  public final String getValue() {
    return value;
  }
}
