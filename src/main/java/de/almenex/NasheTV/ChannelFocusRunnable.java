/*
 * When run, gives focus back to the channel list of the ChannelsActivity reached through its
 * owner.
 */
package de.almenex.NasheTV;

class ChannelFocusRunnable implements Runnable {
    final ChannelReturnFocusPoster owner;
    ChannelFocusRunnable(final ChannelReturnFocusPoster owner) {
      this.owner = owner;
    }
    
    @Override
    public void run() {
      ChannelsActivity.accessChannelsList(this.owner.activity).requestFocus();
    }
  }
