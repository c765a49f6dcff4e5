/*
 * Reuses ProgrammerNameAdapter unchanged, so each gallery item is one inflated rowLayout showing a
 * name.
 */
package com.sellero.live.viewhelper;

import android.content.Context;

import java.util.List;

/**
 * 节目列表界面 gallery 的 adapter，与侧边列表的行相同
 */
public class GalleryAdapter extends ProgrammerNameAdapter {

	public GalleryAdapter(Context context, List<String> names, int rowLayout) {
		super(context, names, rowLayout);
	}
}
