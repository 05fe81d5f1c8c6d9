/*
 * Three overloaded switch lookups, chosen by argument type, turn the app's printer, paper and
 * print-mode enums into analytics value enums. The printer and print-mode lookups return null for
 * the one case each that has no analytics value. Any constant a switch does not list falls to
 * default and throws NoWhenBranchMatchedException. A null argument throws NullPointerException, as
 * switching on a null enum does in Java. Code outside the package reaches the package-private
 * lookups only through the public access$ wrappers, which just delegate.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase;

import kotlin.NoWhenBranchMatchedException;

import jp.co.fenrovex.ic.photolayout.model.application.PrintMode;
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterId;

public final class FirebaseExtensionKt {

    // An unknown printer has no analytics value.
    static final FirebaseValuePrinter getFirebaseValue(PrinterId printerId) {
        switch (printerId) {
            case unknown:
                return null;
            case gen1CP:
                return FirebaseValuePrinter.PrinterGen1CP;
            case gen2CP:
                return FirebaseValuePrinter.PrinterGen2CP;
            case gen1QX:
                return FirebaseValuePrinter.PrinterGen1QX;
            case gen2QX:
                return FirebaseValuePrinter.PrinterGen2QX;
            // Reached only by a PrinterId constant missing from the cases above, so adding a
            // printer means adding a case here as well.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Every listed paper maps to a value and none yields null. For example, PaperId.cpL gives
     * PaperSizeCpL, whose getValue() is "0x03".
     */
    static final FirebaseValuePaperSize getFirebaseValue(PaperId paperId) {
        switch (paperId) {
            case cpPostcard:
                return FirebaseValuePaperSize.PaperSizeCpPostcard;
            case cpL:
                return FirebaseValuePaperSize.PaperSizeCpL;
            case cpCard:
                return FirebaseValuePaperSize.PaperSizeCpCard;
            case qxSquare:
                return FirebaseValuePaperSize.PaperSizeQxSquare;
            case qxCard:
                return FirebaseValuePaperSize.PaperSizeQxCard;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // The print history mode has no analytics value.
    static final FirebaseValueLayoutMode getFirebaseValue(PrintMode printMode) {
        // Each listed mode except printHistory maps to a distinct value. For example, snapshot
        // gives LayoutModeSnapshot, whose string is "snap_a_shot".
        switch (printMode) {
            case photo: 
                return FirebaseValueLayoutMode.LayoutModePhoto;
            case collage: 
                return FirebaseValueLayoutMode.LayoutModeCollage;
            case shuffle: 
                return FirebaseValueLayoutMode.LayoutModeShuffle;
            case idPhoto: 
                return FirebaseValueLayoutMode.LayoutModeIdPhoto;
            case sealSquare: 
                return FirebaseValueLayoutMode.LayoutModeSquareSeal;
            case seal8Up: 
                return FirebaseValueLayoutMode.LayoutMode8upSeal;
            case printHistory:
                return null;
            case freeSize: 
                return FirebaseValueLayoutMode.LayoutModeFreeSize;
            case split: 
                return FirebaseValueLayoutMode.LayoutModeSplit;
            case snapshot: 
                return FirebaseValueLayoutMode.LayoutModeSnapshot;
            case bookmark: 
                return FirebaseValueLayoutMode.LayoutModeBookmark;
            case template: 
                return FirebaseValueLayoutMode.LayoutModeTemplate;
            default: 
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Overload choice follows the argument's static type, so a PrinterId argument always reaches
     * the printer lookup and may return null.
     */
    public static final FirebaseValuePrinter access$getFirebaseValue(PrinterId printerId) {
        return getFirebaseValue(printerId);
    }

    public static final FirebaseValuePaperSize access$getFirebaseValue(PaperId paperId) {
        return getFirebaseValue(paperId);
    }

    public static final FirebaseValueLayoutMode access$getFirebaseValue(PrintMode printMode) {
        return getFirebaseValue(printMode);
    }
}
