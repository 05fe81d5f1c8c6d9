package jp.co.fenrovex.ic.photolayout.ui.view.adapter;

/**
 * Kinds of cells the calendar shows, weekday headers and dates.
 */
public enum CalendarItemType {
    DAY_OF_WEEK,
    DAY_OF_MONTH;

    private static final bc.a_2 $ENTRIES = h0.c_2.o(values());

    public static bc.a_2 getEntries() {
        return $ENTRIES;
    }
}
