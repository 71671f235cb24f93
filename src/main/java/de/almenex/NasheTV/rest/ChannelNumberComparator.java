/*
 * Orders channels ascending by channel id by boxing each id to Integer and delegating to
 * Integer.compareTo, so equal ids compare as 0.
 */
package de.almenex.NasheTV.rest;

import de.almenex.NasheTV.base.Channel;

import java.util.Comparator;

/*
 * Orders channels by ascending channel id.
 */
public class ChannelNumberComparator implements Comparator<Channel> {

  final ChannelGuide channelGuide;

  public ChannelNumberComparator(ChannelGuide channelGuide) {
    this.channelGuide = channelGuide;
  }

  @Override
  public int compare(Channel channel1, Channel channel2) {
    Integer nr1 = channel1.getChannelId();
    Integer nr2 = channel2.getChannelId();
    // Ids 10 and 2 give a positive result, which puts channel 2 first.
    return nr1.compareTo(nr2);
  }
}
