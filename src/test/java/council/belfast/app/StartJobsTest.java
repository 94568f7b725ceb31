/*
 * Robolectric tests of the start-up work the splash screen does before the language step:
 * unpacking the data bundle, installing a newer bundle from the server, push registration, sending
 * stored usage rows, refreshing a signed-in user and getting a web-service token. Every test runs
 * against a fresh stub server serving src/main/bundle, unless it restarts the server over an
 * edited copy. pressOk closes the alert that holds up the splash, first checking that nothing has
 * been started yet.
 */
package council.belfast.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import council.belfast.app.config.AppConstants;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.McsPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    @Before
    public void setUp() {
        TestSupport.startServer(new File("src/main/bundle"));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File f, String s) throws Exception {
        Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    private AlertDialog pressOk(SplashScreenActivity splash) {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Pressing OK lets start-up continue, and idle then runs whatever it posted.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        return alert;
    }

    @Test
    public void firstStartUnpacksTheBundleAndOpensTheLanguageStep() {
        SplashScreenActivity splash = TestSupport.launch();
        // On first start, values from the unpacked client file are copied into preferences: client
        // id 7 and its access key.
        assertEquals(7, prefs.getInt("client_id", 0));
        assertEquals("rvs-7-access", AppPrefs.getAccessKey(ctx));
        assertEquals("Riverside", AppPrefs.getClient(splash).getCLIENT_NAME());
        StartupActivity startup = TestSupport.next(splash, StartupActivity.class);
        assertTrue(startup.languageDialog.isShowing());
    }

    @Test
    public void bundleIsUnpackedAgainOnlyWhenMissingOrAfterAnUpgrade() throws Exception {
        SplashScreenActivity splash = TestSupport.launch();
        File wards = new File(ctx.getFilesDir(), "wards.json");
        File client = new File(ctx.getFilesDir(), AppConstants.CLIENT_FILE);
        // The launch already wrote wards.json from the bundle; replacing it with {} shows whether
        // a later sync extracts it again.
        String original = read(wards);
        write(wards, "{}");
        ZipSyncTask task = new ZipSyncTask(splash);
        // With the same saved version code and the client file present, syncAppData leaves the
        // local files alone.
        task.syncAppData();
        assertEquals("same version code: local files kept", "{}", read(wards));
        // Deleting the client file makes the next sync restore the whole bundle.
        assertTrue(client.delete());
        task.syncAppData();
        assertTrue(client.exists());
        assertEquals("client file missing: bundle restored", original, read(wards));
        write(wards, "{}");
        // A saved version code of 0 looks like an upgrade from the installed code 1, so the bundle
        // is unpacked again and 1 is saved.
        AppPrefs.saveVersionCode(ctx, 0);
        task.syncAppData();
        assertEquals("upgrade: bundle restored", original, read(wards));
        assertEquals(1, AppPrefs.getSavedVersionCode(ctx));
    }

    @Test
    public void unreadableClientFileStopsTheStart() throws Exception {
        SplashScreenActivity splash = TestSupport.launch();
        // An unparsable client file with no stored client id makes syncAppData return false and
        // leaves the id at 0.
        write(new File(ctx.getFilesDir(), AppConstants.CLIENT_FILE), "not json");
        prefs.edit().putInt("client_id", 0).commit();
        assertFalse(new ZipSyncTask(splash).syncAppData());
        assertEquals(0, AppPrefs.getClientId(ctx));
    }

    @Test
    public void newerServerBundleIsInstalledAndAnnounced() throws Exception {
        Path src = Paths.get("src/main/bundle");
        Path dst = tmp.getRoot().toPath();
        // Copies the whole bundle tree into the temporary folder so it can be edited without
        // touching the sources.
        for (Object o : Files.walk(src).filter(Files::isRegularFile).toArray()) {
            Path to = dst.resolve(src.relativize((Path) o).toString());
            Files.createDirectories(to.getParent());
            Files.copy((Path) o, to);
        }
        File client = dst.resolve(AppConstants.CLIENT_FILE).toFile();
        // Raising ZIP_VERSION from 5 to 6 makes the served bundle newer than the installed one;
        // the English text is changed so the announcement can be told apart.
        write(client, read(client).replace("\"ZIP_VERSION\": \"5\"", "\"ZIP_VERSION\": \"6\""));
        File texts = dst.resolve("language/en/text_messages.json").toFile();
        write(texts, read(texts).replace("Council data has been updated to", "Riverside data is now at"));
        TestSupport.stopServer();
        // Restarts the server over the edited copy, so the next launch downloads and installs it.
        TestSupport.startServer(dst.toFile());

        SplashScreenActivity splash = TestSupport.launch();
        assertEquals("6", AppPrefs.getClient(ctx).getZIP_VERSION());
        AlertDialog alert = pressOk(splash);
        assertEquals("Riverside data is now at version 2.6",
                shadowOf(alert).getMessage().toString());
        TestSupport.next(splash, StartupActivity.class);
    }

    @Test
    public void pushRegistrationNeedsASignedInUserAndPlayServices() {
        McsPreferences.setUserId(ctx, 101);
        TestSupport.launch();
        // With a signed-in user but no Play services, no device token is stored.
        assertEquals("", AppPrefs.getDeviceToken(ctx));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Installing the Play services package in the shadow package manager makes the services
        // count as present for later launches.
        shadowOf(ctx.getPackageManager()).installPackage(gms);
        McsPreferences.setUserId(ctx, 0);
        TestSupport.launch();
        // Play services alone is not enough: with user id 0 nothing is registered.
        assertEquals("", prefs.getString("registration_id", ""));
        McsPreferences.setUserId(ctx, 101);
        TestSupport.launch();
        String token = AppPrefs.getDeviceToken(ctx);
        assertFalse(token.isEmpty());
        // The same id is stored as the device token and as the registration id.
        assertEquals(token, prefs.getString("registration_id", ""));
    }

    /**
     * Records one 5-second TAB usage row starting at the given time; the server reports rows as
     * JSON, so the test compares numbers as strings.
     */
    private void recordTabUse(long start) {
        ContentValues row = new ContentValues();
        row.put("type", "TAB");
        row.put("type_pk", "1");
        row.put("start_ts", start);
        row.put("end_ts", start + 5000);
        row.put("active_time", 5000L);
        AppPrefs.recordUsage(ctx, row);
    }

    @Test
    public void usageRowsAreSentAndCleared() {
        recordTabUse(1000);
        recordTabUse(9000);
        SplashScreenActivity splash = TestSupport.launch();
        // Both rows reach the server in recording order, the second with start time 9000, and the
        // local history is cleared afterwards.
        assertEquals(2, TestSupport.server.usageRows().size());
        assertEquals("TAB", TestSupport.server.usageRows().get(1).get("type").getAsString());
        assertEquals("9000", TestSupport.server.usageRows().get(1).get("start_ts").getAsString());
        assertTrue(SplashScreenActivity.getTapHistory(ctx).isEmpty());
        TestSupport.next(splash, StartupActivity.class);
    }

    @Test
    public void usageRowsWithADottedAppVersionStillOpenTheLanguageStep() throws Exception {
        TestSupport.launch();
        File client = new File(ctx.getFilesDir(), AppConstants.CLIENT_FILE);
        // An APP_VERSION with several dots must not stop the start, and the row stays stored
        // instead of being sent.
        write(client, read(client).replace("\"APP_VERSION\": \"2\"", "\"APP_VERSION\": \"2.1.3\""));
        recordTabUse(1000);
        TestSupport.next(TestSupport.launch(), StartupActivity.class);
        assertEquals(1, SplashScreenActivity.getTapHistory(ctx).size());
    }

    @Test
    public void usageRowsRefusedByTheServerAreKept() {
        recordTabUse(1000);
        // A stored token with no expiry that the server does not accept gets the upload refused;
        // the row stays local and start-up still reaches the language step.
        prefs.edit().putString("ws_token", "stale").putLong("ws_token_expiry", Long.MAX_VALUE).commit();
        SplashScreenActivity splash = TestSupport.launch();
        assertTrue(TestSupport.server.usageRows().isEmpty());
        assertEquals(1, SplashScreenActivity.getTapHistory(ctx).size());
        TestSupport.next(splash, StartupActivity.class);
    }

    @Test
    public void signedInUserDetailsAreRefreshed() {
        McsPreferences.setUserId(ctx, 101);
        SplashScreenActivity splash = TestSupport.launch();
        // User 101 exists on the stub server, so the launch refreshes the name and role from it
        // and keeps the id.
        assertEquals("Alex", McsPreferences.getUserFirstName(ctx));
        assertEquals("COUNCIL", AppPrefs.getUserRole(ctx));
        assertEquals(101, McsPreferences.getUserId(ctx));
        TestSupport.next(splash, StartupActivity.class);
    }

    @Test
    public void serverLogoutMessageSignsTheUserOut() {
        // User 102 gets a logout message from the server; after OK the stored id is reset to 0 and
        // start-up goes on.
        McsPreferences.setUserId(ctx, 102);
        SplashScreenActivity splash = TestSupport.launch();
        AlertDialog alert = pressOk(splash);
        assertEquals("Your account was closed by the council.", shadowOf(alert).getMessage().toString());
        assertEquals(0, McsPreferences.getUserId(ctx));
        TestSupport.next(splash, StartupActivity.class);
    }

    @Test
    public void wrongAccessKeyGetsNoToken() {
        TestSupport.launch();
        // With a wrong access key and no cached token, refreshToken gets no token; putting back
        // the client's key makes the next refresh succeed.
        prefs.edit().putString("ACCESS_KEY", "wrong").remove("ws_token").commit();
        AppPrefs.refreshToken(ctx);
        assertFalse(AppPrefs.isTokenValid(ctx));
        prefs.edit().putString("ACCESS_KEY", "rvs-7-access").commit();
        AppPrefs.refreshToken(ctx);
        assertTrue(AppPrefs.isTokenValid(ctx));
    }
}
