/*
 * Builds one xUtils RequestParams per server endpoint, grouped into user, wallet, sign-in,
 * commission and land requests, and adds each value as a body parameter in call order. Callers
 * pass ids and form entities and get back a request ready to send; nothing here sends or validates
 * anything. Three private helpers carry the shared patterns. getCheckCodeParams gives every
 * verification-code request one endpoint and key, getPageParams builds any per-user page list, and
 * addFiles attaches local image paths as file parts to requests that have been switched to
 * multipart.
 */
package com.torravo.cg.jutubao.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.torravo.cg.jutubao.base.AppUrl;
import com.torravo.cg.jutubao.bean.BindBankEntity;
import com.torravo.cg.jutubao.bean.HehuorenShenqingEntity;
import com.torravo.cg.jutubao.bean.TudiListParamsEntity;
import com.torravo.cg.jutubao.bean.TudiXinxiEntity;
import com.torravo.cg.jutubao.bean.UpdatePasswordEntity;
import com.torravo.cg.jutubao.bean.UpdateUserInfoEntity;
import com.torravo.cg.jutubao.bean.WeituozhaodiEntity;

import org.xutils.http.RequestParams;

import java.io.File;

/**
 * 网络请求参数的封装：每个方法返回对应接口地址的RequestParams，参数都放在请求体中。
 * 参数名与实体类的字段名一致，用户id统一为 uid，手机号验证码请求统一为 mobile。
 */
public class RequestParamsUtil {

    // ---------------- 用户 ----------------

    /** 注册获取验证码 */
    public static RequestParams getRegisterCheckCodeParams(String phone) {
        // Identical to the other check-code builders, so the request itself does not tell the
        // server that the code is for registration.
        return getCheckCodeParams(phone);
    }

    /** 注册 */
    public static RequestParams getRegisterParams(String phone, String checkCode, String password) {
        // The phone number is sent under the key username, the same key that login and password
        // reset use.
        RequestParams params = new RequestParams(AppUrl.REGISTER);
        params.addBodyParameter("username", phone);
        params.addBodyParameter("checkcode", checkCode);
        params.addBodyParameter("password", password);
        return params;
    }

    /** 登录 */
    public static RequestParams getLoginParams(String phone, String password) {
        // Same username key as registration, so the phone number acts as the login name.
        RequestParams params = new RequestParams(AppUrl.LOGIN);
        params.addBodyParameter("username", phone);
        params.addBodyParameter("password", password);
        return params;
    }

    /** 找回密码获取验证码 */
    public static RequestParams getForgetPasswordCheckCodeParams(String phone) {
        return getCheckCodeParams(phone);
    }

