package jp.co.fenrovex.ic.photolayout.model.printer;

import C.j_2;

/**
 * Constant names are lower camel case, so name() returns strings such as "surfaceFinish" as
 * written; renaming a constant changes them.
 */
public enum Decoration {

    imagePosition,
    pageBorderModeA,
    pageBorderModeB,
    pageBorderModeC,
    pageBorderModeD,
    surfaceFinish,
    printerAutoImageCorrection,
    background,
    dot,
    date,
    datePosition,
    frame,
    customFrame,
    paint,
    stamp,
    text,
    cutline,
    overcoat,
    qrCode,
    backgroundBW,
    border;

    private static final /* synthetic */ y4.a_2 $ENTRIES = j_2.e(values());

    public static y4.a_2 getEntries() {
        return $ENTRIES;
    }
}
