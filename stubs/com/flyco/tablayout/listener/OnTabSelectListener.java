// Stands in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib), which is not served here:
// only the members the app calls.
package com.flyco.tablayout.listener;

/** Told when a tab of a SlidingTabLayout is tapped. */
public interface OnTabSelectListener {
    /** A tab other than the current one was tapped; the pager has moved to it. */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
