package jp.co.fenrovex.ic.photolayout.nativelib;

public final class R {

    private R() {}

}
