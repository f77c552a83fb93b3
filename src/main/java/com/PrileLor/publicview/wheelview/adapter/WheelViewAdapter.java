package com.PrileLor.publicview.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies one view per wheel item, letting the wheel hand back a recycled view for reuse instead
 * of building a new one each time.
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file
     *
     * @param index       the item index
     * @param cachedView  a old view to reuse if possible. Note: You should check that this view is non-null and of
     *                    an appropriate type before using. If it is not possible to convert this view to display
     *                    the correct data, this method can create a new view. Heterogeneous lists can specify their
     *                    number of view types, so that this View is always of the right type
     * @param parent      the parent that this view will eventually be attached to
     * @return a View corresponding to the data at the specified position
     */
    public View getItem(int index, View cachedView, ViewGroup parent);


    /**
     * Returns a filler view for wheel slots that map to no data item; cachedView may be null or a
     * recycled view, as with getItem.
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter
     *
     * @param observer the object that gets notified when the data set changes
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via {@link #registerDataSetObserver}
     *
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
