package de.almenex.NasheTV;

import android.content.Context;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStateProbeTest {
    void t(String n, Runnable r) { try { r.run(); System.out.println("OK " + n); } catch (Throwable e) { System.out.println("FAIL " + n + " " + e); } }
    @Test
    public void probe() throws Exception {
        final Context c = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 10; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        t("channels setup", () -> Robolectric.buildActivity(ChannelsActivity.class).setup());
        t("banner", () -> AppState.isBannerEnabled(c));
        t("theme", () -> AppState.getThemeIndex(c));
        t("conn", () -> AppState.getConnectionType(c));
        t("locale", () -> AppState.getLocale(c));
        t("title", () -> AppState.getTitle(c));
        t("server", () -> AppState.getServerInfo(c));
        t("clientId", () -> AppState.getOrCreateClientId(c));
        t("savedIndex", () -> AppState.getSavedIndex(c));
        t("notif", () -> AppState.isNotificationEnabled(c));
        t("adv", () -> AppState.isAdvancedMode(c));
        t("lastTs", () -> AppState.getLastTimestamp(c));
        t("ts", () -> AppState.getTimestamp(c));
        t("net", () -> AppState.isNetworkConnected(c));
        t("decode", () -> System.out.println("decode=" + AppState.decodeText("")));
        t("digest", () -> System.out.println("digest=" + AppState.digestToHex("x")));
        t("ua", () -> System.out.println("ua=" + AppState.getUserAgent()));
        t("offset", () -> System.out.println("off=" + AppState.getTimeOffsetMillis()));
        t("lang", () -> AppState.applyLanguageFromPrefs(c));
        t("tvfeature", () -> AppState.hasTvFeature(c));
        AppState.saveIndex(3, c);
        t("theme after int", () -> AppState.getThemeIndex(c));
        t("banner after int", () -> AppState.isBannerEnabled(c));
        AppState.clientId = "";
        c.getSharedPreferences(c.getPackageName() + "_preferences", 0).edit().clear().commit();
        t("clientId fresh", () -> System.out.println("cid=" + AppState.getOrCreateClientId(c)));
        t("about", () -> Robolectric.buildActivity(AboutActivity.class).setup());
        t("archive", () -> Robolectric.buildActivity(ArchiveActivity.class).setup());
        t("main", () -> Robolectric.buildActivity(NasheTVActivity.class).setup());
    }
}
