package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.CollectDeviceInfo;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface CollectDeviceInfoAcceptor extends PrinterAcceptor {
    String getPespServerUrl();
    String getCollectRequestUrl();
    String getCollectLogFileName();
    String getCollectLogDir();
    double getCollectTimeout();
    boolean getAgreeToSendLog();

    /**
     * sendLog returns Object and takes a continuation. collect is a plain void call that returns
     * no result.
     */
    Object sendLog(CollectDeviceInfo operation, Continuation<? super Unit> continuation);
    void collect(CollectDeviceInfo operation);
    void setAgreeToSendLog(boolean agree);
}
