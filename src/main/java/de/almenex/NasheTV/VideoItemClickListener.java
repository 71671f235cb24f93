/*
 * Handles a tap in VodDetailDialog's file list. It unwraps the header adapter and maps the
 * position to a Video. For progress 3, 5 or 6 it asks ApiClient for film data with the dialog as
 * callback; otherwise it marks the dialog loaded and cancels it. Before this choice the callback
 * is set to the dialog's activity, and that listener stays in place for every other progress
 * value. A missing video shows a toast and leaves the dialog open.
 */
package de.almenex.NasheTV;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import de.almenex.NasheTV.adapters.VideoListAdapter;
import de.almenex.NasheTV.base.Video;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ResponseListener;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
  final VodDetailDialog dialog;
  private final static String noVideoMessage = decode(prepare(""));
  
  VideoItemClickListener(VodDetailDialog dialog) {
    this.dialog = dialog;
  }

  // Strings are stored XOR-masked and decoded when the class is loaded.
  private static String decode(char[] chars) {
    int length = chars.length;
    for (int i = 0; length > i; i++) {
      char c = chars[i];
      int key;
      switch (i % 5) {
        case 0:
          key = 96;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 34;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 93;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x5d;
    }
    return chars;
  }
  
  @Override
  public void onItemClick(
      final AdapterView<?> parent,
      final View view,
      final int position,
      final long id) {
    
    // The list has a header view, so its adapter is wrapped.
    final HeaderViewListAdapter wrapperAdapter =
        (HeaderViewListAdapter) VodDetailDialog.getFileList(this.dialog).getAdapter();
    final VideoListAdapter videoListAdapter =
        (VideoListAdapter) wrapperAdapter.getWrappedAdapter();
    // If there is no wrapped adapter, no video is chosen and the code goes straight to marking the
    // dialog loaded and cancelling it.
    if (videoListAdapter != null) {
      // The cast requires the dialog's activity to implement ResponseListener; otherwise it throws
      // ClassCastException.
      final ResponseListener listener = (ResponseListener) VodDetailDialog.getActivity(this.dialog);
      ApiClient.getInstance().setCallback(listener);
      // Position 0 is the header view.
      final Video tempVideo = videoListAdapter.getItem(position - 1);
      if (tempVideo == null) {
        final Context context = this.dialog.getContext();
        Toast.makeText(context, noVideoMessage,
            Toast.LENGTH_LONG).show();
        return;
      }
      VodDetailDialog.assignVideo(this.dialog, tempVideo);
      // These three progress values keep the dialog open and make it the callback for the film
      // data request; any other value falls through to closing it.
      if (tempVideo.getProgress() == 3 ||
          tempVideo.getProgress() == 5 || tempVideo.getProgress() == 6) {
        ApiClient.getInstance().setCallback(this.dialog);
        ApiClient.getInstance().requestVodFilmData(tempVideo.getId(), tempVideo.getProgress());
        return;
      }
    }
    // loaded is set before cancel, so anything that reacts to the cancellation already sees it
    // set.
    this.dialog.loaded = true;
    this.dialog.cancel();
  }
}
