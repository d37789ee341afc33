/*
 * Holds one image folder's name, its image list and a count.
 */
package com.torravo.cg.jutubao.album.util;

import java.util.List;

/**
 * 文件夹实体
 */
public class ImageBucket
{
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
