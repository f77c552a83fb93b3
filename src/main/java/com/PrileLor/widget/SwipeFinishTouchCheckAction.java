/*
 * Declares a check for whether a Point lies inside a child Rect, plus a scroll-to-close query.
 */
package com.PrileLor.widget;

import android.graphics.Point;
import android.graphics.Rect;

public interface SwipeFinishTouchCheckAction {
    boolean inChild(Rect childRect, Point point);

    boolean onScrollToClose();

}
