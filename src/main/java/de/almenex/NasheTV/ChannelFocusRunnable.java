package de.almenex.NasheTV;

class ChannelFocusRunnable implements Runnable {
    final ChannelsPostTask owner;
    ChannelFocusRunnable(final ChannelsPostTask owner) {
      this.owner = owner;
    }
    
    @Override
    public void run() {
      ChannelsActivity.accessChannelsList(this.owner.activity).requestFocus();
    }
  }
