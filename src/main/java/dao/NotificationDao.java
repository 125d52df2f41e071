package dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import com.ralnonor.bizli.data.data_source.local.room.UserDatabase;
import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

import app.model.Notification;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class NotificationDao {
    public final UserDatabase_Impl database;
    public final EntityUpsertionAdapter<Object> insertAdapter;
    // updates a notification row by roomId
    public final ModifyAdapter updateAdapter;

    public NotificationDao(UserDatabase_Impl database) {
        this.database = database;
        // The kind 1 insert and kind 2 update both write the notification table.
        this.insertAdapter = new EntityUpsertionAdapter<>(new InsertAdapter(database, 1), new ModifyAdapter(database, 2));
        this.updateAdapter = new ModifyAdapter(database, 2);
    }

    /**
     * Must run off the main thread and outside a suspending transaction, and returns the value
     * produced by the insert adapter.
     */
    public final long insertNotification(Notification notification) {
        UserDatabase userDatabase = this.database;
        userDatabase.assertNotSuspendingTransaction();
        userDatabase.assertNotMainThread();
        userDatabase.assertNotMainThread();
        // beginTransaction syncs the invalidation tracker's triggers first, so it sees this write,
        // and with write-ahead logging starts a non-exclusive transaction so readers continue.
        userDatabase.beginTransaction();
        long id;
        try {
            id = this.insertAdapter.upsertAndReturnId(notification);
            // Without this mark, ending the transaction discards the insert.
            userDatabase.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
        }
        finally {
            // Runs in finally, so the transaction ends even when the insert throws.
            userDatabase.endTransaction();
        }
        return id;
    }

    /** Updates the row with notification's roomId. Blocking: not on the main thread. */
    public final void update(Notification notification) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(notification);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Every notification; emits again whenever the notification table changes. */
    public final Flow<List<Notification>> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notification", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"notification"}, new NotificationQueryCallable(this, query, 0));
    }

    /** The number of notifications not yet seen; emits again whenever the table changes. */
    public final Flow<Integer> unseenCount() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM notification WHERE isSeen = ?", 1);
        query.bindLong(1, 0L);
        return CoroutinesRoom.createFlow(database, false, new String[]{"notification"}, new NotificationQueryCallable(this, query, 1));
    }
}
