/*
 * Builds a second ordinal-to-case-number table for RequestType at class load, numbered 1 to 22 in
 * an order that differs from RequestOrdinalMap, so a number from one table does not carry the
 * other table's meaning. Unlisted constants keep 0, and each assignment catches NoSuchFieldError,
 * so a constant missing at runtime leaves only its own entry at 0.
 */
package de.almenex.NasheTV.rest;

import de.almenex.NasheTV.RequestType;

/**
 * Maps RequestType ordinals to switch case numbers.
 */
class VodRequestOrdinalMap {

  /**
   * Indexed by RequestType.ordinal(); a switch that reads it must use these numbers, not
   * RequestOrdinalMap's.
   */
  static final int[] requestTypeOrdinals;
  static {
    requestTypeOrdinals = new int[RequestType.values().length];
    try {
      requestTypeOrdinals[RequestType.LOGIN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      // LOGOUT is 2 here but 12 in RequestOrdinalMap.
      requestTypeOrdinals[RequestType.LOGOUT.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_SET_PARENT_CODE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.CHANNEL_LIST.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.UPDATE_CHANNEL_LIST.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.CHANNEL_LIST_FIRST_TIME.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.RADIO_LIST.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.UPDATE_RADIO_LIST.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.URL.ordinal()] = 9;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.URL_RADIO.ordinal()] = 10;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.EPG.ordinal()] = 11;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.EPG_CURRENT.ordinal()] = 12;
    } catch (NoSuchFieldError e) {
    }
    try {
      // SETTINGS_GET and VOD_FILM_DATA appear only in this table; RequestOrdinalMap leaves them at
      // 0.
      requestTypeOrdinals[RequestType.SETTINGS_GET.ordinal()] = 13;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.FAVORITES_GET.ordinal()] = 14;
    } catch (NoSuchFieldError e) {
    }
    
    try {
      requestTypeOrdinals[RequestType.VOD_GET_MOVIES_DATA.ordinal()] = 15;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_MOVIES_GENRE.ordinal()] = 16;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_FILM_DATA.ordinal()] = 17;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_FILM_URL.ordinal()] = 18;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.SETTINGS_SET_INTERFACE_LANGUAGE.ordinal()] = 19;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_FAVORITES_INIT.ordinal()] = 20;
    } catch (NoSuchFieldError e) {
    }
    try {
      requestTypeOrdinals[RequestType.VOD_INIT.ordinal()] = 21;
    } catch (NoSuchFieldError e) {
    }
    
    try {
      // Numbers follow the order of this listing, not the enum's order, so VOD_FAVORITES_GET gets
      // 22 after the VOD init types.
      requestTypeOrdinals[RequestType.VOD_FAVORITES_GET.ordinal()] = 22;
    } catch (NoSuchFieldError e) {
    }
  }
}
