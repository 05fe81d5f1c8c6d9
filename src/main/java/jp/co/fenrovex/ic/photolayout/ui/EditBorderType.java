package jp.co.fenrovex.ic.photolayout.ui;

import bc.a_2;

import app.camera2.c_2;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * Enum for border edit types.
 * Each entry holds the icon resource IDs used for min/max buttons.
 */
public enum EditBorderType {
  /**
   * Constructor order is min icon, then max icon; swapping them still compiles but flips the two
   * buttons.
   */
  BORDER_WIDTH(R.drawable.border_min, R.drawable.border_max),
  BORDER_CORNER(R.drawable.border_radius_min, R.drawable.border_radius_max);

  private static final a_2 $ENTRIES = c_2.o(values());

  public static a_2 getEntries() {
    return $ENTRIES;
  }

  public final int getIconMin() {
    return this.iconMin;
  }

  public final int getIconMax() {
    return this.iconMax;
  }

  /**
   * Both are drawable resource IDs, fixed per entry.
   */
  private final int iconMin;
  private final int iconMax;

  private EditBorderType(int iconMin, int iconMax) {
    this.iconMin = iconMin;
    this.iconMax = iconMax;
  }
}
