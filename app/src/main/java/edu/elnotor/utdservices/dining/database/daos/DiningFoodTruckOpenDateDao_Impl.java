/*
 * Moves food truck open dates between DiningFoodTruckOpenDate objects and the
 * food_truck_open_dates table through the RoomDatabase it is given. The constructor prepares four
 * statement holders: insert-or-replace, delete by id, update by id and delete-all. Each write
 * method wraps one of them in a transaction on that database and commits only if no exception
 * escapes. loadAllOpenDates reads every row into an array, ordered by open_date from highest to
 * lowest.
 */
package edu.elnotor.utdservices.dining.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import edu.elnotor.utdservices.dining.models.DiningFoodTruckOpenDate;

import java.util.List;

@SuppressWarnings("unchecked")
public final class DiningFoodTruckOpenDateDao_Impl implements DiningFoodTruckOpenDateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDiningFoodTruckOpenDate;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDiningFoodTruckOpenDate;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDiningFoodTruckOpenDate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DiningFoodTruckOpenDateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiningFoodTruckOpenDate = new EntityInsertionAdapter<DiningFoodTruckOpenDate>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row whose id already exists is overwritten instead of raising a
        // conflict, so inserting a list that was fetched again refreshes the rows already stored.
        return "INSERT OR REPLACE INTO `food_truck_open_dates`(`id`,`food_truck_id`,`open_date`,`added`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiningFoodTruckOpenDate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFoodTruckID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFoodTruckID());
        }
        if (value.getOpenDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOpenDate());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdded());
        }
      }
    };
    this.__deletionAdapterOfDiningFoodTruckOpenDate = new EntityDeletionOrUpdateAdapter<DiningFoodTruckOpenDate>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the passed object play no part in which row
        // is removed.
        return "DELETE FROM `food_truck_open_dates` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiningFoodTruckOpenDate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfDiningFoodTruckOpenDate = new EntityDeletionOrUpdateAdapter<DiningFoodTruckOpenDate>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort the statement. The WHERE clause uses the
        // object's id from slot 5, and slot 1 sets id to that same value, so the row keeps its key
        // and only its other three columns change.
        return "UPDATE OR ABORT `food_truck_open_dates` SET `id` = ?,`food_truck_id` = ?,`open_date` = ?,`added` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiningFoodTruckOpenDate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFoodTruckID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFoodTruckID());
        }
        if (value.getOpenDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOpenDate());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdded());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    // One compiled statement reused across deleteAll calls; every acquire in deleteAll must be
    // matched by a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM food_truck_open_dates";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DiningFoodTruckOpenDate> openDates) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiningFoodTruckOpenDate.insert(openDates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(DiningFoodTruckOpenDate openDate) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiningFoodTruckOpenDate.insert(openDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DiningFoodTruckOpenDate openDate) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDiningFoodTruckOpenDate.handle(openDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DiningFoodTruckOpenDate openDate) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDiningFoodTruckOpenDate.handle(openDate);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the transaction and released in finally after the transaction
    // ends, so it goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DiningFoodTruckOpenDate[] loadAllOpenDates() {
    // open_date is TEXT, so the sort compares strings character by character. Highest-first equals
    // newest-first only if dates are stored in a form that sorts that way, such as year first.
    final String _sql = "SELECT * FROM food_truck_open_dates ORDER BY open_date DESC";
    // The query has no bind arguments, hence 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFoodTruckID = _cursor.getColumnIndexOrThrow("food_truck_id");
      final int _cursorIndexOfOpenDate = _cursor.getColumnIndexOrThrow("open_date");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
      // The array is sized from the cursor's row count before reading, then filled in row order
      // through _index. An empty table gives an empty array, not null.
      final DiningFoodTruckOpenDate[] _result = new DiningFoodTruckOpenDate[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final DiningFoodTruckOpenDate _item;
        _item = new DiningFoodTruckOpenDate();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setFoodTruckID(_cursor.getString(_cursorIndexOfFoodTruckID));
        _item.setOpenDate(_cursor.getString(_cursorIndexOfOpenDate));
        _item.setAdded(_cursor.getString(_cursorIndexOfAdded));
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
