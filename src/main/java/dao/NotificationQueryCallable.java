/*
 * Runs the queries behind NotificationDao's two Flows: kind 0 builds Notification objects from
 * SELECT *, and any other kind returns the COUNT(*) as an Integer. Room's Flow builder calls
 * call() each time it needs a fresh result, reusing the same query. finalize returns that query to
 * Room's pool when the callable is collected.
 */
package dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import app.model.Notification;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Both kinds run the RoomSQLiteQuery they are given. One maps every row, and the other reads a
 * single integer.
 */
public final class NotificationQueryCallable implements Callable {
    // 0: load all notifications, otherwise: read a single count
    public final int kind;
    public final NotificationDao dao;
    public final RoomSQLiteQuery query;

    /**
     * Unlike CartQueryCallable, the parameter order here is dao, query, kind.
     */
    public NotificationQueryCallable(NotificationDao notificationDao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = notificationDao;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                // A null cancellation signal means the query cannot be cancelled once it starts.
                Cursor cursor = this.dao.database.query(this.query, null);
                try {
                    // Every index is resolved by name before the loop; a missing column throws
                    // before any row is read.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                    int redirectUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "redirectUrl");
                    int imageLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "imageLink");
                    int isSeenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSeen");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int roomIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "roomId");
                    int topicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic");
                    // The list is sized to the row count up front; an empty table gives an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The arguments must follow the Notification constructor's order; isSeen
                        // becomes true for any nonzero stored value, matching the 1 or 0 that both
                        // adapters write.
                        Notification notification = new Notification(cursor.getString(idIndex), cursor.getString(titleIndex), cursor.getString(bodyIndex), cursor.getString(typeIndex), cursor.getString(phoneIndex), cursor.getString(redirectUrlIndex), cursor.getString(imageLinkIndex), cursor.getInt(isSeenIndex) != 0, cursor.getLong(timeIndex), cursor.getLong(roomIdIndex), cursor.getString(topicIndex));
                        arrayList.add(notification);
                    }
                    return arrayList;
                }
                finally {
                    cursor.close();
                }
            default:
                // Every nonzero kind takes this branch, so the query given with it must put a
                // single integer in column 0.
                Cursor countCursor = this.dao.database.query(this.query, null);
                try {
                    // With three unseen rows this yields 3; if the cursor has no row at all, it
                    // yields 0 instead of failing.
                    Integer num = countCursor.moveToFirst() ? Integer.valueOf(countCursor.getInt(0)) : 0;
                    return num;
                }
                finally {
                    countCursor.close();
                }
        }
    }

    @Override // java.lang.Object
    public final void finalize() {
        // Both branches release the query in the same way, so every kind returns it to Room's
        // pool; unlike CartQueryCallable, Object's finalize is never called here.
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }
}
