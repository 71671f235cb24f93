package de.almenex.NasheTV;

import static de.almenex.NasheTV.LoginTest.idle;
import static de.almenex.NasheTV.LoginTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import de.almenex.NasheTV.rest.ApiClient;

/**
 * The main screen, started as LoginActivity's success branch starts it. Robolectric's TabHost keeps the
 * tabs' specs but starts no activity inside a tab: the tab activities are started here from the tab's intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private NasheTVActivity main;

	@Before
	public void openFromLogin() {
		main = Robolectric.buildActivity(NasheTVActivity.class, LoginTest.openMainScreen(LoginTest.start())).setup().get();
		idle();
	}

	private ShadowTabHost.ShadowTabSpec tab() {
		return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec());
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
		shadowOf(main).clickMenuItem(id);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void radioButtonsSwitchBetweenChannelsAndAboutTabs() {
		assertEquals(str(R.string.channels), tab().getIndicatorLabel());
		assertEquals(ChannelsActivity.class.getName(), tab().getContentAsIntent().getComponent().getClassName());
		click(R.id.btnAbout);
		assertEquals(str(R.string.about), tab().getIndicatorLabel());
		assertEquals(AboutActivity.class.getName(), tab().getContentAsIntent().getComponent().getClassName());
		click(R.id.btnLiveTV);
		assertEquals(str(R.string.channels), tab().getIndicatorLabel());
		assertTrue(((RadioButton) main.findViewById(R.id.btnLiveTV)).isChecked());
	}

	@Test
	public void settingsButtonOpensTheMenuAndKeepsTheTab() {
		click(R.id.btnAbout);
		click(R.id.btnSettings);
		assertEquals(str(R.string.about), tab().getIndicatorLabel());
		assertTrue(((RadioButton) main.findViewById(R.id.btnAbout)).isChecked());
	}

	@Test
	public void menuHoldsRefreshAndCategoriesOnlyOnTheChannelsTab() {
		assertEquals(Arrays.asList(str(R.string.refresh), str(R.string.categories), str(R.string.about), str(R.string.exit)), menuTitles());
		click(R.id.btnAbout);
		assertEquals(Arrays.asList(str(R.string.about), str(R.string.exit)), menuTitles());
	}

	@Test
	public void exitItemClosesTheMainScreenWithResult33() {
		shadowOf(main).clickMenuItem(3);
		assertTrue(main.isFinishing());
		assertEquals(33, shadowOf(main).getResultCode());
	}

	@Test
	public void settingsItemOpensSettings() {
		shadowOf(main).clickMenuItem(1);
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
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
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void aboutTabShowsTheProviderNameFromTheServerSettings() throws Exception {
		// the settings answer, parsed by ApiClient's settings store as its parser does (its keys are blank)
		ApiClient.getInstance().getSettingsStore().parse(new JSONObject().put("", new JSONObject().put("", "Example TV")));
		click(R.id.btnAbout);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tab().getContentAsIntent()).setup().get();
		assertEquals("Example TV", ((TextView) about.findViewById(R.id.wndTitle)).getText().toString());
	}

	@Test
	public void finishDialogOkClosesTheChannelsScreen() throws Exception {
		// the session a login answer leaves (its key is blank, so no answer can carry one); without it
		// the channels screen closes at once
		Field session = ApiClient.class.getDeclaredField("sessionId");
		session.setAccessible(true);
		session.set(ApiClient.getInstance(), "session");
		try {
			ChannelsActivity channels = Robolectric.buildActivity(ChannelsActivity.class, tab().getContentAsIntent()).setup().get();
			idle();
			assertFalse(channels.isFinishing());
			// as the channels screen's menu opens it (CancelDialogListener)
			new FinishDialog(new CancelDialogListener(channels, AppState.getThemeWrapper(channels)), channels, R.string.exit).show();
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(str(R.string.exit), shadowOf(exit).getTitle());
			ok(exit);
			assertTrue(channels.isFinishing());
		} finally {
			session.set(ApiClient.getInstance(), "");
		}
	}
}
