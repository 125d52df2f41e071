package dao;

import com.google.android.gms.internal.measurement.I1_2;
import com.ralnonor.bizli.data.data_source.local.room.UserDatabase;
import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

import entity.Notification2;

public final class NotificationDao {
    public final UserDatabase_Impl database;
    public final I1_2 insertAdapter;

    public NotificationDao(UserDatabase_Impl database) {
        this.database = database;
        // The kind 1 insert and kind 2 update both write the notification table.
        this.insertAdapter = new I1_2(new InsertAdapter(database, 1), new ModifyAdapter(database, 2), 17, false);
    }

    /**
     * Must run off the main thread and outside a suspending transaction, and returns the value
     * produced by the insert adapter.
     */
    public final long insertNotification(Notification2 notification) {
        UserDatabase userDatabase = this.database;
        userDatabase.assertNotSuspendingTransaction();
        userDatabase.assertNotMainThread();
        userDatabase.assertNotMainThread();
        storage.SqlDatabase writer = userDatabase.getOpenHelper().getWritableDatabase();
        // Triggers are synced before the transaction starts, so the invalidation tracker sees this
        // write.
        userDatabase.invalidationTracker.syncTriggers(writer);
        // With write-ahead logging, a non-exclusive transaction lets readers continue during the
        // insert.
        if (writer.isWriteAheadLoggingEnabled()) {
            writer.beginTransactionNonExclusive();
        } else {
            writer.beginTransaction();
        }
        long id;
        try {
            id = this.insertAdapter.J(notification);
            // Without this mark, ending the transaction discards the insert.
            userDatabase.getOpenHelper().getWritableDatabase().setTransactionSuccessful();
        }
        finally {
            // Runs in finally, so the transaction ends even when the insert throws.
            userDatabase.endTransaction();
        }
        return id;
    }
}
