/*
 * Catalogues the 35 built-in stamps, each as a drawable ID plus a three-digit stamp name. The name
 * is the last number in the drawable name, not the number in the constant name, so ST_001 maps to
 * "011" and ST_033 to "001". Declaration order, and therefore ordinal and getEntries order, is not
 * sorted by stamp name.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import jp.co.fenrovex.ic.photolayout.R;

public enum ResourceStamp {
  /**
   * Each stamp name from "001" to "035" appears exactly once, so a name picks out one constant.
   * Look a stamp up by comparing getStampName, not by ordinal or by the ST index.
   */
  ST_001(R.drawable.st_001_011, "011"),
  ST_002(R.drawable.st_002_012, "012"),
  ST_003(R.drawable.st_003_013, "013"),
  ST_004(R.drawable.st_004_014, "014"),
  ST_005(R.drawable.st_005_005, "005"),
  ST_006(R.drawable.st_006_015, "015"),
  ST_007(R.drawable.st_007_021, "021"),
  ST_008(R.drawable.st_008_022, "022"),
  ST_009(R.drawable.st_009_023, "023"),
  ST_010(R.drawable.st_010_007, "007"),
  ST_011(R.drawable.st_011_025, "025"),
  ST_012(R.drawable.st_012_006, "006"),
  ST_013(R.drawable.st_013_024, "024"),
  ST_014(R.drawable.st_014_016, "016"),
  ST_015(R.drawable.st_015_017, "017"),
  ST_016(R.drawable.st_016_018, "018"),
  ST_017(R.drawable.st_017_019, "019"),
  ST_018(R.drawable.st_018_020, "020"),
  ST_019(R.drawable.st_019_008, "008"),
  ST_020(R.drawable.st_020_004, "004"),
  ST_021(R.drawable.st_021_009, "009"),
  ST_022(R.drawable.st_022_010, "010"),
  ST_023(R.drawable.st_023_030, "030"),
  ST_024(R.drawable.st_024_031, "031"),
  ST_025(R.drawable.st_025_032, "032"),
  ST_026(R.drawable.st_026_033, "033"),
  ST_027(R.drawable.st_027_034, "034"),
  ST_028(R.drawable.st_028_035, "035"),
  ST_029(R.drawable.st_029_026, "026"),
  ST_030(R.drawable.st_030_027, "027"),
  ST_031(R.drawable.st_031_028, "028"),
  ST_032(R.drawable.st_032_029, "029"),
  ST_033(R.drawable.st_033_001, "001"),
  ST_034(R.drawable.st_034_002, "002"),
  ST_035(R.drawable.st_035_003, "003");

  /**
   * Immutable list of the constants in declaration order, created once.
   */
  private static final EnumEntries<ResourceStamp> $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ResourceStamp> getEntries() {
    return $ENTRIES;
  }

  public final int getResourceId() {
    return this.resourceId;
  }

  public final String getStampName() { return this.stampName; }

  private final int resourceId;
  private final String stampName;

  private ResourceStamp(int resourceId, String stampName) {
    this.resourceId = resourceId;
    this.stampName = stampName;
  }
}
