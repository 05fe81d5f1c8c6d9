/*
 * Four constants, each carrying a fixed string identifier returned by getType. Matching must use
 * getType, since the constant names differ from the identifiers in case and form.
 */
package jp.co.fenrovex.ic.photolayout.ui;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum PrinterRegistrationType {
  FIRST_REGISTRATION_1("FirstRegistration1"),
  PRINTER_REGISTER_OFFLINE_2("PrinterRegisterOffline2"),
  PRINTER_REGISTER_ONLINE_4("PrinterRegisterOnline4"),
  PRINT5("Print5");

  /**
   * Cached immutable list of the four constants in declaration order.
   */
  private static final EnumEntries<PrinterRegistrationType> $ENTRIES = EnumEntriesKt.enumEntries(values());
  private final String type;
  private PrinterRegistrationType(String type) {
    this.type = type;
  }
  public static EnumEntries<PrinterRegistrationType> getEntries() {
    return $ENTRIES;
  }
  public final String getType() {
    return this.type;
  }
}
