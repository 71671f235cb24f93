/*
 * Callback that receives a media item together with an integer time offset.
 */
package de.almenex.NasheTV;

public interface ResultCallback {
    void onResult(MediaItem item, int timeOffset);
}
