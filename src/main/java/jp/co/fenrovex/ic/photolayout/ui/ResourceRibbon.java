/*
 * Catalogues five ribbon designs, each with a three-digit name, a thumbnail drawable and four
 * further preview drawables exposed as image1 to image4. The constants are named BG_NNN while
 * their drawables use the tb_NNN_NNN prefix, and the name string matches the NNN in both. For
 * example, BG_003 holds "003", tb_003_003_thmb and tb_003_003_prtprv_01 through _04. Callers
 * needing all four images must read the four getters separately, because they are not held in a
 * collection.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import jp.co.fenrovex.ic.photolayout.R;

public enum ResourceRibbon {
  BG_001("001", R.drawable.tb_001_001_thmb, R.drawable.tb_001_001_prtprv_01, R.drawable.tb_001_001_prtprv_02, R.drawable.tb_001_001_prtprv_03, R.drawable.tb_001_001_prtprv_04),
  BG_002("002", R.drawable.tb_002_002_thmb, R.drawable.tb_002_002_prtprv_01, R.drawable.tb_002_002_prtprv_02, R.drawable.tb_002_002_prtprv_03, R.drawable.tb_002_002_prtprv_04),
  BG_003("003", R.drawable.tb_003_003_thmb, R.drawable.tb_003_003_prtprv_01, R.drawable.tb_003_003_prtprv_02, R.drawable.tb_003_003_prtprv_03, R.drawable.tb_003_003_prtprv_04),
  BG_004("004", R.drawable.tb_004_004_thmb, R.drawable.tb_004_004_prtprv_01, R.drawable.tb_004_004_prtprv_02, R.drawable.tb_004_004_prtprv_03, R.drawable.tb_004_004_prtprv_04),
  BG_005("005", R.drawable.tb_005_005_thmb, R.drawable.tb_005_005_prtprv_01, R.drawable.tb_005_005_prtprv_02, R.drawable.tb_005_005_prtprv_03, R.drawable.tb_005_005_prtprv_04);

  /**
   * Built once. getEntries returns this list of the five constants in declaration order.
   */
  private static final EnumEntries<ResourceRibbon> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ResourceRibbon> getEntries() {
    return $ENTRIES;
  }

  public final String getResourceName() {
    return this.resourceName;
  }

  public final int getThumbResourceId() {
    return this.thumbResourceId;
  }

  public final int getImage1() {
    return this.image1;
  }

  public final int getImage2() {
    return this.image2;
  }

  public final int getImage3() {
    return this.image3;
  }

  public final int getImage4() {
    return this.image4;
  }

  private final String resourceName;
  private final int thumbResourceId;
  /**
   * image1 to image4 follow the _01 to _04 suffixes of the drawable names, in that order for every
   * constant.
   */
  private final int image1;
  private final int image2;
  private final int image3;
  private final int image4;

  private ResourceRibbon(String resourceName, int thumbResourceId, int image1, int image2, int image3, int image4) {
    this.resourceName = resourceName;
    this.thumbResourceId = thumbResourceId;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
  }
}
