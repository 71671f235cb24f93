package de.almenex.NasheTV;

import static de.almenex.NasheTV.LoginTest.idle;
import static de.almenex.NasheTV.LoginTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;
import de.almenex.NasheTV.rest.ResponseListener;

/**
 * The main screen, started as LoginActivity's success branch starts it; its tabs run their activities as
 * Android runs them (TabHost's intent content through the TabActivity's LocalActivityManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainScreenTest.AndroidTabActivity.class, MainScreenTest.AndroidTabHost.class,
		MainScreenTest.AndroidTabSpec.class, MainScreenTest.NoSdkSandbox.class, ChannelsTvTest.ManagedDialogs.class})
public class MainScreenTest {
	/** Robolectric's TabActivity, TabHost and TabSpec shadows keep the tab specs but start no activity in a tab:
	 *  these empty shadows let Android's own TabActivity, TabHost and LocalActivityManager code run. */
	@Implements(TabActivity.class)
	public static class AndroidTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class AndroidTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class AndroidTabSpec {
	}

	/** ActivityThread asks its system context (Robolectric's has none) whether the tab's intent opens an SDK
	 *  sandbox activity: an app's own activity never does. */
	@Implements(SdkSandboxActivityAuthority.class)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	private PausedExecutorService background;
	private NasheTVActivity main;
	private ChannelsActivity channels;

	@Before
	public void openFromLogin() throws Exception {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// the session a login answer leaves (its key is blank, so no answer can carry one); without it the
		// channels screen closes at once
		setSession("session");
		main = Robolectric.buildActivity(NasheTVActivity.class, LoginTest.openMainScreen(LoginTest.start())).setup().get();
		idle();
		channels = (ChannelsActivity) current();
	}

	@After
	public void tearDown() throws Exception {
		setSession("");
	}

	private static void setSession(String id) throws Exception {
		Field session = ApiClient.class.getDeclaredField("sessionId");
		session.setAccessible(true);
		session.set(ApiClient.getInstance(), id);
	}

	/** The activity the current tab shows. */
	private Activity current() {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Runs the requests sent so far (each fails: the URLs are blank) and what they post back; returns their number. */
	private int finishRequests() {
		int sent = background.runAll();
		idle();
		return sent;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private List<String> menuTitles() {
		RoboMenu menu = new RoboMenu(main);
		main.onPrepareOptionsMenu(menu);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}

	private AlertDialog clickMenuItem(int id) {
		shadowOf((Activity) main).clickMenuItem(id);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The channel list reply: channels 1-3 in the all-channels group, as ChannelGuide.loadChannelGroups leaves them. */
	private ListView listChannels(Channel two) {
		ChannelGuide guide = ApiClient.getInstance().getResponseParser();
		guide.loadChannelGroups(new JSONObject());
		for (Channel channel : new Channel[] {channel(1, "One"), two, channel(3, "Three")}) {
			guide.getChannelGroups().get(0).getChannels().add(channel);
		}
		ApiClient.getInstance().updateChannels(false);
		idle();
		return (ListView) channels.findViewById(R.id.channels_list);
	}

	private static Channel channel(int number, String name) {
		Channel channel = new Channel();
		channel.setNumber(number);
		channel.setName(name);
		return channel;
	}

	@Test
	public void radioButtonsSwitchBetweenChannelsAndAboutTabs() {
		assertFalse(channels.isFinishing());
		click(R.id.btnAbout);
		assertTrue(current() instanceof AboutActivity);
		click(R.id.btnLiveTV);
		assertSame(channels, current());
		assertTrue(((RadioButton) main.findViewById(R.id.btnLiveTV)).isChecked());
	}

	@Test
	public void settingsButtonOpensTheMenuAndKeepsTheTab() {
		click(R.id.btnAbout);
		click(R.id.btnSettings);
		assertTrue(current() instanceof AboutActivity);
		assertTrue(((RadioButton) main.findViewById(R.id.btnAbout)).isChecked());
	}

	@Test
	public void menuHoldsTheTvItemsOnlyOnTheChannelsTab() {
		assertEquals(Arrays.asList(str(R.string.vod), str(R.string.settings), str(R.string.refresh), str(R.string.categories),
				str(R.string.favorites), str(R.string.change_language), str(R.string.about), str(R.string.exit)), menuTitles());
		click(R.id.btnAbout);
		assertEquals(Arrays.asList(str(R.string.about), str(R.string.exit)), menuTitles());
	}

	@Test
	public void exitItemClosesTheMainScreenWithResult33() {
		shadowOf((Activity) main).clickMenuItem(3);
		assertTrue(main.isFinishing());
		assertEquals(33, shadowOf((Activity) main).getResultCode());
	}

	@Test
	public void settingsItemOpensSettings() {
		shadowOf((Activity) main).clickMenuItem(1);
		assertEquals(Settings.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutItemShowsTheAboutDialogAndOkClosesIt() {
		AlertDialog about = clickMenuItem(4);
		assertEquals(str(R.string.about), shadowOf(about).getTitle());
		ok(about);
		assertFalse(about.isShowing());
	}

	@Test
	public void languageItemRestartsTheLoginScreen() {
		AlertDialog language = clickMenuItem(12);
		assertEquals(str(R.string.change_language), shadowOf(language).getTitle());
		ok(language);
		Intent login = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void vodItemSwitchesTheChannelScreenToVodAndItsRequestEndsInTheErrorToast() {
		finishRequests();
		ShadowToast.reset();
		clickMenuItem(7);
		assertTrue(channels.isVodMode());
		assertEquals(Arrays.asList(str(R.string.refresh), str(R.string.search_vod), str(R.string.categories),
				str(R.string.about), str(R.string.exit)), menuTitles());
		assertEquals(1, finishRequests());
		assertEquals(str(R.string.internal_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshItemSendsARequestThatEndsInTheErrorToast() {
		finishRequests();
		ShadowToast.reset();
		clickMenuItem(2);
		assertEquals(1, finishRequests());
		assertEquals(str(R.string.internal_error), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void searchVodItemShowsTheSearchDialog() {
		clickMenuItem(7);
		clickMenuItem(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(str(R.string.search_vod), shadowOf(search).getTitle().toString());
		assertTrue(search.findViewById(R.id.search_text).isShown());
	}

	@Test
	public void categoriesItemShowsTheGroupsDialog() {
		listChannels(channel(2, "Two"));
		clickMenuItem(11);
		GroupsDialog groups = (GroupsDialog) ShadowDialog.getLatestDialog();
		assertTrue(groups.isShowing());
		assertEquals(ApiClient.getInstance().getResponseParser().getChannelGroups().size(),
				((ListView) groups.findViewById(R.id.days)).getCount());
	}

	@Test
	public void favoritesItemListsTheFavoriteChannels() {
		Channel two = channel(2, "Two");
		two.setAdult(true); // a favourite, as ChannelGuide marks the channels SelectionRegistry holds
		SelectionRegistry.getInstance().addEntry(2, ContentType.TV);
		ListView list = listChannels(two);
		assertEquals(3, list.getCount());
		clickMenuItem(10);
		assertEquals(1, list.getCount());
		assertEquals("Two", ((Channel) list.getItemAtPosition(0)).getName());
		SelectionRegistry.getInstance().removeEntry(2, ContentType.TV);
	}

	@Test
	public void backOnTheChannelsTabTheChannelScreenGetsTheRepliesAgain() {
		click(R.id.btnAbout);
		// meanwhile another listener took the replies (as a VOD detail dialog does)
		ApiClient.getInstance().setCallback(new ResponseListener() {
			public void onSuccess(ChannelGuide guide) {
			}

			public void onFailure(ChannelGuide guide) {
			}
		});
		click(R.id.btnLiveTV);
		assertEquals(3, listChannels(channel(2, "Two")).getCount());
	}

	@Test
	public void aboutTabShowsTheProviderNameFromTheServerSettings() throws Exception {
		// the settings answer, parsed by ApiClient's settings store as its parser does (its keys are blank)
		ApiClient.getInstance().getSettingsStore().parse(new JSONObject().put("", new JSONObject().put("", "Example TV")));
		click(R.id.btnAbout);
		assertEquals("Example TV", ((TextView) current().findViewById(R.id.wndTitle)).getText().toString());
	}

	@Test
	public void finishDialogOkClosesTheChannelsScreen() {
		// as the channels screen's menu opens it (CancelDialogListener)
		new FinishDialog(new CancelDialogListener(channels, AppState.getThemeWrapper(channels)), channels, R.string.exit).show();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.exit), shadowOf(exit).getTitle());
		ok(exit);
		assertTrue(channels.isFinishing());
	}
}
