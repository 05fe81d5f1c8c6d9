/*
 * Enumerates eight screens, each carrying a camel-case string returned by getValue.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import java.io.Serializable;

/**
 * Enum for source screen type.
 */
public enum SourceScreen implements Serializable {
  /**
   * Java serializes an enum constant by its name, not by its value. Renaming a constant therefore
   * breaks reading data serialized earlier, while changing the string does not.
   */
  HOME("Home"),
  SELECT_PRINTER("SelectPrinter"),
  REGISTER_PRINTER_GUIDE("RegisterPrinterGuide"),
  PREVIEW("Preview"),
  STAMP("Stamp"),
  CAPTURE_STAMP("CaptureStamp"),
  CREATE_STAMP("CreateStamp"),
  CAMERA_CAPTURE("CameraCapture");

  private static final EnumEntries<SourceScreen> $ENTRIES = EnumEntriesKt.enumEntries(values());
  private final String value;

  private SourceScreen(String value) {
    this.value = value;
  }

  public static EnumEntries<SourceScreen> getEntries() {
    return $ENTRIES;
  }

  public final String getValue() {
    return value;
  }
}
