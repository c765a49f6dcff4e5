/*
 * A Gallery subclass with only the layout constructor, adding no behaviour of its own.
 */
package com.sellero.live.viewhelper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 节目列表界面显示节目名称的 Gallery
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
