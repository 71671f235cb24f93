package de.almenex.NasheTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    /** ChannelsActivity.onCreate loads the titles; the guide's fixed groups and the VOD groups carry them. */
    @Test
    public void channelsScreenFillsTheGroupTitles() throws Exception {
        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class).create().get();

        assertEquals(activity.getString(R.string.all_groups), AppState.allGroupsTitle);
        assertEquals(activity.getString(R.string.vod_new_films), AppState.newFilmsTitle);
    }

    @Test
    public void toastShowsText() {
        Context context = Robolectric.buildActivity(LoginActivity.class).get();
        AppState.showToast(context, "hello", Toast.LENGTH_SHORT);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
