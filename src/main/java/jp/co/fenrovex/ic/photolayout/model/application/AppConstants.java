package jp.co.fenrovex.ic.photolayout.model.application;

public final class AppConstants {

    /**
     * Private constructor below keeps this the only instance; other members are static constants.
     */
    public static final AppConstants INSTANCE = new AppConstants();

    public static final int COPYRIGHT_FROM_YEAR = 2018;
    public static final int COPYRIGHT_TO_YEAR = 2026;

    private AppConstants() {}
}
