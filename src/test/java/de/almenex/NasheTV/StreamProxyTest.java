/*
 * Opens the channel screen on its own and starts playback of a stream with the proxy option off.
 * It checks that the player's intent carries the stream's URL directly, and that the screen's
 * server field stays null both once the player starts and after its result comes back.
 */
package de.almenex.NasheTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamProxyTest {
    private static final String STREAM = "http://127.0.0.1:8000/live";

    // Issue 8: the stream-proxy option is off (AppState.isOptionEnabled needs isFeatureEnabled, false in this
    // build), so a channel plays straight from its URL: no server before the player's intent, none after it returns
    @Test
    public void withProxyOptionOffChannelPlaysWithoutServer() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), ChannelsActivity.class);
        ChannelsActivity screen = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        // Stores a player choice on the screen before playback starts.
        AppState.saveServerInfo(screen, "org.example.player", "org.example.player.Play", "Player");

        ChannelsActivity.accessStartPlayback(screen, STREAM, true);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(STREAM, player.getDataString());
        assertNull(screen.server);

        // The player's result must also leave the field null, so returning from playback starts no
        // server either.
        shadowOf(screen).receiveResult(player, Activity.RESULT_OK, null);
        assertNull(screen.server);
    }
}
