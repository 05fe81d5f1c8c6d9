/*
 * Catalogues the ten built-in background designs, giving each a thumbnail drawable, a preview
 * drawable and a three-digit name. For these ten, the name equals the constant's digits, so BG_007
 * carries "007" and points at bg_007_007_thmb and bg_007_007_prtprv. Code that stores a background
 * by name can find the constant again by matching getResourceName.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * Background design resources.
 *
 * Case name: BG_NNN (corresponds to drawable prefix bg_NNN)
 * Fields: thumbnail ResID, preview ResID, resource name
 */
public enum ResourceDesignBackground {
  BG_001(R.drawable.bg_001_001_thmb, R.drawable.bg_001_001_prtprv, "001"),
  BG_002(R.drawable.bg_002_002_thmb, R.drawable.bg_002_002_prtprv, "002"),
  BG_003(R.drawable.bg_003_003_thmb, R.drawable.bg_003_003_prtprv, "003"),
  BG_004(R.drawable.bg_004_004_thmb, R.drawable.bg_004_004_prtprv, "004"),
  BG_005(R.drawable.bg_005_005_thmb, R.drawable.bg_005_005_prtprv, "005"),
  BG_006(R.drawable.bg_006_006_thmb, R.drawable.bg_006_006_prtprv, "006"),
  BG_007(R.drawable.bg_007_007_thmb, R.drawable.bg_007_007_prtprv, "007"),
  BG_008(R.drawable.bg_008_008_thmb, R.drawable.bg_008_008_prtprv, "008"),
  BG_009(R.drawable.bg_009_009_thmb, R.drawable.bg_009_009_prtprv, "009"),
  BG_010(R.drawable.bg_010_010_thmb, R.drawable.bg_010_010_prtprv, "010");

  /**
   * Single immutable list of the ten constants in declaration order, built once from values().
   */
  private static final EnumEntries<ResourceDesignBackground> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ResourceDesignBackground> getEntries() {
    return $ENTRIES;
  }

  public final int getThumbResourceId() {
    return this.thumbResourceId;
  }

  public final int getPrevResourceId() {
    return this.prevResourceId;
  }

  public final String getResourceName() {
    return this.resourceName;
  }

  private final int thumbResourceId;
  private final int prevResourceId;
  /**
   * Three-digit text such as "004", kept as a String so that its leading zeros survive.
   */
  private final String resourceName;

  private ResourceDesignBackground(int thumbResourceId, int prevResourceId, String resourceName) {
    this.thumbResourceId = thumbResourceId;
    this.prevResourceId = prevResourceId;
    this.resourceName = resourceName;
  }
}
