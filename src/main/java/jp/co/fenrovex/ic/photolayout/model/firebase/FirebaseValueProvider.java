package jp.co.fenrovex.ic.photolayout.model.firebase;

import android.content.Context;

import jp.co.fenrovex.ic.photolayout.model.application.PreferenceKeys;
import jp.co.fenrovex.ic.photolayout.model.application.Preferences;
import jp.co.fenrovex.ic.photolayout.model.application.PrintMode;
import jp.co.fenrovex.ic.photolayout.model.printer.PaperId;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService;
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication;

/**
 * Singleton reached through INSTANCE. It reads the current printer, paper and mode and turns them
 * into logged strings.
 */
public final class FirebaseValueProvider {

    public static final FirebaseValueProvider INSTANCE = new FirebaseValueProvider();

    private FirebaseValueProvider() {
    }

    // Each getter returns an empty string when no analytics value is available.
    public final String getPrinterName() {
        // The selected printer is switched on without a null check, so it must be non-null here.
        FirebaseValuePrinter firebasePrinter = FirebaseExtensionKt.access$getFirebaseValue(PrinterService.Companion.getShared()
                .getSelectedPrinter());
        String value = null;
        if (firebasePrinter != null) {
            value = firebasePrinter.getValue();
        }
        return value == null ? "" : value;
    }

    public final String getPaperName() {
        String paperIdStr;
        String value = null;
        Context context = SPLApplication.Companion.applicationContext();
        // Without an application context no paper id is read, and the result is empty.
        if (context != null) {
            PreferenceKeys key = PreferenceKeys.PAPER_ID;

            paperIdStr = Preferences.Companion.getInstance(context).loadString(key);
            PaperId paperId = PaperId.Companion.toEnum(paperIdStr);
            FirebaseValuePaperSize firebasePaper;
            // toEnum may give null, and that is checked here because a null would make the switch
            // throw.
            if (paperId != null) {
                firebasePaper = FirebaseExtensionKt.access$getFirebaseValue(paperId);
            } else {
                firebasePaper = null;
            }
            if (firebasePaper != null) {
                value = firebasePaper.getValue();
            }
        }
        return value == null ? "" : value;
    }

    public final String getPrintModeName() {
        PrintMode printMode;
        FirebaseValueLayoutMode mode = null;
        String value = null;

        Context context = SPLApplication.Companion.applicationContext();
        if (context != null) {
            printMode = Preferences.Companion.getInstance(context).getPrintMode();
        } else {
            printMode = null;
        }
        // printHistory maps to null, so in that mode the result is also empty.
        if (printMode != null) {
            mode = FirebaseExtensionKt.access$getFirebaseValue(printMode);
        }
        if (mode != null) {
            value = mode.getValue();
        }
        return value == null ? "" : value;
    }
}
