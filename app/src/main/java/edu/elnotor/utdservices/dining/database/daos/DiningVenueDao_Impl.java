/*
 * Stores and reads DiningVenue objects in the dining_venues table of a Room database, implementing
 * the DiningVenueDao contract. The constructor builds three write adapters, for insert-or-replace,
 * delete by id and update by id. Each adapter pairs its SQL text with a routine that binds a
 * venue's fields to numbered placeholders. Every write method runs its adapter inside its own
 * transaction. Every read method runs a fixed SELECT, finds column positions by name, and copies
 * each row into a new DiningVenue. Menu items, hours, extended hours and specials pass through one
 * shared Converters instance, which turns them into text on write and parses that text back on
 * read.
 */
package edu.elnotor.utdservices.dining.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import edu.elnotor.utdservices.dining.database.Converters;
import edu.elnotor.utdservices.dining.models.DiningVenue;

import java.util.List;

/**
 * Holds only fields set once at construction; each read call acquires its own statement and cursor
 * and releases both before returning, so no per-call state is kept between calls.
 */
public final class DiningVenueDao_Impl implements DiningVenueDao {

  /**
   * One converter serves both the bind routines and the read loops, so a store method and its
   * matching read method must agree on the text form, or a written venue will not come back with
   * the same menu items, hours or specials.
   */
  private final Converters __converters = new Converters();

  /**
   * Database handle supplied by the caller; writes use it to begin and end transactions, and reads
   * use it to run their SELECT statements.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole rows with INSERT OR REPLACE, so inserting a venue whose id collides with an
   * existing row replaces that row instead of raising a conflict error.
   */
  private final EntityInsertionAdapter<DiningVenue> __insertionAdapterOfDiningVenue;

  /**
   * Deletes by id alone; every other field of the venue passed in is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DiningVenue> __deletionAdapterOfDiningVenue;

  /**
   * Rewrites all eighteen columns of the row whose id equals the venue's id.
   */
  private final EntityDeletionOrUpdateAdapter<DiningVenue> __updateAdapterOfDiningVenue;

