/*
 * Holds one gallery image's id and file path as public fields.
 */
package com.torravo.cg.jutubao.album.util;

/**
 * 图片实体：相册（MediaStore）里的一张图片
 */
public class ImageItem
{
	public String imageId;
	public String imagePath;
}
