package com.PrileLor.main;

import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;

/** The login step of the main-screen tests: log in on the login screen and wait for the home header. */
public final class MainSteps {
    private MainSteps() {
    }

    /** Logs in through LoginActivity and gives the main screen once the home tab shows the user's name. */
    public static MainActivity main(String username, String password) {
        // The intent logs in first. A non-empty home header means the home answer is in, so
        // callers can use the screen at once.
        MainActivity main = Host.start(MainActivity.class, Host.loginIntent(username, password));
        Host.waitFor("the home header", () -> ((TextView) main.findViewById(R.id.home_name)).getText().length() > 0);
        return main;
    }
}