  /**
   * Builds all three adapters once, so each write method only has to hand a venue to an adapter,
   * which prepares the statement, calls bind and executes it.
   */
  public DiningVenueDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfDiningVenue = new EntityInsertionAdapter<DiningVenue>(database) {
      @Override
      public String createQuery() {
        // Placeholders are positional: the nth column here receives whatever bind writes at index
        // n. Adding, removing or reordering a column therefore means changing this list, the count
        // of question marks and the bind indices together. The backticks keep `order`, an SQL
        // keyword, usable as a column name.
        return "INSERT OR REPLACE INTO `dining_venues`(`id`,`name`,`description`,`room_id`,`image_url`,`logo_url`,`category`,`order`,`website_url`,`discounts`,`phone`,`food_truck_id`,`latitude`,`longitude`,`menu_items`,`hours`,`extended_hours`,`specials`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds fields 1 to 18 in the same order as the column list, using SQLite's 1-based indices.
      // Each getter is checked first, so a null field is stored as SQL NULL rather than being
      // passed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, DiningVenue value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoomId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogoUrl());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategory());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrder());
        }
        if (value.getWebsiteUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWebsiteUrl());
        }
        if (value.getDiscounts() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDiscounts());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhone());
        }
        if (value.getFoodTruckId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFoodTruckId());
        }
        // Latitude and longitude are stored as text exactly as the getters return them; nothing
        // here parses them as numbers, so any SQL comparison on these columns would be textual.
        if (value.getLatitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLongitude());
        }
        // The menu items are turned into one string by the converter before binding, so the column
        // holds only that text form; when the converter returns null, column 15 is stored as NULL.
        final String _tmp = __converters.storeMenuItems(value.getMenuItems());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        // Hours are stored the same way as menu items, as the converter's text in column 16, or
        // NULL when the converter returns null.
        final String _tmp_1 = __converters.storeHours(value.getHours());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        // Extended hours go through their own converter method into column 17, so they can differ
        // in form from the regular hours column.
        final String _tmp_2 = __converters.storeExtendedHours(value.getExtendedHours());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        // Specials fill the last placeholder, 18, which matches the final name in the column list.
        final String _tmp_3 = __converters.storeSpecials(value.getSpecials());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
      }
    };
    // Removes one row by id inside the caller's transaction; the adapter's other parts are not
    // involved.
    this.__deletionAdapterOfDiningVenue = new EntityDeletionOrUpdateAdapter<DiningVenue>(database) {
      @Override
      public String createQuery() {
        // With a null id this becomes `id` = NULL, which is never true in SQL, so such a delete
        // removes no row.
        return "DELETE FROM `dining_venues` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiningVenue value) {
        // Only placeholder 1 exists here, so only the id is bound.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Binds the full venue for the SET clause plus its id again for the WHERE clause.
    this.__updateAdapterOfDiningVenue = new EntityDeletionOrUpdateAdapter<DiningVenue>(database) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT cancels the statement and undoes its changes if the new values break a
        // table constraint, and the resulting exception then reaches update. A venue whose id
        // matches no row changes nothing. Because SET `id` and the WHERE id come from the same
        // getter, the row keeps its id.
        return "UPDATE OR ABORT `dining_venues` SET `id` = ?,`name` = ?,`description` = ?,`room_id` = ?,`image_url` = ?,`logo_url` = ?,`category` = ?,`order` = ?,`website_url` = ?,`discounts` = ?,`phone` = ?,`food_truck_id` = ?,`latitude` = ?,`longitude` = ?,`menu_items` = ?,`hours` = ?,`extended_hours` = ?,`specials` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiningVenue value) {
        // Indices 1 to 18 mirror the insert bind exactly, so a change to the column order must be
        // made in both routines and in both SQL strings.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRoomId());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogoUrl());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategory());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOrder());
        }
        if (value.getWebsiteUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getWebsiteUrl());
        }
        if (value.getDiscounts() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDiscounts());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhone());
        }
        if (value.getFoodTruckId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFoodTruckId());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLongitude());
        }
        final String _tmp = __converters.storeMenuItems(value.getMenuItems());
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        final String _tmp_1 = __converters.storeHours(value.getHours());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        final String _tmp_2 = __converters.storeExtendedHours(value.getExtendedHours());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        final String _tmp_3 = __converters.storeSpecials(value.getSpecials());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        // Placeholder 19 is the WHERE id. It has to be bound on its own even though it equals
        // placeholder 1, because every question mark in the statement is a separate parameter.
        if (value.getId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getId());
        }
      }
    };
  }

  /**
   * Inserts every venue in one transaction. If any row fails, setTransactionSuccessful is never
   * reached and endTransaction rolls back the whole list, leaving the table as it was. An empty
   * list begins and commits a transaction that writes nothing.
   */
  @Override
  public void insertAll(final List<DiningVenue> venues) {
    __db.beginTransaction();
    try {
      // Rows go in list order, so with INSERT OR REPLACE a later entry wins over an earlier one.
      // Example: two entries with id "7" and names "A" then "B" leave one row named "B".
      __insertionAdapterOfDiningVenue.insert(venues);
      // Marks the transaction for commit. It sits after the write and inside try, so an exception
      // from the insert skips it and the work is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, committing if the transaction was marked successful
      // and rolling back otherwise; without it the transaction would stay open on this connection.
      __db.endTransaction();
    }
  }

  /**
   * Single-venue form of insertAll, with the same replace-on-duplicate-id behaviour and its own
   * transaction.
   */
  @Override
  public void insert(final DiningVenue venue) {
    __db.beginTransaction();
    try {
      // A failure here skips the success mark below, so the transaction is rolled back and the
      // exception reaches the caller.
      __insertionAdapterOfDiningVenue.insert(venue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row matching the venue's id inside a transaction. A venue that is not in the table
   * leaves it unchanged, and the affected-row count that handle returns is discarded.
   */
  @Override
  public void delete(final DiningVenue venue) {
    __db.beginTransaction();
    try {
      // Binds only the id through the delete adapter; the venue's other fields are never read.
      __deletionAdapterOfDiningVenue.handle(venue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row for the venue's id inside a transaction. As with delete, the
   * affected-row count is dropped, so a caller cannot tell here whether any row matched.
   */
  @Override
  public void update(final DiningVenue venue) {
    __db.beginTransaction();
    try {
      // A constraint failure thrown from UPDATE OR ABORT leaves the success mark unset, so
      // endTransaction rolls the change back.
      __updateAdapterOfDiningVenue.handle(venue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row as a DiningVenue array. There is no ORDER BY, so rows come back in whatever
   * order SQLite yields; the `order` column is copied into each object but not used for sorting.
   * An empty table gives a zero-length array, not null.
   */
  @Override
  public DiningVenue[] loadAllDiningVenues() {
    final String _sql = "SELECT * FROM dining_venues";
    // Takes a pooled query object declared with zero arguments; it must be handed back with
    // release once the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread, and the whole result is read before the method
    // returns; Room's query checks that it is not on the main thread unless the database was built
    // to allow that.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are found by name once, before the loop, instead of once per row.
      // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a renamed
      // column fails here before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
      final int _cursorIndexOfDiscounts = _cursor.getColumnIndexOrThrow("discounts");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFoodTruckId = _cursor.getColumnIndexOrThrow("food_truck_id");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfMenuItems = _cursor.getColumnIndexOrThrow("menu_items");
      final int _cursorIndexOfHours = _cursor.getColumnIndexOrThrow("hours");
      final int _cursorIndexOfExtendedHours = _cursor.getColumnIndexOrThrow("extended_hours");
      final int _cursorIndexOfSpecials = _cursor.getColumnIndexOrThrow("specials");
      // The array is sized from the cursor's row count before reading, and _index fills it in
      // cursor order. Example: with 3 rows the array has length 3 and _index takes the values 0, 1
      // and 2.
      final DiningVenue[] _result = new DiningVenue[_cursor.getCount()];
      int _index = 0;
      // A fresh cursor sits before the first row, so the first moveToNext lands on row 0, and the
      // loop ends when it returns false after the last row.
      while (_cursor.moveToNext()) {
        final DiningVenue _item;
        _item = new DiningVenue();
        // Plain text columns are copied straight across; getString returns null for a NULL column,
        // so a field stored as NULL comes back as null.
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setOrder(_cursor.getString(_cursorIndexOfOrder));
        _item.setWebsiteUrl(_cursor.getString(_cursorIndexOfWebsiteUrl));
        _item.setDiscounts(_cursor.getString(_cursorIndexOfDiscounts));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setFoodTruckId(_cursor.getString(_cursorIndexOfFoodTruckId));
        _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        // The four structured fields are read as text and parsed by the converter that encoded
        // them on write; a NULL column reaches the converter as null.
        final String _tmp = _cursor.getString(_cursorIndexOfMenuItems);
        _item.setMenuItems(__converters.getMenuItemsFrom(_tmp));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfHours);
        _item.setHours(__converters.getHoursFrom(_tmp_1));
        final String _tmp_2 = _cursor.getString(_cursorIndexOfExtendedHours);
        _item.setExtendedHours(__converters.getExtendedHoursFrom(_tmp_2));
        final String _tmp_3 = _cursor.getString(_cursorIndexOfSpecials);
        _item.setSpecials(__converters.getSpecialsFrom(_tmp_3));
        // Each row object goes into its own slot; after the loop _index equals the array length.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement both happen even when a column lookup
      // or a converter throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as loadAllDiningVenues, limited to rows whose category equals the literal
   * OnCampus; a row with a NULL category or a different spelling is left out.
   */
  @Override
  public DiningVenue[] loadOnCampus() {
    final String _sql = "SELECT * FROM dining_venues WHERE category='OnCampus'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
      final int _cursorIndexOfDiscounts = _cursor.getColumnIndexOrThrow("discounts");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFoodTruckId = _cursor.getColumnIndexOrThrow("food_truck_id");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfMenuItems = _cursor.getColumnIndexOrThrow("menu_items");
      final int _cursorIndexOfHours = _cursor.getColumnIndexOrThrow("hours");
      final int _cursorIndexOfExtendedHours = _cursor.getColumnIndexOrThrow("extended_hours");
      final int _cursorIndexOfSpecials = _cursor.getColumnIndexOrThrow("specials");
      // An empty match yields a zero-length array here too, so callers can loop over the result
      // without a null check.
      final DiningVenue[] _result = new DiningVenue[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final DiningVenue _item;
        _item = new DiningVenue();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setOrder(_cursor.getString(_cursorIndexOfOrder));
        _item.setWebsiteUrl(_cursor.getString(_cursorIndexOfWebsiteUrl));
        _item.setDiscounts(_cursor.getString(_cursorIndexOfDiscounts));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setFoodTruckId(_cursor.getString(_cursorIndexOfFoodTruckId));
        _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        final String _tmp = _cursor.getString(_cursorIndexOfMenuItems);
        _item.setMenuItems(__converters.getMenuItemsFrom(_tmp));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfHours);
        _item.setHours(__converters.getHoursFrom(_tmp_1));
        final String _tmp_2 = _cursor.getString(_cursorIndexOfExtendedHours);
        _item.setExtendedHours(__converters.getExtendedHoursFrom(_tmp_2));
        final String _tmp_3 = _cursor.getString(_cursorIndexOfSpecials);
        _item.setSpecials(__converters.getSpecialsFrom(_tmp_3));
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows in either of two categories in one query instead of merging two separate results,
   * so the caller receives a single array.
   */
  @Override
  public DiningVenue[] loadOnCampusAndOnline() {
    // Each row has one category value, so the IN list returns it at most once. Example: 4 OnCampus
    // rows and 2 Online rows give an array of 6, in no guaranteed order.
    final String _sql = "SELECT * FROM dining_venues WHERE category in ('OnCampus', 'Online')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
      final int _cursorIndexOfDiscounts = _cursor.getColumnIndexOrThrow("discounts");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFoodTruckId = _cursor.getColumnIndexOrThrow("food_truck_id");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfMenuItems = _cursor.getColumnIndexOrThrow("menu_items");
      final int _cursorIndexOfHours = _cursor.getColumnIndexOrThrow("hours");
      final int _cursorIndexOfExtendedHours = _cursor.getColumnIndexOrThrow("extended_hours");
      final int _cursorIndexOfSpecials = _cursor.getColumnIndexOrThrow("specials");
      final DiningVenue[] _result = new DiningVenue[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final DiningVenue _item;
        _item = new DiningVenue();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setOrder(_cursor.getString(_cursorIndexOfOrder));
        _item.setWebsiteUrl(_cursor.getString(_cursorIndexOfWebsiteUrl));
        _item.setDiscounts(_cursor.getString(_cursorIndexOfDiscounts));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setFoodTruckId(_cursor.getString(_cursorIndexOfFoodTruckId));
        _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        final String _tmp = _cursor.getString(_cursorIndexOfMenuItems);
        _item.setMenuItems(__converters.getMenuItemsFrom(_tmp));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfHours);
        _item.setHours(__converters.getHoursFrom(_tmp_1));
        final String _tmp_2 = _cursor.getString(_cursorIndexOfExtendedHours);
        _item.setExtendedHours(__converters.getExtendedHoursFrom(_tmp_2));
        final String _tmp_3 = _cursor.getString(_cursorIndexOfSpecials);
        _item.setSpecials(__converters.getSpecialsFrom(_tmp_3));
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as the other category queries, restricted to the literal Online category.
   */
  @Override
  public DiningVenue[] loadOnline() {
    final String _sql = "SELECT * FROM dining_venues WHERE category='Online'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
      final int _cursorIndexOfDiscounts = _cursor.getColumnIndexOrThrow("discounts");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFoodTruckId = _cursor.getColumnIndexOrThrow("food_truck_id");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfMenuItems = _cursor.getColumnIndexOrThrow("menu_items");
      final int _cursorIndexOfHours = _cursor.getColumnIndexOrThrow("hours");
      final int _cursorIndexOfExtendedHours = _cursor.getColumnIndexOrThrow("extended_hours");
      final int _cursorIndexOfSpecials = _cursor.getColumnIndexOrThrow("specials");
      final DiningVenue[] _result = new DiningVenue[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final DiningVenue _item;
        _item = new DiningVenue();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setOrder(_cursor.getString(_cursorIndexOfOrder));
        _item.setWebsiteUrl(_cursor.getString(_cursorIndexOfWebsiteUrl));
        _item.setDiscounts(_cursor.getString(_cursorIndexOfDiscounts));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setFoodTruckId(_cursor.getString(_cursorIndexOfFoodTruckId));
        _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        final String _tmp = _cursor.getString(_cursorIndexOfMenuItems);
        _item.setMenuItems(__converters.getMenuItemsFrom(_tmp));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfHours);
        _item.setHours(__converters.getHoursFrom(_tmp_1));
        final String _tmp_2 = _cursor.getString(_cursorIndexOfExtendedHours);
        _item.setExtendedHours(__converters.getExtendedHoursFrom(_tmp_2));
        final String _tmp_3 = _cursor.getString(_cursorIndexOfSpecials);
        _item.setSpecials(__converters.getSpecialsFrom(_tmp_3));
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DiningVenue[] loadFoodTrucks() {
    // Selects food truck rows by their category text alone; the food_truck_id column plays no part
    // in the filter.
    final String _sql = "SELECT * FROM dining_venues WHERE category='FoodTruck'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
      final int _cursorIndexOfDiscounts = _cursor.getColumnIndexOrThrow("discounts");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFoodTruckId = _cursor.getColumnIndexOrThrow("food_truck_id");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfMenuItems = _cursor.getColumnIndexOrThrow("menu_items");
      final int _cursorIndexOfHours = _cursor.getColumnIndexOrThrow("hours");
      final int _cursorIndexOfExtendedHours = _cursor.getColumnIndexOrThrow("extended_hours");
      final int _cursorIndexOfSpecials = _cursor.getColumnIndexOrThrow("specials");
      final DiningVenue[] _result = new DiningVenue[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final DiningVenue _item;
        _item = new DiningVenue();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setOrder(_cursor.getString(_cursorIndexOfOrder));
        _item.setWebsiteUrl(_cursor.getString(_cursorIndexOfWebsiteUrl));
        _item.setDiscounts(_cursor.getString(_cursorIndexOfDiscounts));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setFoodTruckId(_cursor.getString(_cursorIndexOfFoodTruckId));
        _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        final String _tmp = _cursor.getString(_cursorIndexOfMenuItems);
        _item.setMenuItems(__converters.getMenuItemsFrom(_tmp));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfHours);
        _item.setHours(__converters.getHoursFrom(_tmp_1));
        final String _tmp_2 = _cursor.getString(_cursorIndexOfExtendedHours);
        _item.setExtendedHours(__converters.getExtendedHoursFrom(_tmp_2));
        final String _tmp_3 = _cursor.getString(_cursorIndexOfSpecials);
        _item.setSpecials(__converters.getSpecialsFrom(_tmp_3));
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one venue by id and returns it, or null when no row matches.
   */
  @Override
  public DiningVenue loadVenueById(final String id) {
    final String _sql = "SELECT * FROM dining_venues WHERE id=?";
    // One placeholder is declared, so exactly one argument, at index 1, is bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and id=NULL is never true in SQL, so a null argument always
    // leads to a null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
      final int _cursorIndexOfDiscounts = _cursor.getColumnIndexOrThrow("discounts");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFoodTruckId = _cursor.getColumnIndexOrThrow("food_truck_id");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfMenuItems = _cursor.getColumnIndexOrThrow("menu_items");
      final int _cursorIndexOfHours = _cursor.getColumnIndexOrThrow("hours");
      final int _cursorIndexOfExtendedHours = _cursor.getColumnIndexOrThrow("extended_hours");
      final int _cursorIndexOfSpecials = _cursor.getColumnIndexOrThrow("specials");
      final DiningVenue _result;
      // Only the first row is read; if several rows matched, the others would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new DiningVenue();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _result.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _result.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _result.setOrder(_cursor.getString(_cursorIndexOfOrder));
        _result.setWebsiteUrl(_cursor.getString(_cursorIndexOfWebsiteUrl));
        _result.setDiscounts(_cursor.getString(_cursorIndexOfDiscounts));
        _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _result.setFoodTruckId(_cursor.getString(_cursorIndexOfFoodTruckId));
        _result.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _result.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        final String _tmp = _cursor.getString(_cursorIndexOfMenuItems);
        _result.setMenuItems(__converters.getMenuItemsFrom(_tmp));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfHours);
        _result.setHours(__converters.getHoursFrom(_tmp_1));
        final String _tmp_2 = _cursor.getString(_cursorIndexOfExtendedHours);
        _result.setExtendedHours(__converters.getExtendedHoursFrom(_tmp_2));
        final String _tmp_3 = _cursor.getString(_cursorIndexOfSpecials);
        _result.setSpecials(__converters.getSpecialsFrom(_tmp_3));
      } else {
        // No matching row yields null rather than an empty object, so callers must check the
        // result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches names with SQL LIKE against the argument exactly as given, without adding wildcards.
   * Example: "Cafe" matches only a name equal to it, ignoring ASCII case under SQLite's default
   * LIKE, while "%Cafe%" matches any name that contains it. The caller supplies the % or _ needed
   * for partial matches.
   */
  @Override
  public DiningVenue[] searchLocationsByName(final String name) {
    final String _sql = "SELECT * FROM dining_venues WHERE name Like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as NULL; LIKE NULL is never true, so such a call returns an empty
    // array.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The text is bound as a parameter rather than joined into the SQL, so quotes in a name
      // cannot change the statement; % and _ in it still act as LIKE wildcards.
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfRoomId = _cursor.getColumnIndexOrThrow("room_id");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfWebsiteUrl = _cursor.getColumnIndexOrThrow("website_url");
      final int _cursorIndexOfDiscounts = _cursor.getColumnIndexOrThrow("discounts");
      final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
      final int _cursorIndexOfFoodTruckId = _cursor.getColumnIndexOrThrow("food_truck_id");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfMenuItems = _cursor.getColumnIndexOrThrow("menu_items");
      final int _cursorIndexOfHours = _cursor.getColumnIndexOrThrow("hours");
      final int _cursorIndexOfExtendedHours = _cursor.getColumnIndexOrThrow("extended_hours");
      final int _cursorIndexOfSpecials = _cursor.getColumnIndexOrThrow("specials");
      // The array has one slot per matching row, so a search with no matches returns a zero-length
      // array, not null.
      final DiningVenue[] _result = new DiningVenue[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final DiningVenue _item;
        _item = new DiningVenue();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setRoomId(_cursor.getString(_cursorIndexOfRoomId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setLogoUrl(_cursor.getString(_cursorIndexOfLogoUrl));
        _item.setCategory(_cursor.getString(_cursorIndexOfCategory));
        _item.setOrder(_cursor.getString(_cursorIndexOfOrder));
        _item.setWebsiteUrl(_cursor.getString(_cursorIndexOfWebsiteUrl));
        _item.setDiscounts(_cursor.getString(_cursorIndexOfDiscounts));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setFoodTruckId(_cursor.getString(_cursorIndexOfFoodTruckId));
        _item.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        final String _tmp = _cursor.getString(_cursorIndexOfMenuItems);
        _item.setMenuItems(__converters.getMenuItemsFrom(_tmp));
        final String _tmp_1 = _cursor.getString(_cursorIndexOfHours);
        _item.setHours(__converters.getHoursFrom(_tmp_1));
        final String _tmp_2 = _cursor.getString(_cursorIndexOfExtendedHours);
        _item.setExtendedHours(__converters.getExtendedHoursFrom(_tmp_2));
        final String _tmp_3 = _cursor.getString(_cursorIndexOfSpecials);
        _item.setSpecials(__converters.getSpecialsFrom(_tmp_3));
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor and pooled statement are freed here on every exit path, including a failed
      // column lookup.
      _cursor.close();
      _statement.release();
    }
  }
}
