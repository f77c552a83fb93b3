/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting, v3 API), which is not served.
 * Only the members the app calls, doing the plain work.
 */
package com.github.mikephil.charting.components;

/** The chart's own legend; the stand-in chart draws none, it only keeps the switch. */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
