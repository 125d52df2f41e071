/*
 * Binds a cart or notification entity to a delete or update statement chosen by kind. CartDao uses
 * kind 0 for single-row deletes and kind 1 as the update half of its upsert. NotificationDao uses
 * kind 2 both for its update method and for the update half of its upsert. Each update binds one
 * more value than it has columns, because the key is bound a second time for the WHERE clause.
 */
package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.local.CartItem;
import app.model.Notification;

import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

public final class ModifyAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    // 0: delete a cart row, 1: update a cart row, otherwise: update a notification row
    public final int kind;

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        int type = this.kind;
        // seenFlag starts at 1 and is cleared only for an unseen notification, so isSeen is
        // written as 1 or 0.
        int seenFlag = 1;
        if (type != 0) {
            if (type != 1) {
                Notification notification = (Notification) obj;
                statement.bindString(1, notification.id);
                statement.bindString(2, notification.title);
                statement.bindString(3, notification.body);
                statement.bindString(4, notification.type);
                statement.bindString(5, notification.phone);
                statement.bindString(6, notification.redirectUrl);
                statement.bindString(7, notification.imageLink);
                if (!notification.isSeen) {
                    seenFlag = 0;
                }
                statement.bindLong(8, (long) seenFlag);
                statement.bindLong(9, notification.time);
                long roomId = notification.roomId;
                // Unlike the insert, roomId is bound here as is, with no nullif, so it is also
                // what the WHERE clause matches.
                statement.bindLong(10, roomId);
                statement.bindString(11, notification.topic);
                // the room id also fills the WHERE clause
                statement.bindLong(12, roomId);
                return;
            }
            // The SET productId and the WHERE productId come from the same field, so the row keeps
            // its key: productId 5 with quantity 3 runs UPDATE … quantity = 3 … WHERE productId =
            // 5.
            CartItem cachedImage = (CartItem) obj;
            int productId = cachedImage.productId;
            statement.bindLong(1, (long) productId);
            statement.bindString(2, cachedImage.image);
            statement.bindString(3, cachedImage.name);
            statement.bindLong(4, (long) cachedImage.point);
            statement.bindLong(5, (long) cachedImage.quantity);
            statement.bindLong(6, cachedImage.addedAt);
            // the product id also fills the WHERE clause
            statement.bindLong(7, (long) productId);
            return;
        }
        // A delete binds only the key, filling the single placeholder of the DELETE text.
        statement.bindLong(1, (long) ((CartItem) obj).productId);
    }

    @Override
    public final String createQuery() {
        // Kind 2 and every higher value map to the notification update, matching the else branch
        // in bind.
        switch (this.kind) {
            case 0:
                return "DELETE FROM `cart` WHERE `productId` = ?";
            case 1:
                return "UPDATE `cart` SET `productId` = ?,`image` = ?,`name` = ?,`point` = ?,`quantity` = ?,`addedAt` = ? WHERE `productId` = ?";
            default:
                return "UPDATE `notification` SET `id` = ?,`title` = ?,`body` = ?,`type` = ?,`phone` = ?,`redirectUrl` = ?,`imageLink` = ?,`isSeen` = ?,`time` = ?,`roomId` = ?,`topic` = ? WHERE `roomId` = ?";
        }
    }

    public ModifyAdapter(UserDatabase_Impl userDatabase_Impl, int kind) {
        super(userDatabase_Impl);
        this.kind = kind;
    }
}
