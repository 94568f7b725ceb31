package council.belfast.app;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import council.belfast.app.utils.AppPrefs;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Before
    public void setUp() {
        TestSupport.startServer(new File("src/main/bundle"));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void firstStartUnpacksTheBundleAndOpensTheLanguageStep() {
        SplashScreenActivity splash = TestSupport.launch();
        assertEquals(7, PreferenceManager.getDefaultSharedPreferences(splash).getInt("client_id", 0));
        assertEquals("Riverside", AppPrefs.getClient(splash).getCLIENT_NAME());
        StartupActivity startup = TestSupport.next(splash, StartupActivity.class);
        assertTrue(startup.languageDialog.isShowing());
    }
}
