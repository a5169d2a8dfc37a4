/*
 * Declares the Room database over the room, venue and food-truck open-date tables and hands out
 * one shared instance, through which callers reach the three DAOs.
 */
package edu.elnotor.utdservices.dining.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import edu.elnotor.utdservices.dining.database.daos.DiningFoodTruckOpenDateDao
import edu.elnotor.utdservices.dining.database.daos.DiningRoomDao
import edu.elnotor.utdservices.dining.database.daos.DiningVenueDao
import edu.elnotor.utdservices.dining.models.DiningFoodTruckOpenDate
import edu.elnotor.utdservices.dining.models.DiningRoom
import edu.elnotor.utdservices.dining.models.DiningVenue

@Database(entities = [
    DiningRoom::class,
    DiningVenue::class,
    DiningFoodTruckOpenDate::class],
    version = 8, exportSchema = false)
abstract class DiningRoomDatabase : RoomDatabase() {
    companion object {
        private const val DATABASE_NAME = "diningRoomDatabase"
        private var sInstance: DiningRoomDatabase? = null

        @Synchronized
        fun getInstance(context: Context): DiningRoomDatabase {
            if (sInstance == null) {
                // With destructive fallback, a version change without a migration drops and
                // rebuilds the tables, losing stored data.
                sInstance = Room.databaseBuilder(context.applicationContext,
                        DiningRoomDatabase::class.java,
                        DATABASE_NAME).fallbackToDestructiveMigration().build()
            }
            return sInstance!!
        }
    }

    abstract fun diningRoomDao(): DiningRoomDao
    abstract fun diningVenueDao(): DiningVenueDao
    abstract fun diningFoodTruckOpenDateDao(): DiningFoodTruckOpenDateDao
}
