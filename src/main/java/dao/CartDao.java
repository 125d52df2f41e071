package dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.local.CartItem;

import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public final class CartDao {
    public final UserDatabase_Impl database;
    public final EntityUpsertionAdapter<Object> insertAdapter;
    // deletes a single cart row
    public final ModifyAdapter modifyAdapter;
    public final DeleteAllCartStatement deleteAllStatement;

    public CartDao(UserDatabase_Impl database) {
        this.database = database;
        this.modifyAdapter = new ModifyAdapter(database, 0);
        this.deleteAllStatement = new DeleteAllCartStatement(database);
        // Cart inserts pair the cart INSERT with the kind 1 cart UPDATE, kept apart from the kind
        // 0 delete adapter above.
        this.insertAdapter = new EntityUpsertionAdapter<>(new InsertAdapter(database, 0), new ModifyAdapter(database, 1));
    }

    /**
     * Inserts the row, or updates the row with the same productId. Blocking: not on the main
     * thread.
     */
    public final void upsert(CartItem item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.upsert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes the row with item's productId. Blocking: not on the main thread. */
    public final void delete(CartItem item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            modifyAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Deletes every cart row. Blocking: not on the main thread. */
    public final void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteAllStatement.release(statement);
        }
    }

    /** Every cart row; emits again whenever the cart table changes. */
    public final Flow<List<CartItem>> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM cart", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"cart"}, new CartQueryCallable(0, this, query));
    }
}
