/*
 * Comparator over Channel notes; equal notes, differing only in case, compare as 0.
 */
package de.almenex.NasheTV.rest;

import de.almenex.NasheTV.base.Channel;

import java.util.Comparator;

/*
 * Orders channels by getNote(), ignoring case.
 */
class ChannelNoteComparator implements Comparator<Channel> {

  final ChannelGuide channelGuide;

  private ChannelNoteComparator(ChannelGuide channelGuide) {
    this.channelGuide = channelGuide;
  }

  @Override
  public int compare(Channel channel1, Channel channel2) {
    // compareToIgnoreCase folds case per character, so "abc" sorts before "ABD".
    return channel1.getNote().compareToIgnoreCase(channel2.getNote());
  }
}
