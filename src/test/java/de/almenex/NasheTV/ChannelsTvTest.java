package de.almenex.NasheTV;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.rest.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTvTest {
    private PausedExecutorService background;

    @Before
    public void setUp() throws Exception {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Field session = ApiClient.class.getDeclaredField("sessionId");
        session.setAccessible(true);
        session.set(ApiClient.getInstance(), "session");
    }

    private void finishRequests() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void explore() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), ChannelsActivity.class);
        ChannelsActivity ca = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        System.out.println("finishing " + ca.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        finishRequests();
        System.out.println("finishing " + ca.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
    }
}
