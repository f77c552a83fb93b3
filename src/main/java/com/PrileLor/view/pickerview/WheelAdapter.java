package com.PrileLor.view.pickerview;

/**
 * Supplies the items shown by a wheel picker
 *
 * @param <T> the element type
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    /**
     * Returns the position of the given item within this adapter's items.
     */
    int indexOf(T o);
}
