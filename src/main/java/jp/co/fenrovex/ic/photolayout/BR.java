/*
 * Holds 21 int constants that identify bindable property names for Android data binding, numbered
 * 0 to 20 in alphabetical order of name. Each value is distinct, so a number identifies exactly
 * one property.
 */
package jp.co.fenrovex.ic.photolayout;

public class BR {
  /**
   * Zero is kept for _all, which data binding uses to signal that every property changed at once.
   */
  public static final int _all = 0;

  public static final int checked = 1;

  public static final int contentWrapPhoto = 2;

  public static final int enabled = 3;

  public static final int frameCategory = 4;

  public static final int isSupportedCustomFrame = 5;

  public static final int isSupportedFrame = 6;

  public static final int label = 7;

  public static final int maxImage = 8;

  public static final int maxImageDisabled = 9;

  public static final int minImage = 10;

  public static final int minImageDisabled = 11;

  public static final int paperDisplay = 12;

  public static final int previewPage = 13;

  public static final int printerDisplay = 14;

  public static final int progressDefault = 15;

  public static final int srcImage = 16;

  public static final int srcImagePressed = 17;

  public static final int startGuideContent = 18;

  public static final int title = 19;

  public static final int viewModel = 20;
}
