/*
 * Checks that each McsPreferences setter's value reads back through its getter, and that the
 * backing preferences file holds none of those values or plain key names in clear text. Empty
 * stores read both ids as 0, and negative ids read back. Each test starts with an empty
 * preferences file.
 */
package council.belfast.app.utils;

import static council.belfast.app.utils.McsPreferences.*;
import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class McsPreferencesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void everyValueReadsBackAndIsStoredEncrypted() {
        // The values are in the same order as the setter calls and the getter array, so
        // assertArrayEquals pairs each setter with its getter.
        String[] plain = {"stored-1", "public-key-2", "sk-3", "ws-iv-4", "iv-5", "s3cret-pass", "ann@example.org",
                "Ann", "Lee", "07700900999", "{\"P_USER_ID\":42}", "1 High St", "Flat 2", "Newtown", "NT1 1AA"};
        setStoredValue(ctx, plain[0]); setPublicKey(plain[1], ctx); setSkValue(ctx, plain[2]);
        setWebserviceIv(plain[3], ctx); setIvValue(ctx, plain[4]); setPassword(ctx, plain[5]);
        setUserEmail(ctx, plain[6]); setUserFirstName(ctx, plain[7]); setUserLastName(ctx, plain[8]);
        setUserMobileNo(ctx, plain[9]); setUserDetails(ctx, plain[10]); setUserAddr1(ctx, plain[11]);
        setUserAddr2(ctx, plain[12]); setUserCity(ctx, plain[13]); setUserPostcode(ctx, plain[14]);
        setUserId(ctx, 4711); setGuestUserId(ctx, 815);
        // each getter reads through a new store instance over the file
        String[] read = {getStoredValue(ctx), getPublicKey(ctx), getSkValue(ctx), getWebserviceIv(ctx), getIvValue(ctx),
                getPassword(ctx), getUserEmail(ctx), getUserFirstName(ctx), getUserLastName(ctx), getUserMobileNo(ctx),
                getUserDetails(ctx), getUserAddr1(ctx), getUserAddr2(ctx), getUserCity(ctx), getUserPostcode(ctx)};
        assertArrayEquals(plain, read);
        assertEquals(4711, getUserId(ctx));
        assertEquals(815, getGuestUserId(ctx));

        // Reads the raw file. 17 entries are 15 strings plus 2 ids, so each setter writes exactly
        // one entry.
        Map<String, ?> file = ctx.getSharedPreferences("mcs-preferences", 0).getAll();
        assertEquals(17, file.size());
        List<String> clear = new ArrayList<>(Arrays.asList(plain));
        // The ids as text and four plain key names are added. Any entry whose key or whole value
        // matches one of these fails, and the entry is printed.
        clear.addAll(Arrays.asList("4711", "815", "password", "user_id", "pref_user_email", "stored_value"));
        for (Map.Entry<String, ?> e : file.entrySet()) {
            assertFalse(e.toString(), clear.contains(e.getKey()) || clear.contains(e.getValue()));
        }
    }

    @Test
    public void emptyUserIdReadsZeroAndNumbersReadBack() {
        // Nothing stored reads as 0. Setting the guest id leaves the user id at 0, and a negative
        // user id reads back unchanged.
        assertEquals(0, getUserId(ctx));
        assertEquals(0, getGuestUserId(ctx));
        setGuestUserId(ctx, 9);
        assertEquals(0, getUserId(ctx));
        setUserId(ctx, -7);
        assertEquals(-7, getUserId(ctx));
        assertEquals(9, getGuestUserId(ctx));
    }
}
