package de.almenex.NasheTV.rest;

import android.content.Context;
import android.text.TextUtils;

import de.almenex.NasheTV.AppState;
import de.almenex.NasheTV.ChannelsActivity;
import de.almenex.NasheTV.ConnectionType;
import de.almenex.NasheTV.R;
import de.almenex.NasheTV.RequestType;
import de.almenex.NasheTV.SelectionRegistry;
import de.almenex.NasheTV.ContentType;
import de.almenex.NasheTV.base.Category;
import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.base.StreamInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	public static int sessionFlag;
	public static int branchFlag;

	private static final String[] strings = {
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")) };

	private static ApiClient instance = new ApiClient();
	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}
	
	ApiClient() {
	}



	private String username = "";
	private String password = "";

	private final String appKey = strings[2];
	
    private String sessionId = "";
	private Category settingsStore = new Category();

	private String parentCode = "";
	private int mode = 0;
	private ChannelGuide responseParser = new ChannelGuide();

	private CookieStore cookieStore = null;
	private ArrayList<de.almenex.NasheTV.base.ChannelGroup> channelGroups = new ArrayList<de.almenex.NasheTV.base.ChannelGroup>();

	private String streamUrl = "";
	private int page = 0;

	private ArrayList<de.almenex.NasheTV.base.ChannelGroup> favoriteGroups = new ArrayList<de.almenex.NasheTV.base.ChannelGroup>();

	// Holds the result of the last stream url request
	private String resultUrl = "";

	// URL to a radio station
	private String radioUrl = "";

	//------------------------------------------------------------
	public String getServerAddress() {
		return AppState.decodeText(strings[0]);
	}



	/**
	 * Get the text for the mode
	 * @return
	 */
	public String getModeName() {
		return AppState.getModeName(mode);
	}

	public String buildTitleList() {
		int cs = sessionFlag;

		StringBuilder sb = new StringBuilder();
		for (StreamInfo fsi : settingsStore.getItems()) {
			sb.append(String.format(strings[16], getContext().getResources().getString(R.string.title), fsi.getTitle()));
			sb.append(String.format(strings[16], getContext().getResources().getString(R.string.packet_valid), fsi.getUrl()));
			if (cs != 0) {
				break;
			}
		}
		return sb.toString();

	}



	/**
	 * Request the settings
	 */
	public void requestSettings() {
		String url = String.format(strings[40], getServerUrl(), appKey, sessionId);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_GET, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Request the streaming server setting
	 */
	public void requestStreamServer() {
		String url = String.format(strings[13], getServerUrl(), appKey);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_GET_STREAM_SERVER, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Request timeshift settings
	 */
	public void requestTimeshiftSettings() {
		String url = String.format(strings[17], getServerUrl(), appKey);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_GET_TIMESHIFT, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Request the favorite entries
	 */
	public void requestFavorites() {
		String url = String.format(strings[51], getServerUrl(), appKey, sessionId);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.FAVORITES_GET, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Update the favorite entries
	 */
	public void requestFavoritesUpdate() {
		String els = SelectionRegistry.getInstance().encodedIds(ContentType.TV);
		String url = String.format(strings[47], getServerUrl(), appKey, sessionId, els);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.FAVORITES_UPDATE, url);
		task.executeWithCookies(cookieStore);
	}



	private String getTimeshiftParam() {
		ConnectionType type = AppState.getConnectionType(context);
		String state;
		if (type == ConnectionType.TS) {
			state = "";
		} else if (type == ConnectionType.UDP) {
			state = "";
		} else {
			state = String.format(strings[4], strings[5]);
		}
		return state;
	}



	private String getSessionParam() {
		return String.format(strings[6], sessionId);
	}



	/**
	 * Get the transport parameter for the stream url
	 * @return An empty string for TS, otherwise the formatted parameter
	 */
	private String getTransportParam() {
		ConnectionType type = AppState.getConnectionType(context);
		String state;
		if (type == ConnectionType.TS) {
			state = "";
		} else {
			String value = type == ConnectionType.UDP ? strings[48] : strings[5];
			state = String.format(strings[49], value);
		}
		
		return state;
	}



	public String requestStreamUrl(int channelId,long utcNow, boolean addParent, String pin) {
		String url = String.format(strings[9], getServerUrl(), appKey, sessionId, channelId, utcNow, getTransportParam());

		// Add a parent code if set
		if (addParent) {
			 url = String.format(strings[8], getServerUrl(), appKey, sessionId, channelId, utcNow, parentCode, getTransportParam());
		}
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.URL, url);
		task.executeWithCookies(cookieStore);
		
		// Return the result
		return resultUrl;
	}



	public String requestVodStreamUrl(int channelId, boolean addParent, String pin) {
		String url = String.format(strings[36], getServerUrl(), appKey, sessionId, channelId, getTransportParam());

		// Add a parent code if set
		if (addParent) {
			 url = String.format(strings[35], getServerUrl(), appKey, sessionId, channelId, pin,  getTransportParam());
		}
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.URL, url);
		task.executeWithCookies(cookieStore);
		
		// Return the result
		return resultUrl;
	}



	public String requestParentalVodStreamUrl(int channelId) {
		String url = String.format(strings[35], getServerUrl(), appKey, sessionId, channelId, parentCode, getTransportParam());

		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.URL, url);
		task.executeWithCookies(cookieStore);

		// Return the result
		return resultUrl;
	}



	/**
	 * Load the radio station list
	 */
	public void requestRadioList() {
		String url = String.format(strings[1], getServerUrl(), appKey, sessionId);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.RADIO_LIST, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Request movies
	 * @param vodGenreId The genre ID to use
	 * @param p the page number (can be -1 to use the default number)
	 */
	public void requestMovies(int vodGenreId, int p) {
		if (vodGenreId != 5670) {
			// Normal data
			requestVodGenre(vodGenreId, p);
			return;
		}

		String url = String.format(strings[42], getServerUrl(), appKey, getSessionParam());
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.VOD_GET_MOVIES_DATA, url);
		task.executeWithCookies(cookieStore);
	}




	private void parseSession(JSONObject rd) {
		// Grab the session
		try {
			if (rd.has(strings[3])) {
                this.sessionId = rd.getString(strings[3]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Initiate the settings storage
		settingsStore.parse(rd);
	}



	/**
	 * Set the internal paging number
	 * @param p The page number
	 */
	protected void setPage(int p) {
		page = p;
	}

	
	
	/**
	 * Set the stream url internally
	 * @param s The url to the stream
	 */
	protected void setStreamUrl(String s) {
		streamUrl = s;
	}



	public String getStreamUrl() {
		return streamUrl;
	}

	
	
	/**
	 * Set the mode internally
	 * @param s The mode
	 */
	protected void setMode(int s) {
		mode = s;
	}

	
	
	private static String decodeChars(char[] data) {
		char[] chars = data;
		int length = chars.length;
		for (int offset = 0; length > offset; ++offset) {
			char c = chars[offset];
			int aint = 125;
			switch (offset % 5) {
			case 0:
				aint = 35;
				break;
			case 1:
				aint = 74;
				break;
			case 2:
				aint = 46;
				break;
			case 3:
				aint = 123;
				break;
			}
			chars[offset] = (char) (aint ^ c);
		}
		return new String(data).intern();
	}

	
	
	private static char[] prepareChars(String value) {
		char[] data = value.toCharArray();
		if (data.length == 1) {
			char c = data[0];
			c ^= 125;
			data[0] = c;
		}
		return data;
	}

	
	
	public Context getContext() {
		return context;
	}



	
	public void setContext(Context context) {
		this.context = context;
	}



	private Context context = null;


	/**
	 * Get the server url to use
	 * @return The server url to use
	 */
	public String getServerUrl() {
		return getServerAddress();
	}



	/**
	 * Get the detailed info text for the dialog
	 * @return A String with a title and items
	 */
	public String getInfoText() {
		
		return String.format(strings[54], settingsStore.getTitle(), buildTitleList());
	}



	public void setUsername(String username) {
		this.username = username;
	}



	public void setPassword(String password) {
		this.password = password;
	}



	/**
	 * Request the timezone settings
	 */
	public void requestTimezone() {
		String url = String.format(strings[44], getServerUrl(), appKey);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_GET_TIMEZONE, url);
		task.executeWithCookies(cookieStore);
	}



	public void login() {
		String encoded = AppState.digestToHex(username);
		encoded += AppState.digestToHex(password);
		encoded = AppState.digestToHex(encoded);
		String url = String.format(strings[7], getServerUrl(), appKey, username, encoded);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.LOGIN, url);
		task.executeWithCookies(null);
	}



	/**
	 * Send a request for initializing the default vod initialization
	 */
	public void requestVodInit() {
		String url = String.format(strings[43], getServerUrl(), appKey, getSessionParam());
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.VOD_INIT, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Send a request for initializing the vod favorite data
	 */
	public void requestVodFavoritesInit() {
		String url = String.format(strings[43], getServerUrl(), appKey, getSessionParam());
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.VOD_FAVORITES_INIT, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Send a request for invalidating a user session
	 */
	public void requestLogout() {
		String url = String.format(strings[41], getServerUrl(), appKey);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.LOGOUT, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Send a request to set the parent code parameter
	 * @param code The new parent code; empty or unchanged codes are ignored
	 */
	public void updateParentCode(String code) {
		if (code.length() == 0 || ((code.equals(getParentCode()) == true))) {
			return;
		}

		// update the parent code object
		String url = String.format(strings[12], getServerUrl(), appKey, code, parentCode);

		// Create background task
		parentCode = code;
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_SET_PARENT_CODE, url);
		task.executeWithCookies(cookieStore);
	}



	public void setParentCode(String code) {
		parentCode = code;
	}



	/**
	 * Request a movie page
	 * @param p The page to load (can be -1 to use the first page)
	 * @param vodGenreId the genre id to start with (5670 or -1 select the first genre)
	 */
	public void requestVodGenre(int vodGenreId, int p) {
		int cs = sessionFlag;

		// Determine the default entry
		if (vodGenreId == 5670 || vodGenreId == -1) {
			// Get the first entry
			if (responseParser.getCategoryIndex().getGenres().size() > 0) {
				vodGenreId = responseParser.getCategoryIndex().getGenres().get(0).getId();
			}
		}

		// set default page
		if (p == -1) {
			p = 1;
		}

		// prepare the server url
		String url = String.format(strings[46], getServerUrl(), appKey, getSessionParam(), p);

		// select the parameter where a different configuration is required
		genre: {
			if (vodGenreId == 5672) {
				String format = String.format(strings[27], Calendar.getInstance().get(Calendar.YEAR) - 1);
				String param = "";
				try {
					param = URLEncoder.encode(format, strings[26]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				url += String.format(strings[20], param);
				if (cs == 0) {
					break genre;
				}
			}

			// Load movie favorites
			if (vodGenreId == 6007) {
				requestVodFavoritesInit();
				return;
			}

			// Load selected movie favorites
			if (vodGenreId == 6008) {
				String els = SelectionRegistry.getInstance().encodedIds(ContentType.VOD);

				// No selected entry
				if (els.length() == 0) {
					els = strings[29];
				}

				// update the server string
				url += String.format(strings[23], els);
				if (cs == 0) {
					break genre;
				}
			}

			// Normal
			url += String.format(strings[28], vodGenreId);
		}

		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.VOD_MOVIES_GENRE, url);
		task.executeWithCookies(cookieStore);
	}



	public void requestVodSearch(int vodGenreId, int p, String value) {
		int cs = sessionFlag;
		String key;

		search: {
			if ((vodGenreId != 6003) && (vodGenreId != 6004)) {
				// Default search
				key = "";
			} else {
				// Prepare the search string
				String match = "";
				try {
					match = URLEncoder.encode(value, strings[26]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				key = "";
				key += String.format(strings[25], 50);
				key += String.format(strings[22], match);

				if (p != -1) {
					key += String.format(strings[21], p);
				}
				if (cs == 0) {
					break search;
				}
			}

			// No page given: nothing to request
			if (p == -1) {
				return;
			}

			// set default page limit
			key += String.format(strings[25], 50);
			key += String.format(strings[21], p);

			if (vodGenreId == 5672) {
				String format = String.format(strings[27], Calendar.getInstance().get(Calendar.YEAR) - 1);
				String param = "";
				try {
					param = URLEncoder.encode(format, strings[26]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				key += String.format(strings[20], param);
				if (cs == 0) {
					break search;
				}
			}

			// Load movie favorites
			if (vodGenreId == 6007) {
				requestVodFavoritesInit();
				return;
			}

			// Load selected movie favorites
			if (vodGenreId == 6008) {
				String els = SelectionRegistry.getInstance().encodedIds(ContentType.VOD);

				// No selected entry
				if (els.length() == 0) {
					els = strings[29];
				}

				// update the server string
				key += String.format(strings[23], els);
				if (cs == 0) {
					break search;
				}
			}

			// Normal
			key += String.format(strings[28], vodGenreId);
		}

		// prepare the server url
		String url = String.format(strings[24], getServerUrl(), appKey, getSessionParam(), key);

		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.VOD_MOVIES_GENRE, url);
		task.executeWithCookies(cookieStore);
	}



	public void requestVodFilmData(int vodGenreId, int p) {
		// prepare the server url
		String url = String.format(strings[45], getServerUrl(), appKey, getSessionParam(), vodGenreId, 1, 100);

		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.VOD_FILM_DATA, url);
		task.executeWithCookies(cookieStore);
	}



	public void requestVodFilmUrl(int vodGenreId, String pin) {
		// server string without the pin
		String url = String.format(strings[18], getServerUrl(), appKey, vodGenreId, sessionId);

		// server string with the pin
		if (!pin.equals("")) {
			url = String.format(strings[19], getServerUrl(), appKey, vodGenreId, sessionId, pin);
		}

		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.VOD_FILM_URL, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Request the channel list for the first time
	 */
	public void requestFirstChannelList() {
		String url = String.format(strings[10], getServerUrl(), appKey, sessionId, getChannelName(), getTimeshiftParam());
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.CHANNEL_LIST_FIRST_TIME, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Request the channel list or report the current one
	 */
	public void updateChannels(boolean start) {
		if (start == true) {
			String url = String.format(strings[10], getServerUrl(), appKey, sessionId, getChannelName(), getTimeshiftParam());

			JsonRequestTask task = new JsonRequestTask(this, RequestType.CHANNEL_LIST, url);
			task.executeWithCookies(cookieStore);
			if (sessionFlag == 0) {
				return;
			}
		}

		// Report the current data without a server request
		responseParser.setMode(RequestType.CHANNEL_LIST);
		callback.onSuccess(responseParser);
	}



	/**
	 * Update timezone, timeshift and stream server at once
	 */
	public void updateSettings(String tz, String ss, String to) {
		if (tz == null || ss == null || to == null) {
			return;
		}
		
		settingsStore.getState().setMinuteOffset(tz);

		settingsStore.getState().setHourFrom(ss);

		settingsStore.getState().setHourTo(to);

		String url = String.format(strings[14], getServerUrl(), appKey, strings[15], strings[15], tz, strings[15], ss, strings[15], to);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_SET_MULTIPLE, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Send the request to set the timeshift
	 * @param to The timeshift value to use
	 */
	public void setTimeshift(String to) {
		settingsStore.getState().setHourFrom(to);

		String url = String.format(strings[50], getServerUrl(), appKey, to);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_SET_TIMESHIFT, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Send the request to set the interface language
	 * @param interfaceLanguage The interface language to use
	 */
	public void setInterfaceLanguage(String interfaceLanguage) {
		if (interfaceLanguage == null) {
			return;
		}
		
		if (settingsStore != null && settingsStore.getState() != null) {
			settingsStore.getState().setLabel(interfaceLanguage.toLowerCase());
		}

		String url = String.format(strings[31], getServerUrl(), appKey, interfaceLanguage);

		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_SET_INTERFACE_LANGUAGE, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Send the request to set the stream server
	 * @param ss The stream server to use (the server name is not checked)
	 */
	public void setStreamServer(String ss) {
		settingsStore.getState().setHourTo(ss);

		String url = String.format(strings[53], getServerUrl(), appKey, ss);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_SET_STREAM_SERVER, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Send the request to set the timezone
	 * @param ss The timezone to use
	 */
	public void setTimezone(String ss) {
		settingsStore.getState().setMinuteOffset(ss);

		String url = String.format(strings[52], getServerUrl(), appKey, ss);
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.SETTINGS_SET_TIMEZONE, url);
		task.executeWithCookies(cookieStore);
	}



	public void requestEpg(int channelId, long startY) {
		int cs = sessionFlag;
		
		long startMs = startY * 1000;
		Date startDate = new Date(startMs);
		
		SimpleDateFormat dbDateTimeFormatter = new SimpleDateFormat(strings[34]);
		TimeZone.getDefault();
		dbDateTimeFormatter.setTimeZone(TimeZone.getTimeZone(strings[33]));

		int length = 24;
		startDate = AppState.toDate(startY);
		startMs = startDate.getTime() / 1000;
		
		String url = String.format(strings[32], getServerUrl(), appKey, sessionId, channelId, startMs, length);

		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.EPG, url);
		task.executeWithCookies(cookieStore);
		
		if (ChannelsActivity.controlFlag != 0) {
			cs = cs + 1;
			sessionFlag = cs;
		}
	}



	/**
	 * Load the current epg information for the given channels
	 */
	public void requestEpgCurrent(ArrayList<Integer> channel_ids) {
		// create the background task
		String token = TextUtils.join(",", channel_ids);
		String url = String.format(strings[30], getServerUrl(), appKey, sessionId, token);
		JsonRequestTask task = new JsonRequestTask(this, RequestType.EPG_CURRENT, url);
		task.executeWithCookies(cookieStore);
	}



	/**
	 * Collect the channels of all favorite groups in one list
	 */
	public ArrayList<Channel> getAllChannels() {
		int cs = sessionFlag;
		ArrayList<Channel> entries = new ArrayList<Channel>();

		for (int i = 0; i < favoriteGroups.size(); i++) {
			ArrayList<Channel> channels = favoriteGroups.get(i).getChannels();
			
			if (cs != 0) {
				entries = channels;
				break;
			}
			for (int j = 0; j < channels.size(); j++) {
				entries.add(channels.get(j));
			}
			
			if (cs != 0) {
				break;
			}
		}

		return entries;
	}



	/**
	 * Request the radio station list or report the current one
	 */
	public void updateRadioList(boolean server) {
		if (server) {
			String url = String.format(strings[1], getServerUrl(), appKey, sessionId);

			// create the background task
			JsonRequestTask task = new JsonRequestTask(this, RequestType.RADIO_LIST, url);
			task.executeWithCookies(cookieStore);
			if (sessionFlag == 0) {
				return;
			}
		}

		// Report the current data without a server request
		responseParser.setMode(RequestType.UPDATE_RADIO_LIST);
		callback.onSuccess(responseParser);
	}



	/**
	 * Request an updated channel list or report the current one
	 * @param handleResponse
	 */
	public void refreshChannelList(boolean handleResponse) {
		// Do a server request
		if (handleResponse) {
			// create the background task
			String url = String.format(strings[10], getServerUrl(), appKey, sessionId, getChannelName(), getTimeshiftParam());

			JsonRequestTask task = new JsonRequestTask(this, RequestType.UPDATE_CHANNEL_LIST, url);
			task.executeWithCookies(cookieStore);
			
			if (sessionFlag == 0) {
				return;
			}
		}

		// Report the current data without a server request
		responseParser.setMode(RequestType.UPDATE_CHANNEL_LIST);
		callback.onSuccess(responseParser);
	}



	public String requestUrl(int channelId, long startY) {
		String url = String.format(strings[8], getServerUrl(), appKey, sessionId, channelId, startY, parentCode, getTransportParam());
		
		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.URL, url);
		task.executeWithCookies(cookieStore);
		
		// Return the result
		return resultUrl;
	}



	public boolean isAvailable() {
		return true;
	}



	public String getParentCode() {
		return parentCode;
	}



	/**
	 * A session exists after a successful login
	 */
	public boolean isLoggedIn() {
		return sessionId.length() > 0;
	}

	/**
	 * The name of the account's contract
	 */
	public String getContractorName() {
		return settingsStore.getTitle();
	}

	// The channel list named in the user's settings (part of the channel list request)
	private String channelName = "";

	public void setChannelName(String name) {
		channelName = name;
	}

	public String getChannelName() {
		return channelName;
	}



	public ArrayList<Channel> getChannels() {
		int cs = sessionFlag;
		ArrayList<Channel> entries = new ArrayList<Channel>();

		for (int i = 0; i < channelGroups.size(); i++) {
			ArrayList<Channel> channels = channelGroups.get(i).getChannels();
			
			if (cs != 0) {
				entries = channels;
				break;
			}
			for (int j = 0; j < channels.size(); j++) {
				Channel entry = channels.get(j);
				entry.setCategory(channelGroups.get(i).getTitle());
				entry.setInFavorites(false);
				
				boolean contains = SelectionRegistry.getInstance().containsEntry(entry.getNumber(), ContentType.TV);
				
				if (cs != 0) {
					continue;
				}
				
				// Mark the channels contained in the TV selection
				if (contains) {
					entry.setInFavorites(true);
				}
				
				entries.add(entry);
			}
		}

		return entries;
	}



	public JSONObject handleResponse(JsonRequestTask jsonRequestTask, JSONObject requestData) throws InterruptedException, JSONException {
		int cs = sessionFlag;

		cookieStore = jsonRequestTask.getCookies();
		
		if (requestData == null) {
			callback.onSuccess(null);
			
			return null;
		}
		
		RequestType rt = jsonRequestTask.getRequestType();

		if (requestData.has(strings[39]) == false) {
			// With a set flag each handler falls through to the following ones
			switch (VodRequestOrdinalMap.requestTypeOrdinals[rt.ordinal()]) {
				case 1:
					parseSession(requestData);
					if (cs == 0) {
					break;
					}

				case 2:
					// Drop the cookies
					cookieStore = null;
					if (cs == 0) {
					break;
					}

				case 3:
					if (cs == 0) {
					break;
					}

				case 4:
				case 5:
				case 6:
					responseParser.loadChannelGroups(requestData);
					if (cs == 0) {
					break;
					}

				case 7:
				case 8:
					responseParser.loadExtraGroups(requestData);
					if (cs == 0) {
					break;
					}

				case 9:
					responseParser.parseStreamUrl(requestData);
					if (cs == 0) {
					break;
					}

				case 10:
					responseParser.parseRadioUrl(requestData);
					if (cs == 0) {
					break;
					}

				case 11:
					responseParser.loadUpcomingPrograms(requestData);
					if (cs == 0) {
					break;
					}

				case 12:
					responseParser.loadChannelIds(requestData);
					if (cs == 0) {
					break;
					}

				case 13:
					settingsStore.parse(requestData);
					if (cs == 0) {
					break;
					}

				case 14:
					responseParser.registerTvEntry(requestData);
					if (cs == 0) {
					break;
					}

				case 15:
				case 16:
					responseParser.loadVODVideos(requestData);
					if (cs == 0) {
					break;
					}

				case 17:
					responseParser.loadVideos(requestData);
					if (cs == 0) {
					break;
					}

				case 18:
					responseParser.parseVodUrl(requestData);
					if (cs == 0) {
					break;
					}

				case 19:
					if (cs == 0) {
					break;
					}

				case 20:
				case 22:
					responseParser.registerVodEntry(requestData);
					if (cs == 0) {
					break;
					}

				case 21:
					responseParser.loadCategories(requestData);
				}
		}

		responseParser.setError(requestData.has(strings[39]));
		responseParser.setErrorCode("");
		responseParser.setErrorMessage("");
		
		if (requestData.has(strings[39])) {
			JSONObject errorObject = requestData.getJSONObject(strings[39]);

			if (errorObject != null && errorObject.has(strings[37])) {
				responseParser.setErrorCode(errorObject.getString(strings[37]));
			}
			
			// Copy the error message
			if (errorObject.has(strings[38])) {
				responseParser.setErrorMessage(errorObject.getString(strings[38]));
			}

		}

		responseParser.setMode(rt);

		callback.onSuccess(responseParser);
		
		return null;
	}

	
	
	/**
	 * The private callback variable to use
	 */
	private ResponseListener callback = null;

	
	/**
	 * Set the listener that receives the responses
	 * @param cp
	 */
	public void setCallback(ResponseListener cp){
		callback = cp;
	}



	public String requestRadioUrl(int channelId) {
		String url = String.format(strings[55], getServerUrl(), appKey, sessionId, channelId);

		// create the background task
		JsonRequestTask task = new JsonRequestTask(this, RequestType.URL_RADIO, url);
		task.executeWithCookies(cookieStore);
		
		// Return the result
		return radioUrl;
	}



	public Category getSettingsStore() {
		return settingsStore;
	}



	public ChannelGuide getResponseParser() {
		return responseParser;
	}



	public void requestVodFavoritesUpdate(boolean add) {
		String els = SelectionRegistry.getInstance().encodedIds(ContentType.VOD);
		String url = String.format(strings[11], getServerUrl(), appKey, getSessionParam(), els);

		// create the background task
		RequestType requestType = add ? RequestType.VOD_FAVORITES_UPDATE_ADD : RequestType.VOD_FAVORITES_UPDATE_DELETE;
		JsonRequestTask task = new JsonRequestTask(this, requestType, url);
		task.executeWithCookies(cookieStore);
	}



	public boolean hasCookies() {
		return (cookieStore != null);
	}


}
