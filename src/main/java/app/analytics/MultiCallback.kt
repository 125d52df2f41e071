/*
 * Routes several unrelated callback interfaces through one class by casting the untyped first and
 * second arguments to whatever each method needs, with kind picking the branch inside execute and
 * create. The main path, apply, loads stored events from SQLite up to a limit across event types,
 * then merges metadata rows into each event by id. The other methods forward events, cancel and
 * run, delete or mark events, build app info or trace creation, drop pending tasks, or map chip
 * selections to order filters. A first or second of the wrong type fails with a
 * ClassCastException.
 */
package app.analytics

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Trace
import app.cancel.Cancellable
import app.chips.ChipSelectionListener
import app.collection.TaskMap
import app.common.ViewModelDelegate
import app.components.ComponentFactory
import app.components.TraceSpan
import app.config.ConnectionPoolBuilder
import app.crashlytics.Continuation
import app.crashlytics.OnCompleteListener
import app.crashlytics.Task
import app.database.EventDatabase
import app.errors.PayloadError
import app.events.Event
import app.events.EventListener
import app.handles.CancelHandle
import app.info.AppInfo
import app.lists.ListUtil
import app.mapping.Mapper
import app.orders.OrdersChipHolder
import app.persistence.EventMetadata
import app.persistence.EventStore
import app.persistence.Executable
import app.persistence.StoredEvent
import app.query.EventQuery
import app.types.EventType
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.FirebaseCommonRegistrar
import com.ralnonor.bizli.presentation.main.store.OrdersFragment

