/*
 * Static state shared app-wide: num, initially 9, and a mutable list of activities.
 */
package com.torravo.cg.jutubao.album.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片设置
 */

public class PublicWay
{
	public static int num = 9;
	public static List<Activity> activityList = new ArrayList<>();
}
