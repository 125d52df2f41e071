/*
 * Fetches an image through Glide, blocking until it arrives, then saves it as a PNG in the shared
 * images collection and reports the outcome by toast. The insert and the write run on the IO
 * dispatcher inside a main-thread coroutine, and any step there that returns null shows the
 * failure toast.
 */
package app.media

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.bumptech.glide.Glide
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun downloadAndSaveImage(context: Context, url: String) {
    val currentTime: Long = System.currentTimeMillis()
    // Hour and minute on a 12-hour clock with AM/PM, then day-month-year, so saves within the same
    // minute share one display name.
    val currentDateTime = SimpleDateFormat("hh-mma_dd-MM-yyyy", Locale.US).format(currentTime)
    val filename = "IMG_$currentDateTime.png"
    val bitmap: Bitmap? = try {
        val futureTarget = Glide.with(context).asBitmap().load(url).submit()
        // get() blocks the calling thread; a failed load throws ExecutionException and yields a
        // null bitmap.
        futureTarget.get()
    } catch (ignored: ExecutionException) {
        null
    }
    CoroutineScope(Dispatchers.Main).launch {
        if (bitmap == null) {
            context.showErrorToast("No Image to download")
        } else {
        val uri = withContext(Dispatchers.IO) {
            val contentValues = ContentValues()
            val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the row stays pending, hidden from other apps, until the write
                // finishes.
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val resolver: ContentResolver = context.applicationContext.contentResolver
            // A failed insert returns null, which shows the save-failed toast.
            val uri: Uri = resolver.insert(contentUri, contentValues) ?: return@withContext null
            try {
                // A null stream also returns null; the quality value is ignored for lossless PNG.
                resolver.openOutputStream(uri, "w")?.use { output ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                } ?: return@withContext null
            } catch (e: FileNotFoundException) {
                return@withContext null
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // Cleared so the update changes only IS_PENDING, not the name or type.
                    contentValues.clear()
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                    resolver.update(uri, contentValues, null, null)
                } catch (e: FileNotFoundException) {
                    return@withContext null
                }
            }
            uri
        }
        if (uri != null) {
            context.showSuccessToast("Image Saved")
        } else {
            context.showErrorToast("Image Save Failed")
        }
    }
    }
}
