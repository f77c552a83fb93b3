/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting, v3 API), which is not served.
 * Only the members the app calls, doing the plain work.
 */
package com.github.mikephil.charting.components;

/** The chart's description text. */
public class Description {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
