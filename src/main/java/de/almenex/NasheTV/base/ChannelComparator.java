/*
 * Orders channels by ascending channel id and returns 0 for equal ids; ChannelGroup.load uses it
 * to sort parsed channels.
 */
package de.almenex.NasheTV.base;

import java.util.Comparator;

class ChannelComparator implements Comparator<Channel> {
    final ChannelGroup group;

    ChannelComparator(ChannelGroup group) {
        this.group = group;
    }

    @Override
    public int compare(Channel c1, Channel c2) {
        if (c1.getChannelId() == c2.getChannelId()) {
            return 0;
        }
        return c1.getChannelId() < c2.getChannelId() ? -1 : 1;
    }
}
