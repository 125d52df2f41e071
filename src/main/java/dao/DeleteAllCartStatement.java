package dao;

import persistence.SharedStatement;

import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

public final class DeleteAllCartStatement extends SharedStatement {
    @Override // persistence.SharedStatement
    public final String createQuery() {
        // No placeholders, so this clears every cart row without binding anything.
        return "DELETE FROM cart";
    }

    public DeleteAllCartStatement(UserDatabase_Impl __db) {
        super(__db);
    }
}
