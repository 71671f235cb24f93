package de.almenex.NasheTV.rest;

/**
 * Listener that is handed a ChannelGuide.
 */
public interface ResponseListener {

  void onSuccess(ChannelGuide channelGuide);

  void onFailure(ChannelGuide channelGuide);
}
