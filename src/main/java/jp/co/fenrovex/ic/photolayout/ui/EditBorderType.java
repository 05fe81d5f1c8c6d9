/*
 * Lists the two border properties a user can edit, width and corner radius. Each is paired with
 * the drawable IDs for its minimum-end and maximum-end icons, read through getIconMin and
 * getIconMax.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * Enum for border edit types.
 * Each entry holds the icon resource IDs used for min/max buttons.
 */
public enum EditBorderType {
  BORDER_WIDTH(R.drawable.border_min, R.drawable.border_max),
  BORDER_CORNER(R.drawable.border_radius_min, R.drawable.border_radius_max);

  private static final EnumEntries<EditBorderType> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<EditBorderType> getEntries() {
    return $ENTRIES;
  }

  public final int getIconMin() {
    return this.iconMin;
  }

  public final int getIconMax() {
    return this.iconMax;
  }

  /**
   * Drawable resource IDs taken from R at construction and fixed for each constant.
   */
  private final int iconMin;
  private final int iconMax;

  private EditBorderType(int iconMin, int iconMax) {
    this.iconMin = iconMin;
    this.iconMax = iconMax;
  }
}
