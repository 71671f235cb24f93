/*
 * Runs one API call as an Android AsyncTask, started by executeWithCookies, which seeds the cookie
 * store and executes with the constructor's URL. On the UI thread, onPreExecute picks a message
 * for the request type through RequestOrdinalMap and may show a cancelable progress dialog. In the
 * background, doInBackground posts to the URL, reads the body, parses it as JSON and keeps the
 * client's cookie store. onPostExecute then dismisses the dialog and passes this task and the
 * parsed object, null on any failure, to ApiClient.handleResponse. ApiClient.branchFlag, when
 * non-zero, suppresses the dialog and cuts reading short.
 */
package de.almenex.NasheTV.rest;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import de.almenex.NasheTV.R;
import de.almenex.NasheTV.RequestType;
import de.almenex.NasheTV.AppState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a request to the given URL in the background and hands the JSON
 * response to the ApiClient, showing a progress dialog for some request types.
 */
public class JsonRequestTask extends AsyncTask<String, Void, JSONObject> {

  /**
   * Sent with the request; null until executeWithCookies supplies a store or doInBackground adopts
   * the HTTP client's store after a response.
   */
  private CookieStore cookies = null;
  /**
   * Handed to execute by executeWithCookies; the constructor always replaces this empty default.
   */
  private String url = "";
  private RequestType requestType;
  /**
   * Fallback dialog texts that onPreExecute indexes by request type when the listener has no
   * Context; each entry passes through toChars and decode once, at class load.
   */
  private static final String[] messages = new String[]{
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars("")),
      decode(toChars(""))};
  private ApiClient listener;
  /**
   * Set only when onPreExecute shows a dialog, and reset to null in onPostExecute or onCancelled.
   */
  private ProgressDialog progressDialog = null;

  /**
   * Constructor.
   *
   * @param listenerA ApiClient - listener class that will be informed on result
   * @param requestTypeA RequestType - API request type
   * @param urlA String - Request URL
   */
  public JsonRequestTask(ApiClient listenerA,
                         RequestType requestTypeA,
                         String urlA) {
    url = urlA;
    listener = listenerA;
    requestType = requestTypeA;
    progressDialog = null;
  }

  // reads the stream line by line into a string
  private String readStream(InputStream in) {
    // Read once per call; with a non-zero flag the do-while below stops after its first pass, so
    // only one line is collected.
    int flag = ApiClient.branchFlag;
    String s = "";
    try {
      // A missing stream yields an empty string, which the JSONObject constructor in
      // doInBackground then rejects.
      if (in == null) {
        return s;
      }
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      StringBuilder sb = new StringBuilder();
      String line = null;
      do {
        line = reader.readLine();

        // End of stream closes the input and leaves the loop; every line gets a trailing newline,
        // so lines a and b come back as a, newline, b, newline.
        if (line == null) {
          in.close();
          break;
        }
        sb.append(line + "\n");
      } while (flag == 0);

      s = sb.toString();
    } catch (IOException e) {
    }
    // An IOException part way through leaves s unset, so the caller gets the empty string rather
    // than the partial text.
    return s;
  }

  // XORs each char with a five-value rotating key
  private static String decode(char[] chars) {
    // Changes the given array in place: position i is XORed with the key chosen by i % 5, so
    // positions 0, 5 and 10 share key 115; intern then returns the pooled String instance.
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 115;
          break;
        case 1:
          key = 47;
          break;
        case 2:
          key = 95;
          break;
        case 3:
          key = 52;
          break;
        default:
          key = 114;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }

  /**
   * A one-character string has its char XORed with 0x72 before decode sees it; empty and longer
   * strings pass through unchanged.
   */
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x72;
    }
    return chars;
  }

  /**
   * Get current API request type.
   *
   * @return RequestType - API request type
   */
  public RequestType getRequestType() {
    return requestType;
  }

  @Override
  protected JSONObject doInBackground(String... params) {
    // Only the first argument is used; executeWithCookies passes the stored url.
    String urlA = params[0];

    JSONObject jsonObj = null;
    DefaultHttpClient httpClient = new DefaultHttpClient();

    // Reusing a supplied store lets cookies from earlier responses travel with this request.
    if (cookies != null) {
      httpClient.setCookieStore(cookies);
    }
    HttpPost httpPost = null;
    try {
      // A malformed URL makes HttpPost throw IllegalArgumentException, so httpPost stays null and
      // the task returns null without any network call.
      httpPost = new HttpPost(urlA);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    HttpResponse response = null;
    HttpEntity resEntity = null;
    InputStream inputStream = null;
    if (httpPost != null) {
      HttpProtocolParams.setUserAgent(httpClient.getParams(), AppState.getUserAgent());
      try {
        // Any transport failure is logged and leaves resEntity null, so the method returns null.
        response = httpClient.execute(httpPost);
        resEntity = response.getEntity();
      } catch (ClientProtocolException e) {
        e.printStackTrace();
      } catch (IOException | IllegalStateException e) {
        e.printStackTrace();
      }

      if (resEntity != null) {
        try {
          inputStream = resEntity.getContent();
        } catch (IllegalStateException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }

        // readStream accepts a null stream here and returns an empty string.
        String response_str = readStream(inputStream);
        try {
          // A body that is not a JSON object leaves jsonObj null; the stream is still closed and
          // the cookies are still captured below.
          jsonObj = new JSONObject(response_str);
        } catch (JSONException e) {
          e.printStackTrace();
        }

        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          } catch (IllegalArgumentException e) {
            throw e;
          }
        }

        CookieStore cs = httpClient.getCookieStore();
        try {
          // When no store was supplied, this response's client store becomes the task's cookies
          // and can be read through getCookies; a supplied store is kept.
          if (cookies == null) {
            cookies = cs;
          }
        } catch (IllegalArgumentException e) {
          throw e;
        }
      }
    }

    // Null whenever any step above failed; onPostExecute forwards it unchanged.
    return jsonObj;
  }

  /**
   * Override current API request type.
   *
   * @param requestTypeA RequestType - New API request type
   */
  public void setRequestType(RequestType requestTypeA) {
    requestType = requestTypeA;
  }

  /**
   * Initialize a new API request including given HTTP cookies.
   *
   * @param cookiesA CookieStore - Servers's HTTP cookies
   */
  public void executeWithCookies(CookieStore cookiesA) {
    // Cookies must be set before execute because doInBackground reads them; like any AsyncTask, an
    // instance can be executed only once.
    cookies = cookiesA;
    this.execute(url);
  }

  @Override
  protected void onPostExecute(JSONObject result) {
    // Errors while dismissing are swallowed so that the listener below is still called.
    try {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    } catch (Exception e) {
    }
    try {
      // Passes this task so the listener can read the request type and cookies;
      // InterruptedException and JSONException from the handler are only logged.
      listener.handleResponse(this, result);
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Get servers's HTTP cookies.
   *
   * @return CookieStore - The HTTP cookies
   */
  public CookieStore getCookies() {
    return cookies;
  }

  @Override
  protected void onCancelled() {
    // A cancelled task only closes its dialog; handleResponse is not called.
    try {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      progressDialog = null;
    } catch (Exception e) {
    }
  }

  @Override
  protected void onPreExecute() {
    boolean showProgress = true;
    boolean showDialog = false;
    String msg = "";
    int flag = ApiClient.branchFlag;
    Resources res = null;
    // Without a Context no string resources are loaded and no dialog is shown; messages supplies
    // the text instead.
    if (listener.getContext() != null) {
      res = listener.getContext().getResources();
    }
    // A type the map does not list maps to 0, matches no case and keeps msg empty, so no dialog is
    // shown.
    switch (RequestOrdinalMap.requestTypeOrdinals[requestType.ordinal()]) {
      case 1: // RequestType.LOGIN
        if (res != null) {
          msg = res.getString(R.string.msg_login);
        } else {
          msg = messages[4];
        }
        break;
      case 2: // RequestType.CHANNEL_LIST
      case 3: // RequestType.UPDATE_CHANNEL_LIST
      case 4: // RequestType.RADIO_LIST
      case 5: // RequestType.UPDATE_RADIO_LIST
      case 6: // RequestType.CHANNEL_LIST_FIRST_TIME
        if (res != null) {
          msg = res.getString(R.string.msg_load_channel_list);
        } else {
          msg = messages[5];
        }
        break;
      case 7: // RequestType.EPG_CURRENT
        showProgress = false;
        break;
      case 8: // RequestType.URL
      case 9: // RequestType.VOD_FILM_URL
        if (res != null) {
          msg = res.getString(R.string.msg_get_url);
        } else {
          msg = messages[7];
        }
        break;
      case 10: // RequestType.URL_RADIO
        if (res != null) {
          msg = res.getString(R.string.msg_get_url);
        } else {
          msg = messages[2];
        }
        break;
      case 11: // RequestType.EPG
        if (res != null) {
          msg = res.getString(R.string.msg_epg);
        } else {
          msg = messages[3];
        }
        break;
      case 12: // RequestType.LOGOUT
        if (res != null) {
          msg = res.getString(R.string.msg_logout);
        } else {
          msg = messages[10];
        }
        break;
      case 13: // RequestType.FAVORITES_GET
        if (res != null) {
          msg = res.getString(R.string.msg_get_favorites);
        } else {
          msg = messages[1];
        }
        break;
      case 14: // RequestType.VOD_FAVORITES_GET
        if (res != null) {
          msg = res.getString(R.string.msg_get_favorites_vod);
        } else {
          msg = messages[1];
        }
        break;
      case 15: // RequestType.SETTINGS_GET_BITRATE
      case 16: // RequestType.SETTINGS_GET_CACHING
      case 17: // RequestType.SETTINGS_GET_STREAM_SERVER
      case 18: // RequestType.SETTINGS_GET_TIMESHIFT
      case 19: // RequestType.SETTINGS_GET_TIMEZONE
        if (res != null) {
          msg = res.getString(R.string.msg_get_settings);
        } else {
          msg = messages[6];
        }
        // Settings reads and writes set a message but still show no dialog, because showProgress
        // is false.
        showProgress = false;
        break;
      case 20: // RequestType.SETTINGS_SET_BITRATE
      case 21: // RequestType.SETTINGS_SET_CACHING
      case 22: // RequestType.SETTINGS_SET_STREAM_SERVER
      case 23: // RequestType.SETTINGS_SET_TIMESHIFT
      case 24: // RequestType.SETTINGS_SET_TIMEZONE
      case 25: // RequestType.SETTINGS_SET_PARENT_CODE
      case 26: // RequestType.SETTINGS_SET_MULTIPLE
        if (res != null) {
          msg = res.getString(R.string.msg_set_settings);
        } else {
          msg = messages[9];
        }
        showProgress = false;
        break;
      case 27: // RequestType.VOD_GET_MOVIES_DATA
        if (res != null) {
          msg = res.getString(R.string.vod_get_movies_data);
        } else {
          msg = messages[8];
        }
        break;
      case 28: // RequestType.VOD_MOVIES_GENRE
        if (res != null) {
          msg = res.getString(R.string.vod_get_genres);
        } else {
          msg = messages[0];
        }
        break;
      case 29: // RequestType.SETTINGS_SET_INTERFACE_LANGUAGE
      case 30: // RequestType.VOD_FAVORITES_INIT
      case 31: // RequestType.VOD_INIT
      case 32: // RequestType.VOD_FAVORITES_UPDATE_ADD
      case 33: // RequestType.VOD_FAVORITES_UPDATE_DELETE
        showProgress = false;
        break;
    }

    // a non-zero flag never shows the dialog
    if (flag != 0) {
      showProgress = false;
    }

    boolean dismisable = true;

    // A dialog needs both a message and showProgress; for example, LOGIN with a Context gives
    // msg_login with showProgress true and shows a dialog, while SETTINGS_GET_BITRATE has a
    // message but showProgress false.
    if (!msg.isEmpty()) {
      showDialog = showProgress;
    }

    if ((listener.getContext() != null) && (showDialog)) {
      // Shown with an empty title and cancelable by the user; onPostExecute or onCancelled
      // dismisses it.
      progressDialog = ProgressDialog.show(listener.getContext(), "", msg);
      progressDialog.setCancelable(dismisable);
    }
  }
}
