/*
 * Downloads a file from the first URL passed to execute on a background thread and then opens it
 * through an activity intent. doInBackground opens an HTTP connection and picks one of two
 * branches by comparing the external storage state with texts[3]. One branch writes into a
 * directory under the activity's files directory; the other writes through openFileOutput. In both
 * branches the activity's installPackage gets the stream first when
 * LoginActivity.isDownloadSupported() holds. Otherwise the body is copied in 1 KB chunks and an
 * intent typed texts[6] is started on the written file. An IOException is reported by posting
 * DownloadErrorToast to the UI thread.
 */
package de.almenex.NasheTV;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ApkDownloadTask extends android.os.AsyncTask<java.net.URL, Void, Void> {
  /**
   * Built once at class load; every string the task needs is looked up here by index, so the order
   * of the entries must stay matched to the indexes used in doInBackground.
   */
  private static final String[] texts = {decodeChars(toCharArray("")),
      decodeChars(toCharArray("")), decodeChars(toCharArray("")),
      decodeChars(toCharArray("")), decodeChars(toCharArray("")),
      decodeChars(toCharArray("")),
      decodeChars(toCharArray("")),
      decodeChars(toCharArray("")), decodeChars(toCharArray(""))};
  /**
   * Supplies the files directory, package name, installPackage, startActivity and the UI thread
   * for the error toast.
   */
  final LoginActivity activity;
  
  private ApkDownloadTask(LoginActivity activity) {
    super();
    this.activity = activity; 
  }
  
  /**
   * The receiver argument is not stored; only the activity is kept.
   */
  ApkDownloadTask(LoginActivity activity, DownloadCompleteReceiver marker) {
    this(activity);
  }

  // XOR-decodes the obfuscated string constants
  private static String decodeChars(char[] cArr) {
      int length = cArr.length;
      for(int i=0;length>i;i++) {
          char c = cArr[i];
          int c2 = 0;
          switch(i % 5) {
          case 0:
              c2 = 71;
              break;
          case 1:
              c2 = 69;
              break;
          case 2:
              c2 = 30;
              break;
          case 3:
              c2 = 47;
              break;
          case 4:
              c2 = 103;
              break;
          }
          cArr[i] = (char)(c2 ^ c);
      }
      return (new String(cArr)).intern();
  }
  
  /**
   * A one-character input is XORed with 103 before decodeChars sees it; empty and longer inputs
   * pass through unchanged.
   */
  private static char[] toCharArray(String str) {
      char[] arr = str.toCharArray();
      if(arr.length==1) arr[0] = (char)(arr[0] ^ 103);
      return arr;
  }
  
  protected Void doInBackground(java.net.URL[] params) {
    // Read once, so every early return and loop break below sees the same value.
    int guard = AppState.guard;
    try {
      // Only params[0] is used; any further URLs are ignored.
      java.net.HttpURLConnection connection = (java.net.HttpURLConnection) params[0].openConnection();
      connection.setRequestMethod(texts[8]);
      connection.connect();

      String state = android.os.Environment.getExternalStorageState();

      if (texts[3].equals(state)) {
        String tempFilePath = this.activity.getFilesDir().getPath() + String.format(texts[0], new Object[] { this.activity.getPackageName() });
        File tempDirectory = new File(tempFilePath);
        File newUpgradeFile = new File(tempFilePath);
        try {
          // The old content is removed first and mkdirs runs second, so the directory exists again
          // before the output file is opened inside it.
          AppState.deleteRecursive(newUpgradeFile);
          if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
          }
        } catch (android.content.ActivityNotFoundException ex) {
          throw ex;
        }

        java.io.InputStream stream = connection.getInputStream();

        /* let the activity install straight from the stream when supported */
        try {
          // When installPackage is used and guard is 0, the method returns here and neither the
          // file copy nor the intent runs.
          if (LoginActivity.isDownloadSupported()) {
            this.activity.installPackage(this.activity, stream, texts[7]);
            if (guard == 0) return null;
          }
        } catch (android.content.ActivityNotFoundException e) {
          throw e;
        }

        File outputFile = new File(tempDirectory, texts[4]);
        FileOutputStream fos = new FileOutputStream(outputFile);
        // private storage: the installer may read the package, no other app can replace it
        tempDirectory.setExecutable(true, false);
        outputFile.setReadable(true, false);
        byte[] buffer = new byte[1024];
        int len1 = 0;
        // Each pass writes exactly the len1 bytes read; on -1 both streams are closed. For
        // example, a 2500-byte body is written as 1024, 1024 and 452 bytes. A nonzero guard stops
        // the loop after the first chunk.
        while (true) {
          len1 = stream.read(buffer);
          if (len1 != -1) {
            try {
              fos.write(buffer, 0, len1);
            } catch (android.content.ActivityNotFoundException e) {
              throw e;
            }
            if (guard != 0)
              break;
          } else {
            fos.close();
            stream.close();
            break;
          }
          if (guard != 0)
            break;
        }

        // setDataAndType below replaces the data URI given here with the file URI, so texts[5]
        // only matters until that call.
        android.net.Uri uri = android.net.Uri.parse(texts[5]);
        android.content.Intent intent = new android.content.Intent(texts[2], uri);
        intent.setDataAndType(android.net.Uri.fromFile(new File(outputFile.getAbsolutePath())), texts[6]);
        // setFlags replaces any existing flags, so the read-grant flag has to be added afterwards.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no activity handles the intent, the exception is swallowed and the task ends
        // silently.
        try {
          this.activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {

        }
      } else {
        File existingOldVersion = new File(this.activity.getFilesDir() + texts[1]);

        if (existingOldVersion != null) {
          try {
            existingOldVersion.delete();
          } catch (android.content.ActivityNotFoundException e) {
            throw e;
          }
        }
        FileOutputStream fos = null;

        try {
          // A FileNotFoundException is only printed, leaving fos null.
          fos = this.activity.getBaseContext().openFileOutput(texts[4], android.content.Context.MODE_WORLD_READABLE);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        }

        java.io.InputStream stream = connection.getInputStream();

        /* let the activity install straight from the stream when supported */
        try {
          if (LoginActivity.isDownloadSupported()) {
            this.activity.installPackage(this.activity, stream, texts[7]);
            if (guard == 0) return null;
          }
        } catch (android.content.ActivityNotFoundException e) {
          throw e;
        }

        byte[] buffer = new byte[1024];
        int len1 = 0;
        while (true) {
          len1 = stream.read(buffer);
          if (len1 != -1) {
            try {
              fos.write(buffer, 0, len1);
            } catch (android.content.ActivityNotFoundException e) {
              throw e;
            }
            if (guard != 0)
              break;
          } else {
            fos.close();
            stream.close();
            break;
          }
          if (guard != 0)
            break;
        }

        android.net.Uri uri = android.net.Uri.parse(texts[5]);
        android.content.Intent intent = new android.content.Intent(texts[2], uri);
        intent.setDataAndType(android.net.Uri.fromFile(new File(this.activity.getFilesDir() + texts[1])), texts[6]);
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
          this.activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {

        }
      }
    } catch (IOException e) {
      // The toast is posted with runOnUiThread because this code runs on the AsyncTask worker
      // thread.
      this.activity.runOnUiThread(new DownloadErrorToast(this));
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
  }
}
