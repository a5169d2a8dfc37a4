/*
 * Room write operations for DiningTimePeriod rows; no read query is declared.
 */
package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.DiningTimePeriod

@Dao
interface DiningTimePeriodDao {

    @Insert
    fun insert(diningTimePeriod: DiningTimePeriod)

    /**
     * Default abort strategy: a single duplicate primary key in the list makes the whole call
     * throw.
     */
    @Insert
    fun insertAll(diningTimePeriod: List<DiningTimePeriod>)

    @Update
    fun update(diningTimePeriod: DiningTimePeriod)

    @Delete
    fun delete(diningTimePeriod: DiningTimePeriod)

}
