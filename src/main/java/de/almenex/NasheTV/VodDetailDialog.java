/*
 * Dialog that shows one video's details in a list header, with its playable entries in a ListView
 * below. onCreate inflates the content, adds the header and installs an empty VideoListAdapter.
 * updateVideo then calls bindVideoDetails, which fills the header and puts the current video into
 * the list. As a ResponseListener the dialog also takes ChannelGuide replies: it reports errors by
 * toast and replaces the list for VOD_FILM_DATA replies.
 */
package de.almenex.NasheTV;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.almenex.NasheTV.adapters.VideoListAdapter;
import de.almenex.NasheTV.base.Video;
import de.almenex.NasheTV.rest.ChannelGuide;
import de.almenex.NasheTV.rest.ResponseListener;

import java.util.ArrayList;

public class VodDetailDialog extends AlertDialog implements ResponseListener {
	private static final String serviceName = decodeChars(toChars(""));
	private ListView fileList;
	private Video video = null;
	private View header = null;
	private ChannelsActivity activity;
	private DisplayImageOptions imageOptions;
	private Context context = null;
	/**
	 * Reset to false each time a new video is set; isLoaded reports it.
	 */
	boolean loaded = false;

	public VodDetailDialog(Context context, ChannelsActivity channels,
			int theme) {
		super(context, theme);
		this.context = context;
		activity = channels;
	}

	public VodDetailDialog(Context context, ChannelsActivity channels, Video v) {
		super(context);
		video = v;
		loaded = false;
		this.context = context;
		activity = channels;
	}

	static ChannelsActivity getActivity(VodDetailDialog dialog) {
		return dialog.activity;
	}

	static Video assignVideo(VodDetailDialog dialog, Video v) {
		dialog.video = v;
		return v;
	}

	static ListView getFileList(VodDetailDialog dialog) {
		return dialog.fileList;
	}

	/**
	 * binds the video details to the header views
	 */
	private void bindVideoDetails() {
		// Sizes the dialog window to 80% of the screen width, e.g. 1920 px gives 1536, with the
		// int cast dropping any fraction.
		if (activity != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int width = (int) (metrics.widthPixels * 0.80);
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.width = width;
			getWindow().setAttributes(layoutParams);
		}
		// header is created in onCreate, so before that call only the width is set and neither the
		// views nor the list are touched.
		if (header != null) {
			if (video != null) {
				setTitle(video.getTitle());
				ImageView cover = (ImageView) header.findViewById(R.id.cover);
				if (cover != null) {
					ImageLoader.getInstance().displayImage(
							video.getCoverUrl(), cover, imageOptions);
				}

				// country
				TextView country = (TextView) header
						.findViewById(R.id.vod_country);
				if (country != null) {
					country.setText(getContext().getString(R.string.vod_country)
							+ " " + video.getCountry());
				}

				// release
				TextView release = (TextView) header
						.findViewById(R.id.vod_release_year);
				if (release != null) {
					release.setText(getContext().getString(
							R.string.vod_release_date)
							+ " " + video.getReleaseDate());
				}

				TextView description = (TextView) header
						.findViewById(R.id.description);
				if (description != null) {
					description.setText(video.getDescription());
				}

				TextView select = (TextView) header
						.findViewById(R.id.select_video);
				if (select != null) {
					select.setText(R.string.vod_select_video);
					select.setTypeface(null, Typeface.BOLD);
				}

				// length
				TextView length = (TextView) header
						.findViewById(R.id.vod_length);
				if (length != null) {
					length.setText(String.format(getContext().getString(
							R.string.vod_length),
							AppState.formatDuration(video.getDuration())));
				}

				// genre
				TextView genre = (TextView) header.findViewById(R.id.vod_genre);
				if (genre != null) {
					genre.setText(String.format(getContext().getString(
							R.string.vod_genre), video.getGenre()));
				}
			}

			// The file list is replaced by a one-element list that holds the current video, which
			// may be null.
			final ArrayList<Video> splitted = new ArrayList<Video>();
			splitted.add(video);
			setVideoList(splitted);

		}
	}

