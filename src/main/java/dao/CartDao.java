package dao;

import com.google.android.gms.internal.measurement.I1_2;
import com.ralnonor.bizli.data.data_source.local.room.UserDatabase_Impl;

public final class CartDao {
    public final UserDatabase_Impl database;
    public final I1_2 insertAdapter;
    // deletes a single cart row
    public final ModifyAdapter modifyAdapter;
    public final DeleteAllCartStatement deleteAllStatement;

    public CartDao(UserDatabase_Impl database) {
        this.database = database;
        this.modifyAdapter = new ModifyAdapter(database, 0);
        this.deleteAllStatement = new DeleteAllCartStatement(database);
        // Cart inserts pair the cart INSERT with the kind 1 cart UPDATE, kept apart from the kind
        // 0 delete adapter above.
        this.insertAdapter = new I1_2(new InsertAdapter(database, 0), new ModifyAdapter(database, 1), 17, false);
    }
}
