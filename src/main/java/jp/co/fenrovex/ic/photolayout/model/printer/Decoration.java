/*
 * Names the decoration kinds a print can carry, from image position and four page border modes to
 * stamps, text, cutlines, overcoat and QR codes; constants keep their lowercase camel-case names.
 */
package jp.co.fenrovex.ic.photolayout.model.printer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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

    /**
     * Created once from values(), so getEntries returns one shared list in declaration order.
     */
    private static final /* synthetic */ EnumEntries<Decoration> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Decoration> getEntries() {
        return $ENTRIES;
    }
}