    /** 忘记密码，重设密码 */
    public static RequestParams getForgetPasswordParams(String phone, String password, String checkCode) {
        // No uid is sent; the account is named only by the phone number, with the check code
        // proving ownership.
        RequestParams params = new RequestParams(AppUrl.FORGET_PASSWORD);
        params.addBodyParameter("username", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("checkcode", checkCode);
        return params;
    }

    /** 修改密码 */
    public static RequestParams getUpdatePasswordParams(String uid, UpdatePasswordEntity entity) {
        RequestParams params = new RequestParams(AppUrl.MODIFY_PASSWORD);
        // Both new-password fields are sent as given; whether they match is not checked here.
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("oldPassword", entity.getOldPassword());
        params.addBodyParameter("newPassword1", entity.getNewPassword1());
        params.addBodyParameter("newPassword2", entity.getNewPassword2());
        return params;
    }

    /** 更换绑定手机获取验证码，验证码发到新手机 */
    public static RequestParams getChangePhoneCheckCodeParams(String phone) {
        return getCheckCodeParams(phone);
    }

    /** 更换绑定的手机号 */
    public static RequestParams getChangePhoneParams(String uid, String oldPhone, String newPhone, String checkCode) {
        RequestParams params = new RequestParams(AppUrl.MODIFY_PHONE);
        params.addBodyParameter("uid", uid);
        // The old number goes under oldmobile and the new one under mobile, the same key the
        // check-code request used for the new phone.
        params.addBodyParameter("oldmobile", oldPhone);
        params.addBodyParameter("mobile", newPhone);
        params.addBodyParameter("checkcode", checkCode);
        return params;
    }

    /** 获取用户信息 */
    public static RequestParams getUserInfoParams(String uid) {
        RequestParams params = new RequestParams(AppUrl.GET_USERINFO);
        params.addBodyParameter("uid", uid);
        return params;
    }

    /** 修改头像、昵称、性别、所在地区；有新头像时以文件 portrait 上传 */
    public static RequestParams getUpdateUserInfoParams(Context context, String uid, UpdateUserInfoEntity entity) {
        RequestParams params = new RequestParams(AppUrl.GET_MODI_USERINFO);
        // Multipart is switched on before any file is added; without a new portrait the request is
        // still multipart, carrying only text fields.
        params.setMultipart(true);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("nickname", entity.getNickname());
        params.addBodyParameter("sex", entity.getSex());
        params.addBodyParameter("areaid", entity.getAreaid());
        params.addBodyParameter("arealevel", entity.getArealevel());
        params.addBodyParameter("areaname", entity.getAreaname());
        // Portrait paths go through addFiles, so several paths would become several parts all
        // named portrait.
        addFiles(params, "portrait", entity.getPortrait());
        return params;
    }

    /** 用户类型 */
    public static RequestParams getUserTypeParams(String uid) {
        RequestParams params = new RequestParams(AppUrl.USER_TYPE);
        params.addBodyParameter("uid", uid);
        return params;
    }

    /** 授权查询，number 为完整的授权码 */
    public static RequestParams getAuthorizationParams(String number) {
        RequestParams params = new RequestParams(AppUrl.GET_AUTHORIZE_CODE);
        // The code is sent under authorize_code exactly as passed in, with no trimming or
        // formatting.
        params.addBodyParameter("authorize_code", number);
        return params;
    }

    /** 消息列表 */
    public static RequestParams getMessageParams(String uid, int page) {
        return getPageParams(AppUrl.GET_MESSAGE, uid, page);
    }

    // ---------------- 钱包 ----------------

    /** 我的资产 */
    public static RequestParams getWalletParams(String uid) {
        RequestParams params = new RequestParams(AppUrl.USER_WALLET);
        params.addBodyParameter("uid", uid);
        return params;
    }

    /** 钱包历史记录 */
    public static RequestParams getWalletRecord(String uid, int page) {
        return getPageParams(AppUrl.WALLET_RECORD, uid, page);
    }

    /** 绑定（或更换）银行卡 */
    public static RequestParams getBindBankParams(String uid, BindBankEntity entity) {
        RequestParams params = new RequestParams(AppUrl.BIND_BANK);
        params.addBodyParameter("uid", uid);
        // Bank name, holder name and account number are copied from the entity without checks.
        params.addBodyParameter("khyh", entity.getKhyh());
        params.addBodyParameter("name", entity.getName());
        params.addBodyParameter("account", entity.getAccount());
        return params;
    }

    /** 提现申请 */
    public static RequestParams getTixianParams(String uid, String money) {
        RequestParams params = new RequestParams(AppUrl.WALLET_APPLY);
        params.addBodyParameter("uid", uid);
        // The amount is sent as the caller's string, with no parsing or formatting here.
        params.addBodyParameter("money", money);
        return params;
    }

    /** 保证金申请 */
    public static RequestParams getApplyBaozhengjinParams(String uid) {
        // Only the uid is sent; no amount is part of this request.
        RequestParams params = new RequestParams(AppUrl.BAOZHENGJIN_APPLY);
        params.addBodyParameter("uid", uid);
        return params;
    }

    /** 我的订单（预约记录） */
    public static RequestParams getMyOrderParams(String uid, int page) {
        return getPageParams(AppUrl.GET_SELL_YUYUE_LIST, uid, page);
    }

    /** 我的贷款 */
    public static RequestParams getMyLoanListParams(String uid, int page) {
        return getPageParams(AppUrl.MY_LOAN_LIST, uid, page);
    }

    // ---------------- 签到 ----------------

    /** 今日签到状态 */
    public static RequestParams getSignStatusParams(String uid) {
        RequestParams params = new RequestParams(AppUrl.SIGN_STATUS);
        params.addBodyParameter("uid", uid);
        return params;
    }

    /** 签到，place 为签到地点（地址或IP） */
    public static RequestParams getSignedParams(String uid, String place) {
        RequestParams params = new RequestParams(AppUrl.SIGNED);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("place", place);
        return params;
    }

    /** 签到记录 */
    public static RequestParams getSignRecordParams(String uid, int page) {
        return getPageParams(AppUrl.SIGN_INFO, uid, page);
    }

    // ---------------- 委托、合伙人 ----------------

    /** 申请合伙人获取验证码 */
    public static RequestParams getHehuorenShenqingCheckCodeParams(String phone) {
        return getCheckCodeParams(phone);
    }

    /** 申请合伙人，身份证正反面照片以文件上传 */
    public static RequestParams getHehuorenShenqingParams(Context context, String uid, HehuorenShenqingEntity entity) {
        RequestParams params = new RequestParams(AppUrl.HEHUORENSHENQING);
        // Needed for the two ID-card image parts added at the end.
        params.setMultipart(true);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("name", entity.getName());
        params.addBodyParameter("sex", entity.getSex());
        params.addBodyParameter("zyly", entity.getZyly());
        params.addBodyParameter("szqy", entity.getSzqy());
        params.addBodyParameter("areaid", entity.getAreaid());
        params.addBodyParameter("arealevel", entity.getArealevel());
        params.addBodyParameter("address", entity.getAddress());
        params.addBodyParameter("idcard", entity.getIdcard());
        params.addBodyParameter("phone", entity.getPhone());
        // The check code the user typed goes in the same request as the form fields.
        params.addBodyParameter("checkcode", entity.getCheckcode());
        params.addBodyParameter("grms", entity.getGrms());
        // Front and back go under different part names; an empty path simply leaves that part out.
        addFiles(params, "photofront", entity.getPhotofront());
        addFiles(params, "photoreverse", entity.getPhotoreverse());
        return params;
    }

    /** 委托找地获取验证码 */
    public static RequestParams getWeituozhaodiCheckCodeParams(String phone) {
        return getCheckCodeParams(phone);
    }

    /** 委托找地 */
    public static RequestParams getWeituozhaodiParams(String uid, WeituozhaodiEntity entity) {
        // Plain form post with no files, so multipart stays off.
        RequestParams params = new RequestParams(AppUrl.FIND_LAND);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("title", entity.getTitle());
        params.addBodyParameter("catname", entity.getCatname());
        params.addBodyParameter("lzfs", entity.getLzfs());
        params.addBodyParameter("areaid", entity.getAreaid());
        params.addBodyParameter("arealevel", entity.getArealevel());
        params.addBodyParameter("year", entity.getYear());
        params.addBodyParameter("mj", entity.getMj());
        params.addBodyParameter("mjdw", entity.getMjdw());
        params.addBodyParameter("jg", entity.getJg());
        params.addBodyParameter("jgdw", entity.getJgdw());
        params.addBodyParameter("name", entity.getName());
        params.addBodyParameter("phone", entity.getPhone());
        params.addBodyParameter("checkcode", entity.getCheckcode());
        params.addBodyParameter("content", entity.getContent());
        return params;
    }

    /** 业主委托或权证委托获取验证码 */
    public static RequestParams getYezhuweituoCheckCodeParams(String phone) {
        return getCheckCodeParams(phone);
    }

    /** 业主委托或权证委托，url 由页面按委托类型给出 */
    public static RequestParams getYezhuweituoParams(String url, String uid, WeituozhaodiEntity entity) {
        // The endpoint comes from the caller, so one builder serves both commission kinds; it
        // reuses the find-land entity but sends a different field set, adding sex, minzu and age
        // and leaving out title, region, year and price fields.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("catname", entity.getCatname());
        params.addBodyParameter("mj", entity.getMj());
        params.addBodyParameter("mjdw", entity.getMjdw());
        params.addBodyParameter("name", entity.getName());
        params.addBodyParameter("sex", entity.getSex());
        params.addBodyParameter("minzu", entity.getMinzu());
        params.addBodyParameter("age", entity.getAge());
        params.addBodyParameter("phone", entity.getPhone());
        params.addBodyParameter("checkcode", entity.getCheckcode());
        params.addBodyParameter("content", entity.getContent());
        return params;
    }

    /** 我的委托 -- 找地 */
    public static RequestParams getWodeWeituoZhaodiParams(String uid, int page) {
        // The three my-commission lists differ only in endpoint, sharing the uid and page form
        // from getPageParams.
        return getPageParams(AppUrl.MY_WEITUO_ZHAODI, uid, page);
    }

    /** 我的委托 -- 业主 */
    public static RequestParams getWodeWeituoYezhuParams(String uid, int page) {
        return getPageParams(AppUrl.MY_WEITUO_YEZHU, uid, page);
    }

    /** 我的委托 -- 权证 */
    public static RequestParams getWodeWeituoQuanzhengParams(String uid, int page) {
        return getPageParams(AppUrl.MY_WEITUO_QUANZHENG, uid, page);
    }

    // ---------------- 土地 ----------------

    /** 首页轮播图，name 为轮播位置名称 */
    public static RequestParams getBanner(String name) {
        RequestParams params = new RequestParams(AppUrl.GET_BANNER);
        params.addBodyParameter("name", name);
        return params;
    }

    /** 附近的地 */
    public static RequestParams getFujindediParams(BDLocation location) {
        // Coordinates go as decimal strings, longitude first, so 116.4 is sent as the text 116.4;
        // location must not be null.
        RequestParams params = new RequestParams(AppUrl.MAP_FUJINDEDI);
        params.addBodyParameter("lng", String.valueOf(location.getLongitude()));
        params.addBodyParameter("lat", String.valueOf(location.getLatitude()));
        return params;
    }

    /** 土地列表（筛选条件） */
    public static RequestParams getTudiListParams(TudiListParamsEntity entity) {
        RequestParams params = new RequestParams(AppUrl.TUDILIST);
        // Every filter field is copied as the entity holds it, including page, so paging means
        // updating the entity and building again.
        params.addBodyParameter("areaid", entity.getAreaid());
        params.addBodyParameter("arealevel", entity.getArealevel());
        params.addBodyParameter("catid", entity.getCatid());
        params.addBodyParameter("lzfs", entity.getLzfs());
        params.addBodyParameter("mj", entity.getMj());
        params.addBodyParameter("page", entity.getPage());
        params.addBodyParameter("price", entity.getPrice());
        params.addBodyParameter("search_key", entity.getSearch_key());
        params.addBodyParameter("city", entity.getCity());
        return params;
    }

    /** 我的发布 土地列表 */
    public static RequestParams getMyTudixinxiParams(String uid, int page) {
        // Lists the user's own posts by uid and page, unlike getTudiListParams, which filters by
        // region and category.
        return getPageParams(AppUrl.MYPUBLISH_TUDILIST, uid, page);
    }

    /**
     * 发布土地信息：实体的每个字段同名提交，photos（土地照片）和 qztp（权证图片）中逗号分隔的本地路径逐个以文件上传
     */
    public static RequestParams getPublishParams(Context context, TudiXinxiEntity entity) {
        RequestParams params = new RequestParams(AppUrl.PUBLISH_TUDIXINXU);
        params.setMultipart(true);
        // The publisher id is read from the entity, unlike the other builders, which take uid as
        // an argument.
        params.addBodyParameter("uid", entity.getUid());
        params.addBodyParameter("szqy", entity.getSzqy());
        params.addBodyParameter("catname", entity.getCatname());
        params.addBodyParameter("areaid", entity.getAreaid());
        params.addBodyParameter("arealevel", entity.getArealevel());
        params.addBodyParameter("lng", entity.getLng());
        params.addBodyParameter("lat", entity.getLat());
        params.addBodyParameter("mj", entity.getMj());
        params.addBodyParameter("mjdw", entity.getMjdw());
        params.addBodyParameter("lznx", entity.getLznx());
        params.addBodyParameter("lzfs", entity.getLzfs());
        params.addBodyParameter("lzcs", entity.getLzcs());
        params.addBodyParameter("fkfs", entity.getFkfs());
        params.addBodyParameter("czjg", entity.getCzjg());
        params.addBodyParameter("czjgdw", entity.getCzjgdw());
        params.addBodyParameter("zrfy", entity.getZrfy());
        params.addBodyParameter("zrfydw", entity.getZrfydw());
        params.addBodyParameter("zrgf", entity.getZrgf());
        params.addBodyParameter("qzlx", entity.getQzlx());
        params.addBodyParameter("gydqlqk", entity.getGydqlqk());
        params.addBodyParameter("qzqxstart", entity.getQzqxstart());
        params.addBodyParameter("qzqxend", entity.getQzqxend());
        params.addBodyParameter("qzbh", entity.getQzbh());
        params.addBodyParameter("lzyt", entity.getLzyt());
        params.addBodyParameter("ispm", entity.getIspm());
        params.addBodyParameter("gstj", entity.getGstj());
        params.addBodyParameter("gqtj", entity.getGqtj());
        params.addBodyParameter("gdtj", entity.getGdtj());
        params.addBodyParameter("txqk", entity.getTxqk());
        params.addBodyParameter("wlqk", entity.getWlqk());
        params.addBodyParameter("jtqk", entity.getJtqk());
        params.addBodyParameter("zbhj", entity.getZbhj());
        params.addBodyParameter("name", entity.getName());
        params.addBodyParameter("sex", entity.getSex());
        params.addBodyParameter("nation", entity.getNation());
        params.addBodyParameter("age", entity.getAge());
        // The contact number goes under mobile here, while the commission forms use phone.
        params.addBodyParameter("mobile", entity.getMobile());
        params.addBodyParameter("content", entity.getContent());
        params.addBodyParameter("tchd", entity.getTchd());
        params.addBodyParameter("trzd", entity.getTrzd());
        params.addBodyParameter("ldxz", entity.getLdxz());
        params.addBodyParameter("lyxz", entity.getLyxz());
        params.addBodyParameter("crbd", entity.getCrbd());
        params.addBodyParameter("sz", entity.getSz());
        params.addBodyParameter("tdgksy", entity.getTdgksy());
        params.addBodyParameter("fhpl", entity.getFhpl());
        params.addBodyParameter("wuran", entity.getWuran());
        params.addBodyParameter("dxsms", entity.getDxsms());
        params.addBodyParameter("dsss", entity.getDsss());
        params.addBodyParameter("dlqk", entity.getDlqk());
        params.addBodyParameter("tcc", entity.getTcc());
        params.addBodyParameter("jxhd", entity.getJxhd());
        params.addBodyParameter("jzjg", entity.getJzjg());
        params.addBodyParameter("gydjyfw", entity.getGydjyfw());
        params.addBodyParameter("zjdcx", entity.getZjdcx());
        params.addBodyParameter("zjdpt", entity.getZjdpt());
        params.addBodyParameter("zxqk", entity.getZxqk());
        params.addBodyParameter("kzz", entity.getKzz());
        params.addBodyParameter("kyz", entity.getKyz());
        params.addBodyParameter("zjdfwlx", entity.getZjdfwlx());
        params.addBodyParameter("zdmj", entity.getZdmj());
        params.addBodyParameter("zjdtsqk", entity.getZjdtsqk());
        params.addBodyParameter("yz", entity.getYz());
        params.addBodyParameter("ss", entity.getSs());
        params.addBodyParameter("smss", entity.getSmss());
        params.addBodyParameter("sysjd", entity.getSysjd());
        // Photos and certificate images are attached after all text fields, each path as its own
        // part.
        addFiles(params, "photos", entity.getPhotos());
        addFiles(params, "qztp", entity.getQztp());
        return params;
    }

    // ---------------- 公用 ----------------

    /** 获取手机验证码，各页面共用一个接口 */
    private static RequestParams getCheckCodeParams(String phone) {
        // All six check-code builders end here, so changing this endpoint or the mobile key
        // changes registration, password reset, phone change, the partner application and both
        // commission forms together.
        RequestParams params = new RequestParams(AppUrl.GET_CHECK_CODE);
        params.addBodyParameter("mobile", phone);
        return params;
    }

    /** 按用户分页的列表请求 */
    private static RequestParams getPageParams(String url, String uid, int page) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        // The page number becomes a decimal string, so page 3 is sent as the text 3; used by every
        // per-user list request in this class.
        params.addBodyParameter("page", String.valueOf(page));
        return params;
    }

    /** 逗号分隔的本地路径，每个路径作为一个同名文件参数 */
    private static void addFiles(RequestParams params, String name, String paths) {
        // Null or empty input adds nothing, which lets optional images such as a new portrait be
        // left blank.
        if (TextUtils.isEmpty(paths)) {
            return;
        }
        // Each non-empty path from getPhotoUrl becomes one File part under the same name, so two
        // paths give two parts with that name; the files are not checked for existence here.
        for (String path : StringFormatUtil.getPhotoUrl(paths)) {
            if (!TextUtils.isEmpty(path)) {
                params.addBodyParameter(name, new File(path));
            }
        }
    }
}
