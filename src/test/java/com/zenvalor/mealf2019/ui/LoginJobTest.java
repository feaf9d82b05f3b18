/*
 * Checks email login from the XPLogin form: the demo account reaching Home with its server profile
 * copied into LocalStorage, the form's own field errors and the server's wrong-password message,
 * and a login tapped after the screen came up offline.
 */
package com.zenvalor.mealf2019.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.zenvalor.mealf2019.AppTest;
import com.zenvalor.mealf2019.R;
import com.zenvalor.mealf2019.utils.LocalStorage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import stubs.server.BackendServer;

/** Email login runs through the initial load to Home. */
public class LoginJobTest extends AppTest {

    @Test
    public void emailLoginReachesHome() throws Exception {
        loginAsDemo();
        // Prints the rendered screen to standard output; it checks nothing.
        System.out.println(device.screen());
        assertScreen(HomeActivity.class.getName());
        // the profile the server holds for the user is stored
        JSONObject demo = null;
        // The expected user_id and user_type come from the server's users table, found by email;
        // demo stays null if that email is missing.
        JSONArray users = new JSONArray(BackendServer.state("users"));
        for (int i = 0; i < users.length(); i++) if (users.getJSONObject(i).getString("email_id").equals("demo@zenvalor.test")) demo = users.getJSONObject(i);
        LocalStorage store = new LocalStorage(device.app());
        assertEquals(demo.getString("user_id"), store.get("end_user_id", ""));
        assertEquals(demo.getString("user_type"), store.get("user_type", ""));
    }

    @Test
    public void emptyFieldsShowTheFormsMessagesAndAWrongPasswordTheServers() throws Exception {
        // Tapping login with both fields empty sets enter_usernm on the email field; with only an
        // email it sets enter_pass on the password field.
        run("wait 6", "tap btn_login");
        EditText email = (EditText) device.current().findViewById(R.id.edt_email);
        EditText password = (EditText) device.current().findViewById(R.id.edt_password);
        assertEquals(device.app().getString(R.string.enter_usernm), String.valueOf(email.getError()));
        run("type edt_email demo@zenvalor.test", "tap btn_login");
        assertEquals(device.app().getString(R.string.enter_pass), String.valueOf(password.getError()));

        // A wrong password shows the server's invalid_userpass text, keeps the login screen and
        // stores no end_user_id.
        run("type edt_password wrong-one", "tap btn_login", "wait 3");
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"" + device.app().getString(R.string.invalid_userpass) + "\""));
        assertScreen(XPLogin.class.getName());
        assertFalse(new LocalStorage(device.app()).get("end_user_id", "").length() > 0);
    }

    @Test
    public void loginTappedBeforeTheEventIdArrivedTellsTheUser() throws Exception {
        // Clearing the static myList and staying offline through the first wait leaves the screen
        // without the list; logging in after going back online must give the something_wrong
        // toast.
        XPLogin.myList = null;   // a new process, offline when the login screen resumed
        setOnline(false);
        run("wait 6");
        setOnline(true);
        run("type edt_email demo@zenvalor.test", "type edt_password demo1234", "tap btn_login", "wait 3");
        assertTrue(device.screen(), device.screen().contains("toast: " + device.app().getString(R.string.something_wrong)));
    }
}
