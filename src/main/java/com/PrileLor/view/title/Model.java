package com.PrileLor.view.title;

/** One entry of a GridViewPager: its title and its icon resource. */
public class Model {
	/**
	 * Both fields are final, so an entry keeps its title and icon from construction on.
	 */
	public final String title;
	public final int iconRes;

	public Model(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}
}
