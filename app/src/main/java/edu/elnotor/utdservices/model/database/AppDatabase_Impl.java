/*
 * Room's concrete database for the single table springboard_item_table, at schema version 1.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates the tables on first open, drops
 * them for a destructive migration and checks the table's shape after a migration. The helper
 * itself comes from the configuration's factory. The invalidation tracker watches the same table,
 * and clearAllTables empties it off the main thread.
 */
package edu.elnotor.utdservices.model.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version, which RoomOpenHelper compares with the
    // file's stored version to decide whether to create, migrate or simply open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All nine columns are TEXT NOT NULL, with id as the primary key. validateMigration
        // expects exactly these columns plus the unique id index, so a change here needs the
        // matching change there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `springboard_item_table` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `function` TEXT NOT NULL, `order` TEXT NOT NULL, `enabled` TEXT NOT NULL, `webModuleUrl` TEXT NOT NULL, `added` TEXT NOT NULL, `menuId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_springboard_item_table_id` ON `springboard_item_table` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row with id 42 records the schema identity hash. RoomOpenHelper reads it on
        // open and compares it with the first hash passed to its constructor, so the two strings
        // must stay equal.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9e2df4dbff91670557dcb0bcc7555ac0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `springboard_item_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null, so it is checked before looping over the registered callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored first so that the tracker setup and any user onOpen callbacks
        // work against the opened instance.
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
        // The expected schema is rebuilt in memory. The last Column argument is the primary-key
        // position: 1 for id and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsSpringboardItemTable = new HashMap<String, TableInfo.Column>(9);
        _columnsSpringboardItemTable.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSpringboardItemTable.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsSpringboardItemTable.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0));
        _columnsSpringboardItemTable.put("function", new TableInfo.Column("function", "TEXT", true, 0));
        _columnsSpringboardItemTable.put("order", new TableInfo.Column("order", "TEXT", true, 0));
        _columnsSpringboardItemTable.put("enabled", new TableInfo.Column("enabled", "TEXT", true, 0));
        _columnsSpringboardItemTable.put("webModuleUrl", new TableInfo.Column("webModuleUrl", "TEXT", true, 0));
        _columnsSpringboardItemTable.put("added", new TableInfo.Column("added", "TEXT", true, 0));
        _columnsSpringboardItemTable.put("menuId", new TableInfo.Column("menuId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpringboardItemTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpringboardItemTable = new HashSet<TableInfo.Index>(1);
        _indicesSpringboardItemTable.add(new TableInfo.Index("index_springboard_item_table_id", true, Arrays.asList("id")));
        final TableInfo _infoSpringboardItemTable = new TableInfo("springboard_item_table", _columnsSpringboardItemTable, _foreignKeysSpringboardItemTable, _indicesSpringboardItemTable);
        final TableInfo _existingSpringboardItemTable = TableInfo.read(_db, "springboard_item_table");
        // TableInfo.equals compares columns, foreign keys and indices. A migration that leaves out
        // a column, a NOT NULL constraint or the id index therefore fails here, with both schemas
        // printed in the message.
        if (! _infoSpringboardItemTable.equals(_existingSpringboardItemTable)) {
          throw new IllegalStateException("Migration didn't properly handle springboard_item_table(edu.elnotor.utdservices.models.SpringboardItem).\n"
                  + " Expected:\n" + _infoSpringboardItemTable + "\n"
                  + " Found:\n" + _existingSpringboardItemTable);
        }
      }
    }, "9e2df4dbff91670557dcb0bcc7555ac0", "3f95066f4604bd8c719192fd40958f27");
    // A null configuration.name gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "springboard_item_table");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `springboard_item_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies the write-ahead log back into the main file. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open. Otherwise it rebuilds the file to give freed space back.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
