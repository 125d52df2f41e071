/*
 * Supplies the SQL for a shared statement that removes every cart row; CartDao acquires and
 * releases it around each use.
 */
package dao;

import androidx.room.SharedSQLiteStatement;

import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

public final class DeleteAllCartStatement extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM cart";
    }

    public DeleteAllCartStatement(UserDatabase_Impl __db) {
        super(__db);
    }
}
