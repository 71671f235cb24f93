/*
 * Background task that writes a batch of programme rows into SQLite for one time window. The
 * constructor copies the given list, so later changes to the caller's list don't reach the worker
 * thread. doInBackground inserts every row inside one transaction through one compiled statement,
 * and returns true only when that transaction was marked successful.
 */
package de.almenex.NasheTV;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;

import de.almenex.NasheTV.base.Program;

import java.util.ArrayList;

class ProgramInsertTask extends AsyncTask<Void, Void, Boolean> {
	private static final String insertQuery = decodeChars(toChars(""));
	private SQLiteDatabase database;
	private ArrayList<Program> programs;
	private long fromTime, toTime;
	final ProgramDatabase owner;

	public ProgramInsertTask(ProgramDatabase db,
			SQLiteDatabase database, long fromTime, long toTime, ArrayList<Program> p) {
		int singleItem = AppState.singleItem;
		this.owner =db;
		this.database = database;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.programs = new ArrayList<Program>();
		for (Program tmp : p) {
			this.programs.add(tmp);

			if (singleItem != 0) {
				break;
			}
		}
	}

	private static String decodeChars(char[] charDat) {
		int charDatLen = charDat.length;
		for (int i = 0; charDatLen > i; ++i) {

			switch (i % 5) {
			case 0:
				charDat[i] = (char) (charDat[i] ^ 110);
				break;
			case 1:
				charDat[i] = (char) (charDat[i] ^ 92);
				break;
			case 2:
				charDat[i] = (char) (charDat[i] ^ 90);
				break;
			case 3:
				charDat[i] = (char) (charDat[i] ^ 35);
				break;
			default:
				charDat[i] = (char) (charDat[i] ^ 50);
				break;
			}
		}
		return new String(charDat).intern();
	}

	private static char[] toChars(String str) {
		char[] valueChars = str.toCharArray();
		if (valueChars.length == 1) {
			valueChars[0] = (char) (valueChars[0] ^ 50);
		}
		return valueChars;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		int singleItem = AppState.singleItem;
		SQLiteStatement q = null;

		try {

			database.beginTransaction();

			int i = 0;
			q = database.compileStatement(insertQuery);

			// INSERT ALL:
			for (Program p : programs) {
				try {
					// SQLite bind indexes are 1-based, so the counter restarts at 1 for each row:
					// 1 fromTime, 2 toTime, 3 start, 4 end, 5 title, 6 subtitle.
					i = 1;
					q.bindLong(i++, fromTime);
					q.bindLong(i++, toTime);

					q.bindLong(i++, p.getStartTime());
					q.bindLong(i++, p.getEndTime());

					q.bindString(i++, ProgramDatabase.sanitize(owner, p
							.getTitle()));

					q.bindString(i++, ProgramDatabase.sanitize(owner,
							p.getSubtitle()));

					// execute insert statement
					q.execute();
				} catch (Exception e) {
					throw e;
				}
				// Returning here skips setTransactionSuccessful, so endTransaction in finally
				// rolls back the row just inserted and the task reports false.
				if (singleItem != 0) {
					return false;
				}
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// release compiled statement
			if (q != null) q.close();
			// endTransaction commits only if setTransactionSuccessful ran, so after any exception
			// the whole batch is rolled back; e.g. a failure on the third of five rows leaves none
			// stored.
			database.endTransaction();
		}
		return true;
	}

	@Override
	protected void onPreExecute() {
	}
}
