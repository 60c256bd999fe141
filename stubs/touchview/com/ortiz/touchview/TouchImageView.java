/*
 * Stand-in for TouchImageView of the library com.github.MikeOrtiz:TouchImageView, which no Maven
 * registry reachable here serves. It holds only the constructor the app calls and is a plain
 * ImageView: it shows the image but has no pinch zoom or panning.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}
}
