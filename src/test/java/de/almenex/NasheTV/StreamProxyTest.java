package de.almenex.NasheTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.almenex.NasheTV.rest.ChannelGuide;

@RunWith(RobolectricTestRunner.class)
public class StreamProxyTest {
    private static final String STREAM = "http://127.0.0.1:8000/stream.ts";

    // The server's answer to a channel's stream request; its keys are hidden, so the URL is put here.
    private static ChannelGuide streamReply() {
        return new ChannelGuide() {
            @Override
            public RequestType getMode() {
                return RequestType.URL;
            }

            @Override
            public String getFooterUrl() {
                return STREAM;
            }
        };
    }

    @Test
    public void withProxyOptionOffPlayerGetsTheStreamAndNoServerStarts() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), ChannelsActivity.class);
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        AppState.saveServerInfo(activity, "org.example.player", "org.example.player.Play", "Player");

        activity.onSuccess(streamReply());

        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(STREAM), player.getData());
        assertNull(activity.server);
        shadowOf(activity).receiveResult(player, Activity.RESULT_OK, null);
        assertNull(activity.server);
    }
}
