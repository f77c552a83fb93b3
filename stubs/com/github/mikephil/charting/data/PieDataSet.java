/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting, v3 API), which is not served.
 * Only the members the app calls, doing the plain work.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie with their colours (used in turn, repeating when there are more slices). */
public class PieDataSet {
    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace = 0f;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values == null ? new ArrayList<PieEntry>() : values;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** Gap between slices in dp. */
    public void setSliceSpace(float spaceDp) {
        // This stub keeps any value; MPAndroidChart clamps the gap to 0 to 20 dp.
        this.sliceSpace = spaceDp;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float shift) {
        this.selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
