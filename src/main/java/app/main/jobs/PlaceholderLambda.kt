/*
 * Suspending invoke with an empty body; calling it has no effect.
 */
package app.main.jobs

class PlaceholderLambda {
    suspend operator fun invoke() {

    }
}
