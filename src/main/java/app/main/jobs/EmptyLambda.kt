/*
 * Suspending invoke that does nothing and returns at once.
 */
package app.main.jobs

class EmptyLambda {
    suspend operator fun invoke() {}
}
