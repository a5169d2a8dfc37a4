package edu.elnotor.utdservices.dining.database

import android.content.Context
import android.util.Log

import edu.elnotor.utdservices.dining.models.DiningVenue

/**
 * Joins venue rows with their room rows in memory. Every call queries the database on the calling
 * thread, and Room rejects main-thread queries unless the builder allows them, so call these from
 * a background thread.
 */
class DiningData {
    companion object {
        // Get list of dining venues from local database, combining venue and room data
        fun getDiningVenues(context: Context): List<DiningVenue> {
            val db = DiningRoomDatabase.getInstance(context)
            val venueDao = db.diningVenueDao()
            val diningVenues = venueDao.loadOnCampusAndOnline()
            val rooms = db.diningRoomDao().loadAllDiningRooms()
            for (venue in diningVenues) {
                for (room in rooms.orEmpty()) {
                    // The first room with a matching id wins. A venue with no match keeps whatever
                    // room it already had.
                    if (venue.roomId == room.id) {
                        venue.room = room
                        break
                    }
                }
            }
            return diningVenues.toMutableList()
        }

        // Get list of dining venues that are not closed from local database, combining venue and room data
        fun getOpenDiningVenues(context: Context): List<DiningVenue> {
            val db = DiningRoomDatabase.getInstance(context)
            val venueDao = db.diningVenueDao()
            val allVenues = venueDao.loadOnCampusAndOnline()
            val rooms = db.diningRoomDao().loadAllDiningRooms()
            val diningVenues = allVenues.toList().filter {
                // Any status other than "closed", in any letter case, counts as open, including an
                // empty one.
                !it.openStatus.equals("closed", ignoreCase = true)
            }
            Log.d("DiningData", "openVenues.size: ${diningVenues.size}")
            for (venue in diningVenues) {
                for (room in rooms.orEmpty()) {
                    if (venue.roomId == room.id) {
                        venue.room = room
                        break
                    }
                }
            }
            Log.d("DiningData", "openVenues.size: ${diningVenues.size}")
            return diningVenues.toMutableList()
        }

        // Get list of food truck venues from local database, combining venue, room, and open date data
        fun getFoodTrucks(context: Context): List<DiningVenue> {
            val db = DiningRoomDatabase.getInstance(context)
            val venueDao = db.diningVenueDao()
            val diningVenues = venueDao.loadFoodTrucks()
            val rooms = db.diningRoomDao().loadAllDiningRooms()
            val openDays = db.diningFoodTruckOpenDateDao().loadAllOpenDates()
            for (venue in diningVenues) {
                for (room in rooms.orEmpty()) {
                    if (venue.roomId == room.id) {
                        venue.room = room
                        break
                    }
                }
                // A new list is built on every call, so openDays holds only dates from this load,
                // in DAO order, and is empty when the truck has none.
                val dates = ArrayList<String>()
                for (date in openDays) {
                    if (venue.foodTruckId == date.foodTruckID) {
                        dates.add(date.openDate)
                    }
                }
                venue.openDays = dates
            }
            return diningVenues.toMutableList()
        }

        // Get single dining venue from local database, combining venue and room data; null when no venue has this id
        fun getVenueById(context: Context, id: String): DiningVenue? {
            val db = DiningRoomDatabase.getInstance(context)
            val venue = db.diningVenueDao().loadVenueById(id) ?: return null
            // Looks up the room by the roomId already loaded on the venue.
            venue.room = db.diningRoomDao().loadRoomById(venue.roomId)
            return venue
        }
    }
}
