/*
 * Tests signing in from LoginActivity against the portal stub, covering success and three error
 * paths. Each test gets a fresh stub and login screen, and the stub is stopped after the app
 * settles. The outcome is read from toasts, the next started activity, whether the login screen is
 * finishing, and the "resp" preferences.
 */
package ru.bratelin.nefuportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.AppStart;
import portalstub.PortalStub;

/** Job 1: sign in from the launcher, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private PortalStub stub;
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        stub = AppStart.startStub("stubs/server/data.json");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stop() {
        AppStart.settle();
        stub.stop();
    }

    @Test
    public void rightPasswordStoresTokensAndOpensProfile() {
        ProfileActivity profile = AppStart.signIn(login, "ivanov", "secret1");
        // The "resp" preferences hold the raw sign-in response and the access token taken from it,
        // so the token must appear inside the stored response.
        SharedPreferences resp = login.getSharedPreferences("resp", 0);
        String token = resp.getString("accessToken", null);
        assertTrue(resp.getString("response", "").contains(token));
        // A successful sign-in finishes the login screen and leaves the profile on top.
        assertTrue(login.isFinishing());
        assertEquals("Иванов Иван Петрович",
                ((TextView) profile.findViewById(R.id.profile_fio)).getText().toString());
    }

    @Test
    public void emptyFieldAsksToFillAll() {
        AppStart.typeCredentials(login, "ivanov", "");
        // This toast is a literal English string, not a resource, so it is matched as written.
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerError() {
        AppStart.typeCredentials(login, "ivanov", "wrong");
        // The test only waits for some toast to appear, because the wording comes from the
        // server's error; no activity starts and no token is stored.
        AppStart.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(login.getSharedPreferences("resp", 0).contains("accessToken"));
    }

    @Test
    public void serverDownShowsNotAvailable() {
        // Stopping the stub first makes the request fail, which shows the msg_server_not_available
        // resource text.
        stub.stop();
        AppStart.typeCredentials(login, "ivanov", "secret1");
        AppStart.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(login.getString(R.string.msg_server_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
