/*
 * Packs several unrelated zero-argument callbacks into one Function0, with mode choosing the body
 * and owner and arg cast to whatever that branch needs. Modes 0, 2 and 3 resolve a view model
 * factory for three fragments, mode 1 builds one from a Context, mode 4 hands a stream to the
 * connection's listener, and any other mode applies settings received from the peer. Mode, owner
 * and arg must match, because each branch casts without checking and a mismatch throws
 * ClassCastException.
 */
package showroom.technician

import android.content.Context
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import arguments.FactoryArguments
import com.ralnonor.bizli.presentation.main.home.showrooms.ShowroomsFragment
import com.ralnonor.bizli.presentation.main.home.showroomWiseTechnician.ShowRoomWiseTechnicianFragment
import com.ralnonor.bizli.presentation.main.home.technicianList.TechnicianFragment
import concurrent.TaskRunner
import factory.ViewModelFactoryBuilder
import http2.ErrorCode
import http2.Http2Connection
import http2.Http2Settings
import http2.Http2SettingsReader
import http2.Http2Stream
import http2.SettingsApplier
import java.io.IOException
import kotlin.jvm.internal.Ref
import platform.Platform

class DefaultFactoryProvider(
    val mode: Int,
    val owner: Any?,
    val arg: Any?,
) : Function0<Any?> {

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // arg is a Lazy, so the store owner is resolved only when the callback runs; its
                // default factory wins, and the fragment's own factory is used only when the store
                // owner does not supply one.
                val storeOwner = (arg as Lazy<*>).value as ViewModelStoreOwner
                val factoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
                if (factoryOwner != null) {
                    val result = factoryOwner.defaultViewModelProviderFactory
                    if (result != null) {
                        return result
                    }
                }
                val fragment = owner as ShowRoomWiseTechnicianFragment
                return fragment.defaultViewModelProviderFactory
            }
            1 -> {
                // owner already holds the application context
                val applicationContext = owner as Context
                return ViewModelFactoryBuilder.create(applicationContext, (arg as FactoryArguments).name)
            }
            2 -> {
                // Same lookup as mode 0 with ShowroomsFragment as the fallback; mode 3 repeats it
                // for TechnicianFragment.
                val storeOwner = (arg as Lazy<*>).value as ViewModelStoreOwner
                val factoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
                if (factoryOwner != null) {
                    val result = factoryOwner.defaultViewModelProviderFactory
                    if (result != null) {
                        return result
                    }
                }
                val fragment = owner as ShowroomsFragment
                return fragment.defaultViewModelProviderFactory
            }
            3 -> {
                val storeOwner = (arg as Lazy<*>).value as ViewModelStoreOwner
                val factoryOwner = storeOwner as? HasDefaultViewModelProviderFactory
                if (factoryOwner != null) {
                    val result = factoryOwner.defaultViewModelProviderFactory
                    if (result != null) {
                        return result
                    }
                }
                val fragment = owner as TechnicianFragment
                return fragment.defaultViewModelProviderFactory
            }
            4 -> {
                // A listener failure is logged and closes only this stream with PROTOCOL_ERROR; an
                // IOException from that close is swallowed, and the connection is not failed here.
                try {
                    (owner as Http2Connection).listener.onStream(arg as Http2Stream)
                } catch (e: IOException) {
                    Platform.log(
                        "Http2Connection.Listener failure for " + (owner as Http2Connection).connectionName,
                        4,
                        e,
                    )
                    try {
                        (arg as Http2Stream).close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (ignored: IOException) {
                    }
                }
                return Unit
            }
            else -> {
                val reader = owner as Http2SettingsReader
                val peerSettings = arg as Http2Settings
                // The ref carries the merged settings into SettingsApplier, which runs later on
                // the task queue.
                val newSettings = Ref.ObjectRef<Http2Settings>()
                val connection = reader.connection
                var delta = 0L
                var ackedStreams: Array<Http2Stream>? = null
                // The writer lock is taken first and held through applySettings, so no other code
                // locking the writer can run between storing the new peer settings and applying
                // them.
                synchronized(connection.writer) {
                    synchronized(connection) {
                        val previous = connection.peerSettings
                        val merged = Http2Settings()
                        merged.merge(previous)
                        merged.merge(peerSettings)
                        newSettings.element = merged
                        // For example, 65535 before and 131071 after gives a delta of 65536, which
                        // is later added to each stream's window.
                        delta = merged.initialWindowSize().toLong() - previous.initialWindowSize()
                        // Streams only need an update when the window size changed
                        if (delta != 0L && !connection.streams.isEmpty()) {
                            // The snapshot lets the per-stream updates below run after the
                            // connection lock is released.
                            ackedStreams = connection.streams.values.toTypedArray()
                        }
                        connection.peerSettings = newSettings.element
                        TaskRunner.execute(
                            connection.taskQueue,
                            (connection.connectionName + " onSettings"),
                            SettingsApplier(connection, newSettings),
                        )
                    }
                    try {
                        connection.writer.applySettings(newSettings.element)
                    } catch (e: IOException) {
                        connection.failConnection(e)
                    }
                }
                val streams = ackedStreams
                if (streams != null) {
                    for (stream in streams) {
                        // notifyAll needs the stream's monitor; waiters are woken only when the
                        // window grew, while a negative delta only shrinks it.
                        synchronized(stream) {
                            stream.windowSize += delta
                            if (delta > 0L) {
                                (stream as Object).notifyAll()
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
