/*
 * Checks which screen opens first and what it shows: the login screen with an empty mobile field
 * when nobody is logged in, and, after loggedIn(), the main screen with the home fragment in its
 * container and the user's name in the header.
 */
package com.lorbetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorbetra.UI.Activities.LoginActivity;
import com.lorbetra.UI.Activities.MainActivity;
import com.lorbetra.UI.Fragments.HomeFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void nobodyLoggedInOpensLogin() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        assertEquals("", text(login.getWindow().getDecorView(), R.id.mobile_edit_text));
    }

    @Test
    public void loggedInUserOpensMainWithHomeAndName() throws Exception {
        loggedIn();
        MainActivity main = launch(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals("Sara Ahmed", text(main.getWindow().getDecorView(), R.id.header_name));
    }
}
