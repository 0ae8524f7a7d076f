/*
 * A PhotoView with only the Context constructor, creatable from code.
 */
package com.cytetor.lib.view;

import android.content.Context;

import uk.co.senab.photoview.PhotoView;

public class MyPhotoView extends PhotoView {

	public MyPhotoView(Context context) {
		super(context);
	}

}
