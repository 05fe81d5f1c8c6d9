/*
 * Filters directory listings by handing each name to one of three name checks, chosen once by the
 * integer given at construction.
 */
package jp.co.fenrovex.ic.photolayout.model.application;

import java.io.File;
import java.io.FilenameFilter;

import jp.co.fenrovex.ic.photolayout.model.printer.history.PrintHistory;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.PrintHistoryConverter;

/** 種別に応じて各ファイル名判定へ振り分ける FilenameFilter */
public final class HistoryFileFilter implements FilenameFilter {

    /**
     * The value is stored unchecked, and the choice is fixed for the life of the filter.
     */
    public HistoryFileFilter(int i) {
        this.switching_field = i;
    }

    /** 0: お気に入り、1: 履歴変換、それ以外: プリント履歴 */
    public final int switching_field;

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        // Any value other than 0 or 1 selects the print history check, so 2 and 7 behave alike;
        // file and name are passed through unchanged.
        switch (this.switching_field) {
            case 0:
                return FavoritesManager.acceptFavoriteName(file, name);
            case 1:
                return PrintHistoryConverter.isJsonFile(file, name);
            default:
                return PrintHistory.acceptJpegName(file, name);
        }
    }
}
