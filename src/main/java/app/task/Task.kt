/*
 * Labelled, switchable unit of work whose execute returns a Long.
 */
package app.task

abstract class Task(val label: String, val enabled: Boolean) {

    abstract fun execute(): Long
}
