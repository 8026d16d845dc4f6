/*
 * Reads and writes the transaction_data table, which is keyed by fse_num and has two nullable text
 * columns. Inserts go through a prepared insert-or-replace adapter and updates through one reused
 * shared statement, both built once in the constructor and bound on each call. Reads acquire a
 * pooled query, bind the key, take the first column of the first row and then release the query.
 * Both write methods run inside a database transaction, so each call commits or rolls back as a
 * whole.
 */
package dradalix.lantalio.com.dradalix.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import dradalix.lantalio.com.dradalix.model.entity.TransactionDataEntity;

@SuppressWarnings("unchecked")
public final class TransactionDataDao2 implements TransactionDataDao {
  private final RoomDatabase database;

  /**
   * Because the statement is INSERT OR REPLACE, a row whose fse_num already exists is overwritten
   * as a whole, so a null field in the new entity erases the stored value.
   */
  private final EntityInsertionAdapter<TransactionDataEntity> insertionAdapter;

  /**
   * A single reusable update statement; each acquire must be paired with a release so the next
   * caller can take it.
   */
  private final SharedSQLiteStatement updateStatement;

  public TransactionDataDao2(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TransactionDataEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `transaction_data`(`fse_num`,`lapu_last_seven_days`,`am_last_seven_days`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransactionDataEntity value) {
        // Null fields bind as SQL NULL; the table declares fse_num NOT NULL, so the database
        // rejects an entity that has none.
        if (value.getFseNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFseNumber());
        }
        if (value.getLastSevDaysLapu() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastSevDaysLapu());
        }
        if (value.getLastSevDaysAm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastSevDaysAm());
        }
      }
    };
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "update transaction_data set am_last_seven_days =? where fse_num =?";
        return _query;
      }
    };
  }

  @Override
  public long[] insertAll(List<TransactionDataEntity> transactionDataEntities) {
    this.database.beginTransaction();
    try {
      long[] _result = insertionAdapter.insertAndReturnIdsArray(transactionDataEntities);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public String getByName(String fse_num) {
    final String _sql = "select lapu_last_seven_days from  transaction_data where fse_num =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fse_num == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fse_num);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getByKey(String fseNum) {
    final String _sql = "select am_last_seven_days from  transaction_data where fse_num =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fseNum == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fseNum);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateValue(String fseNum, String valaue) {
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    this.database.beginTransaction();
    try {
      if (valaue == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, valaue);
      }
      if (fseNum == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, fseNum);
      }
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      updateStatement.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    final String _sql = "select count(*) from transaction_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
