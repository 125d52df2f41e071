package dao;

import persistence.MapViewState;

import entity.Notification2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Both kinds run the same MapViewState query. One maps every row, and the other reads a single
 * integer.
 */
public final class NotificationQueryCallable implements Callable {
    // 0: load all notifications, otherwise: read a single count
    public final int kind;
    public final NotificationDao dao;
    public final MapViewState query;

    public NotificationQueryCallable(NotificationDao notificationDao, MapViewState apiKey, int kind) {
        this.kind = kind;
        this.dao = notificationDao;
        this.query = apiKey;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                // The cursor is closed in finally even if mapping a row throws.
                Cursor cursor = this.dao.database.query(this.query, null);
                try {
                    int idIndex = com.bumptech.glide.d_2.l(cursor, "id");
                    int titleIndex = com.bumptech.glide.d_2.l(cursor, "title");
                    int bodyIndex = com.bumptech.glide.d_2.l(cursor, "body");
                    int typeIndex = com.bumptech.glide.d_2.l(cursor, "type");
                    int phoneIndex = com.bumptech.glide.d_2.l(cursor, "phone");
                    int redirectUrlIndex = com.bumptech.glide.d_2.l(cursor, "redirectUrl");
                    int imageLinkIndex = com.bumptech.glide.d_2.l(cursor, "imageLink");
                    int isSeenIndex = com.bumptech.glide.d_2.l(cursor, "isSeen");
                    int timeIndex = com.bumptech.glide.d_2.l(cursor, "time");
                    int roomIdIndex = com.bumptech.glide.d_2.l(cursor, "roomId");
                    int topicIndex = com.bumptech.glide.d_2.l(cursor, "topic");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Arguments follow the table's column order, and isSeen reads back true
                        // for any non-zero integer.
                        Notification2 notification2 = new Notification2(cursor.getString(idIndex), cursor.getString(titleIndex), cursor.getString(bodyIndex), cursor.getString(typeIndex), cursor.getString(phoneIndex), cursor.getString(redirectUrlIndex), cursor.getString(imageLinkIndex), cursor.getInt(isSeenIndex) != 0, cursor.getLong(timeIndex), cursor.getLong(roomIdIndex), cursor.getString(topicIndex));
                        arrayList.add(notification2);
                    }
                    return arrayList;
                }
                finally {
                    cursor.close();
                }
            default:
                Cursor countCursor = this.dao.database.query(this.query, null);
                try {
                    // The count comes from the first column, and an empty result yields 0 rather
                    // than null.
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
