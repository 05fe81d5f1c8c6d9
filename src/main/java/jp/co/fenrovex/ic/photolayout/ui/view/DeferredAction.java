/*
 * Defers one of several calls until invoke() runs. A constructor stores a selector and three
 * objects, and invoke() casts those objects to the types the chosen branch expects and returns
 * that branch's result. Selectors 0 to 3 hand off to static dialog and print-screen helpers.
 * Selector 4 works out an operating mode and builds a result through a factory, and any other
 * selector records worker progress in a WorkDatabase. The objects must match the selector, because
 * a mismatch fails with a ClassCastException when invoke() runs, not at construction.
 */
package jp.co.fenrovex.ic.photolayout.ui.view;

import android.util.Log;

import androidx.lifecycle.j1_2;
import androidx.work.impl.WorkDatabase;

import com.bumptech.glide.d_2;

import java.util.Map;
import java.util.UUID;

import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrintHistoryFragment;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrintListThunk;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrintPreviewFragment;
import jp.co.fenrovex.ic.photolayout.ui.view.fragment.PrintPreviewThunk;

import n0.a2_2;
import n0.b2_2;

import n4.f0_2;
import n4.h_2;

import app.camera3.a0_2;
import app.camera3.v_2;

import v4.n_2;
import v4.q;

import w4.m_2;

import camera.capture.i;

public final class DeferredAction implements jc.a_2 {
    /**
     * Chooses the branch in invoke(). Values 0 to 4 each have their own case, and every other
     * value, including negatives, falls to the progress-update branch.
     */
    public final int selector;
    /**
     * The meaning of these three slots depends on selector: owner is a PermissionChecker for
     * selector 0 but the m_2 updater for the default branch, where firstArg is the work UUID.
     */
    public final Object owner;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Selector is the last constructor argument, after the three payload objects.
     */
    public DeferredAction(Object owner, Object firstArg, Object secondArg, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return PermissionChecker.rationaleDismissAction((PermissionChecker) this.owner, (PermissionClient) this.firstArg, (MessageFragment) this.secondArg);
            case 1:
                return PermissionChecker.cameraSuggestDismissAction((PermissionChecker) this.owner, (CameraPermissionClient) this.firstArg, (MessageFragment) this.secondArg);
            case 2:
                return PrintHistoryFragment.showPrintMessageOk((PrintHistoryFragment) this.owner, (String) this.firstArg, (PrintListThunk) this.secondArg);
            case 3:
                return PrintPreviewFragment.showYesNoPrintConfirm((PrintPreviewFragment) this.owner, (PrintListThunk) this.firstArg, (PrintPreviewThunk) this.secondArg);
            case 4: {
                final a0_2 source = (a0_2) this.owner;
                final i factory = (i) this.firstArg;
                final v_2 streams = (v_2) this.secondArg;
                // The session configuration is read from source.f only when the value of source.e
                // returns true from c(). Otherwise it stays null and the mode below becomes 0.
                final b2_2 sessionConfig = ((a2_2) source.e.getValue()).c() ? (b2_2) source.f.getValue() : null;
                // セッション種別から動作モードを決定する
                int operatingMode;
                // An h of 1 gives mode 1 and an h of 0 gives mode 0. Any other h passes through
                // unchanged, so an h of 5 yields operatingMode 5.
                if (sessionConfig != null) {
                    final int mode = sessionConfig.h;
                    operatingMode = 1;
                    if (mode != 1) {
                        if (mode != 0) {
                            if (mode == 0 || mode == 1) {
                                Log.e("CXCP", "Custom operating mode " + mode + " conflicts with standard modes");
                                throw new IllegalArgumentException("kotlin.Unit");
                            }
                            operatingMode = mode;
                        }
                        else {
                            operatingMode = 0;
                        }
                    }
                }
                else {
                    operatingMode = 0;
                }
                // The factory receives the mode, the possibly null configuration, a fixed false,
                // the streams, a null, and the maps read from source.c and source.d. Its return
                // value becomes the result of invoke().
                return factory.a(operatingMode, sessionConfig, false, streams, null, (Map) source.c.getValue(), (Map) source.d.getValue());
            }
            default: {
                final m_2 updater = (m_2) this.owner;
                final UUID uuid = (UUID) this.firstArg;
                final h_2 progress = (h_2) this.secondArg;
                // The string form of the UUID is the key both for looking up the work record and
                // for the progress record built below.
                final String id = uuid.toString();
                final n4.v_2 logger = n4.v_2.d();
                final String tag = m_2.c;
                logger.a(tag, "Updating progress for " + uuid + " (" + progress + ")");
                final WorkDatabase database = updater.a;
                // 進捗の更新はトランザクション内で行う
                database.b();
                // b() runs before the try, o() is reached only when nothing throws, and f() runs
                // on both the success and the failure path.
                try {
                    final q workSpec = database.v().d(id);
                    // A missing record throws IllegalStateException, which the catch below logs
                    // and rethrows.
                    if (workSpec == null) {
                        throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    // Progress is stored only while the record's state is RUNNING. Any other state
                    // logs a message and stores nothing, yet still reaches o().
                    if (workSpec.b == f0_2.RUNNING) {
                        final v4.m_2 workProgress = new v4.m_2(id, progress);
                        final n_2 progressDao = database.u();
                        // The progress record and its DAO are wrapped in a j1_2 and passed to
                        // d_2.w, together with the DAO's a field and the flags false and true.
                        d_2.w(progressDao.a, false, true, new j1_2(29, progressDao, workProgress));
                    }
                    else {
                        n4.v_2.d().g(tag, "Ignoring setProgressAsync(...). WorkSpec (" + id + ") is not in a RUNNING state.");
                    }
                    database.o();
                }
                catch (final Throwable t) {
                    try {
                        n4.v_2.d().c(tag, "Error updating Worker progress", t);
                        throw t;
                    }
                    finally {
                        database.f();
                    }
                }
                database.f();
                // This branch always returns null, unlike the other branches, which return
                // whatever their callee yields.
                return null;
            }
        }
    }
}
