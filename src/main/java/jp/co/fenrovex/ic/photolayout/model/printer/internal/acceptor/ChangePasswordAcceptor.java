package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback;
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeResult;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Change;

import kotlin.coroutines.Continuation;

public interface ChangePasswordAcceptor extends PrinterAcceptor {
    void setNewPassword(String password);
    String getNewPassword();

    void setChangeCallback(ChangeCallback callback);
    ChangeCallback getChangeCallback();

    void setUpdater(UpdateAcceptor updater);
    UpdateAcceptor getUpdater();

    /**
     * The ChangeResult reaches the caller through the continuation, so do not cast the Object
     * return value to ChangeResult.
     */
    Object changePassword(Change operation, Continuation<? super ChangeResult> continuation);
    double getChangeTimeout();
    double getChangeWaitTimeout();
    boolean getNeedExecuteChangeSetting();
}
