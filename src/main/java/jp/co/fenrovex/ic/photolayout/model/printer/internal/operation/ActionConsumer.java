/*
 * Passes each accepted value, together with the stored function, to one of three static handlers
 * chosen by kind. Both kind and target are fixed at construction.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.operation;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function1;

import jp.co.fenrovex.ic.photolayout.model.layout.IdSwitchFunction;
import jp.co.fenrovex.ic.photolayout.model.printer.PrinterService;

/*
 * kind に応じて受け取った値を各処理へ振り分ける Consumer。
 */
public final class ActionConsumer implements Consumer {
    @Override
    public final void accept(Object p1) {
        switch (this.kind) {
            case 0: {
                FirmDownload.invokeDeleteFileConsumer(this.target, p1);
                break;
            }
            case 1: {
                Firmup.applyConsumer(this.target, p1);
                break;
            }
            // Any kind other than 0 or 1 reaches this branch and casts target to IdSwitchFunction.
            // Such a consumer must be built with a target of that type, or accept throws
            // ClassCastException.
            default: {
                PrinterService.consume((IdSwitchFunction) this.target, p1);
            }
        }
    }

    public ActionConsumer(int kind, Function1 target) {
        this.kind = kind;
        this.target = target;
    }

    public final int kind;
    public final Function1 target;
}
