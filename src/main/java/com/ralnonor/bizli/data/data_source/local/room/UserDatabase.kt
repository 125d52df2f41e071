package com.ralnonor.bizli.data.data_source.local.room

import androidx.room.Database
import androidx.room.RoomDatabase
import app.local.CartItem
import app.model.Notification
import dao.CartDao
import dao.NotificationDao

/**
 * The app's Room database: tables `notification` and `cart`. Its implementation is the
 * hand-written UserDatabase_Impl (no Room compiler); build it once with
 * `Room.databaseBuilder(context, UserDatabase::class.java, name).build()`.
 */
@Database(entities = [Notification::class, CartItem::class], version = 1, exportSchema = false)
abstract class UserDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
    abstract fun cartDao(): CartDao
}
