package de.almenex.NasheTV;

public interface ResultCallback {
    void onResult(ChannelItem item, int timeOffset);
}
