/*
 * Binds a cart or notification entity to a Room insert statement. kind, set once at construction,
 * chooses both the SQL in createQuery and the branch in bind, so their columns must match one to
 * one. CartDao uses kind 0 and NotificationDao kind 1, each wrapped in an EntityUpsertionAdapter
 * that falls back to an update adapter when the insert conflicts.
 */
package dao;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.local.CartItem;
import app.model.Notification;

import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    // 0: insert a cart row, otherwise: insert a notification row
    public final int kind;

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        int type = this.kind;
        // Every nonzero kind takes the notification branch; the cast throws if the entity is of
        // the other type.
        if (type != 0) {
            Notification notification = (Notification) entity;
            // Placeholder positions are 1-based and follow the column order of the INSERT text in
            // createQuery.
            statement.bindString(1, notification.id);
            statement.bindString(2, notification.title);
            statement.bindString(3, notification.body);
            statement.bindString(4, notification.type);
            statement.bindString(5, notification.phone);
            statement.bindString(6, notification.redirectUrl);
            statement.bindString(7, notification.imageLink);
            // The boolean is stored as 1 or 0, which the notification reader turns back into true
            // for any nonzero value.
            statement.bindLong(8, notification.isSeen ? 1L : 0L);
            statement.bindLong(9, notification.time);
            statement.bindLong(10, notification.roomId);
            statement.bindString(11, notification.topic);
            return;
        }
        CartItem item = (CartItem) entity;
        statement.bindLong(1, item.productId);
        statement.bindString(2, item.image);
        statement.bindString(3, item.name);
        statement.bindLong(4, item.point);
        statement.bindLong(5, item.quantity);
        statement.bindLong(6, item.addedAt);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        int type = this.kind;
        if (type != 0) {
            // nullif(?, 0) on the tenth placeholder turns a roomId of 0 into NULL: roomId 0
            // inserts NULL, roomId 7 inserts 7.
            return "INSERT INTO `notification` (`id`,`title`,`body`,`type`,`phone`,`redirectUrl`,`imageLink`,`isSeen`,`time`,`roomId`,`topic`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?)";
        }
        return "INSERT INTO `cart` (`productId`,`image`,`name`,`point`,`quantity`,`addedAt`) VALUES (?,?,?,?,?,?)";
    }

    public InsertAdapter(UserDatabase_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }
}
