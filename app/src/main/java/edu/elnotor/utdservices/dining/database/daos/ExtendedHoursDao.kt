/*
 * Room write operations for ExtendedHours rows; no read query is declared.
 */
package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.ExtendedHours

@Dao
interface ExtendedHoursDao {

    @Insert
    fun insert(extendedHours: ExtendedHours)

    /**
     * Default abort strategy: a single duplicate primary key in the list makes the whole call
     * throw.
     */
    @Insert
    fun insertAll(extendedHours: List<ExtendedHours>)

    @Update
    fun update(extendedHours: ExtendedHours)

    @Delete
    fun delete(extendedHours: ExtendedHours)

}
