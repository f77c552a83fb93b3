/*
 * Declares a click callback that carries two int values and a String tag.
 */
package com.PrileLor.view.title;

public interface GridItemClickListener {
	public void click(int num, int posi, String tag);
}
