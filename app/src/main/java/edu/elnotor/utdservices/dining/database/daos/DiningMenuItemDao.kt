/*
 * Room write operations for DiningMenuItem rows; no read query is declared.
 */
package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.DiningMenuItem

@Dao
interface DiningMenuItemDao {
    @Insert
    fun insert(diningMenuItem: DiningMenuItem)

    /**
     * Default abort strategy: a single duplicate primary key in the list makes the whole call
     * throw.
     */
    @Insert
    fun insertAll(diningMenuItem:List<DiningMenuItem>)

    @Update
    fun update(diningMenuItem: DiningMenuItem)

    @Delete
    fun delete(diningMenuItem: DiningMenuItem)
}
