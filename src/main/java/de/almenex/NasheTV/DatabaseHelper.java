/*
 * Opens a schema-version-1 SQLite database whose name and statements come from sqlStrings, which
 * is decoded at class load. onCreate runs sqlStrings[5]. onUpgrade logs the old and new versions
 * and then reruns onCreate on the existing database. SQL failures are printed rather than thrown.
 */
package de.almenex.NasheTV;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {
  private static final String[] sqlStrings = {decodeChars(toCharArray("")), decodeChars(toCharArray("")), decodeChars(toCharArray("")),
      decodeChars(toCharArray("")), decodeChars(toCharArray("")),
      decodeChars(toCharArray(""))};

  public DatabaseHelper(android.content.Context context) {
    // An empty decoded name is turned into null, and SQLiteOpenHelper then opens an in-memory
    // database instead of a file.
    super(context, sqlStrings[0].isEmpty() ? null : sqlStrings[0], null, 1);
  }
  
  // XOR-decodes the obfuscated string constants
  private static String decodeChars(char[] cArr) {
    int length = cArr.length;
    for(int i=0;length>i;i++) {
      char c = cArr[i];
      int c2 = 0;
      switch(i % 5) {
    case 0:
      c2 = 20;
      break;
    case 1:
      c2 = 70;
      break;
    case 2:
      c2 = 20;
      break;
    case 3:
      c2 = 91;
      break;
    case 4:
      c2 = 46;
      break;
      }
      cArr[i] = (char)(c2 ^ c);
    }
    return (new String(cArr)).intern();
  }
  
  private static char[] toCharArray(String str) {
    char[] arr = str.toCharArray();
    if(arr.length==1) arr[0] = (char)(arr[0] ^ 46);
    return arr;
  }
  
  /* (non-Javadoc)
   * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // The SQLException is caught, so a failing statement during an upgrade does not abort the
    // upgrade.
    try { db.execSQL(sqlStrings[5]); } catch (android.database.SQLException e) { e.printStackTrace(); }
  }

  /* (non-Javadoc)
   * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  // The message is sqlStrings[4] + old version + sqlStrings[1] + new version + sqlStrings[2],
  // logged under tag sqlStrings[3].
  Log.v(sqlStrings[3], sqlStrings[4] + oldVersion + sqlStrings[1] + newVersion + sqlStrings[2]);
  this.onCreate(db);
  }
}
