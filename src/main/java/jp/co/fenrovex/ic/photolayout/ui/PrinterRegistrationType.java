package jp.co.fenrovex.ic.photolayout.ui;

import bc.a_2;

import app.camera2.c_2;

/**
 * The numeric suffixes run 1, 2, 4, 5, so they cannot be derived from ordinal(), which runs 0 to
 * 3.
 */
public enum PrinterRegistrationType {
  FIRST_REGISTRATION_1("FirstRegistration1"),
  PRINTER_REGISTER_OFFLINE_2("PrinterRegisterOffline2"),
  PRINTER_REGISTER_ONLINE_4("PrinterRegisterOnline4"),
  PRINT5("Print5");

  private static final a_2 $ENTRIES = c_2.o(values());
  private final String type;
  private PrinterRegistrationType(String type) {
    this.type = type;
  }
  public static a_2 getEntries() {
    return $ENTRIES;
  }
  public final String getType() {
    return this.type;
  }
}
