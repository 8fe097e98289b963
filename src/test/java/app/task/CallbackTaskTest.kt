/*
 * Checks that CallbackTask.execute runs its lambda on every call, not only once, and returns -1
 * each time.
 */
package app.task

import org.junit.Assert.assertEquals
import org.junit.Test

class CallbackTaskTest {

    @Test
    fun executeRunsTheCallbackOnceAndReturnsMinusOne() {
        var calls = 0
        val task = CallbackTask({ calls++ }, "name", true, "label", true)
        assertEquals(-1L, task.execute())
        assertEquals(1, calls)
        assertEquals(-1L, task.execute())
        assertEquals(2, calls)
    }
}
