package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.DiningFoodTruckOpenDate

@Dao
interface DiningFoodTruckOpenDateDao {

    @Insert
    fun insert(diningFoodTruckOpenDate: DiningFoodTruckOpenDate)

    @Insert
    fun insertAll(diningFoodTruckOpenDates: List<DiningFoodTruckOpenDate>)

    @Update
    fun update(diningFoodTruckOpenDate: DiningFoodTruckOpenDate)

    @Delete
    fun delete(diningFoodTruckOpenDate: DiningFoodTruckOpenDate)

    /**
     * Clears every row in one statement.
     */
    @Query("DELETE FROM daily_opening_hours")
    fun deleteAll()

    /**
     * Returns rows with the latest start_date first; an empty table gives an empty array.
     */
    @Query("SELECT * from daily_opening_hours ORDER BY start_date DESC")
    fun loadAllOpenDates(): Array<DiningFoodTruckOpenDate>

}
