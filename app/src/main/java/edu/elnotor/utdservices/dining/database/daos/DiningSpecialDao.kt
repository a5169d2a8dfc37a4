/*
 * Room write operations for DiningSpecial rows; no read query is declared.
 */
package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.DiningSpecial

@Dao
interface DiningSpecialDao {

    @Insert
    fun insert(diningSpecial: DiningSpecial)

    /**
     * Default abort strategy: a single duplicate primary key in the list makes the whole call
     * throw.
     */
    @Insert
    fun insertAll(diningSpecial: List<DiningSpecial>)

    @Update
    fun update(diningSpecial: DiningSpecial)

    @Delete
    fun delete(diningSpecial: DiningSpecial)

}
