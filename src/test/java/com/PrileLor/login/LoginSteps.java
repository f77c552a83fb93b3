package com.PrileLor.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.PrileLor.Host;
import com.PrileLor.R;

/** The login step of the session tests: types the account on the login screen and taps login. */
public final class LoginSteps {
    private LoginSteps() {
    }

    /** The login screen after a tap on login with the account typed in (its answer not yet awaited). */
    public static LoginActivity type(String username, String password) {
        LoginActivity login = Host.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_account)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as the user (password 123456) and gives the intent of the screen the login opened (not built). */
    public static Intent login(String username) {
        LoginActivity login = type(username, "123456");
        Host.waitFor("the screen after login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
