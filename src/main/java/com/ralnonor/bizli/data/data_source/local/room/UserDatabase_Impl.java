/*
 * Room uses this generated subclass of UserDatabase to open the local store: the open delegate
 * creates the notification and cart tables on first run, checks on later opens that both tables
 * still have exactly the columns the entities expect, and starts invalidation tracking on open.
 * The invalidation tracker watches the same two tables, so writes made through the DAOs can reach
 * observers of those tables. The DAO getters build each DAO lazily, once per database instance,
 * passing the database itself. clearAllTables empties both tables without dropping them.
 */
package com.ralnonor.bizli.data.data_source.local.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import dao.CartDao;
import dao.NotificationDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What Room's compiler would generate for UserDatabase. Room.databaseBuilder finds this class by
 * name and calls its no-argument constructor.
 */
public final class UserDatabase_Impl extends UserDatabase {
    private volatile NotificationDao _notificationDao;
    private volatile CartDao _cartDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1. The same identity hash is written into Room's master table by
        // createAllTables, and Room compares the stored hash with this one on each open, so the
        // two strings must stay equal.
        return new RoomOpenDelegate(1, "b50cd434eb6dca0c89eadf15ba18dc28", "b50cd434eb6dca0c89eadf15ba18dc28") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // Only roomId is a key, and it autoincrements, so two rows may share the same text
                // id.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notification` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `type` TEXT NOT NULL, `phone` TEXT NOT NULL, `redirectUrl` TEXT NOT NULL, `imageLink` TEXT NOT NULL, `isSeen` INTEGER NOT NULL, `time` INTEGER NOT NULL, `roomId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topic` TEXT NOT NULL)");
                // productId is the primary key, so each product has at most one cart row; how a
                // second insert of the same product resolves is up to the DAO.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `cart` (`productId` INTEGER NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, `point` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`productId`))");
                // Room's master table holds the identity hash so that later opens can detect a
                // changed schema.
                SQLite.execSQL(connection, RoomMasterTable.CREATE_QUERY);
                SQLite.execSQL(connection, RoomMasterTable.createInsertQuery("b50cd434eb6dca0c89eadf15ba18dc28"));
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                // Drops only the two entity tables; Room's master table is left in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notification`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `cart`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Installs the tracking Room needs on this connection; without it, observers of
                // notification or cart would not hear about writes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // The expected notification columns must match the CREATE statement above: all
                // columns are NOT NULL with no default, and roomId is the only key column at
                // position 1.
                Map<String, TableInfo.Column> notificationColumns = new HashMap<>(11);
                notificationColumns.put("id", column("id", "TEXT", 0));
                notificationColumns.put("title", column("title", "TEXT", 0));
                notificationColumns.put("body", column("body", "TEXT", 0));
                notificationColumns.put("type", column("type", "TEXT", 0));
                notificationColumns.put("phone", column("phone", "TEXT", 0));
                notificationColumns.put("redirectUrl", column("redirectUrl", "TEXT", 0));
                notificationColumns.put("imageLink", column("imageLink", "TEXT", 0));
                notificationColumns.put("isSeen", column("isSeen", "INTEGER", 0));
                notificationColumns.put("time", column("time", "INTEGER", 0));
                notificationColumns.put("roomId", column("roomId", "INTEGER", 1));
                notificationColumns.put("topic", column("topic", "TEXT", 0));
                RoomOpenDelegate.ValidationResult result = validate(connection, "notification", notificationColumns);
                // Stops at the first mismatching table, so a bad notification table is reported
                // even if cart is also wrong.
                if (!result.isValid) {
                    return result;
                }
                Map<String, TableInfo.Column> cartColumns = new HashMap<>(6);
                cartColumns.put("productId", column("productId", "INTEGER", 1));
                cartColumns.put("image", column("image", "TEXT", 0));
                cartColumns.put("name", column("name", "TEXT", 0));
                cartColumns.put("point", column("point", "INTEGER", 0));
                cartColumns.put("quantity", column("quantity", "INTEGER", 0));
                cartColumns.put("addedAt", column("addedAt", "INTEGER", 0));
                return validate(connection, "cart", cartColumns);
            }
        };
    }

    /** A NOT NULL entity column without default; primaryKeyPosition 0 means not in the key. */
    private static TableInfo.Column column(String name, String type, int primaryKeyPosition) {
        return new TableInfo.Column(name, type, true, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }

    private static RoomOpenDelegate.ValidationResult validate(SQLiteConnection connection, String table,
            Map<String, TableInfo.Column> columns) {
        // The two empty sets mean the expected table has no foreign keys and no indices.
        TableInfo expected = new TableInfo(table, columns, new HashSet<>(0), new HashSet<>(0));
        TableInfo existing = TableInfo.read(connection, table);
        // On a mismatch the message holds both the expected and the found table descriptions, and
        // Room reports the invalid result as an error when it opens the database.
        if (!expected.equals(existing)) {
            return new RoomOpenDelegate.ValidationResult(false, table + "\n Expected:\n"
                    + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map<String, String> shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        // No shadow tables or views, so only the two entity tables are watched.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "notification", "cart");
    }

    @Override
    public void clearAllTables() {
        // False tells Room that neither table declares foreign keys.
        performClear(false, "notification", "cart");
    }

    @Override
    public NotificationDao notificationDao() {
        // Double-checked lazy creation: the volatile field lets the common path skip the lock, and
        // the second null check inside the lock keeps two threads from building two DAOs.
        if (_notificationDao != null) {
            return _notificationDao;
        }
        synchronized (this) {
            if (_notificationDao == null) {
                _notificationDao = new NotificationDao(this);
            }
            return _notificationDao;
        }
    }

    @Override
    public CartDao cartDao() {
        if (_cartDao != null) {
            return _cartDao;
        }
        synchronized (this) {
            if (_cartDao == null) {
                _cartDao = new CartDao(this);
            }
            return _cartDao;
        }
    }
}
