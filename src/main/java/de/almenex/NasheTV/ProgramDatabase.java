/*
 * Stores and queries electronic program guide entries in SQLite, keyed by the time range they were
 * fetched for. open must be called first: it creates the DatabaseHelper and takes the writable
 * database that every later method uses, and close releases it through the helper. savePrograms
 * writes a whole range in one transaction unless hasPrograms already finds rows for that range.
 * loadPrograms reads a range back, and deleteRange and deleteOlderThan prune rows. SQL text,
 * formats and log strings come from constants decoded once in the static block.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.almenex.NasheTV.base.Program;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Database for electronic program guide.
 *
 */
public class ProgramDatabase {
    private static final String labelPrefix;
    private static final String labelSuffix;
    private static final String labelFormat;
    private static final String labelTag;
    private static final String labelSql;
    private static final String labelDate;
    private static final String labelLimit;
    private static final String labelFilter;
    /**
     * Holds nine decoded query fragments, formats and log texts, which the methods below look up
     * by index.
     */
    private static final String[] strings;

    private SQLiteDatabase database;
    private Context context;
    private DatabaseHelper helper;

    static {
        labelTag = decode(toChars(""));
        labelSql = decode(toChars(""));
        labelFormat = decode(toChars(""));
        labelPrefix = decode(toChars(""));
        labelFilter = decode(toChars(""));
        labelSuffix = decode(toChars(""));
        labelLimit = decode(toChars(""));
        labelDate = decode(toChars(""));

        tableName = decode(toChars(""));
        strings = new String[] {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
    }

    private static final String tableName;

    private String formatTime(long ts) {
        // Timestamps are seconds, so they are scaled to milliseconds for Date; 60 becomes 60000
        // ms. The pattern and time zone both come from strings, and each call builds a new
        // formatter.
        Date d = new Date(ts * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(strings[3]);
        sdf.setTimeZone(TimeZone.getTimeZone(strings[2]));
        return sdf.format(d);
    }

    public ProgramDatabase(Context context) {
        this.context = context;
    }

    /**
     * Returns this, so construction and opening can be chained.
     */
    public ProgramDatabase open() throws SQLException {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        return this;
    }

    private static char[] toChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x07;
        return result;
    }

    private static String decode(char[] results)
    {
        int ilin = results.length;
        for (int i = 0; ilin > i; ++i) {
            char original;

            switch (i % 5) {
                case 0:
                    original = 'N';
                    break;
                case 1:
                    original = 0x1A;
                    break;
                case 2:
                    original = 'm';
                    break;
                case 3:
                    original = 0x17;
                    break;
                default:
                    original = 0x07;
                    break;
            }

            results[i] ^= original;
        }

        return new String(results).intern();
    }

    public void close() {
        helper.close();
    }

    public boolean hasPrograms(long startTime, long endTime) {
        boolean result = false;
        // Uses the same range query as loadPrograms, so true here means loadPrograms with the same
        // bounds returns at least one program. A null cursor counts as no programs.
        String query = String.format(strings[1], startTime, endTime);
        Cursor cursor = database.rawQuery(query, null);
        if (cursor == null)
            return result;
        try { result = cursor.getCount() > 0; } catch (SQLException e) { e.printStackTrace(); }
        cursor.close();
        return result;
    }

    public ArrayList<Program> loadPrograms(long startTime, long endTime) {
        ArrayList<Program> result = new ArrayList<Program>();
        String query = String.format(strings[1], startTime, endTime);
        Cursor cursor = database.rawQuery(query, null);
        if (cursor == null)
            return result;
        // Columns are read by position: 2 and 3 are the program's start and end, 4 and 5 its title
        // and subtitle, and the first two columns are not read. The query in strings[1] must keep
        // this column order.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Program program = new Program();
            program.setStartTime(cursor.getLong(2));
            program.setEndTime(cursor.getLong(3));
            program.setTitle(cursor.getString(4));
            program.setSubtitle(cursor.getString(5));
            result.add(program);
        }
        cursor.close();
        return result;
    }

    private String sanitize(String string) {
        return string.replace("", "");
    }

    /**
     * Static bridge that lets other classes run the private sanitize through a given database
     * instance.
     */
    static String sanitize(ProgramDatabase db, String string) {
        return db.sanitize(string);
    }

    public boolean savePrograms(long startTime, long endTime, ArrayList<Program> programs) {
        boolean result = false;
        // A range that already has rows is left alone: the method logs it and returns false
        // without writing. A range is therefore saved only once until its rows are deleted.
        boolean containsAll = hasPrograms(startTime, endTime);
        if (containsAll) {
            Log.v(strings[6], String.format(strings[7], startTime, formatTime(endTime)));
            return result;
        }
        SQLiteStatement statement = null;
        try {
            database.beginTransaction();
            // One compiled insert is reused for every program. Each row binds the requested range
            // in slots 1 and 2, and the program's own times and texts in slots 3 to 6.
            statement = database.compileStatement(strings[8]);
            Iterator<Program> it = programs.iterator();
            while (it.hasNext()) {
                Program program = it.next();
                statement.bindLong(1, startTime);
                statement.bindLong(2, endTime);
                statement.bindLong(3, program.getStartTime());
                statement.bindLong(4, program.getEndTime());
                // A null title or subtitle fails in sanitize. Like any other exception here, it
                // skips setTransactionSuccessful, so the whole batch rolls back and false is
                // returned.
                statement.bindString(5, sanitize(program.getTitle()));
                statement.bindString(6, sanitize(program.getSubtitle()));
                statement.execute();
            }
            // The transaction is marked successful only after every row has executed.
            // endTransaction in finally then commits, or rolls back if this line was not reached.
            // An empty list commits nothing and still returns true.
            database.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) statement.close();
            database.endTransaction();
        }
        return result;
    }

    public boolean deleteRange(long startTime, long endTime) {
        boolean result = false;
        try {
            // The clause is built by concatenating the numeric bounds into the text; as they are
            // longs, only digits and a minus sign can enter it. The method returns true only when
            // at least one row was deleted, and an SQLException gives false.
            String filter = strings[4]
                    + String.format("%s", endTime) +
                    strings[5] +
                    labelPrefix +
                    String.format("%s", startTime);
            result = database.delete(tableName, filter, null) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean deleteOlderThan(long time) {
        boolean result = false;
        final long retentionDays = 15;
        // Fifteen days in seconds is 86400 * 15 = 1296000, so a time of 2000000 gives a cutoff of
        // 704000. The time must therefore be in seconds, the same unit formatTime expects.
        final long daysInSeconds = (24*60*60)*retentionDays;
        final long minTime = time-daysInSeconds;
        formatTime(minTime);
        try {
            // Rows matched by the fragment in strings[0] against the cutoff are deleted, and true
            // means at least one row went.
            String filter = strings[0] + minTime;
            result = database.delete(tableName, filter, null) > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
