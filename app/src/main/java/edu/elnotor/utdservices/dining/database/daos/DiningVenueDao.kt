/*
 * Room access to dining_venues: writes that overwrite on key conflict, and reads filtered by the
 * is_food_truck and is_online flags, by id, or by a name substring using SQLite LIKE, where % and
 * _ in the search text act as wildcards.
 */
package edu.elnotor.utdservices.dining.database.daos

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import edu.elnotor.utdservices.dining.models.DiningVenue

@Dao
interface DiningVenueDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(diningVenue: DiningVenue)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(diningVenue: List<DiningVenue>)

    @Update
    fun update(diningVenue: DiningVenue)

    @Delete
    fun delete(diningVenue: DiningVenue)

    // Queries

    @Query("SELECT * from dining_venues ORDER BY name DESC")
    fun loadAllDiningVenues(): Array<DiningVenue>

    /**
     * Tests only is_food_truck, so online venues stay in; like every list query here, names run
     * from Z to A.
     */
    @Query("SELECT * from dining_venues WHERE is_food_truck = 0 ORDER BY name DESC")
    fun loadOnCampusAndOnline(): Array<DiningVenue>

    /**
     * Both flags must be 0, so online venues drop out even when they are not food trucks.
     */
    @Query("SELECT * from dining_venues WHERE is_food_truck = 0 AND is_online = 0 ORDER BY name DESC")
    fun loadOnCampus(): Array<DiningVenue>

    @Query("SELECT * from dining_venues WHERE is_online = 1 ORDER BY name DESC")
    fun loadOnline(): Array<DiningVenue>

    @Query("SELECT * from dining_venues WHERE is_food_truck = 1 ORDER BY name DESC")
    fun loadFoodTrucks(): Array<DiningVenue>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * from dining_venues WHERE id = :id")
    fun loadVenueById(id: String): DiningVenue?

    @Query("SELECT * from dining_venues WHERE name LIKE '%' || :searchString || '%'")
    fun searchLocationsByName(searchString: String): Array<DiningVenue>?
}
