/*
 * Room access to the dining_rooms table: writes that overwrite on key conflict, plus reads of
 * every room or of one room by id.
 */
package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.DiningRoom

@Dao
interface DiningRoomDao {
    /**
     * REPLACE removes any row sharing this primary key before inserting, so saving refreshed data
     * does not fail on a duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert (diningRoom: DiningRoom)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll (diningRooms: List<DiningRoom>)

    @Update
    fun update (diningRoom: DiningRoom)

    @Delete
    fun delete (diningRoom: DiningRoom)

    @Query("SELECT * FROM dining_rooms")
    fun loadAllDiningRooms(): Array<DiningRoom>?

    @Query ("SELECT * FROM dining_rooms WHERE id = :id")
    /**
     * Returns null when no row has this id.
     */
    fun loadRoomById(id: String): DiningRoom?

}
