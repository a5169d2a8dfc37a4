/*
 * Implements the DiningRoomDao contract over a Room database by mapping DiningRoom objects to and
 * from the dining_rooms table, which has six text columns. The constructor builds three statement
 * adapters once. Each adapter pairs an SQL string with a bind method that copies the entity's
 * getters into numbered placeholders. The insert, delete and update methods each run one adapter
 * inside a transaction on the shared RoomDatabase. The two load methods instead acquire a pooled
 * RoomSQLiteQuery, copy each Cursor row into a new DiningRoom through its setters, and close the
 * cursor and release the query in a finally block.
 */
package edu.elnotor.utdservices.dining.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import edu.elnotor.utdservices.dining.models.DiningRoom;

import java.util.List;

@SuppressWarnings("unchecked")
public final class DiningRoomDao_Impl implements DiningRoomDao {
  /**
   * Every write method runs its adapter inside a transaction on this handle, and both load methods
   * query through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once here and reused for both single and batch inserts; the adapter takes its SQL from
   * createQuery and calls bind for each entity before executing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDiningRoom;

  /**
   * The handle method binds the entity and runs the statement; the row count it returns is dropped
   * by delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDiningRoom;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDiningRoom;

  public DiningRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiningRoom = new EntityInsertionAdapter<DiningRoom>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides on a unique or primary-key constraint is
        // deleted and the new row is written, so re-inserting an existing room overwrites it
        // instead of failing.
        return "INSERT OR REPLACE INTO `dining_rooms`(`id`,`name`,`building`,`floor`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiningRoom value) {
        // Placeholders are 1-based and follow the column list above: id 1, name 2, building 3,
        // floor 4, latitude 5, longitude 6. A null getter result is stored as SQL NULL because
        // bindString does not accept null.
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
        if (value.getBuilding() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBuilding());
        }
        if (value.getFloor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFloor());
        }
        // Latitude and longitude are bound with bindString like the other fields, so the table
        // keeps them as text.
        if (value.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongitude());
        }
      }
    };
    this.__deletionAdapterOfDiningRoom = new EntityDeletionOrUpdateAdapter<DiningRoom>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone; the other fields of the passed room play no part.
        return "DELETE FROM `dining_rooms` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiningRoom value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting such a room
        // removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfDiningRoom = new EntityDeletionOrUpdateAdapter<DiningRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation undoes just this statement and raises an error,
        // which propagates out of update before setTransactionSuccessful is reached.
        return "UPDATE OR ABORT `dining_rooms` SET `id` = ?,`name` = ?,`building` = ?,`floor` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiningRoom value) {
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
        if (value.getBuilding() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBuilding());
        }
        if (value.getFloor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFloor());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongitude());
        }
        // Placeholder 7 is the WHERE key and reads the same getter as placeholder 1. The row's id
        // is therefore rewritten to its current value, and this method cannot move a room to a new
        // id. A null id matches no row.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
  }

  @Override
  public void insertAll(List<DiningRoom> rooms) {
    // The transaction commits only if setTransactionSuccessful runs. If the adapter throws,
    // endTransaction in finally rolls back, so a batch is all-or-nothing: with three rooms where
    // the third fails, none of the three is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiningRoom.insert(rooms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(DiningRoom room) {
    // A single insert gets the same commit-or-roll-back wrapping as insertAll.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiningRoom.insert(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DiningRoom room) {
    __db.beginTransaction();
    try {
      // Deleting a room that is not stored affects zero rows and raises no error.
      __deletionAdapterOfDiningRoom.handle(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DiningRoom room) {
    __db.beginTransaction();
    try {
      // An id with no stored row updates nothing and raises no error.
      __updateAdapterOfDiningRoom.handle(room);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DiningRoom[] loadAllDiningRooms() {
    final String _sql = "SELECT * FROM dining_rooms";
    // The second argument is the number of bind arguments, zero here. The query comes from a
    // shared pool and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, instead of returning -1.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBuilding = _cursor.getColumnIndexOrThrow("building");
      final int _cursorIndexOfFloor = _cursor.getColumnIndexOrThrow("floor");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      // The array is sized from the row count up front and filled in cursor order, so an empty
      // table gives a zero-length array, not null.
      final DiningRoom[] _result = new DiningRoom[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final DiningRoom _item;
        _item = new DiningRoom();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpBuilding;
        _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
        _item.setBuilding(_tmpBuilding);
        final String _tmpFloor;
        _tmpFloor = _cursor.getString(_cursorIndexOfFloor);
        _item.setFloor(_tmpFloor);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released both on normal return and when an
      // exception escapes.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DiningRoom loadRoomById(String id) {
    final String _sql = "SELECT * FROM dining_rooms WHERE id=?";
    // One bind argument at index 1. A null id binds NULL, which matches no row, so the method then
    // returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfBuilding = _cursor.getColumnIndexOrThrow("building");
      final int _cursorIndexOfFloor = _cursor.getColumnIndexOrThrow("floor");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final DiningRoom _result;
      // Only the first row is read. If several rows carry the id the rest are ignored, and with no
      // row the result is null.
      if(_cursor.moveToFirst()) {
        _result = new DiningRoom();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpBuilding;
        _tmpBuilding = _cursor.getString(_cursorIndexOfBuilding);
        _result.setBuilding(_tmpBuilding);
        final String _tmpFloor;
        _tmpFloor = _cursor.getString(_cursorIndexOfFloor);
        _result.setFloor(_tmpFloor);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
