package com.torravo.cg.jutubao.util.util_common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.torravo.cg.jutubao.album.util.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片工具：拍照用的相册目录、通知图库、删除临时文件、读取手机相册
 */
public class PictureUtil {
    // 拍照图片保存的相册目录名
    private static final String ALBUM_NAME = "Jtb";

    /**
     * 拍照图片存放的目录（公共图片目录下），不存在时创建
     */
    public static File getAlbumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ALBUM_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 通知媒体库扫描这张图片，使它出现在图库里
     */
    public static void galleryAddPic(Context context, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 删除拍照取消后留下的文件
     */
    public static void deleteTempFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 手机相册里全部图片的路径，最新的在前；查询不到时返回空列表
     */
    public static ArrayList<String> getAlbum(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : getImageItems(context)) {
            paths.add(item.imagePath);
        }
        return paths;
    }

    /**
     * 从MediaStore.Images读取图片，跳过文件已不存在的记录
     */
    private static List<ImageItem> getImageItems(Context context) {
        List<ImageItem> items = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return items;
        }
        try {
            int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(idIndex);
                item.imagePath = path;
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
