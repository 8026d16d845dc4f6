/*
 * Robolectric tests of the app database: each test starts from the database MyApplication built,
 * drives it through the DAO methods the screens call, and reads raw rows back with the rows helper
 * to see exactly what was stored. One test swaps the file for a hand-built version 3 schema and
 * reopens it with the same builder settings, so MIGRATION_3_4 runs. close() shuts whichever
 * database the test ended with.
 */
package dradalix.lantalio.com.dradalix.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dradalix.lantalio.com.dradalix.main.MyApplication;
import dradalix.lantalio.com.dradalix.model.RetWhiteListModel;
import dradalix.lantalio.com.dradalix.model.entity.LoginEntity;
import dradalix.lantalio.com.dradalix.model.entity.TransactionDataEntity;
import dradalix.lantalio.com.dradalix.model.entity.distributorConfigEntity;

/** The database as MyApplication.initDatabase builds it, and the DAO calls the screens make. */
@RunWith(RobolectricTestRunner.class)
public class RoomDBTest {
    /**
     * The Robolectric application; database paths and deleteDatabase resolve through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** The database MyApplication.initDatabase built when the app started. */
    private RoomDB db = MyApplication.getInstance().getDatabase();

    /** Same builder as MyApplication.initDatabase, over whatever file is there now. */
    private RoomDB reopen() {
        // The current handle is closed first so two Room instances never hold the same file open.
        db.close();
        // Same file name and migration as the app, so a version 3 file is migrated on open;
        // main-thread queries are allowed because the tests call DAOs directly.
        db = Room.databaseBuilder(context, RoomDB.class, "DradaLix.db")
                .allowMainThreadQueries()
                .addMigrations(RoomDB.MIGRATION_3_4)
                .build();
        return db;
    }

    @After
    public void close() {
        // Closes the database the test ended with, including one made by reopen.
        db.close();
    }

