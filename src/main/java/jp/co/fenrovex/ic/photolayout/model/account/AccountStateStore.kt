/*
 * Holds the current AccountState in a StateFlow and sends one-off AccountEvents through a
 * SharedFlow. update replaces the state with a transform of the current value, and emit sends an
 * event from a coroutine on the given scope.
 */
package jp.co.fenrovex.ic.photolayout.model.account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountStateStore(
    initial: AccountState = AccountState.initial,
    private val scope: CoroutineScope,
) {
    private val _state = MutableStateFlow(initial)
    val state: StateFlow<AccountState> = _state.asStateFlow()

    /**
     * There is no replay, so an event sent while nothing is collecting is not delivered later; the
     * single extra slot buffers one event for slow collectors.
     */
    private val _events = MutableSharedFlow<AccountEvent>(
        extraBufferCapacity = 1,
    )
    val events: SharedFlow<AccountEvent> = _events.asSharedFlow()

    val current: AccountState get() = _state.value

    fun update(transform: (AccountState) -> AccountState) {
        _state.value = transform.invoke(current)
    }

    fun emit(event: AccountEvent) {
        // Launching a coroutine keeps emit non-suspending; when the buffer is full, the launched
        // coroutine waits instead of the caller.
        scope.launch { _events.emit(event) }
    }
}
