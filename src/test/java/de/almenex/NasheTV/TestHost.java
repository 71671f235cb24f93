/*
 * Gathers the test machinery the screen tests share. Robolectric shadows hand tab, dialog and
 * SDK-sandbox calls back to Android's own code, and a JUnit rule installs a session on ApiClient's
 * singleton by reflection and clears it afterwards. Helpers hold and run AsyncTask requests, idle
 * the main looper, press keys and buttons, and feed channel lists or installed players to the app.
 * Every helper that acts on the UI idles the looper at its end, so callers read state only after
 * the work it posted has run.
 */
package de.almenex.NasheTV;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;

/** What the tests share: Android's own code where Robolectric's shadows differ, the session, requests, idling. */
public final class TestHost {
    private TestHost() {
    }

    /** Android's showDialog creates a managed dialog (its onCreate) before each onPrepareDialog; Robolectric's
     *  shadow prepares it once, before onCreate. This runs Android's own showDialog. */
    @Implements(Activity.class)
    public static class AndroidShowDialog extends ShadowActivity {
        /**
         * The activity this shadow is attached to, which Robolectric injects.
         */
        @RealObject private Activity activity;

        @ForType(Activity.class)
        interface ActivityDirect {
            @Direct
            boolean showDialog(int id, Bundle args);
        }

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            // Without @Direct, this call would route back into this shadow method and recurse.
            return reflector(ActivityDirect.class, activity).showDialog(id, args);
        }
    }

    /** Robolectric's TabActivity, TabHost and TabSpec shadows keep the tab specs but start no activity in a tab:
     *  these empty shadows let Android's own TabActivity, TabHost and LocalActivityManager code run. */
    @Implements(TabActivity.class)
    public static class AndroidTabActivity extends ShadowActivityGroup {
    }

    /**
     * Declares no methods, so TabHost's own Android code runs for every call.
     */
    @Implements(TabHost.class)
    public static class AndroidTabHost extends ShadowViewGroup {
    }

    /**
     * Also empty, so the real TabSpec keeps its intent content and the tab host starts that
     * activity.
     */
    @Implements(TabHost.TabSpec.class)
    public static class AndroidTabSpec {
    }

    /** ActivityThread asks its system context (Robolectric's has none) whether the tab's intent opens an SDK
     *  sandbox activity: an app's own activity never does. */
    @Implements(SdkSandboxActivityAuthority.class)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so ActivityThread treats every tab intent as a normal app activity.
            return false;
        }
    }

    /** The session a login reply leaves (its key is blank, so no reply can carry one); without it the channel
     *  screen closes at once. After the test it is cleared, with any parental code the test set. */
    public static TestRule session() {
        // ExternalResource runs after() even when the test fails, so a session never carries over
        // to the next test.
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                setSession("session");
            }

            @Override
            protected void after() {
                ApiClient.getInstance().setParentCode("");
                try {
                    setSession("");
                } catch (Exception e) {
                    // after() may not throw checked exceptions, so the reflection failure is
                    // wrapped.
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private static void setSession(String id) throws Exception {
        // Looked up by name at run time, so renaming the sessionId field breaks every test with
        // NoSuchFieldException.
        Field session = ApiClient.class.getDeclaredField("sessionId");
        session.setAccessible(true);
        session.set(ApiClient.getInstance(), id);
    }

    /** Requests (the app's AsyncTasks) wait until finishRequests runs them. */
    public static PausedExecutorService holdRequests() {
        PausedExecutorService requests = new PausedExecutorService();
        // The override is global: every AsyncTask started later in the test is queued here until
        // it is drained.
        ShadowPausedAsyncTask.overrideExecutor(requests);
        return requests;
    }

    /** Runs the requests sent so far (each fails: the URLs are blank) and what they post back; returns their number. */
    public static int finishRequests(PausedExecutorService requests) {
        // runAll returns how many tasks it ran, which is what the tests count.
        int sent = requests.runAll();
        // Each task's completion is posted to the main looper, so idling delivers the failure
        // callbacks and their toasts.
        idle();
        return sent;
    }

    /** Runs what the app posted to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main thread (delayed posts, such as a dialog's focus). */
    public static void idle(long millis) {
        // Advances the looper clock, so posts delayed by up to this long have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A key pressed and released on a view, activity or dialog (its dispatchKeyEvent). */
    public static void press(Predicate<KeyEvent> target, int keyCode) {
        // Sends a down then an up event, as a real key press does; the dispatch results are
        // ignored.
        target.test(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        target.test(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    public static void button(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    public static Channel channel(int number, String name) {
        Channel channel = new Channel();
        channel.setNumber(number);
        channel.setName(name);
        return channel;
    }

    /** The channel list reply: the channels in the all-channels group, as ChannelGuide.loadChannelGroups leaves
     *  them, reported to the screen as ApiClient reports the guide. */
    public static void listChannels(Channel... channels) {
        ChannelGuide guide = ApiClient.getInstance().getResponseParser();
        // Rebuilds the groups from an empty reply, and the channels are added to the first of
        // them.
        guide.loadChannelGroups(new JSONObject());
        for (Channel channel : channels) {
            guide.getChannelGroups().get(0).getChannels().add(channel);
        }
        // Reports the guide to whichever callback ApiClient currently holds.
        ApiClient.getInstance().updateChannels(false);
        idle();
    }

    /** An installed video player, as PackageManager lists it for the chooser's (blank) query. */
    public static void installPlayer() {
        installPlayer("Player", "org.example.player");
    }

    public static void installPlayer(CharSequence label, String packageName) {
        ResolveInfo player = new ResolveInfo();
        player.nonLocalizedLabel = label;
        player.activityInfo = new ActivityInfo();
        // The activity name is derived from the package, so one package argument fills both
        // fields.
        player.activityInfo.name = packageName + ".Play";
        player.activityInfo.packageName = packageName;
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.applicationInfo.packageName = packageName;
        // Robolectric matches registered entries against the queried intent, so the app's query
        // must build an intent equal to this one for the player to be listed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("").setType(""), player);
    }
}
