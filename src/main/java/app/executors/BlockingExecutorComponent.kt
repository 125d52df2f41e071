/*
 * Gets an Executor from the container under a class-pair key and returns it wrapped in c0_2.
 */
package app.executors

import E5.c_2
import X6.c0_2
import e4.d_2
import e4.r_2
import java.util.concurrent.Executor

object BlockingExecutorComponent : d_2 {
    override fun d(container: c_2): Any {
        val executor = container.b(r_2(d4.b_2::class.java, Executor::class.java)) as Executor
        return c0_2(executor)
    }
}
