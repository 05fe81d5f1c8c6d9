/*
 * Bundles many unrelated one-argument callbacks into one function object: the constructor stores
 * an integer kind and a captured target, and each invoke call casts the target and the argument to
 * the types that kind expects, then runs that branch. Side-effect branches return Unit, predicate
 * branches return a Boolean, and delegating branches return whatever the delegate returns. If the
 * kind does not match the real types of the target or argument, the cast throws
 * ClassCastException. Every kind other than 0 to 21 falls through to the final branch.
 */
package app.camera

import android.hardware.camera2.CaptureResult
import android.view.View
import androidx.work.impl.WorkDatabase
import jp.co.fenrovex.ic.photolayout.extensions.wrapClickAction
import jp.co.fenrovex.ic.photolayout.model.account.AccountError
import jp.co.fenrovex.ic.photolayout.model.account.AccountState
import jp.co.fenrovex.ic.photolayout.model.account.CanonIdAccountFacade
import jp.co.fenrovex.ic.photolayout.model.account.auth.CanonIdAuthConfig
import jp.co.fenrovex.ic.photolayout.model.printer.history.HistoryImage
import jp.co.fenrovex.ic.photolayout.model.printer.history.PrintHistory
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionChecker
import jp.co.fenrovex.ic.photolayout.ui.view.PermissionClient
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.CancellationException

// One-argument function whose behaviour is selected by [kind]; [target] is the captured value.
class BoundLambda(val kind: Int, val target: Any?) : (Any?) -> Any? {

    /**
     * Fixes kind at 5; the second parameter is accepted but not stored.
     */
    constructor(target: dd.d_2, ignored: dd.c_2) : this(5, target)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Because kind is a val, a given instance takes the same branch on every call.
        return when (kind) {
            0 -> {
                (target as uc.r_2).M(Unit)
                Unit
            }
            1 -> {
                target as l3_2
                target.b.M(Unit)
                Unit
            }
            2 -> {
                target as i3_2
                // The argument is wrapped in j3_2 before it is handed to the f method of the
                // target's nested e_3 object.
                val activeCamera = arg as d_2
                (target.e.e_3 as wc.j_2<Any?>).f(j3_2(activeCamera))
                Unit
            }
            3 -> {
                ((target as androidx.lifecycle.m1_2).P as vb.h_2<Any?>).addLast(arg)
                Unit
            }
            4 -> {
                ((target as c0.a_2).f as vb.h_2<Any?>).addLast(arg)
                Unit
            }
            5 -> {
                target as dd.d_2
                val cause = arg as Throwable?
                target.a(null)
                Unit
            }
            6 -> {
                arg as r_2
                val map = target as Map<CaptureResult.Key<*>, List<*>>
                // True only when every entry passes vb.k_2.O, comparing the entry's list with what
                // arg.c returns for that key; an empty map yields true.
                map.all { entry -> vb.k_2.O(entry.value, arg.c(entry.key)) }
            }
            7 -> {
                val state = target as h0.x_2
                // Returns the state's m field and ignores the argument.
                state.m
            }
            8 -> c.h_2(2, target as j3.h_2, arg as h3.i)
            // Passes the stored handler and the clicked view to wrapClickAction.
            9 -> wrapClickAction(target as (View) -> Unit, arg as View)
            10 -> CanonIdAccountFacade.failLoginState(target as AccountError, arg as AccountState)
            11 -> CanonIdAuthConfig.formatQueryPair(target as CanonIdAuthConfig, arg as Pair<String, String>)
            12 -> PermissionChecker.deniedButtonAction(target as PermissionClient, arg as MessageFragment.MessageAction)
            13 -> {
                // Compares the argument's field a with the target using ==, so equals decides the
                // match.
                target as w1_2
                (arg as n0.f0_2).a == target
            }
            14 -> {
                target as r3.n_2
                // Replaces the target's g field with the argument on each call.
                target.g = arg as b4.a_2
                Unit
            }
            15 -> PrintHistory.isSameHistory(target as HistoryImage, arg as HistoryImage)
            16 -> (target as rc.e_2).b(arg as Int)
            17 -> {
                target as n1.i
                val cause = arg as Throwable?
                when {
                    // Null means normal completion. CancellationException must be tested before
                    // the else branch, or cancellations would be sent to d.
                    cause == null -> target.b(null)
                    cause is CancellationException -> target.c()
                    else -> target.d(cause)
                }
                Unit
            }
            18 -> {
                // Uses an identity check so that a collection containing itself prints "(this
                // Collection)" instead of recursing.
                if (arg === target) {
                    "(this Collection)".toString()
                } else {
                    arg.toString()
                }
            }
            19 -> {
                target as UUID
                arg as WorkDatabase
                val dao = arg.v()
                val idString = target.toString()
                // Looks up the record by the UUID's string form; a null lookup makes the whole
                // branch return null.
                val spec = com.bumptech.glide.d_2.w(dao.a, true, true, v4.t_2(idString, dao)) as v4.p_2?
                if (spec != null) {
                    val state = spec.b
                    // Takes the first entry of q, or n4.h_2.b when q is empty.
                    val firstData = if (spec.q.isNotEmpty()) spec.q[0] as n4.h_2 else n4.h_2.b
                    val workId = UUID.fromString(spec.a)
                    // Copies p into a new HashSet so the result does not share the record's
                    // collection.
                    val itemSet = HashSet(spec.p)
                    // A periodicity value is only built for a non-zero interval.
                    val periodicity = if (spec.e_3 != 0L) n4.e0_2(spec.e_3, spec.f) else null
                    // A next time is computed only for ENQUEUED work; every other state reports
                    // Long.MAX_VALUE.
                    val nextTime = if (state == n4.f0_2.ENQUEUED) {
                        v4.q.z
                        x8.w_2.b(
                            state == n4.f0_2.ENQUEUED && spec.h > 0,
                            spec.h,
                            spec.i,
                            spec.j,
                            spec.k,
                            spec.l,
                            spec.e_3 != 0L,
                            spec.d,
                            spec.f,
                            spec.e_3,
                            spec.n
                        )
                    } else {
                        Long.MAX_VALUE
                    }
                    // Assembles the result from the parsed id, state, set, data, periodicity and
                    // computed time, plus raw record fields.
                    n4.g0_2(
                        workId,
                        state,
                        itemSet,
                        spec.c,
                        firstData,
                        spec.h,
                        spec.m,
                        spec.g,
                        spec.d,
                        periodicity,
                        nextTime,
                        spec.o
                    )
                } else {
                    null
                }
            }
            20 -> {
                // Clears the target's j field regardless of which throwable arrives.
                target as x.t0_2
                val cause = arg as Throwable?
                target.j = null
                Unit
            }
            21 -> {
                target as x.o1_2
                val config = arg as a0.k_2
                // Holds the lock on target.a.c so that the check and the configuration step run
                // together; check throws IllegalStateException once d is true.
                synchronized(target.a.c) {
                    check(!target.a.d)
                    val counter = a0.p_2.b
                    // Each graph gets a "CameraGraph-" name suffixed with the value returned by
                    // incrementAndGet.
                    val graphId = "CameraGraph-${tc.b_2.b.incrementAndGet(counter)}"
                    target.a.c(config, a0.p_2(graphId))
                }
            }
            else -> {
                // Calls b on every item in list order; an empty list does nothing.
                val disposables = target as List<n0.t0_2>
                val cause = arg as Throwable?
                for (item in disposables) {
                    item.b()
                }
                Unit
            }
        }
    }
}
