package com.torravo.cg.jutubao.album.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Class containing some static methods that are used to call APIs that are only
 * present in API 16 and above.
 */
@TargetApi(16)
public class SDK16
{

	public static void postOnAnimation(View target, Runnable runnable)
	{
		target.postOnAnimation(runnable);
	}
}
