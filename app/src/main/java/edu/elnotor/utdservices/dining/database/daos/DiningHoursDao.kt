/*
 * Room write operations for DiningHours rows; no read query is declared.
 */
package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.DiningHours

@Dao
interface DiningHoursDao {

    @Insert
    fun insert(diningHours: DiningHours)

    /**
     * Uses Room's default abort strategy, so one duplicate primary key in the list makes the call
     * throw.
     */
    @Insert
    fun insertAll(diningHours: List<DiningHours>)

    @Update
    fun update(diningHours: DiningHours)

    @Delete
    fun delete(diningHours: DiningHours)

}
