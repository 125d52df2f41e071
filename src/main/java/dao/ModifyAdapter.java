package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.local.CartItem;
import app.model.Notification;

import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

public final class ModifyAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    // 0: delete a cart row, 1: update a cart row, otherwise: update a notification row
    public final int kind;

    /**
     * Binds entity fields in the placeholder order of createQuery() for the same kind, using
     * 1-based positions.
     */
    @Override
    public final void bind(SupportSQLiteStatement ownMessageHolder, Object obj) {
        int type = this.kind;
        int seenFlag = 1;
        if (type != 0) {
            if (type != 1) {
                // Any kind other than 0 or 1 is treated as a notification, so kind and entity type
                // must agree or the cast throws ClassCastException.
                Notification notification2 = (Notification) obj;
                ownMessageHolder.bindString(1, notification2.id);
                ownMessageHolder.bindString(2, notification2.title);
                ownMessageHolder.bindString(3, notification2.body);
                ownMessageHolder.bindString(4, notification2.type);
                ownMessageHolder.bindString(5, notification2.phone);
                ownMessageHolder.bindString(6, notification2.redirectUrl);
                ownMessageHolder.bindString(7, notification2.imageLink);
                if (!notification2.isSeen) {
                    seenFlag = 0;
                }
                // isSeen is stored as an integer: 1 when seen, 0 otherwise.
                ownMessageHolder.bindLong(8, (long) seenFlag);
                ownMessageHolder.bindLong(9, notification2.time);
                long roomId = notification2.roomId;
                ownMessageHolder.bindLong(10, roomId);
                ownMessageHolder.bindString(11, notification2.topic);
                // the room id also fills the WHERE clause
                ownMessageHolder.bindLong(12, roomId);
                return;
            }
            CartItem cachedImage = (CartItem) obj;
            int productId = cachedImage.productId;
            ownMessageHolder.bindLong(1, (long) productId);
            ownMessageHolder.bindString(2, cachedImage.image);
            ownMessageHolder.bindString(3, cachedImage.name);
            ownMessageHolder.bindLong(4, (long) cachedImage.point);
            ownMessageHolder.bindLong(5, (long) cachedImage.quantity);
            ownMessageHolder.bindLong(6, cachedImage.addedAt);
            // the product id also fills the WHERE clause
            ownMessageHolder.bindLong(7, (long) productId);
            return;
        }
        // The delete statement has a single placeholder, so only the product id is bound.
        ownMessageHolder.bindLong(1, (long) ((CartItem) obj).productId);
    }

    @Override
    public final String createQuery() {
        // Placeholder counts are 1, 7 and 12 for kinds 0, 1 and the rest, and bind() must fill
        // exactly that many.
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
