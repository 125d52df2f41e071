/*
 * Implements many interfaces in one class, and the constructor's type number chooses the behaviour
 * of the methods that branch on it. p and n feed a media source to a MediaExtractor or
 * MediaMetadataRetriever, from a ByteBuffer for type 12 and from a ParcelFileDescriptor otherwise.
 * w builds a collection chosen by type. b compares two values read through videoLengths and
 * records in c which side wins. l writes a buffer to a file and reports success, while many other
 * overrides are empty or return fixed values.
 */
package app.media.codec

import A1.i_2
import A1.l_2
import C1.C_2
import E1.g_2
import J1.D_2
import J1.q_2
import P1.m_2
import V4.o_2
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.util.Log
import com.google.android.gms.location.LocationCallback
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import app.repository.PaymentRepository
import w2.j_2

class SwitchableCodec(private val type: Int) : D1.b_2, E0.d_2,
    E1.a_2, G2.d_2, q_2, D_2, l_2, j_2, m_2, o_2 {

    /**
     * The repository argument is not kept; only type is stored.
     */
    constructor(repo: PaymentRepository, type: Int) : this(type)

    private fun consume(value: Any?) {}

    override fun p(
        extractor: MediaExtractor,
        source: Any
    ) {
        when (type) {
            12 -> {
                // Type 12 expects a ByteBuffer and every other type expects a
                // ParcelFileDescriptor; a source of the wrong kind throws ClassCastException.
                source as ByteBuffer
                extractor.setDataSource(J1.C_2(source))
            }

            else -> extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun n(
        retriever: MediaMetadataRetriever,
        source: Any
    ) {
        when (type) {
            12 -> {
                // Same dispatch as p, applied to a metadata retriever instead of an extractor.
                source as ByteBuffer
                retriever.setDataSource(J1.C_2(source))
            }

            else -> retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
        }
    }

    override fun o(data: Any?) {
        data as LocationCallback
    }

    override fun j(encodeStrategy: i_2): Int {
        // Returns 1 whatever strategy object is passed.
        return 1
    }

    override fun e(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        // Both e and f allocate a fresh bitmap on every call; nothing is reused.
        return Bitmap.createBitmap(width, height, config)
    }

    override fun f(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun g(bitmap: Bitmap) {
        // After recycle the bitmap must not be drawn or read again.
        bitmap.recycle()
    }

    override fun m() {}

    override fun q() {}

    // Creates the collection kind selected by type
    override fun w(): Any? {
        return when (type) {
            // Type 25 gives a list, 24 an insertion-ordered set and 26 a concurrent map; any other
            // type, for example 12, gives a plain mutable map.
            25 -> ArrayList<Any>()

            24 -> LinkedHashSet<Any>()

            26 -> ConcurrentHashMap<Any, Any>()
            else -> mutableMapOf<Any, Any>()
        }
    }

    override fun b(context: Context, firstUri: String, videoLengths: G2.c_2): g_2 {
        return when (type) {
            // Prefers the remote version; the local one is only read when no remote one exists
            8 -> { g_2()
                .apply { b = videoLengths.l(context, firstUri, true) }
                .also { info ->
                    when {
                        // With type 8, c becomes 1 when b is nonzero. Otherwise a is read, and c
                        // becomes -1 only if a is nonzero; when both are zero, c is left unset.
                        info.b != 0 -> {
                            info.c = 1
                        }
                        else -> {
                            info.a = videoLengths.e(context, firstUri)
                            if (info.a != 0) info.c = -1
                        }
                    }
                }
            }
            // Picks whichever of the local and remote versions is newer
            else -> g_2()
                .apply {
                    a = videoLengths.e(context, firstUri)
                    b = when (a) {
                        // The lookup's third argument is true only when a is 0.
                        0 -> videoLengths.l(context, firstUri, true)
                        else -> videoLengths.l(context, firstUri, false)
                    }
                }.also { info ->
                    info.c = when {
                        // Both zero gives 0. Otherwise a = 5 with b = 9 gives 1, and a = 9 with b
                        // = 5 gives -1. Equal nonzero values also give -1, and a = 0 with b = 3
                        // gives 1.
                        info.a == 0 && info.b == 0 -> 0
                        (info.a.takeIf { it != 0 } ?: 0) < info.b -> 1
                        else -> -1
                    }
                }
        }
    }

    override fun k() {}

    override fun l(
        data: Any?,
        file: File,
        i: i_2
    ): Boolean {
        // The casts throw ClassCastException if data is not the expected wrapper or if get()
        // returns another type.
        val drawable: N1.c_2 = (data as C_2<*>).get() as N1.c_2

        return try {
            // asReadOnlyBuffer shares the bytes but has its own position, so writing does not move
            // the source buffer's position.
            W1.a_2.d((drawable.q.b as N1.g_2).a.d.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // The warning is written only when the GifEncoder tag is loggable at WARN.
            if (Log.isLoggable("GifEncoder", Log.WARN)) Log.w(
                "GifEncoder",
                "Failed to encode GIF drawable data",
                e
            )
            false
        }
    }

    override fun a(value: Int) {}

    override fun c(
        i: Int,
        serializable: Serializable
    ) {}

    override fun d(
        b: A1.f_2,
        message: C1.e_2
    ) {}

    override fun h(b: A1.f_2): File? {
        return null
    }

    override fun i(
        b: D1.b_2,
        bitmap: Bitmap
    ) {}
}
