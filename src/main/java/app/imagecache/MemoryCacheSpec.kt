/*
 * Builds a CartBottomSheet from a disk part and a memory part. The disk part is DialogBuilder(4)
 * when diskBacked is set, else f0_2(). The memory part is an LruMemoryCache wrapping the disk
 * part, sized as memoryFraction of the app's memory class. When caching is off or that size comes
 * out at zero or less, the memory part is a CrashlyticsHandler wrapping the disk part.
 */
package app.imagecache

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.f0_2
import app.dialog.DialogBuilder
import app.crashlytics.CrashlyticsHandler
import app.memory.LruMemoryCache

class MemoryCacheSpec(val context: Context) {
    val cacheEnabled: Boolean = true
    /**
     * Low-RAM devices get 0.15 and others 0.2; if the service is missing, the !! throws and is
     * caught, so the value falls back to 0.2.
     */
    var memoryFraction: Double =
        try {
            if (ContextCompat.getSystemService(context, ActivityManager::class.java)!!.isLowRamDevice) {
                0.15
            } else {
                0.2
            }
        } catch (e: Exception) {
            0.2
        }
    val diskBacked: Boolean = true

    fun buildCache(): CartBottomSheet {
        val disk = if (diskBacked) DialogBuilder(4) else f0_2()
        val memory =
            if (cacheEnabled && memoryFraction > 0.0) {
                // Memory class in megabytes, honouring a large heap request
                val memoryClass =
                    try {
                        val manager = ContextCompat.getSystemService(context, ActivityManager::class.java)!!
                        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                            manager.largeMemoryClass
                        } else {
                            manager.memoryClass
                        }
                    } catch (e: Exception) {
                        256
                    }
                // With a memory class of 256 and a fraction of 0.2: 0.2 × 256 × 1,048,576 =
                // 53,687,091.2, truncated to 53,687,091 bytes.
                val memorySizeBytes =
                    (
                        memoryFraction * memoryClass * 1024.0 * 1024.0
                        ).toInt()
                if (memorySizeBytes > 0) {
                    LruMemoryCache(
                        memorySizeBytes,
                        disk,
                    )
                } else {
                    CrashlyticsHandler(disk)
                }
            } else {
                CrashlyticsHandler(disk)
            }
        return CartBottomSheet(memory, disk)
    }
}