	private static String decodeChars(char[] charDat) {
		int charDatLen = charDat.length;
		for (int i = 0; charDatLen > i; ++i) {

			switch (i % 5) {
			case 0:
				charDat[i] = (char) (charDat[i] ^ 42);
				break;
			case 1:
				charDat[i] = (char) (charDat[i] ^ 80);
				break;
			case 2:
				charDat[i] = (char) (charDat[i] ^ 48);
				break;
			case 3:
				charDat[i] = (char) (charDat[i] ^ 7);
				break;
			default:
				charDat[i] = (char) (charDat[i] ^ 95);
				break;
			}
		}
		return new String(charDat).intern();
	}

	private static char[] toChars(String str) {
		char[] valueChars = str.toCharArray();
		if (valueChars.length == 1) {
			valueChars[0] = (char) (valueChars[0] ^ 95);
		}
		return valueChars;
	}

	/**
	 * Unlike updateVideo, this only stores the video and leaves the header and the list as they
	 * are.
	 */
	public void setVideo(Video v) {
		loaded = false;
		video = v;
	}

	@Override
	public void onSuccess(ChannelGuide response) {

		// A null reply shows an internal error toast, and the dialog stays open.
		if (response == null) {
			Toast.makeText(
					activity,
					activity.getResources()
							.getString(R.string.internal_error),
					Toast.LENGTH_LONG).show();
		} else {
			final ChannelGuide t = response;
			// A non-empty error code is always shown by toast; an empty message is replaced by the
			// generic error string, and the dialog closes in that case or when NameFilter blocks
			// the code.
			if (!(t.getErrorCode().equals(""))) {
				boolean isError = false;
				String uidOrError = t.getErrorMessage();

				if (uidOrError.equals("")) {
					uidOrError = activity.getResources().getString(
							R.string.error);
					isError = true;

				}

				AppState.showToast(activity, uidOrError, Toast.LENGTH_LONG);

				if ((new NameFilter()).isBlocked(t.getErrorCode()) || isError) {
					dismiss();
					return;
				}
			}

			// Errors that don't close the dialog still reach this switch, so a reply that carries
			// an error code can still replace the list.
			switch (response.getMode()) {
			case VOD_FILM_DATA:
				setVideoList(response.getVideos());
				break;
			}
		}
	}

	public void setVideoList(ArrayList<Video> videos) {
		// Because a header view was added before setAdapter, ListView wraps the adapter in a
		// HeaderViewListAdapter, so it is unwrapped here; fileList exists only after onCreate.
		VideoListAdapter v = ((VideoListAdapter) ((HeaderViewListAdapter) fileList
				.getAdapter()).getWrappedAdapter());
		if (v != null) {
			v.replaceItem(videos, video);
			v.notifyDataSetChanged();
			// Position 0 is the header, so position 1 checks and selects the first video row.
			fileList.setItemChecked(1, true);
			fileList.setSelection(1);
			// The Handler is bound to the calling thread's Looper; a new DelayedPost thread starts
			// on every call that leaves the list non-empty.
			if (v.getCount() > 0) {
				final Handler h1 = new Handler();
				Runnable r1 = new DelayedPost(this, h1);
				new Thread(r1).start();
			}
		}

	}

	/**
	 * check if record details is loaded
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * @return the shown video
	 */
	public Video getVideo() {
		return video;
	}

	public void updateVideo(Video v) {
		loaded = false;
		video = v;
		bindVideoDetails();
	}

	@Override
	public void onFailure(ChannelGuide t) {

	}

	/**
	 * Initialize the dialog
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater
				.from(getContext());
		View content = inflater.inflate(R.layout.play_video_file_content, null);
		// Content and title are set before super.onCreate, which builds the AlertDialog layout
		// from them.
		setView(content);

		setCancelable(true);
		setTitle(R.string.selectVideoFile);
		super.onCreate(savedInstanceState);

		// Covers are cached in memory and on disk and stretched to fill the view, and the view is
		// reset before each load so a reused view doesn't show an old image.
		imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading().cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		context = this.getContext();
		fileList = (ListView) content.findViewById(R.id.video_files);
		// Adding the header before setAdapter makes ListView wrap the adapter, and the cast in
		// setVideoList depends on that; bindVideoDetails also needs this header field to be set.
		fileList.addHeaderView(header = inflater.inflate(
				R.layout.play_video_file_header, null));
		VideoListAdapter adapter = new VideoListAdapter(this.getContext(),
				new ArrayList<Video>());
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(new VideoItemClickListener(this));
	}
}
