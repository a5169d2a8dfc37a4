/*
 * Opens the SQLite database behind three tables, dining_venues, dining_rooms and
 * food_truck_open_dates, through the Room library. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops and validates those tables and writes an identity hash into
 * room_master_table. When the database opens, the delegate stores the handle and starts the
 * invalidation tracker, which watches the same three tables. Each DAO getter lazily builds one
 * instance that every caller then shares, and passes it this database so its queries and
 * transactions run here. clearAllTables empties every table in one transaction, then checkpoints
 * and vacuums the file.
 */
package edu.elnotor.utdservices.dining.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import edu.elnotor.utdservices.dining.database.daos.DiningFoodTruckOpenDateDao;
import edu.elnotor.utdservices.dining.database.daos.DiningFoodTruckOpenDateDao_Impl;
import edu.elnotor.utdservices.dining.database.daos.DiningRoomDao;
import edu.elnotor.utdservices.dining.database.daos.DiningRoomDao_Impl;
import edu.elnotor.utdservices.dining.database.daos.DiningVenueDao;
import edu.elnotor.utdservices.dining.database.daos.DiningVenueDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class DiningRoomDatabase_Impl extends DiningRoomDatabase {
  /**
   * Cached DAO, also used by the two fields below for their own DAOs; volatile so the unlocked
   * null check in the getter sees an object fully built by another thread.
   */
  private volatile DiningVenueDao _diningVenueDao;

  private volatile DiningRoomDao _diningRoomDao;

  private volatile DiningFoodTruckOpenDateDao _diningFoodTruckOpenDateDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 8. The identity hash passed after it must be the
    // same string that createAllTables writes into room_master_table, because Room compares the
    // stored hash with this one when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `order` is backquoted because ORDER is an SQL keyword and would not parse as a bare
        // column name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dining_venues` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `room_id` TEXT NOT NULL, `image_url` TEXT NOT NULL, `logo_url` TEXT NOT NULL, `category` TEXT NOT NULL, `order` TEXT NOT NULL, `website_url` TEXT NOT NULL, `discounts` TEXT NOT NULL, `phone` TEXT NOT NULL, `food_truck_id` TEXT NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `menu_items` TEXT NOT NULL, `hours` TEXT NOT NULL, `extended_hours` TEXT NOT NULL, `specials` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dining_rooms` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `building` TEXT NOT NULL, `floor` TEXT NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `food_truck_open_dates` (`id` TEXT NOT NULL, `food_truck_id` TEXT NOT NULL, `open_date` TEXT NOT NULL, `added` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The fixed id makes INSERT OR REPLACE overwrite the single hash row instead of adding
        // another when this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"25821cdcbbc74880385a4df60b8806e1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `dining_venues`");
        _db.execSQL("DROP TABLE IF EXISTS `dining_rooms`");
        _db.execSQL("DROP TABLE IF EXISTS `food_truck_open_dates`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks registered on the database builder and may be null, hence the
        // check before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored first, then the invalidation tracker is set up on it, and only then
        // do builder callbacks run, so they see an open database whose table changes are already
        // tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDiningVenues = new HashMap<String, TableInfo.Column>(18);
        _columnsDiningVenues.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDiningVenues.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDiningVenues.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsDiningVenues.put("room_id", new TableInfo.Column("room_id", "TEXT", true, 0));
        _columnsDiningVenues.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0));
        _columnsDiningVenues.put("logo_url", new TableInfo.Column("logo_url", "TEXT", true, 0));
        _columnsDiningVenues.put("category", new TableInfo.Column("category", "TEXT", true, 0));
        _columnsDiningVenues.put("order", new TableInfo.Column("order", "TEXT", true, 0));
        _columnsDiningVenues.put("website_url", new TableInfo.Column("website_url", "TEXT", true, 0));
        _columnsDiningVenues.put("discounts", new TableInfo.Column("discounts", "TEXT", true, 0));
        _columnsDiningVenues.put("phone", new TableInfo.Column("phone", "TEXT", true, 0));
        _columnsDiningVenues.put("food_truck_id", new TableInfo.Column("food_truck_id", "TEXT", true, 0));
        _columnsDiningVenues.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0));
        _columnsDiningVenues.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0));
        _columnsDiningVenues.put("menu_items", new TableInfo.Column("menu_items", "TEXT", true, 0));
        _columnsDiningVenues.put("hours", new TableInfo.Column("hours", "TEXT", true, 0));
        _columnsDiningVenues.put("extended_hours", new TableInfo.Column("extended_hours", "TEXT", true, 0));
        _columnsDiningVenues.put("specials", new TableInfo.Column("specials", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiningVenues = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiningVenues = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiningVenues = new TableInfo("dining_venues", _columnsDiningVenues, _foreignKeysDiningVenues, _indicesDiningVenues);
        final TableInfo _existingDiningVenues = TableInfo.read(_db, "dining_venues");
        // For example, a migration that left out `specials` would read 17 columns against the 18
        // expected, so the check throws and prints both descriptions.
        if (! _infoDiningVenues.equals(_existingDiningVenues)) {
          throw new IllegalStateException("Migration didn't properly handle dining_venues(edu.elnotor.utdservices.dining.models.DiningVenue).\n"
                  + " Expected:\n" + _infoDiningVenues + "\n"
                  + " Found:\n" + _existingDiningVenues);
        }
        final HashMap<String, TableInfo.Column> _columnsDiningRooms = new HashMap<String, TableInfo.Column>(6);
        _columnsDiningRooms.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsDiningRooms.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsDiningRooms.put("building", new TableInfo.Column("building", "TEXT", true, 0));
        _columnsDiningRooms.put("floor", new TableInfo.Column("floor", "TEXT", true, 0));
        _columnsDiningRooms.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0));
        _columnsDiningRooms.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiningRooms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiningRooms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiningRooms = new TableInfo("dining_rooms", _columnsDiningRooms, _foreignKeysDiningRooms, _indicesDiningRooms);
        final TableInfo _existingDiningRooms = TableInfo.read(_db, "dining_rooms");
        if (! _infoDiningRooms.equals(_existingDiningRooms)) {
          throw new IllegalStateException("Migration didn't properly handle dining_rooms(edu.elnotor.utdservices.dining.models.DiningRoom).\n"
                  + " Expected:\n" + _infoDiningRooms + "\n"
                  + " Found:\n" + _existingDiningRooms);
        }
        // Same check for the four-column open-date table; id is its only key column.
        final HashMap<String, TableInfo.Column> _columnsFoodTruckOpenDates = new HashMap<String, TableInfo.Column>(4);
        _columnsFoodTruckOpenDates.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFoodTruckOpenDates.put("food_truck_id", new TableInfo.Column("food_truck_id", "TEXT", true, 0));
        _columnsFoodTruckOpenDates.put("open_date", new TableInfo.Column("open_date", "TEXT", true, 0));
        _columnsFoodTruckOpenDates.put("added", new TableInfo.Column("added", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoodTruckOpenDates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoodTruckOpenDates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFoodTruckOpenDates = new TableInfo("food_truck_open_dates", _columnsFoodTruckOpenDates, _foreignKeysFoodTruckOpenDates, _indicesFoodTruckOpenDates);
        final TableInfo _existingFoodTruckOpenDates = TableInfo.read(_db, "food_truck_open_dates");
        if (! _infoFoodTruckOpenDates.equals(_existingFoodTruckOpenDates)) {
          throw new IllegalStateException("Migration didn't properly handle food_truck_open_dates(edu.elnotor.utdservices.dining.models.DiningFoodTruckOpenDate).\n"
                  + " Expected:\n" + _infoFoodTruckOpenDates + "\n"
                  + " Found:\n" + _existingFoodTruckOpenDates);
        }
      }
    }, "25821cdcbbc74880385a4df60b8806e1", "b4e8a4557006c13732d11edbbb619d23");
    // The helper uses the caller's context and file name with the Room callback above, and the
    // factory in the configuration decides which SQLite implementation is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these tables notify observers; the list must name the same tables as
    // createAllTables, or observers never hear about changes to a table left off it.
    return new InvalidationTracker(this, "dining_venues","dining_rooms","food_truck_open_dates");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All three deletes share one transaction, so if one fails, every table keeps its rows.
      _db.execSQL("DELETE FROM `dining_venues`");
      _db.execSQL("DELETE FROM `dining_rooms`");
      _db.execSQL("DELETE FROM `food_truck_open_dates`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in the finally block, after the transaction has ended. A full WAL checkpoint moves
      // the deleted pages into the main file, and VACUUM then shrinks it. VACUUM is skipped while
      // an outer transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DiningVenueDao diningVenueDao() {
    // Double-checked locking: the fast path returns the cached DAO without taking a lock;
    // otherwise the null check runs again under this object's monitor, so two threads that race
    // here still create only one instance.
    if (_diningVenueDao != null) {
      return _diningVenueDao;
    } else {
      synchronized(this) {
        if(_diningVenueDao == null) {
          _diningVenueDao = new DiningVenueDao_Impl(this);
        }
        return _diningVenueDao;
      }
    }
  }

  @Override
  public DiningRoomDao diningRoomDao() {
    if (_diningRoomDao != null) {
      return _diningRoomDao;
    } else {
      synchronized(this) {
        if(_diningRoomDao == null) {
          _diningRoomDao = new DiningRoomDao_Impl(this);
        }
        return _diningRoomDao;
      }
    }
  }

  @Override
  public DiningFoodTruckOpenDateDao diningFoodTruckOpenDateDao() {
    if (_diningFoodTruckOpenDateDao != null) {
      return _diningFoodTruckOpenDateDao;
    } else {
      synchronized(this) {
        if(_diningFoodTruckOpenDateDao == null) {
          _diningFoodTruckOpenDateDao = new DiningFoodTruckOpenDateDao_Impl(this);
        }
        return _diningFoodTruckOpenDateDao;
      }
    }
  }
}