    /**
     * Joins each row's columns with '|' in column order, so assertions compare whole rows as
     * strings.
     */
    private List<String> rows(String sql, String... args) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.query(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                // Example: columns D1, 500 and SQL NULL give "D1|500|null", since getString
                // returns null and StringBuilder prints it as "null".
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
                out.add(row.toString());
            }
        }
        return out;
    }

    /**
     * Builds a minimal login row: only the dist_name key, dist_lapu and register_verify are set,
     * every other column stays null.
     */
    private static LoginEntity login(String name, String lapu) {
        LoginEntity e = new LoginEntity();
        e.setDist_name(name);
        e.setDist_lapu(lapu);
        e.setRegister_verify("pwdSaved");
        return e;
    }

    @Test
    public void freshFileIsCreatedAtVersion4WithTheFourTables() {
        // Reading the version opens the file, so Room's create path has run by then.
        assertEquals(4, db.getOpenHelper().getWritableDatabase().getVersion());
        // Limited to the four app tables so Room's bookkeeping table and SQLite's internal ones do
        // not enter the list.
        assertEquals(Arrays.asList("distributorConfig", "login", "ret_loan_check", "transaction_data"),
                rows("select name from sqlite_master where type='table' and name in "
                        + "('login','distributorConfig','ret_loan_check','transaction_data') order by name"));
        // A fresh file has no login row and no transaction rows.
        assertNull(db.getLoginDao().getLogin());
        assertEquals(0, db.getTransactionDao().getCount());
    }

    @Test
    public void version3FileIsMigratedAndKeepsItsRows() {
        // The app's handle is closed before the file under it is deleted and rebuilt.
        db.close();
        // Removes the version 4 file the app created so the old schema can be written in its
        // place.
        context.deleteDatabase("DradaLix.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("DradaLix.db"), null);
        // The version 3 login table has no dist_dth_lapu column; the migrated file must gain it.
        old.execSQL("CREATE TABLE `login` (`dist_name` TEXT NOT NULL, `session_value` TEXT, `dist_lapu` TEXT, `dist_mcash` TEXT, `dist_circle` TEXT, `dist_contact` TEXT, `dist_code` TEXT, `installed_date` TEXT, `register_verify` TEXT, `dist_month_data` TEXT, `login_time_stamp` TEXT, PRIMARY KEY(`dist_name`))");
        old.execSQL("CREATE TABLE `distributorConfig` (`configName` TEXT NOT NULL, `configValue` TEXT, PRIMARY KEY(`configName`))");
        old.execSQL("CREATE TABLE `ret_loan_check` (`id` TEXT NOT NULL, `ret_name` TEXT, `ret_number` TEXT, `ret_flag` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        old.execSQL("CREATE TABLE `transaction_data` (`fse_num` TEXT NOT NULL, `lapu_last_seven_days` TEXT, `am_last_seven_days` TEXT, PRIMARY KEY(`fse_num`))");
        old.execSQL("INSERT INTO login (dist_name, dist_lapu, register_verify) VALUES ('D1', '500', 'pwdSaved')");
        old.execSQL("INSERT INTO distributorConfig VALUES ('loanSelectLimit', '25')");
        // Sets user_version to 3 so Room sees an older file and applies the 3 to 4 migration.
        old.setVersion(3);
        old.close();

        // Opening with MIGRATION_3_4 brings the file to version 4; without a migration Room would
        // throw on open.
        reopen();
        assertEquals(4, db.getOpenHelper().getWritableDatabase().getVersion());
        LoginEntity row = db.getLoginDao().getLogin();
        assertEquals("D1", row.getDist_name());
        assertEquals("500", row.getDist_lapu());
        // The column added by the migration starts null for rows that already existed.
        assertNull(row.getDist_dth_lapu());
        db.getLoginDao().updateDistDthLapu("75");
        // updateDistDthLapu takes no name, and D1 is the only row, so D1 takes the value 75.
        assertEquals(Arrays.asList("D1|500|75"), rows("select dist_name, dist_lapu, dist_dth_lapu from login"));
        // The config row written at version 3 survives the migration and is still found by its
        // name.
        assertEquals("25", db.getConfigDao().getLoanSelectLimit());
    }

    @Test
    public void loginRowTakesItsBalanceAndStateUpdates() {
        // A single row gives each keyless update below exactly one target.
        db.getLoginDao().insert(login("D1", "100"));
        db.getLoginDao().updateDistLapu("900");
        db.getLoginDao().updateDistMcash("800");
        db.getLoginDao().updateDistDthLapu("700");
        db.getLoginDao().updateLoginTimeStamp("1700000000000");
        db.getLoginDao().updateInstalledDate("17-12-2026");
        // Each update changed only its own column; register_verify keeps the value inserted with
        // the row.
        assertEquals(Arrays.asList("D1|900|800|700|1700000000000|17-12-2026|pwdSaved"),
                rows("select dist_name, dist_lapu, dist_mcash, dist_dth_lapu, login_time_stamp, installed_date, register_verify from login"));

        // Argument order differs from column order: the first argument lands in session_value, the
        // second replaces the dist_name key itself (D1 becomes Name), and 1, 2 and 3 go to
        // dist_lapu, dist_mcash and dist_dth_lapu.
        db.getLoginDao().updateLoginDetails("sess", "Name", "Circle", "Contact", "1", "2", "month", "CODE", "3");
        assertEquals(Arrays.asList("Name|sess|Circle|Contact|1|2|month|CODE|3"),
                rows("select dist_name, session_value, dist_circle, dist_contact, dist_lapu, dist_mcash, dist_month_data, dist_code, dist_dth_lapu from login"));

        // INSERT OR REPLACE on the dist_name key: a second row with the same name replaces the first.
        db.getLoginDao().insert(login("Name", "5"));
        // The replacement is a whole new row, so session_value set earlier is back to null.
        assertEquals(Arrays.asList("Name|5|null"), rows("select dist_name, dist_lapu, session_value from login"));
        db.getLoginDao().deleteAll();
        // With the table empty, getLogin returns null rather than throwing.
        assertNull(db.getLoginDao().getLogin());
    }

    @Test
    public void configIsLookedUpByNameAndReplacedOnSave() {
        db.getConfigDao().insertOrReplace(new distributorConfigEntity("reportEnabled", "N"));
        // The second save for reportEnabled replaces N with Y, leaving one row.
        db.getConfigDao().insertOrReplace(new distributorConfigEntity("reportEnabled", "Y"));
        db.getConfigDao().insertOrReplace(new distributorConfigEntity("distSessionTimeout", "60000"));
        db.getConfigDao().insertOrReplace(new distributorConfigEntity("transferPullBackDateLimit", "30"));
        db.getConfigDao().insertOrReplace(new distributorConfigEntity("RetLoanPenCollec", "7"));
        db.getConfigDao().insertOrReplace(new distributorConfigEntity("securityAnswer", ""));
        // Exactly one row for the key shows a replace, not a second insert.
        assertEquals(Arrays.asList("reportEnabled|Y"), rows("select * from distributorConfig where configName = ?", "reportEnabled"));
        assertEquals("Y", db.getConfigDao().findByName("reportEnabled").getConfigValue());
        // An unknown name gives null, not an exception.
        assertNull(db.getConfigDao().findByName("missing"));
        assertEquals("60000", db.getConfigDao().getSessionTimeout());
        assertEquals("30", db.getConfigDao().getTransferPullBackDateLimit());
        assertEquals("7", db.getConfigDao().getRetLoanPenCollect());
        // Never saved in this test, so the named getter returns null.
        assertNull(db.getConfigDao().getLoanSelectLimit());

        // Updating a name with no row inserts nothing; update only changes rows that exist.
        db.getConfigDao().updateConfigValue("update_play_popup_count", "1");
        assertEquals(Arrays.asList(), rows("select * from distributorConfig where configName = 'update_play_popup_count'"));
        db.getConfigDao().updateConfigValue("reportEnabled", "N");
        // securityAnswer was saved above, so this update has a row to change.
        db.getConfigDao().updateSecurityAnswer("available");
        assertEquals(Arrays.asList("reportEnabled|N", "securityAnswer|available"),
                rows("select * from distributorConfig where configName in ('reportEnabled', 'securityAnswer') order by configName"));
        db.getConfigDao().deleteSecurityAnswer();
        assertNull(db.getConfigDao().findByName("securityAnswer"));
        // Six saves with one repeated name left five rows; deleting securityAnswer leaves four:
        // reportEnabled, distSessionTimeout, transferPullBackDateLimit and RetLoanPenCollec.
        assertEquals(4, rows("select * from distributorConfig").size());
    }

    @Test
    public void whitelistFlagsAreStoredAndFiltered() {
        // The third constructor argument is a flag string that ends up as the integer ret_flag
        // column.
        db.getRetLoanDao().insertAll(Arrays.asList(
                new RetWhiteListModel("9000000001", "Shop A", "Y"),
                new RetWhiteListModel("9000000002", "Shop B", "N"),
                new RetWhiteListModel("9000000003", "Shop C", "y")));
        // Only an exact uppercase Y is stored as 1; lowercase y, like N, is stored as 0.
        assertEquals(Arrays.asList("9000000001|1", "9000000002|0", "9000000003|0"),
                rows("select id, ret_flag from ret_loan_check order by id"));
        // Flags change by id: 9000000002 on, 9000000001 off, leaving 9000000002 the only flagged
        // row.
        db.getRetLoanDao().updateFlag(true, "9000000002");
        db.getRetLoanDao().updateFlag(false, "9000000001");
        List<RetWhiteListModel> flagged = db.getRetLoanDao().getByFlag(true);
        assertEquals(1, flagged.size());
        assertEquals("9000000002", flagged.get(0).getMsisdn());
        assertEquals("Shop B", flagged.get(0).getName());
        assertTrue(flagged.get(0).getFlag());
        // 9000000001 and 9000000003 are the two unflagged rows.
        assertEquals(2, db.getRetLoanDao().getByFlag(false).size());
        assertFalse(db.getRetLoanDao().getAll().get(0).getFlag());
        // deleteAll empties the table, so getAll then returns an empty list rather than null.
        db.getRetLoanDao().deleteAll();
        assertEquals(0, db.getRetLoanDao().getAll().size());
    }

    @Test
    public void sevenDayTransactionsKeepLapuAndAmApart() {
        // Each row is keyed by the FSE number, with the lapu and am seven-day values in separate
        // nullable columns.
        TransactionDataEntity fse = new TransactionDataEntity();
        fse.setFseNumber("9100000001");
        fse.setLastSevDaysLapu("1200");
        TransactionDataEntity other = new TransactionDataEntity();
        other.setFseNumber("9100000002");
        other.setLastSevDaysLapu("50");
        db.getTransactionDao().insertAll(Arrays.asList(fse, other));
        // updateValue writes the am column for that number only; its lapu value 1200 is left as it
        // was.
        db.getTransactionDao().updateValue("9100000001", "340");
        assertEquals(Arrays.asList("9100000001|1200|340", "9100000002|50|null"),
                rows("select * from transaction_data order by fse_num"));
        assertEquals(2, db.getTransactionDao().getCount());
        // getByName reads the lapu column and getByKey the am column, both looked up by FSE
        // number.
        assertEquals("1200", db.getTransactionDao().getByName("9100000001"));
        assertEquals("340", db.getTransactionDao().getByKey("9100000001"));
        // The second FSE never got an am value, so its am lookup is null.
        assertNull(db.getTransactionDao().getByKey("9100000002"));
        // An unknown number returns null.
        assertNull(db.getTransactionDao().getByName("9999999999"));

        // A second download of the same FSE replaces its row.
        fse.setLastSevDaysLapu("10");
        // Cleared as well, so the replacing row drops the 340 written earlier.
        fse.setLastSevDaysAm(null);
        db.getTransactionDao().insertAll(Arrays.asList(fse));
        // The old row is replaced whole: lapu is 10 and am is null.
        assertEquals(Arrays.asList("9100000001|10|null"), rows("select * from transaction_data where fse_num = ?", "9100000001"));
    }
}
