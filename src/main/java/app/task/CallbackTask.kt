/*
 * Runs its stored callback each time execute is called.
 */
package app.task

import app.base.function.Action

class CallbackTask(
    val callback: Action,
    name: String, active: Boolean,
    label: String, enabled: Boolean
) : Task(label, enabled) {

    override fun execute(): Long {
        callback()
        // Fixed result, since the callback yields no value.
        return -1L
    }
}
