/*
 * Catalogues 60 template preview drawables together with each drawable's resource name as a
 * string. They fall into ten blocks of six, one block per tp_NNN_NNN prefix, and every block lists
 * the same six suffixes in the same order: cpc, cpl, cpp, qxcd, qxsqbrdls, qxsqbrdrd. The blocks
 * are not in numeric order of their prefix, so constant numbers do not follow the prefix digits.
 * resourceName is the exact text of the drawable's name, so a stored name can be matched back to
 * its constant through getResourceName.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import jp.co.fenrovex.ic.photolayout.R;

public enum ResourceTemplate {
  /**
   * First block, ordinals 0-5. For TEMPLATE_N the block is (N-1)/6 and the suffix position is
   * (N-1)%6. For example, TEMPLATE_017 gives 16/6 = 2 (the third block, tp_010_010) and 16%6 = 4
   * (the fifth suffix, qxsqbrdls).
   */
  TEMPLATE_001(R.drawable.tp_001_001_prtprv_cpc, "tp_001_001_prtprv_cpc"),
  TEMPLATE_002(R.drawable.tp_001_001_prtprv_cpl, "tp_001_001_prtprv_cpl"),
  TEMPLATE_003(R.drawable.tp_001_001_prtprv_cpp, "tp_001_001_prtprv_cpp"),
  TEMPLATE_004(R.drawable.tp_001_001_prtprv_qxcd, "tp_001_001_prtprv_qxcd"),
  TEMPLATE_005(R.drawable.tp_001_001_prtprv_qxsqbrdls, "tp_001_001_prtprv_qxsqbrdls"),
  TEMPLATE_006(R.drawable.tp_001_001_prtprv_qxsqbrdrd, "tp_001_001_prtprv_qxsqbrdrd"),
  
  /**
   * Second block, ordinals 6-11. It comes before the 002 block, so ordinal order is not prefix
   * order.
   */
  TEMPLATE_007(R.drawable.tp_009_009_prtprv_cpc, "tp_009_009_prtprv_cpc"),
  TEMPLATE_008(R.drawable.tp_009_009_prtprv_cpl, "tp_009_009_prtprv_cpl"),
  TEMPLATE_009(R.drawable.tp_009_009_prtprv_cpp, "tp_009_009_prtprv_cpp"),
  TEMPLATE_010(R.drawable.tp_009_009_prtprv_qxcd, "tp_009_009_prtprv_qxcd"),
  TEMPLATE_011(R.drawable.tp_009_009_prtprv_qxsqbrdls, "tp_009_009_prtprv_qxsqbrdls"),
  TEMPLATE_012(R.drawable.tp_009_009_prtprv_qxsqbrdrd, "tp_009_009_prtprv_qxsqbrdrd"),

  /**
   * Third block, ordinals 12-17.
   */
  TEMPLATE_013(R.drawable.tp_010_010_prtprv_cpc, "tp_010_010_prtprv_cpc"),
  TEMPLATE_014(R.drawable.tp_010_010_prtprv_cpl, "tp_010_010_prtprv_cpl"),
  TEMPLATE_015(R.drawable.tp_010_010_prtprv_cpp, "tp_010_010_prtprv_cpp"),
  TEMPLATE_016(R.drawable.tp_010_010_prtprv_qxcd, "tp_010_010_prtprv_qxcd"),
  TEMPLATE_017(R.drawable.tp_010_010_prtprv_qxsqbrdls, "tp_010_010_prtprv_qxsqbrdls"),
  TEMPLATE_018(R.drawable.tp_010_010_prtprv_qxsqbrdrd, "tp_010_010_prtprv_qxsqbrdrd"),

  /**
   * Fourth block, ordinals 18-23. From here the prefixes run from 002 to 005 in order.
   */
  TEMPLATE_019(R.drawable.tp_002_002_prtprv_cpc, "tp_002_002_prtprv_cpc"),
  TEMPLATE_020(R.drawable.tp_002_002_prtprv_cpl, "tp_002_002_prtprv_cpl"),
  TEMPLATE_021(R.drawable.tp_002_002_prtprv_cpp, "tp_002_002_prtprv_cpp"),
  TEMPLATE_022(R.drawable.tp_002_002_prtprv_qxcd, "tp_002_002_prtprv_qxcd"),
  TEMPLATE_023(R.drawable.tp_002_002_prtprv_qxsqbrdls, "tp_002_002_prtprv_qxsqbrdls"),
  TEMPLATE_024(R.drawable.tp_002_002_prtprv_qxsqbrdrd, "tp_002_002_prtprv_qxsqbrdrd"),

  /**
   * Fifth block, ordinals 24-29.
   */
  TEMPLATE_025(R.drawable.tp_003_003_prtprv_cpc, "tp_003_003_prtprv_cpc"),
  TEMPLATE_026(R.drawable.tp_003_003_prtprv_cpl, "tp_003_003_prtprv_cpl"),
  TEMPLATE_027(R.drawable.tp_003_003_prtprv_cpp, "tp_003_003_prtprv_cpp"),
  TEMPLATE_028(R.drawable.tp_003_003_prtprv_qxcd, "tp_003_003_prtprv_qxcd"),
  TEMPLATE_029(R.drawable.tp_003_003_prtprv_qxsqbrdls, "tp_003_003_prtprv_qxsqbrdls"),
  TEMPLATE_030(R.drawable.tp_003_003_prtprv_qxsqbrdrd, "tp_003_003_prtprv_qxsqbrdrd"),

  /**
   * Sixth block, ordinals 30-35.
   */
  TEMPLATE_031(R.drawable.tp_004_004_prtprv_cpc, "tp_004_004_prtprv_cpc"),
  TEMPLATE_032(R.drawable.tp_004_004_prtprv_cpl, "tp_004_004_prtprv_cpl"),
  TEMPLATE_033(R.drawable.tp_004_004_prtprv_cpp, "tp_004_004_prtprv_cpp"),
  TEMPLATE_034(R.drawable.tp_004_004_prtprv_qxcd, "tp_004_004_prtprv_qxcd"),
  TEMPLATE_035(R.drawable.tp_004_004_prtprv_qxsqbrdls, "tp_004_004_prtprv_qxsqbrdls"),
  TEMPLATE_036(R.drawable.tp_004_004_prtprv_qxsqbrdrd, "tp_004_004_prtprv_qxsqbrdrd"),

  /**
   * Seventh block, ordinals 36-41.
   */
  TEMPLATE_037(R.drawable.tp_005_005_prtprv_cpc, "tp_005_005_prtprv_cpc"),
  TEMPLATE_038(R.drawable.tp_005_005_prtprv_cpl, "tp_005_005_prtprv_cpl"),
  TEMPLATE_039(R.drawable.tp_005_005_prtprv_cpp, "tp_005_005_prtprv_cpp"),
  TEMPLATE_040(R.drawable.tp_005_005_prtprv_qxcd, "tp_005_005_prtprv_qxcd"),
  TEMPLATE_041(R.drawable.tp_005_005_prtprv_qxsqbrdls, "tp_005_005_prtprv_qxsqbrdls"),
  TEMPLATE_042(R.drawable.tp_005_005_prtprv_qxsqbrdrd, "tp_005_005_prtprv_qxsqbrdrd"),

  /**
   * Eighth block, ordinals 42-47. This 007 block comes before the 006 block.
   */
  TEMPLATE_043(R.drawable.tp_007_007_prtprv_cpc, "tp_007_007_prtprv_cpc"),
  TEMPLATE_044(R.drawable.tp_007_007_prtprv_cpl, "tp_007_007_prtprv_cpl"),
  TEMPLATE_045(R.drawable.tp_007_007_prtprv_cpp, "tp_007_007_prtprv_cpp"),
  TEMPLATE_046(R.drawable.tp_007_007_prtprv_qxcd, "tp_007_007_prtprv_qxcd"),
  TEMPLATE_047(R.drawable.tp_007_007_prtprv_qxsqbrdls, "tp_007_007_prtprv_qxsqbrdls"),
  TEMPLATE_048(R.drawable.tp_007_007_prtprv_qxsqbrdrd, "tp_007_007_prtprv_qxsqbrdrd"),

  /**
   * Ninth block, ordinals 48-53.
   */
  TEMPLATE_049(R.drawable.tp_006_006_prtprv_cpc, "tp_006_006_prtprv_cpc"),
  TEMPLATE_050(R.drawable.tp_006_006_prtprv_cpl, "tp_006_006_prtprv_cpl"),
  TEMPLATE_051(R.drawable.tp_006_006_prtprv_cpp, "tp_006_006_prtprv_cpp"),
  TEMPLATE_052(R.drawable.tp_006_006_prtprv_qxcd, "tp_006_006_prtprv_qxcd"),
  TEMPLATE_053(R.drawable.tp_006_006_prtprv_qxsqbrdls, "tp_006_006_prtprv_qxsqbrdls"),
  TEMPLATE_054(R.drawable.tp_006_006_prtprv_qxsqbrdrd, "tp_006_006_prtprv_qxsqbrdrd"),

  /**
   * Last block, ordinals 54-59. TEMPLATE_060 is the final constant, so getEntries has size 60.
   */
  TEMPLATE_055(R.drawable.tp_008_008_prtprv_cpc, "tp_008_008_prtprv_cpc"),
  TEMPLATE_056(R.drawable.tp_008_008_prtprv_cpl, "tp_008_008_prtprv_cpl"),
  TEMPLATE_057(R.drawable.tp_008_008_prtprv_cpp, "tp_008_008_prtprv_cpp"),
  TEMPLATE_058(R.drawable.tp_008_008_prtprv_qxcd, "tp_008_008_prtprv_qxcd"),
  TEMPLATE_059(R.drawable.tp_008_008_prtprv_qxsqbrdls, "tp_008_008_prtprv_qxsqbrdls"),
  TEMPLATE_060(R.drawable.tp_008_008_prtprv_qxsqbrdrd, "tp_008_008_prtprv_qxsqbrdrd");

  /**
   * Built once from values(). getEntries returns this list, in which each constant's index equals
   * its ordinal.
   */
  private static final EnumEntries<ResourceTemplate> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ResourceTemplate> getEntries() {
    return $ENTRIES;
  }

  public final int getTemplateResourceId() {
    return this.templateResourceId;
  }

  public final String getResourceName() {return this.resourceName;}

  /**
   * Drawable resource ID of the preview image, the same drawable whose name is held in
   * resourceName.
   */
  private final int templateResourceId;
  /**
   * The full drawable name, not just a number, unlike the three-digit names used by the
   * background, ribbon and stamp enums.
   */
  private final String resourceName;

  private ResourceTemplate(int templateResourceId, String resourceName) {
    this.templateResourceId = templateResourceId;
    this.resourceName = resourceName;
  }
}
