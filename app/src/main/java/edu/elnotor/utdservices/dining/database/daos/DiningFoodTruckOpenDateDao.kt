/*
 * Defines the Room data access for the food_truck_open_dates table, covering single and bulk
 * writes, a full clear, and a read that lists dates newest first.
 */
package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.DiningFoodTruckOpenDate

@Dao
interface DiningFoodTruckOpenDateDao {

    /**
     * REPLACE makes an insert whose primary key already exists overwrite that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(diningFoodTruckOpenDate: DiningFoodTruckOpenDate)

    /**
     * With REPLACE, a list holding the same key twice leaves the later entry stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(diningFoodTruckOpenDates: List<DiningFoodTruckOpenDate>)

    /**
     * Finds the row by primary key; if no row matches, nothing changes.
     */
    @Update
    fun update(diningFoodTruckOpenDate: DiningFoodTruckOpenDate)

    /**
     * Removes the row with this primary key; a missing row is ignored.
     */
    @Delete
    fun delete(diningFoodTruckOpenDate: DiningFoodTruckOpenDate)

    /**
     * Clears every row in one statement.
     */
    @Query("DELETE FROM food_truck_open_dates")
    fun deleteAll()

    /**
     * Returns rows with the latest open_date first; an empty table gives an empty array.
     */
    @Query("SELECT * from food_truck_open_dates ORDER BY open_date DESC")
    fun loadAllOpenDates(): Array<DiningFoodTruckOpenDate>

}
