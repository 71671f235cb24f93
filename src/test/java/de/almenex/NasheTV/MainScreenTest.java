/*
 * Drives the main tabbed screen under Robolectric with Android's real tab code, and checks how its
 * radio buttons, options menu and dialogs switch tabs, start activities and steer the channel
 * list. Each test starts with requests held in a paused executor, so the channel screen's first
 * request waits until a test runs it with finishRequests. Setup idles the main looper so that the
 * channels tab exists before its activity is captured. The click helpers always idle afterwards,
 * so the work they post has run before assertions read the screen, the latest dialog or the latest
 * toast.
 */
package de.almenex.NasheTV;

import static de.almenex.NasheTV.TestHost.button;
import static de.almenex.NasheTV.TestHost.channel;
import static de.almenex.NasheTV.TestHost.finishRequests;
import static de.almenex.NasheTV.TestHost.holdRequests;
import static de.almenex.NasheTV.TestHost.idle;
import static de.almenex.NasheTV.TestHost.listChannels;
import static de.almenex.NasheTV.TestHost.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.almenex.NasheTV.base.Channel;
import de.almenex.NasheTV.rest.ApiClient;
import de.almenex.NasheTV.rest.ChannelGuide;
import de.almenex.NasheTV.rest.ResponseListener;

/**
 * The main screen, started as LoginActivity's success branch starts it; its tabs run their activities as
 * Android runs them (TabHost's intent content through the TabActivity's LocalActivityManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestHost.AndroidTabActivity.class, TestHost.AndroidTabHost.class, TestHost.AndroidTabSpec.class,
		TestHost.NoSdkSandbox.class, TestHost.AndroidShowDialog.class})
public class MainScreenTest {
	// Wraps every test, so the channels activity built in setup finds a session and stays open.
	@Rule
	public final TestRule session = TestHost.session();

	// Holds the app's AsyncTasks until finishRequests runs them, which lets tests count the
	// requests one step sent.
	private PausedExecutorService background;
	// Only the TabActivity is built by the test; the tab activities inside it are started by its
	// LocalActivityManager.
	private NasheTVActivity main;
	// Captured once in setup; the back-to-channels test relies on the tab host keeping this same
	// instance.
	private ChannelsActivity channels;

	@Before
	public void openFromLogin() {
		// Must run before the activity is built, so the channels tab's first request lands in this
		// executor instead of running at once.
		background = holdRequests();
		// setup() drives create, start and resume with the intent the login success path builds.
		main = Robolectric.buildActivity(NasheTVActivity.class, LoginTest.openMainScreen(LoginTest.start())).setup().get();
		// Lets the tab host's posted work create the first tab's activity before current() reads
		// it.
		idle();
		// The first tab must be the channels screen; any other activity fails this cast.
		channels = (ChannelsActivity) current();
	}

	/** The activity the current tab shows. */
	private Activity current() {
		// Reads the manager the shadow overrides leave real, so this is the activity the tab host
		// actually started, not a stand-alone instance.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private List<String> menuTitles() {
		// A fresh menu on each call, filled only by onPrepareOptionsMenu, so the titles match the
		// current tab and mode rather than a menu built earlier.
		RoboMenu menu = new RoboMenu(main);
		main.onPrepareOptionsMenu(menu);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		return titles;
	}

	private AlertDialog clickMenuItem(int id) {
		// Goes through the shadow so the activity's item handler sees this id; idling then lets a
		// posted dialog appear before the latest one is read.
		shadowOf((Activity) main).clickMenuItem(id);
		idle();
		// If the item shows no dialog, this returns whatever dialog was shown last, and callers
		// that expect none ignore it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The channel list reply: channels 1-3 in the all-channels group. */
	private ListView listed(Channel two) {
		// Fills the parser's first group and reports the guide, so the channel list is rebuilt
		// with exactly these three channels.
		listChannels(channel(1, "One"), two, channel(3, "Three"));
		return (ListView) channels.findViewById(R.id.channels_list);
	}

	@Test
	public void radioButtonsSwitchBetweenChannelsAndAboutTabs() {
		// Checked first so that the later assertSame proves the original channels activity was
		// kept, not recreated or finished.
		assertFalse(channels.isFinishing());
		click(R.id.btnAbout);
		assertTrue(current() instanceof AboutActivity);
		click(R.id.btnLiveTV);
		assertSame(channels, current());
		// The Live TV radio button must also show as checked once its tab is back.
		assertTrue(((RadioButton) main.findViewById(R.id.btnLiveTV)).isChecked());
	}

	@Test
	public void settingsButtonOpensTheMenuAndKeepsTheTab() {
		click(R.id.btnAbout);
		// The settings button must leave both the visible tab and the checked radio button
		// unchanged.
		click(R.id.btnSettings);
		assertTrue(current() instanceof AboutActivity);
		assertTrue(((RadioButton) main.findViewById(R.id.btnAbout)).isChecked());
	}

	@Test
	public void menuHoldsTheTvItemsOnlyOnTheChannelsTab() {
		// On the channels tab, the menu holds all eight items in this order.
		assertEquals(Arrays.asList(str(R.string.vod), str(R.string.settings), str(R.string.refresh), str(R.string.categories),
				str(R.string.favorites), str(R.string.change_language), str(R.string.about), str(R.string.exit)), menuTitles());
		click(R.id.btnAbout);
		// On the about tab, only the last two items remain.
		assertEquals(Arrays.asList(str(R.string.about), str(R.string.exit)), menuTitles());
	}

	@Test
	public void exitItemClosesTheMainScreenWithResult33() {
		// No idle is taken: the assertions expect the finishing flag and result code to be set by
		// the click itself.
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
		// Item 4 shows a dialog titled with the about string; its positive button must dismiss it.
		AlertDialog about = clickMenuItem(4);
		assertEquals(str(R.string.about), shadowOf(about).getTitle());
		button(about, DialogInterface.BUTTON_POSITIVE);
		assertFalse(about.isShowing());
	}

	@Test
	public void languageItemRestartsTheLoginScreen() {
		AlertDialog language = clickMenuItem(12);
		assertEquals(str(R.string.change_language), shadowOf(language).getTitle());
		button(language, DialogInterface.BUTTON_POSITIVE);
		Intent login = shadowOf((Activity) main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The flag bit is tested on its own, so other flags on the intent do not matter.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void vodItemSwitchesTheChannelScreenToVodAndItsRequestEndsInTheErrorToast() {
		// Drains the channels tab's first request now, so the count after the VOD item covers only
		// that item's request. Resetting the toast keeps the first request's toast from satisfying
		// the last assertion.
		finishRequests(background);
		ShadowToast.reset();
		clickMenuItem(7);
		// Item 7 switches the mode and, as the titles show, turns the menu into the VOD menu.
		assertTrue(channels.isVodMode());
		assertEquals(Arrays.asList(str(R.string.refresh), str(R.string.search_vod), str(R.string.categories),
				str(R.string.about), str(R.string.exit)), menuTitles());
		// The one request sent fails on its blank URL, and the error toast comes from the app's
		// failure path.
		assertEquals(1, finishRequests(background));
		assertEquals(str(R.string.internal_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshItemSendsARequestThatEndsInTheErrorToast() {
		finishRequests(background);
		ShadowToast.reset();
		// The refresh item sends one request, and its failure shows a toast but leaves the main
		// screen open.
		clickMenuItem(2);
		assertEquals(1, finishRequests(background));
		assertEquals(str(R.string.internal_error), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void searchVodItemShowsTheSearchDialog() {
		// VOD mode comes first, because the search item (9) appears only in the VOD menu.
		clickMenuItem(7);
		clickMenuItem(9);
		// Advances the looper clock so the dialog's delayed posts have run before it is inspected.
		TestHost.idle(500);
		AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(str(R.string.search_vod), shadowOf(search).getTitle().toString());
		// isShown needs the view and all of its ancestors to be visible, so this proves the search
		// field is on screen.
		assertTrue(search.findViewById(R.id.search_text).isShown());
	}

	@Test
	public void categoriesItemShowsTheGroupsDialog() {
		// Lists channels first so the parser holds groups that the dialog can show.
		listed(channel(2, "Two"));
		clickMenuItem(11);
		GroupsDialog groups = (GroupsDialog) ShadowDialog.getLatestDialog();
		assertTrue(groups.isShowing());
		// The dialog's list has one row per group the parser holds.
		assertEquals(ApiClient.getInstance().getResponseParser().getChannelGroups().size(),
				((ListView) groups.findViewById(R.id.days)).getCount());
	}

	@Test
	public void favoritesItemListsTheFavoriteChannels() {
		Channel two = channel(2, "Two");
		two.setInFavorites(true); // a favourite, as ChannelGuide marks the channels SelectionRegistry holds
		// The registry is a singleton shared by all tests, so the entry is removed again at the
		// end of this test.
		SelectionRegistry.getInstance().addEntry(2, ContentType.TV);
		ListView list = listed(two);
		// Before filtering, all three channels are listed.
		assertEquals(3, list.getCount());
		// The favorites item filters the same list view in place, leaving only the flagged
		// channel.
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
		// Going back to the tab must make the channel screen ApiClient's callback again; otherwise
		// the report in listed() would go to the empty listener and not reach the list.
		click(R.id.btnLiveTV);
		assertEquals(3, listed(channel(2, "Two")).getCount());
	}

	@Test
	public void aboutTabShowsTheProviderNameFromTheServerSettings() throws Exception {
		// the settings answer, parsed by ApiClient's settings store as its parser does (its keys are blank)
		ApiClient.getInstance().getSettingsStore().parse(new JSONObject().put("", new JSONObject().put("", "Example TV")));
		click(R.id.btnAbout);
		// The about tab reads the provider name the settings store just parsed into its title
		// view.
		assertEquals("Example TV", ((TextView) current().findViewById(R.id.wndTitle)).getText().toString());
	}

	@Test
	public void finishDialogOkClosesTheChannelsScreen() {
		// as the channels screen's menu opens it (CancelDialogListener)
		new FinishDialog(new CancelDialogListener(channels, AppState.getThemeWrapper(channels)), channels, R.string.exit).show();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str(R.string.exit), shadowOf(exit).getTitle());
		// The positive button goes through CancelDialogListener, which must finish the activity it
		// was given.
		button(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(channels.isFinishing());
	}
}
