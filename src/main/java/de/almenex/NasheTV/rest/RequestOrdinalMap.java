/*
 * Builds a table at class load that maps each RequestType ordinal to the case number
 * JsonRequestTask.onPreExecute switches on, so that switch does not depend on the enum's
 * declaration order. Each listed constant gets its own number from 1 to 33, and constants that are
 * not listed keep Java's default 0, which matches no case. Each assignment sits in its own try
 * block, so a constant missing from the RequestType loaded at runtime raises NoSuchFieldError,
 * which is ignored, and only that entry stays 0.
 */
package de.almenex.NasheTV.rest;

import de.almenex.NasheTV.RequestType;

/*
 * Maps RequestType ordinals to the case numbers used in JsonRequestTask.onPreExecute().
 */
class RequestOrdinalMap {

  /**
   * Indexed by RequestType.ordinal() and sized to the enum, so every constant has a slot.
   */
  static final int[] requestTypeOrdinals;

  static {
    // A new int array starts at zero, which is the value unlisted types read.
    requestTypeOrdinals = new int[RequestType.values().length];
    try {
      // If LOGIN has ordinal 0, entry 0 holds 1, and onPreExecute takes its login-message case.
      requestTypeOrdinals[RequestType.LOGIN.ordinal()] = 1;
    } catch (NoSuchFieldError e1) {
    }
    try {
      // Numbers 2 to 6 all fall into the channel-list case, so these five types share one dialog
      // text.
      requestTypeOrdinals[RequestType.CHANNEL_LIST.ordinal()] = 2;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.UPDATE_CHANNEL_LIST.ordinal()] = 3;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.RADIO_LIST.ordinal()] = 4;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.UPDATE_RADIO_LIST.ordinal()] = 5;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.CHANNEL_LIST_FIRST_TIME.ordinal()] = 6;
    } catch (NoSuchFieldError e1) {
    }

    try {
      // 7 selects the case that turns the progress dialog off.
      requestTypeOrdinals[RequestType.EPG_CURRENT.ordinal()] = 7;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.URL.ordinal()] = 8;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_FILM_URL.ordinal()] = 9;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.URL_RADIO.ordinal()] = 10;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.EPG.ordinal()] = 11;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.LOGOUT.ordinal()] = 12;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.FAVORITES_GET.ordinal()] = 13;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_FAVORITES_GET.ordinal()] = 14;
    } catch (NoSuchFieldError e1) {
    }
    try {
      // Numbers 15 to 19 select the settings-read case, which sets a message but shows no dialog.
      requestTypeOrdinals[RequestType.SETTINGS_GET_BITRATE.ordinal()] = 15;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_GET_CACHING.ordinal()] = 16;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_GET_STREAM_SERVER.ordinal()] = 17;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_GET_TIMESHIFT.ordinal()] = 18;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_GET_TIMEZONE.ordinal()] = 19;
    } catch (NoSuchFieldError e1) {
    }
    try {
      // Numbers 20 to 26 select the settings-write case, which also shows no dialog.
      requestTypeOrdinals[RequestType.SETTINGS_SET_BITRATE.ordinal()] = 20;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_SET_CACHING.ordinal()] = 21;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_SET_STREAM_SERVER.ordinal()] = 22;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_SET_TIMESHIFT.ordinal()] = 23;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_SET_TIMEZONE.ordinal()] = 24;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_SET_PARENT_CODE.ordinal()] = 25;
    } catch (NoSuchFieldError e1) {
    }

    try {
      requestTypeOrdinals[RequestType.SETTINGS_SET_MULTIPLE.ordinal()] = 26;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_GET_MOVIES_DATA.ordinal()] = 27;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_MOVIES_GENRE.ordinal()] = 28;
    } catch (NoSuchFieldError e1) {
    }
    try {
      // Numbers 29 to 33 share the silent case in onPreExecute, with no message and no dialog.
      requestTypeOrdinals[RequestType.SETTINGS_SET_INTERFACE_LANGUAGE.ordinal()] = 29;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_FAVORITES_INIT.ordinal()] = 30;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_INIT.ordinal()] = 31;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_FAVORITES_UPDATE_ADD.ordinal()] = 32;
    } catch (NoSuchFieldError e1) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_FAVORITES_UPDATE_DELETE.ordinal()] = 33;
    } catch (NoSuchFieldError e1) {
    }
  }
}