/** Shared callback; [kind] selects the behaviour where one interface has several uses. */
class MultiCallback(
    val kind: Int,
    val first: Any,
    val second: Any
) : Continuation, ComponentFactory, ChipSelectionListener, OnCompleteListener,
    Cancellable, EventListener, Mapper, Executable {

    /**
     * Both listeners are called, first before second.
     */
    override fun onSubmitted(event: Event) {
        (first as EventListener).onSubmitted(event)
        (second as EventListener).onSubmitted(event)
    }

    override fun apply(db: Any?): Any? {
        db as SQLiteDatabase
        val store = first as EventStore
        val limit = store.config.limit
        // Events of the query's own type are loaded first, so they claim the limit before any
        // other type.
        val eventsLoaded = store.loadEvents(db, second as EventQuery, limit)
        // Fill the remaining limit with events of the other types.
        EventType.entries.forEach { type ->
            if (type == (second as EventQuery).type) return@forEach
            // This is recomputed for each type: with a limit of 10 and 7 events loaded, the next
            // type gets at most 3, and once 10 are loaded the remaining types are skipped.
            val remainingLimit = limit - eventsLoaded.size
            if (remainingLimit <= 0) return@forEach
            eventsLoaded.addAll(
                store.loadEvents(db, (second as EventQuery).withType(type), remainingLimit)
            )
        }
        val metaById: HashMap<Long, MutableSet<EventMetadata>> = hashMapOf()
        // Builds a literal id list, so ids 4 and 9 give event_id IN (4,9).
        val where = StringBuilder("event_id IN (")
        for (i in eventsLoaded.indices) {
            where.append(eventsLoaded[i].id)
            if (i < eventsLoaded.size - 1) where.append(',')
        }
        where.append(')')
        // Columns are read by position in the order they are requested here: event_id, name,
        // value.
        db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            where.toString(),
            null,
            null,
            null,
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val set = metaById.getOrPut(id) { hashSetOf() }
                set.add(EventMetadata(cursor.getString(1), cursor.getString(2)))
            }
        }
        // Events are replaced through the iterator so list order is kept, and events with no
        // metadata stay as loaded.
        val iter = eventsLoaded.listIterator()
        while (iter.hasNext()) {
            val event = iter.next()
            if (event.id !in metaById) continue
            // The new payload starts from the existing one plus each metadata name and value, and
            // the rebuilt StoredEvent keeps the original id and timestamp.
            val builder = event.payload.newBuilder()
            metaById.getValue(event.id).forEach { builder.add(it.name, it.value) }
            iter.set(StoredEvent(event.id, event.timestamp, builder.build()))
        }
        return eventsLoaded
    }

    /**
     * The handle is cancelled before the Runnable runs.
     */
    override fun cancelAndRun() {
        (first as CancelHandle).cancel()
        (second as Runnable).run()
    }

    /**
     * Kind 6 deletes the events whose ids are in second, and every other kind treats second as a
     * map from event id to error code. Both branches return null.
     */
    override fun execute(): Any? {
        when (kind) {
            6 -> {
                val store = (first as EventDatabase).store
                // An empty id collection skips the statement entirely.
                if ((second as Iterable<*>).any()) {
                    store.database().compileStatement(
                        "DELETE FROM events WHERE _id in ${EventStore.formatIds(second)}"
                    ).execute()
                }
            }
            else -> {
                val archive = (first as EventDatabase).archive
                // Each key must be a String and each value an Int, which is widened to Long for
                // the archive.
                for ((eventId, errorCode) in (second as HashMap<*, *>)) {
                    archive.updateStatus(
                        (errorCode as Int).toLong(),
                        PayloadError.INVALID_PAYLOD,
                        eventId as String
                    )
                }
            }
        }
        return null
    }

    override fun create(requestConfig: ViewModelDelegate): Any? {
        return when (kind) {
            2 -> {
                val context = requestConfig.getService(Context::class.java) as Context
                // sdkLevel picks the value: 22 gives the target SDK, 23 the min SDK, 24 the device
                // form factor, and any other level the installer package name. Each case falls
                // back to an empty string.
                val value = when ((second as ConnectionPoolBuilder).sdkLevel) {
                    22 -> context.applicationInfo?.targetSdkVersion?.toString() ?: ""
                    23 -> {
                        val applicationInfo = context.applicationInfo
                        // minSdkVersion is only read on API 24 and above, so older devices get an
                        // empty string.
                        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24)
                            applicationInfo.minSdkVersion.toString()
                        else ""
                    }
                    // Features are checked in order and the first match wins, so a device
                    // reporting both television and watch gives tv.
                    24 -> when {
                        context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                        context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                        context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                        Build.VERSION.SDK_INT >= 26 &&
                                context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                        else -> ""
                    }
                    else -> {
                        val installerPackageName =
                            context.packageManager.getInstallerPackageName(context.packageName)
                        if (installerPackageName != null) FirebaseCommonRegistrar.safeValue(installerPackageName)
                        else ""
                    }
                }
                AppInfo(first as String, value)
            }
            else -> {
                val traceName = first as String
                val span = second as TraceSpan
                // endSection runs in finally, so each beginSection stays paired even if the
                // delegate throws.
                try {
                    Trace.beginSection(traceName)
                    span.delegate.create(requestConfig)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Removes the entry keyed by second from the pending map while holding the registry's lock,
     * then returns the task unchanged.
     */
    override fun then(task: Task): Any? {
        val queue = first as TaskRegistry
        return synchronized(queue) {
            (queue.pending as TaskMap).remove(second as String)
            task
        }
    }

    /**
     * An empty selection is ignored. Otherwise the first checked id is matched against the four
     * chips, and the all chip clears the filter by passing no status.
     */
    override fun onStatusChipSelected(group: ChipGroup, checkedId: ArrayList<*>) {
        if (checkedId.isNotEmpty()) {
            val selectedId = ListUtil.firstOrNull(checkedId) as Int?
            val chipHolder = first as OrdersChipHolder
            val fragment = second as OrdersFragment
            // An id that matches no chip does nothing.
            when (selectedId) {
                (chipHolder.allChip as Chip).id ->
                    fragment.filterBy()
                (chipHolder.pendingChip as Chip).id ->
                    fragment.filterBy("Pending")
                (chipHolder.canceledChip as Chip).id ->
                    fragment.filterBy("Canceled")
                (chipHolder.deliveredChip as Chip).id ->
                    fragment.filterBy("Delivered")
            }
        }
    }

    /**
     * The task's outcome is not checked, so the intent is handled whenever the task completes.
     */
    override fun onComplete(task: Task) {
        (first as IntentTaskHandler).handleIntent(second as Intent)
    }
}
