/*
 * Photo-source chooser shown as a plain Activity with camera, album and cancel buttons, all routed
 * through a single onClick. For the camera it prepares a timestamped JPEG path under
 * PictureUtil.getAlbumDir(), keeps that path in mCurrentPath, and starts the system capture intent
 * with that file as its output. The result is delivered to onActivityResult under request code
 * 100.
 */
package com.torravo.cg.jutubao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.util.util_common.PictureUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectPicPopupWindow extends Activity implements View.OnClickListener{

    private View btn_take_photo;
    private View btn_pick_photo;
    private View btn_cancel;

    // 相机拍照后存放
    private String mCurrentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_popwindow_choose_pic);

        btn_take_photo = findViewById(R.id.item_popwindow_choose_pic_btn_camera);
        btn_pick_photo = findViewById(R.id.item_popwindow_choose_pic_btn_album);
        btn_cancel = findViewById(R.id.item_popwindow_choose_pic_btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
    }

    /**
     * Builds only a File object naming "Jtb" plus a 14-digit yyyyMMddHHmmss stamp plus ".jpg"; two
     * captures within the same second get the same name.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = format.format(new Date());
        String imageFileName =  "Jtb" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);
        // Kept so that the path written by the camera app is still known when the result returns.
        mCurrentPath = image.getAbsolutePath();

        return image;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_popwindow_choose_pic_btn_camera:
                try {
                    Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = createImageFile();
                    // The capture request asks for orientation 0 through the "orientation" extra.
                    intent.putExtra("orientation", 0);
                    // With EXTRA_OUTPUT set, the camera app writes the full-size image to this
                    // file instead of returning a thumbnail in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    // Request code 100 marks results from this capture in onActivityResult.
                    startActivityForResult(intent, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
