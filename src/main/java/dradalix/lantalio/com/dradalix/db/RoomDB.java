/*
 * Declares the database with four DAO accessors for the concrete subclass to implement, plus the
 * step that brings a version-3 file to version 4.
 */
package dradalix.lantalio.com.dradalix.db;

import androidx.room.RoomDatabase;

import dradalix.lantalio.com.dradalix.dao.DistributorConfigDao;
import dradalix.lantalio.com.dradalix.dao.LoginDao;
import dradalix.lantalio.com.dradalix.dao.RetWhiteListDao;
import dradalix.lantalio.com.dradalix.dao.TransactionDataDao;

public abstract class RoomDB extends RoomDatabase {
    /**
     * Must add exactly the column that the version-4 create statement declares, a nullable TEXT
     * with no default, or post-migration validation rejects the login table.
     */
    public static final androidx.room.migration.Migration MIGRATION_3_4 = new androidx.room.migration.Migration(3, 4) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE login ADD dist_dth_lapu TEXT");
        }
    };
    public abstract LoginDao getLoginDao();

    public abstract DistributorConfigDao getConfigDao();

    public abstract RetWhiteListDao getRetLoanDao();

    public abstract TransactionDataDao getTransactionDao();
}
