/*
 * Drives the app through account flows end to end: each test sends device commands (wait, type,
 * tap, back) through run, then checks the screen dump, values the app keeps in LocalStorage, and
 * the rows the BackendServer holds. Small helpers look up server rows by list name, quote resource
 * strings the way the screen dump shows texts, and collect drawer labels. AppTest resets the
 * server and launches a new device before each test, so every flow starts from the launcher with
 * no account stored.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.facebook.login.LoginManager;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.DeviceUtils;
import com.zenvalor.mealf2019.utils.LocalStorage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import stubs.device.Device;
import stubs.server.BackendServer;

/** Relaunch, guest, social, register, forgotten and changed password. */
public class AccountJobsTest extends AppTest {

    /**
     * Returns the first row of the named server list whose value for the key equals the given one,
     * or null when none does; optString reads a missing key as an empty string, so such rows match
     * only an empty value.
     */
    private static JSONObject held(String list, String key, String value) throws Exception {
        JSONArray a = new JSONArray(BackendServer.state(list));
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString(key).equals(value)) return a.getJSONObject(i);
        return null;
    }

    /**
     * A new LocalStorage over the app's context on each call; tests read keys such as login_mode
     * and end_user_id through it.
     */
    private LocalStorage store() {
        return new LocalStorage(device.app());
    }

    /**
     * Quotes the resource text to match how view texts appear in the screen dump, for example
     * "Invalid Old Password" inside double quotes.
     */
    private String text(int res) {
        return "\"" + device.app().getString(res) + "\"";
    }

    /**
     * The whole screen dump is the failure message, so a failed check shows what was on screen.
     */
    private void assertShows(String text) {
        String screen = device.screen();
        assertTrue(screen, screen.contains(text));
    }

    /**
     * Reads the label of each row in the current activity's linMainLeft container, in drawer
     * order; children with no tv1 view are skipped.
     */
    private List<String> drawerRows() {
        LinearLayout rows = (LinearLayout) device.current().findViewById(R.id.linMainLeft);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.tv1);
            if (label != null) out.add(label.getText().toString());
        }
        return out;
    }

    @Test
    public void storedUserAndEventOpenHomeOnTheNextLaunch() throws Exception {
        loginAsDemo();
        // A second device launched over the same storage and server, so the login from the first
        // launch must carry over.
        device = new Device();
        device.launch();
        // The launcher must still be up after 4 seconds and Home must be showing by 6, which pins
        // the launcher's delay between the two.
        run("wait 4");
        assertScreen(XPLauncher.class.getName());
        run("wait 2");
        assertScreen(HomeActivity.class.getName());
    }

    @Test
    public void guestLoginOpensHomeWithTheGuestDrawer() throws Exception {
        run("wait 6", "tap btn_guest", "wait 15");
        assertScreen(HomeActivity.class.getName());
        assertEquals("GuestUser", store().get("login_mode", ""));
        List<String> rows = drawerRows();
        // The guest drawer offers Home and Feedback but none of the rows that need an account.
        assertTrue(rows.toString(), rows.contains("Home") && rows.contains("Feedback"));
        assertFalse(rows.toString(), rows.contains("Logout") || rows.contains("Change Password") || rows.contains("Settings"));
        // The server must hold a guest row keyed by this device's id; the guests list is the
        // failure message.
        assertTrue(BackendServer.state("guests"), held("guests", "device_id", DeviceUtils.getDeviceId(device.app())) != null);
    }

    @Test
    public void facebookSignInLogsTheAccountInSendsItsProfileAndOpensHome() throws Exception {
        run("wait 6", "tap btn_fb_login", "wait 3");
        assertScreen("com.facebook.FacebookActivity");
        // Choosing the account in FacebookActivity completes sign-in; the long wait covers login,
        // the profile update and the initial load.
        run("tap Continue as Dana Demo", "wait 15");
        assertScreen(HomeActivity.class.getName());   // through the initial load, once the profile update answered
        assertEquals("1001", store().get("end_user_id", ""));
        assertEquals("LoginUser", store().get("login_mode", ""));
        assertTrue(store().get("end_user_profile_synched", false));   // the Facebook profile reached the server
        JSONObject dana = held("users", "user_id", "1001");
        // The Facebook profile id is stored on the server's row for user 1001 under
        // social_profile_id_2.
        assertEquals("10150000000001001", dana.getString("social_profile_id_2"));
        // The birth date from the Facebook profile is kept locally as end_user_dob.
        assertEquals("1990-05-14", store().get("end_user_dob", ""));
    }

    @Test
    public void cancelledFacebookSignInStaysLoggedOut() throws Exception {
        run("wait 6", "tap btn_fb_login", "wait 3", "tap Cancel", "wait 3");
        assertScreen(XPLogin.class.getName());
        // An empty end_user_id means no account was stored.
        assertEquals("", store().get("end_user_id", ""));
    }

    @Test
    public void facebookSignInOfAProfileWithoutAnEmailSaysSomethingWentWrong() throws Exception {
        // Copies the shipped stub data into a temporary directory so the edit below leaves the
        // shipped files untouched; stubs.data defaults to stubs/data.
        Path shipped = Paths.get(System.getProperty("stubs.data", "stubs/data")), copy = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(shipped)) {
            // Files.walk yields a directory before its contents, so each folder exists before
            // files are copied into it; the root is skipped because the copy directory already
            // exists.
            for (Path f : (Iterable<Path>) files::iterator) if (!f.equals(shipped)) Files.copy(f, copy.resolve(shipped.relativize(f).toString()));
        }
        Path fb = copy.resolve("facebook.json");
        // Drops the email entry together with its trailing comma and space, so the rest of the
        // profile JSON stays valid.
        Files.writeString(fb, Files.readString(fb).replace("\"email\": \"samir.haddad@mail.example\", ", ""));
        System.setProperty("stubs.data", copy.toString());
        LoginManager.getInstance().logOut();   // no Facebook session left from an earlier test
        try {
            run("wait 6", "tap btn_fb_login", "wait 3", "tap Continue as Samir Haddad", "wait 15");
        } finally {
            // Restored in finally so a failing flow does not leave later tests on the edited data.
            System.setProperty("stubs.data", shipped.toString());
        }
        assertScreen(XPLogin.class.getName());
        assertShows("toast: " + device.app().getString(R.string.something_wrong));
    }

    @Test
    public void linkedInSignInReturnsToLoginAndFillsTheRegisterForm() throws Exception {
        // LinkedIn sign-in from the login screen returns to XPLogin.
        run("wait 6", "tap btn_linkedin_login", "wait 3");
        assertScreen(XPLogin.class.getName());
        // On the register screen, img_li starts LinkedIn sign-in, which fills the name and e-mail
        // fields checked below.
        run("tap Create an account", "wait 1", "tap img_li", "wait 3");
        assertScreen(XPRegister.class.getName());
        String name = ((EditText) device.current().findViewById(R.id.edt_name)).getText().toString();
        String email = ((EditText) device.current().findViewById(R.id.edt_email)).getText().toString();
        assertTrue(name, name.startsWith("Member "));
        assertTrue(email, email.endsWith("@linkedin.example"));
    }

    @Test
    public void twitterSignInFetchesTheProfileOfTheAccountThatSignedIn() throws Exception {
        run("wait 6", "tap Login with Twitter", "wait 3");
        assertScreen(XPTwitterLogin.class.getName());
        run("tap Sign in as @dana_demo", "wait 3");
        assertTrue(device.screen(), device.screen().contains("Login Successful"));
        // The stored oauth_token must start with the prefix the Twitter stub issues for this
        // sign-in.
        assertTrue(store().get("oauth_token", ""), store().get("oauth_token", "").startsWith("71002-at"));
        // The first entry under log tag Name must be the signed-in account's name, showing its
        // profile was fetched.
        assertEquals("Dana Demo", ShadowLog.getLogsForTag("Name").get(0).msg);
        // The fl_overlay view must be gone once sign-in finishes.
        assertEquals(View.GONE, device.current().findViewById(R.id.fl_overlay).getVisibility());
    }

    @Test
    public void twitterSignInIsKeptWhenTheScreenIsOpenedAgain() throws Exception {
        run("wait 6", "tap Login with Twitter", "wait 3", "tap Sign in as @dana_demo", "wait 3");
        // Closing and relaunching keeps the stored Twitter token, so the Twitter screen reports
        // the earlier sign-in as a toast.
        device.close();
        device = new Device();
        device.launch();
        run("wait 6", "tap Login with Twitter", "wait 3");
        assertScreen(XPTwitterLogin.class.getName());
        assertTrue(device.screen(), device.screen().contains("toast: Already Logged into twitter"));
    }

    @Test
    public void cancelledTwitterSignInFailsWithoutAToken() throws Exception {
        run("wait 6", "tap Login with Twitter", "wait 3", "tap Cancel", "wait 3");
        assertTrue(device.screen(), device.screen().contains("Login Failed"));
        // A cancelled sign-in stores no token.
        assertEquals("", store().get("oauth_token", ""));
    }

    @Test
    public void registeringLogsTheNewVisitorIn() throws Exception {
        run("wait 6", "tap Create an account", "wait 1", "type edt_name Nora Field", "type edt_email nora@field.test",
                "type edt_password harvest2019", "type edt_confirm_password harvest2019", "tap Register", "wait 3");
        assertShows(text(R.string.reg_success_user));
        // OK on the success box goes on to log the new visitor in and load Home.
        run("tap OK", "wait 15");
        assertScreen(HomeActivity.class.getName());
        assertShows("\"Permission Needed\"");   // only the login screen asks for storage first
        run("tap Settings", "back");   // the person turns the permissions on in Settings, comes back and closes the welcome
        // Exhibitors is one of Home's tile labels, visible once the welcome is closed.
        assertShows("TextView07 [AppCompatTextView] \"Exhibitors\"");
        JSONObject nora = held("users", "email_id", "nora@field.test");
        // The user id the server assigned is the one the app keeps as end_user_id.
        assertEquals(nora.getString("user_id"), store().get("end_user_id", ""));
        // The first word of the typed name "Nora Field" becomes first_name on the server.
        assertEquals("Nora", nora.getString("first_name"));
        // Home picks the tiles and the drawer by these
        assertEquals(nora.getString("user_type"), store().get("user_type", ""));
        assertEquals("LoginUser", store().get("login_mode", ""));
    }

    @Test
    public void registeringKeepsTheScreenWhenItTurnsUnderTheSuccessBox() throws Exception {
        run("wait 6", "tap Create an account", "wait 1", "type edt_name Nora Field", "type edt_email nora@field.test",
                "type edt_password harvest2019", "type edt_confirm_password harvest2019", "tap Register", "wait 3");
        // recreate() rebuilds XPRegister as a configuration change would, while the success box is
        // still up.
        device.current().recreate();
        run("wait 1");
        assertScreen(XPRegister.class.getName());
        assertFalse("the box whose OK went on to log in is closed", device.screen().contains(text(R.string.reg_success_user)));
    }

    @Test
    public void registerFormRejectsABadEmailAShortPasswordAndAKnownEmail() throws Exception {
        // "nora-at-field" has no @, so the e-mail check fails and nothing is sent.
        run("wait 6", "tap Create an account", "wait 1", "type edt_name Nora Field", "type edt_email nora-at-field",
                "type edt_password harvest2019", "type edt_confirm_password harvest2019", "tap Register");
        EditText email = (EditText) device.current().findViewById(R.id.edt_email);
        // The error set on the e-mail field carries the invalid_email_id text.
        assertEquals(device.app().getString(R.string.invalid_email_id), String.valueOf(email.getError()));

        // With a valid address the password rule is reached, and "short" must fail it.
        run("type edt_email nora@field.test", "type edt_password short", "type edt_confirm_password short", "tap Register", "wait 1");
        assertShows(text(R.string.pass_validation));
        run("back", "type edt_email demo@zenvalor.test", "type edt_password harvest2019", "type edt_confirm_password harvest2019",
                "tap Register", "wait 3");
        assertShows(text(R.string.email_id_exist));
        assertEquals(null, held("users", "email_id", "nora@field.test"));
    }

    @Test
    public void shortPasswordMessageStillShowsWhenTheScreenTurns() throws Exception {
        run("wait 6", "tap Create an account", "wait 1", "type edt_name Nora Field", "type edt_email nora@field.test",
                "type edt_password short", "type edt_confirm_password short", "tap Register", "wait 1");
        // The short-password message must survive the activity being rebuilt.
        device.current().recreate();
        run("wait 1");
        assertShows(text(R.string.pass_validation));
    }

    @Test
    public void webRegistrationShowsAKnownEmailOnItsPageThenLogsTheNewVisitorIn() throws Exception {
        run("wait 6", "tap btn_register", "wait 2");
        assertScreen(RegistrationWeb.class.getName());
        run("type name Omar Grain", "type email_id demo@zenvalor.test", "type plain_password wheat2019", "tap Register", "wait 3");
        assertScreen(RegistrationWeb.class.getName());   // a known e-mail: the page says so
        assertShows("text: \"Visitor registration This e-mail address is already registered.");
        // A new address: the page completes registration and the app logs in and opens Home.
        run("type name Omar Grain", "type email_id omar@grain.test", "type plain_password wheat2019", "tap Register", "wait 15");
        assertScreen(HomeActivity.class.getName());
        // The server's id for the new web registration is the one stored as end_user_id.
        assertEquals(held("users", "email_id", "omar@grain.test").getString("user_id"), store().get("end_user_id", ""));
        assertEquals("LoginUser", store().get("login_mode", ""));
    }

    @Test
    public void organizerOpensOnSiteRegistrationFromTheRegistrationTile() throws Exception {
        // Logs in as the organizer; back closes what Home shows on arrival, leaving the tile grid.
        run("wait 6", "type edt_email organizer@zenvalor.test", "type edt_password demo1234", "tap btn_login", "wait 15", "back");
        android.widget.GridView grid = (android.widget.GridView) device.current().findViewById(R.id.gridView1);
        int tile = -1;
        // Builds each adapter view to read its label; if several say Registration the last index
        // wins, and -1 means none was found.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView t = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.TextView07);
            if (t.getText().toString().equals("Registration")) tile = i;
        }
        assertTrue(device.screen(), tile >= 0);
        // "tap gridView1 N" taps the grid item at adapter position N.
        run("tap gridView1 " + tile, "wait 3");
        assertScreen(OrgRegistrationWeb.class.getName());
        assertShows("text: \"On-site registration");
    }

    @Test
    public void forgotPasswordAsksTheServerForAResetOfARegisteredEmail() throws Exception {
        // An address with no account shows password_error in the dialog's tvError and leaves the
        // dialog open for another try.
        run("wait 6", "tap Forgot password?", "type edtEmail nobody@zenvalor.test", "tap dialogButtonOK", "wait 3");
        assertShows("tvError [AppCompatTextView] " + text(R.string.password_error));
        run("type edtEmail demo@zenvalor.test", "tap dialogButtonOK", "wait 3");
        assertShows(text(R.string.password_send));
        // The server marks the account with password_reset_requested set to 1.
        assertEquals(1, held("users", "email_id", "demo@zenvalor.test").getInt("password_reset_requested"));
    }

    @Test
    public void changePasswordFromTheDrawerChecksTheFormThenTheOldPassword() throws Exception {
        loginAsDemo();
        // img_home opens the drawer, whose Change Password row leads to XPChangePassword.
        run("back", "tap img_home", "wait 1", "tap Change Password", "wait 2");
        assertScreen(XPChangePassword.class.getName());
        // The confirmation differs from the new password in its last digit, so the form fails
        // before the old password is checked.
        run("type edt_old_password demo1234", "type edt_new_password harvest2019", "type edt_confirm_password harvest2018", "tap btn_reset_password");
        EditText confirm = (EditText) device.current().findViewById(R.id.edt_confirm_password);
        // The mismatch is shown as the pass_match error on the confirm field.
        assertEquals(device.app().getString(R.string.pass_match), String.valueOf(confirm.getError()));

        // The passwords now match, so the wrong old password is what gets rejected.
        run("type edt_old_password wrong-one", "type edt_confirm_password harvest2019", "tap btn_reset_password", "wait 3");
        assertShows("\"Invalid Old Password\"");
        // OK closes the rejection; with the right old password the change goes through.
        run("tap OK", "type edt_old_password demo1234", "tap btn_reset_password", "wait 3");
        assertShows(text(R.string.password_changed));
        String stored = held("users", "email_id", "demo@zenvalor.test").getString("password");
        // The server keeps the MD5 of the new password, matching what CryptUtils.md5 computes for
        // it.
        assertEquals(com.zenvalor.mealf2019.utils.CryptUtils.md5("harvest2019"), stored);
    }
}
