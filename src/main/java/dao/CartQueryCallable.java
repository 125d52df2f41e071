/*
 * Turns every row of the cart query into a list of CartItem objects for the Flow that
 * CartDao.getAll builds. Room's Flow builder calls call() each time it needs a fresh result, and
 * each call reuses the same query object. finalize returns that query to Room's pool once the
 * callable itself is garbage-collected.
 */
package dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import app.local.CartItem;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads every cart row for the cart Flow: target is the CartDao and argument the RoomSQLiteQuery
 * to run. kind is always 0 (the only Room task of the merged class).
 */
public final class CartQueryCallable implements Callable {
    // always 0
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Stores the values exactly as given; the casts to CartDao and RoomSQLiteQuery happen only in
     * call and finalize, so passing the wrong types fails there, not here.
     */
    public CartQueryCallable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Object arg = this.argument;
        Object owner = this.target;
        switch (this.kind) {
            case 0:
                Cursor cursor = ((CartDao) owner).database.query((RoomSQLiteQuery) arg, null);
                try {
                    // Column indexes are looked up by name once, before the loop, so the column
                    // order of SELECT * does not matter; a missing column throws before any row is
                    // read.
                    int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "productId");
                    int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int pointIndex = CursorUtil.getColumnIndexOrThrow(cursor, "point");
                    int quantityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quantity");
                    int addedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addedAt");
                    // The list is sized to the row count up front; an empty cart table gives an
                    // empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int productId = cursor.getInt(productIdIndex);
                        String image = cursor.getString(imageIndex);
                        String name = cursor.getString(nameIndex);
                        int point = cursor.getInt(pointIndex);
                        int quantity = cursor.getInt(quantityIndex);
                        long addedAt = cursor.getLong(addedAtIndex);
                        // The arguments must follow the CartItem constructor's order, which
                        // matches the column order used by the cart insert and update statements.
                        CartItem cachedImage = new CartItem(productId, image, name, point, quantity, addedAt);
                        arrayList.add(cachedImage);
                    }
                    return arrayList;
                }
                finally {
                    // Closing in finally frees the cursor even when a column lookup or a row read
                    // throws.
                    cursor.close();
                }
            default:
                // A kind other than 0 fails here, and no query is run.
                throw new IllegalStateException("No task of kind " + this.kind);
        }
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                ((RoomSQLiteQuery) this.argument).release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
