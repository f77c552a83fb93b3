/*
 * Declares a callback that is handed an ImageView and an int errorImage value.
 */
package com.PrileLor.view.title;

import android.widget.ImageView;

public interface SetImageSetListener {
	public void setImage(ImageView img,int errorImage);
}
