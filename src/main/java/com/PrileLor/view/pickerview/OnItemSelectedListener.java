/*
 * Declares a callback that receives one int index when an item is selected.
 */
package com.PrileLor.view.pickerview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
