package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

/**
 * Row kinds in the printer info list, either a section header or a cell.
 */
public enum PrinterInfoItemViewType {
    HEADER,
    CELL;

    private static final bc.a_2 $ENTRIES = h0.c_2.o(values());

    public static bc.a_2 getEntries() {
        return $ENTRIES;
    }
}
