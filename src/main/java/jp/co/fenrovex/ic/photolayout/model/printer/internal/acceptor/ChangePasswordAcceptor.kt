/*
 * Declares a printer acceptor for changing a password: the new password, callback and updater are
 * held as settable state, while changePassword takes a Change and suspends until its ChangeResult
 * is ready.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor

import jp.co.fenrovex.ic.photolayout.model.printer.ChangeCallback
import jp.co.fenrovex.ic.photolayout.model.printer.ChangeResult
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Change

interface ChangePasswordAcceptor : PrinterAcceptor {
    var newPassword: String
    var changeCallback: ChangeCallback?
    var updater: UpdateAcceptor?
    /**
     * A suspend call: the ChangeResult reaches the caller when the change finishes.
     */
    suspend fun changePassword(change: Change): ChangeResult
    /**
     * Two separate timeout values; each implementation sets which step of the change each one
     * bounds.
     */
    val changeTimeout: Double
    val changeWaitTimeout: Double
    val needExecuteChangeSetting: Boolean
}
