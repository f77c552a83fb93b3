package com.PrileLor.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.PrileLor.Host;
import com.PrileLor.R;
import com.PrileLor.customer.controller.BillingController;
import com.PrileLor.login.LoginActivity;

/** Steps of the main-screen tests: log in on the login screen, tap what shows a text, place an order as the app does. */
public final class MainSteps {
    private MainSteps() {
    }

    /** Logs in through LoginActivity and gives the main screen once the home tab shows the user's name. */
    public static MainActivity main(String username, String password) {
        LoginActivity login = Host.start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edt_account)).setText(username);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        Host.waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) Host.next(login);
        Host.waitFor("the home header", () -> ((TextView) main.findViewById(R.id.home_name)).getText().length() > 0);
        return main;
    }

    /**
     * Places an order for the customer through the app's BillingController (as the billing screen does):
     * a deposit in cents, the designer by user id; the other fields left empty.
     */
    public static void placeOrder(String customerId, String designerId, String earnestMoney) {
        String[] answer = {null};
        new BillingController(new BillingController.AddBillingCallback() {
            @Override
            public void onAddSuccessed(String msg) {
                answer[0] = msg;
            }

            @Override
            public void onAddFailed(String msg) {
                answer[0] = msg;
            }
        }, null, null).requestAddBilling(null, earnestMoney, customerId, designerId, "", "", "", "", "", "", "", "", "", "");
        Host.waitFor("the order", () -> answer[0] != null);
        if (!"下单成功".equals(answer[0])) {
            throw new AssertionError(answer[0]);
        }
    }

    /** Taps the view showing the text (under root): the nearest one above with a click listener, or its row in a list or grid. */
    public static View tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return v;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        return v;
    }

    /** The visible TextView whose text is exactly the given one, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
