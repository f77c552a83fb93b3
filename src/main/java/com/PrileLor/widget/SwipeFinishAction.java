/*
 * Adds touch-down, scroll and scroll-to-target callbacks to the touch-check contract it extends.
 */
package com.PrileLor.widget;

public interface SwipeFinishAction extends SwipeFinishTouchCheckAction {

    void onTouchDown();

    void onScroll();

    void startScroll(int endX, int endY, boolean direction);

}
