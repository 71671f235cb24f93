/*
 * Compares channels by their channel id and returns -1, 0 or 1 directly; the stored ChannelGuide
 * plays no part in the ordering.
 */
package de.almenex.NasheTV.rest;

import de.almenex.NasheTV.base.Channel;

import java.util.Comparator;

/*
 * Orders channels by ascending channel id.
 */
class ChannelIndexComparator implements Comparator<Channel> {

  final ChannelGuide channelGuide;

  ChannelIndexComparator(ChannelGuide channelGuide) {
    this.channelGuide = channelGuide;
  }
  
  @Override
  public int compare(Channel channel1, Channel channel2) {
    // Ids 3 and 7 give -1, ids 7 and 3 give 1, and equal ids give 0.
    return (channel1.getChannelId() == channel2.getChannelId()) ? 0
        : (channel1.getChannelId() < channel2.getChannelId()) ? -1 : 1;
  }
}
