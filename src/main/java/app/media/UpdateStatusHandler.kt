/*
 * Callback that calls updateManager.startUpdate only when the received info's b equals 3.
 */
package app.media

import app.update.UpdateManager

internal class UpdateStatusHandler(private val updateManager: UpdateManager) :
    Function1<O3.a_2, Unit> {
    override fun invoke(updateInfo: O3.a_2) {
        if (updateInfo.b == 3) updateManager.startUpdate()
    }
}
