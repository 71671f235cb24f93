package de.almenex.NasheTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.base.ChannelGroup;
import de.almenex.NasheTV.base.Program;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    private ChannelGuide guide;
    private long now;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        now = System.currentTimeMillis() / 1000L;
        guide = ApiClient.getInstance().getResponseParser();
        guide.getChannelGroups().clear();
        ChannelGroup group = new ChannelGroup();
        group.setNumber(1);
        group.getChannels().add(channel(7, "Seven", true));
        group.getChannels().add(channel(8, "Eight", true));
        group.getChannels().add(channel(9, "Nine", false));
        guide.getChannelGroups().add(group);
    }

    private static Channel channel(int number, String name, boolean favorite) {
        Channel c = new Channel();
        c.setNumber(number);
        c.setName(name);
        c.setFavorite(favorite);
        c.setHidden(true);
        return c;
    }

    /** The extras ChannelsActivity.openArchive puts, under its own (blank) keys. */
    private ArchiveActivity open() throws Exception {
        Field f = ChannelsActivity.class.getDeclaredField("encodedStrings");
        f.setAccessible(true);
        String[] k = (String[]) f.get(null);
        Channel c = guide.getOtherChannels().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity.class);
        intent.putExtra(k[4], c.getNumber());
        intent.putExtra(k[9], c.getLastSeen());
        intent.putExtra(k[6], c.getExpiry());
        intent.putExtra(k[8], AppState.truncateToDay(new Date(System.currentTimeMillis())).getTime() / 1000L);
        intent.putExtra(k[5], !c.isHidden());
        intent.putExtra(k[7], true);
        ArchiveActivity a = Robolectric.buildActivity(ArchiveActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void explore() throws Exception {
        ArchiveActivity a = open();
        Gallery days = a.findViewById(R.id.days_gallery);
        Gallery channels = a.findViewById(R.id.channels_gallery);
        ListView list = a.findViewById(R.id.programs_list);
        System.out.println("days " + days.getCount() + " sel " + days.getSelectedItemPosition() + " channels " + channels.getCount() + " list " + list.getAdapter() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("footer " + guide.parseFooterUrl(new org.json.JSONObject().put("", "http://127.0.0.1/rec.ts")));
    }
}
