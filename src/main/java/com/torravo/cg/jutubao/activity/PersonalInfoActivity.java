/*
 * Shows the user's profile and lets them change the portrait, nickname, sex and area before
 * posting the changes. init fetches the profile for the uid stored in shared preferences, fills
 * the text views and seeds uuiEntity. The edit paths write into uuiEntity and reveal the update
 * button, and submitUpdate posts uuiEntity; on status "1" it copies the nickname and any new
 * portrait URL back into preferences. The portrait comes from the camera or an album via
 * onActivityResult, the nickname from UpdateNickNameActivity, and the area from a three-level
 * popup fed by getCityData, getCityData2 and getCityData3. uuiEntity and the camera file path
 * survive recreation through the saved instance state.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.adapter.CityCascadeAdapter;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.CityInfo;
import com.torravo.cg.jutubao.bean.CityList;
import com.torravo.cg.jutubao.bean.Qingqiujieguo;
import com.torravo.cg.jutubao.bean.UpdateUserInfoEntity;
import com.torravo.cg.jutubao.bean.UserInfoEntity;
import com.torravo.cg.jutubao.custom.CircleImageView;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.RequestParamsUtil;
import com.torravo.cg.jutubao.util.util_common.PictureUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 个人信息修改
 */
public class PersonalInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * The three request codes let onActivityResult tell the nickname screen, the camera and the
     * album apart.
     */
    private static final int REQUESTCODE_NICKNAME = 100;
    private static final int REQUESTCODE_CAMERA = 101;
    private static final int REQUESTCODE_ALBUM = 102;

    /**
     * Read from the "sp_uid" preference, with "default" used when it is absent; both the profile
     * fetch and the update request are keyed by it.
     */
    private String uid;
    private Context mContext;
    private ImageOptions options;
    /**
     * Collects every pending edit. submitUpdate sends the whole object, not just the changed
     * fields, and onSaveInstanceState keeps it as a Parcelable.
     */
    private UpdateUserInfoEntity uuiEntity;
    /**
     * Absolute path of the camera output file, set by createImageFile before the camera starts so
     * that onActivityResult can find the picture afterwards.
     */
    private String mCurrentPhotoPath;
    private View parentView;
    /**
     * One static dialog shared by showProgress and dismissProgress for the three area-list
     * requests. It is separate from the dialogs created in init and submitUpdate.
     */
    private static ProgressDialog dialog = null;
    /**
     * Index into the sex dialog items: 0 selects "男" and 1 selects "女".
     */
    private int checkItem = 0;
    /**
     * Set in onRestoreInstanceState so that the profile reply in init leaves the restored edits in
     * place.
     */
    private boolean stateRestored = false;
    /**
     * Counts level-two area requests so that getCityData2 can ignore any reply that is not for the
     * newest request.
     */
    private int cityRequest2 = 0;

    @Bind(R.id.activity_personal_info_iv_back)
    View mBack;

    @Bind(R.id.activity_personal_info_btn_portrait)
    View mBtnPortrait;

    @Bind(R.id.activity_personal_info_iv_portrait)
    CircleImageView mPortrait;

    @Bind(R.id.activity_personal_info_tv_nickname)
    TextView mNicknameText;

    @Bind(R.id.activity_personal_info_btn_nickname)
    View mBtnNickname;

    @Bind(R.id.activity_personal_info_tv_sex)
    TextView mSexText;

    @Bind(R.id.activity_personal_info_btn_sex)
    View mBtnSex;

    @Bind(R.id.activity_personal_info_tv_area)
    TextView mAreaText;

    @Bind(R.id.activity_personal_info_btn_area)
    View mBtnArea;

    @Bind(R.id.activity_personal_info_btn_update)
    View mBtnUpdate;



    @Override
    protected void loadLayout() {

        // The inflated root is kept in parentView because both popups use it as the anchor for
        // showAtLocation.
        parentView = LayoutInflater.from(PersonalInfoActivity.this).inflate(R.layout.activity_personal_info, null);
        setContentView(parentView);

        // Must run after setContentView, because the bound views are looked up in the content just
        // set; setAllClick depends on these fields being non-null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setAllClick() {
        mBack.setOnClickListener(this);
        mBtnPortrait.setOnClickListener(this);
        mBtnNickname.setOnClickListener(this);
        mBtnSex.setOnClickListener(this);
        mBtnArea.setOnClickListener(this);
        mBtnUpdate.setOnClickListener(this);
    }

    @Override
    protected void process() {
        mContext = this;

        // Portraits are decoded at 120dp square and center-cropped. Both the loading state and a
        // failed load show portrait_default.
        options = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setCrop(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.portrait_default)
                .setFailureDrawableId(R.drawable.portrait_default)
                .build();

        uid = sp.getString("sp_uid", "default");

        // An entity restored earlier is reused, otherwise an empty one is created so that the edit
        // callbacks always have a target.
        if (uuiEntity == null) {
            uuiEntity = new UpdateUserInfoEntity();
        }

        // Starts the profile request only after uid, options and uuiEntity are ready, because its
        // callback uses all three.
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_personal_info_iv_back:
                finish();
                break;
            case R.id.activity_personal_info_btn_update:
                // The update is posted only when the network check passes; otherwise a no-network
                // toast is shown and uuiEntity keeps its edits.
                if (mApp.checkNetworkState()) {
                    submitUpdate();
                } else {
                    PopWindowUtil.showNoNetworkToast(PersonalInfoActivity.this);
                }
                break;
            case R.id.activity_personal_info_btn_portrait:
                updatePortrait();
                break;
            case R.id.activity_personal_info_btn_nickname:
                // The nickname currently shown is handed to the editor, and the answer returns to
                // onActivityResult under REQUESTCODE_NICKNAME.
                String nick = mNicknameText.getText().toString();
                Intent intent = new Intent(PersonalInfoActivity.this, UpdateNickNameActivity.class);
                intent.putExtra("nickname", nick);
                startActivityForResult(intent, REQUESTCODE_NICKNAME);
                break;
            case R.id.activity_personal_info_btn_sex:
                // The update button is revealed as soon as the dialog opens, before any choice is
                // made.
                updateSex();
                setUpdateVisible();
                break;
            case R.id.activity_personal_info_btn_area:
                // The area popup loads its lists from the server, so it is only opened when the
                // network check passes.
                if (mApp.checkNetworkState()) {
                    updateArea();
                    setUpdateVisible();
                } else {
                    PopWindowUtil.showNoNetworkToast(PersonalInfoActivity.this);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 提交修改
     */
    private void submitUpdate() {

        // The parameters are built from the uid and the whole of uuiEntity, including values that
        // were seeded from the server and never edited.
        RequestParams params = RequestParamsUtil.getUpdateUserInfoParams(this, uid, uuiEntity);
        // 5 * 60 * 1000 = 300000 ms, so the connection may take up to five minutes.
        params.setConnectTimeout(5 * 60 * 1000);

        x.http().post(params, new Callback.ProgressCallback<String>() {

            // onSuccess only stores the reply; it is parsed in onFinished, after the dialog has
            // been closed.
            private String result;
            private boolean isError = false;
            // This field shadows the static dialog, so this request's progress dialog is
            // independent of showProgress.
            private ProgressDialog dialog;

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                dialog = new ProgressDialog(mContext);
                dialog.setMessage("正在修改信息，请稍等...");
                dialog.setCanceledOnTouchOutside(false);
                // Back can close the dialog, but a touch outside it cannot.
                dialog.setCancelable(true);
                dialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error flag stops onFinished from parsing a reply; a toast is shown only for
                // HTTP errors.
                isError = true;

                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = ex.getMessage();
                    System.out.println(responseCode + responseMsg);
                    PopWindowUtil.showToast(mContext, "网络错误");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!isError && result != null) {
                    // The reply is parsed only when no error occurred and a body arrived.
                    // Otherwise the user sees nothing beyond any error toast.
                    Qingqiujieguo q = new Gson().fromJson(result, Qingqiujieguo.class);
                    // On status "1" the local preferences are brought in line with what was sent:
                    // the nickname always, and the portrait only when the server returned a URL.
                    if ("1".equals(q.getStatus())) {// 修改信息成功，重新保存sp的信息
                        editor.putString("sp_username", uuiEntity.getNickname());

                        // A pic_url of "false" means no new portrait was stored, so the saved
                        // portrait URL is left unchanged.
                        if (!q.getPic_url().equals("false")) {// 更换了头像
                            editor.putString("sp_portrait", q.getPic_url());
                        }

                        editor.commit();
                    }
                    // The server's info text is shown whether or not the status was "1".
                    PopWindowUtil.showToast(mContext, q.getInfo());
                }
            }
        });

    }

    /**
     * Called by every edit path. The null check skips the call once unbind has cleared the field.
     */
    private void setUpdateVisible() {
        if (mBtnUpdate != null) {
            mBtnUpdate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新头像
     */
    private void updatePortrait() {

        // A full-screen popup with a translucent dark background offers camera, album and cancel,
        // and each choice dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindow_choose_pic, null, false);

        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        View byCamera = view.findViewById(R.id.item_popwindow_choose_pic_btn_camera);
        View byAlbum = view.findViewById(R.id.item_popwindow_choose_pic_btn_album);
        View cancel = view.findViewById(R.id.item_popwindow_choose_pic_btn_cancel);

        byCamera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // createImageFile records mCurrentPhotoPath before the camera starts. If it
                    // throws, the camera is not launched and the popup stays open.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
                    intent.putExtra("orientation", 0);
                    intent.putExtra("return-data", true);

                    startActivityForResult(intent, REQUESTCODE_CAMERA);

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        byAlbum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 从相册选择
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any image type is accepted; the picked URI is resolved to a file path in
                // onActivityResult.
                intent.setType("image/*");
                startActivityForResult(intent, REQUESTCODE_ALBUM);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });
    }

    /**
     * 选择性别
     */
    private void updateSex() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The stored sex code is the index plus one: picking "男" (0) stores "1", and picking "女"
        // (1) stores "2", which matches the "2" test in init and onRestoreInstanceState.
        final String[] items = {"男", "女"};
        builder.setTitle("选择性别");
        builder.setSingleChoiceItems(items, checkItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSexText.setText(items[which]);
                checkItem = which;
                uuiEntity.setSex(which + 1 + "");
            }
        });
        // The choice is applied as soon as an item is tapped, so the confirm button only needs to
        // close the dialog.
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }


    private void init() {

        RequestParams params = RequestParamsUtil.getUserInfoParams(uid);

        // This is a local dialog closed in this request's onFinished; it does not share state with
        // the static dialog.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在获取个人信息...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

        x.http().post(params, new Callback.CacheCallback<String>() {

            private String result;
            private boolean isError = false;

            @Override
            public boolean onCache(String result) {
                this.result = result;
                // Returning false keeps the request going to the network. The cached text still
                // sits in result and is replaced if onSuccess brings a fresh reply.
                return false; // true: 信任缓存 , false: 不信任
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isError = true;
                if (ex instanceof HttpException) { // 网络错误
                    PopWindowUtil.showToast(mContext, "网络错误");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // When the request fails, neither the views nor uuiEntity are filled, and only the
                // dialog is closed.
                if (!isError && result != null) {
                    UserInfoEntity entity = new Gson().fromJson(result, UserInfoEntity.class);
                    // Server fields are applied only for status 1.
                    if (entity.getStatus() == 1) {
                        if (mCurrentPhotoPath == null) {// 已有本地头像时不加载网络头像
                            x.image().bind(mPortrait, entity.getData().getPic(), options);
                        }

                        // After a restore, the user's unsaved edits in the views and in uuiEntity
                        // take precedence over the server values.
                        if (!stateRestored) {
                            String nickname = entity.getData().getNickname();
                            if (!TextUtils.isEmpty(nickname)) {
                                mNicknameText.setText(nickname);
                            }

                            // Any sex value other than "2", including null, is shown as "男" with
                            // index 0.
                            if ("2".equals(entity.getData().getSex())) {
                                mSexText.setText("女");
                                checkItem = 1;
                            } else {
                                mSexText.setText("男");
                                checkItem = 0;
                            }

                            mAreaText.setText(entity.getData().getAreaname());

                            // uuiEntity is seeded with every server value, so a later submit
                            // resends unchanged fields as they were.
                            uuiEntity.setNetPortrait(entity.getData().getPic());
                            uuiEntity.setNickname(nickname);
                            uuiEntity.setSex(entity.getData().getSex());
                            uuiEntity.setAreaname(entity.getData().getAreaname());
                            uuiEntity.setAreaid(entity.getData().getAreaid());
                            uuiEntity.setArealevel(entity.getData().getArealevel());
                        }
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 创建头像文件
     *
     * @throws IOException
     */
    private File createImageFile() throws IOException {

        // The name is "Jtb_" plus a 14-digit timestamp to the second, so two captures in the same
        // second produce the same file name.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStamp = dateformat.format(new Date());
        String imageFileName = "Jtb_" + timeStamp + ".jpg";
        File image = new File(PictureUtil.getAlbumDir(), imageFileName);

        // The path is stored before the file is returned, so it is already set when the camera
        // result arrives or the state is saved.
        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }


    /**
     * Static state for the area picker. first_city_length is the length of the level-one prefix in
     * the label, and each list holds the last reply for its level, which the click handlers index
     * by position.
     */
    private static int first_city_length;
    private static CityList cityList;
    private static CityList cityList2;
    private static CityList cityList3;

    /**
     * 选择所在区域
     */
    private void updateArea() {
        // Levels two and three stay hidden until an item on the level above is tapped; picking a
        // level-three item or an "all" button writes the area into uuiEntity and closes the popup.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_popwindow_suozaiquyu, null, false);
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        final View menubox2 = view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu);
        final View menubox3 = view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu);

        final View btnAll2 = view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_all);
        final View btnAll3 = view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu_all);

        ListView listView1 = (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_listview_one);
        final ListView listView2 = (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_second_menu_list);
        final ListView listView3 = (ListView) view.findViewById(R.id.item_popwindow_suozaiquyu_third_menu_list);

        View mClose = view.findViewById(R.id.item_popwindow_suozaiquyu_btn_close);

        menubox2.setVisibility(View.GONE);
        menubox3.setVisibility(View.GONE);

        final CityCascadeAdapter adapter1 = new CityCascadeAdapter(mContext);
        final CityCascadeAdapter adapter2 = new CityCascadeAdapter(mContext);
        final CityCascadeAdapter adapter3 = new CityCascadeAdapter(mContext);

        listView1.setAdapter(adapter1);
        listView2.setAdapter(adapter2);
        listView3.setAdapter(adapter3);

        // The level-one list is filled asynchronously, and its taps read the static cityList set
        // by that reply.
        getCityData(adapter1);

        // Builds the area label from segments joined with "-". Each level keeps its own name
        // followed by "-" until a final choice drops the trailing dash.
        final StringBuffer sb = new StringBuffer();

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping level one shows level two and hides level three, because any earlier
                // level-three list belonged to another parent.
                adapter1.setSelectedPosition(position);

                menubox2.setVisibility(View.VISIBLE);
                menubox3.setVisibility(View.GONE);

                // 第一级被点击
                if (cityList != null) {
                    final CityInfo info = cityList.getData().get(position);

                    btnAll2.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The whole buffer is cleared, so any second-level segment is dropped
                            // too. With sb "A-B-" the result is "A".
                            if (first_city_length != 0) {
                                sb.replace(0, sb.length(), "");
                            }
                            sb.append(info.getName());
                            mAreaText.setText(sb.toString());

                            uuiEntity.setAreaid(info.getAreaid());
                            uuiEntity.setArealevel(info.getC());
                            uuiEntity.setAreaname(sb.toString());

                            if (window != null && window.isShowing()) {
                                window.dismiss();
                            }
                        }
                    });

                    // The label restarts from this level: tapping "A" gives sb "A-" and
                    // first_city_length 2, even if sb held "X-Y-" before.
                    if (sb.length() != 0) {
                        sb.replace(0, sb.length(), "");
                    }
                    sb.append(info.getName() + "-");

                    first_city_length = sb.length();

                    // The old level-two entries are cleared at once, so they cannot be tapped
                    // while the new list loads.
                    adapter2.clear();
                    getCityData2(info.getAreaid(), adapter2);
                }
            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Level three is shown, but its list is filled only when getCityData3 replies.
                adapter2.setSelectedPosition(position);

                menubox3.setVisibility(View.VISIBLE);

                // 第二级被点击
                if (cityList2 != null) {
                    // Indexes the most recent second-level response; getCityData2 drops replies to
                    // earlier requests.
                    final CityInfo info2 = cityList2.getData().get(position);
                    btnAll3.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Keeps only the level-one prefix and appends the level-two name
                            // without a dash: with first_city_length 2, "A-B-" becomes "A-" and
                            // then "A-B".
                            sb.replace(first_city_length - 1, sb.length() - 1, "");
                            sb.append(info2.getName());
                            mAreaText.setText(sb.toString());

                            uuiEntity.setAreaid(info2.getAreaid());
                            uuiEntity.setArealevel(info2.getC());
                            uuiEntity.setAreaname(sb.toString());

                            if (window != null && window.isShowing()) {
                                window.dismiss();
                            }
                        }
                    });


                    // Swaps the level-two segment. The first tap on "A-" replaces the empty range
                    // (1,1) and gives "A-B-"; a later tap on "C" with "A-B-" removes "-B" (range 1
                    // to 3) and gives "A-C-".
                    sb.replace(first_city_length - 1, sb.length() - 1, "");
                    sb.append(info2.getName() + "-");

                    adapter3.clear();
                    getCityData3(info2.getAreaid(), adapter3);

                }
            }
        });

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The length before editing marks the trailing dash: with "A-B-" the empty range
                // (3,3) changes nothing, and appending "C" gives "A-B-C".
                int len = sb.length();

                // 第三级被点击
                if (cityList3 != null) {
                    final CityInfo info3 = cityList3.getData().get(position);

                    sb.replace(len - 1, sb.length() - 1, "");
                    sb.append(info3.getName());
                    mAreaText.setText(sb.toString());

                    uuiEntity.setAreaid(info3.getAreaid());
                    uuiEntity.setArealevel(info3.getC());
                    uuiEntity.setAreaname(sb.toString());
                }

                // The popup closes on any level-three tap, even when cityList3 has not been set.
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }

            }
        });

        mClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (window != null && window.isShowing()) {
                    window.dismiss();
                }
            }
        });
    }


    /**
     * 第一级数据
     */
    private void getCityData(final CityCascadeAdapter adapter) {
        // Shows the shared static dialog, which onFinished closes whether the request succeeds or
        // fails.
        showProgress(this);
        RequestParams params = new RequestParams("http://www.appserver.example/api/App/citylist/ac/1/pid/0/l/34");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                cityList = new Gson().fromJson(result, CityList.class);
                // Only names from a non-empty list are added to the adapter; cityList itself is
                // replaced by every reply.
                if (cityList != null && cityList.getData().size() != 0) {
                    ArrayList<String> list1 = new ArrayList<String>();
                    for (CityInfo info : cityList.getData()) {
                        list1.add(info.getName());
                    }
                    adapter.addAll(list1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PopWindowUtil.showToast(mContext, "网络错误");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });

    }

    /**
     * 第二级数据 pid areaid
     */
    private void getCityData2(String areaId, final CityCascadeAdapter adapter) {
        showProgress(this);
        RequestParams params = new RequestParams("http://www.appserver.example/api/App/citylist/ac/2/pid/" + areaId);
        // Each call takes a new number, and the callback compares it with the counter: if requests
        // 3 and 4 are both in flight, only the reply for 4 is applied.
        final int request = ++cityRequest2;
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (request != cityRequest2) {
                    return;
                }
                // The adapter is cleared here as well as before the request, so a reply that
                // passes the check replaces the list rather than appending to it.
                adapter.clear();
                cityList2 = new Gson().fromJson(result, CityList.class);
                if (cityList2 != null && cityList2.getData().size() != 0) {
                    ArrayList<String> list1 = new ArrayList<String>();
                    for (CityInfo info : cityList2.getData()) {
                        list1.add(info.getName());
                    }
                    adapter.addAll(list1);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });

    }


    /**
     * 第三级数据
     */
    private void getCityData3(String pid, final CityCascadeAdapter adapter) {
        showProgress(this);
        RequestParams params = new RequestParams("http://www.appserver.example/api/App/citylist/ac/3/pid/" + pid);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The level-three list and cityList3 are replaced by the reply, which is what the
                // level-three tap handler indexes.
                cityList3 = new Gson().fromJson(result, CityList.class);
                adapter.clear();
                if (cityList3 != null && cityList3.getData().size() != 0) {
                    ArrayList<String> list1 = new ArrayList<String>();
                    for (CityInfo info : cityList3.getData()) {
                        list1.add(info.getName());
                    }
                    adapter.addAll(list1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUESTCODE_NICKNAME:
                if (resultCode == RESULT_OK) {// 成功修改了昵称
                    if (data != null) {
                        String nickname = data.getStringExtra("nickname");
                        mNicknameText.setText(nickname);
                        uuiEntity.setNickname(nickname);
                    }
                    setUpdateVisible();
                }
                break;
            case REQUESTCODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // On success the photo is added to the gallery, shown and set as the new
                    // portrait. On cancel, the empty file prepared by createImageFile is deleted.
                    if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                        PictureUtil.galleryAddPic(this, mCurrentPhotoPath);

                        x.image().bind(mPortrait, mCurrentPhotoPath, options);

                        uuiEntity.setPortrait(mCurrentPhotoPath);
                    }
                    setUpdateVisible();
                } else {
                    if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                        PictureUtil.deleteTempFile(mCurrentPhotoPath);
                    }
                }
                break;
            case REQUESTCODE_ALBUM:
                if (resultCode == RESULT_OK) {
                    // The picked URI is queried for its DATA column to get a file path for
                    // uuiEntity, while the view shows the URI itself.
                    Uri uri = data.getData();

                    ContentResolver cr = getContentResolver();

                    Cursor c = cr.query(uri, null, null, null, null);

                    // Nothing is set when the query returns no rows or no data column. The update
                    // button is still shown.
                    int dataIndex = c != null ? c.getColumnIndex(MediaStore.Images.ImageColumns.DATA) : -1;
                    if (c != null && c.moveToNext() && dataIndex >= 0) {
                        String srcPath = c.getString(dataIndex);
                        mPortrait.setImageURI(uri);
                        uuiEntity.setPortrait(srcPath);
                    }
                    if (c != null) {
                        c.close();
                    }
                    setUpdateVisible();
                }
                break;
            default:
                break;
        }
        // The superclass runs after the switch for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the entity and the camera path lets a recreated activity keep pending edits and
        // the photo taken just before recreation.
        outState.putParcelable("uuiEntity", uuiEntity);
        outState.putString("temp", mCurrentPhotoPath);
    }

    /**
     * 在onStart和onResume之间调用
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        System.out.println("------------->onRestoreInstanceState");
        if (savedInstanceState != null) {
            // Restores the pending edits and sets stateRestored before the views are refilled from
            // uuiEntity, mirroring the sex rule used in init.
            uuiEntity = savedInstanceState.getParcelable("uuiEntity");
            mCurrentPhotoPath = savedInstanceState.getString("temp");
            stateRestored = true;

            String nickname = uuiEntity.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                mNicknameText.setText(nickname);
            }

            if ("2".equals(uuiEntity.getSex())) {
                mSexText.setText("女");
                checkItem = 1;
            } else {
                mSexText.setText("男");
                checkItem = 0;
            }

            mAreaText.setText(uuiEntity.getAreaname());

            // Restored edits count as unsaved changes, so the update button is shown again.
            setUpdateVisible();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The static dialog is dropped here so that the next instance creates its own in
        // showProgress.
        dialog = null;
        finish();
    }


    /**
     * The dialog is created lazily with the first context passed in, and later calls reuse and
     * reshow it.
     */
    protected void showProgress(Context context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.show();
    }

    /**
     * Closes the shared dialog if it is showing; calling it when the dialog is null or already
     * closed has no effect.
     */
    protected void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
