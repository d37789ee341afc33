/*
 * Central table of server addresses kept as static final String constants, with API endpoints on
 * one host and H5 pages on another. Callers build requests straight from these values, appending
 * an id or query text where a constant ends in a separator such as "/", "?" or a trailing path
 * key. Because they are compile-time constants, Java inlines them into every class that reads
 * them, so changing a value needs those callers recompiled too.
 */
package com.torravo.cg.jutubao.base;

/**
 * 地址管理类
 */

public class AppUrl {
    //注册接口
    public static final String REGISTER = "http://www.landsite.example/api/user/register";
    //注册获取验证码
    public static final String GET_CHECK_CODE = "http://www.landsite.example/api/user/get_mobile_code";
    //登录接口
    public static final String LOGIN = "http://www.landsite.example/api/user/login";
    //找回密码获取验证码
    public static final String GET_AUTHORIZE_CODE = "http://www.landsite.example/api/user/get_authorize";
    //忘记密码
    public static final String FORGET_PASSWORD = "http://www.landsite.example/api/user/forget";
    //H5地址
    public static final String ZIXUN = "http://app.landsite.example/news?type=app";
    /**
     * Like ZIXUN, this H5 address already carries a query parameter, so any extra parameter must
     * be joined with "&" rather than "?".
     */
    public static final String JINRONG = "http://app.landsite.example/jinrong?type=app";
    /**
     * Ends with "/id/", so the caller appends the record id as the last path segment, e.g.
     * appending "15" gives ".../detail/id/15".
     */
    public static final String TUDI_DETAIL = "http://app.landsite.example/Tudi/detail/id/";
    /**
     * Bare page addresses with no trailing separator or query; appending text here changes the
     * path itself rather than adding a parameter.
     */
    public static final String RENRENDIZHU = "http://app.landsite.example/Renrendizhu";
    public static final String JIAOYIHANGQING = "http://app.landsite.example/tudi/sjzx";
    //四级城市接口
    public static final String FOUR_CITY_LIST = "http://www.landsite.example/api/App/citylist/ac/4/pid/";
    /**
     * Each level's address puts its level number after "ac/" and ends with "pid/", so the caller
     * appends the parent region id chosen one level up.
     */
    public static final String THIRD_CITY_LIST = "http://www.landsite.example/api/App/citylist/ac/3/pid/";
    /**
     * Level two follows the same pattern; its parent id comes from a level-one result.
     */
    public static final String SECOND_CITY_LIST = "http://www.landsite.example/api/App/citylist/ac/2/pid/";
    /**
     * Unlike the lower levels, this address is complete, with the parent id fixed at 0 plus an
     * extra fixed segment, so nothing is appended.
     */
    public static final String FIRST_CITY_LIST = "http://www.landsite.example/api/App/citylist/ac/1/pid/0/l/34";
    //版本更新
    public static final String APP_UPDATE = "http://www.landsite.example/api/index/app_update";
    //用户信息
    public static final String GET_USERINFO = "http://www.landsite.example/api/user/get_userinfo";
    //我的资产
    public static final String USER_WALLET = "http://www.landsite.example/api/user/wallet";
    //绑定银行卡
    public static final String BIND_BANK = "http://www.landsite.example/api/user/bind_bank";
    //钱包历史记录
    public static final String WALLET_RECORD = "http://www.landsite.example/api/user/wallet_record";
    //修改头像 昵称
    public static final String GET_MODI_USERINFO = "http://www.landsite.example/api/User/modi_userinfo";
    //修改密码
    public static final String MODIFY_PASSWORD = "http://www.landsite.example/api/user/modi_password";
    //预约记录
    public static final String GET_SELL_YUYUE_LIST = "http://www.landsite.example/api/user/get_sell_yuyue_list";
    //用户类型接口
    public static final String USER_TYPE = "http://www.landsite.example/api/user/user_type";
    //获取消息
    public static final String GET_MESSAGE = "http://www.landsite.example/api/user/get_message";
    //轮播图接口
    public static final String GET_BANNER = "http://www.landsite.example/api/index/get_banner";

    //地图土地
    public static final String MAPTUDI = "http://www.landsite.example/api/Weixing/ajax?";
    //附近的地
    public static final String MAP_FUJINDEDI = "http://www.landsite.example/api/sell/get_fujin_sell";
    //发布地信息
    public static final String PUBLISH_TUDIXINXU = "http://www.landsite.example/api/sell/sell_add";
    /**
     * The city is fixed inside the path, so asking for another city means changing this constant,
     * not adding a parameter.
     */
    public static final String INDEX_SJZX_TJ = "http://www.landsite.example/api/App/sjzx_tj/city/chongqing";
    /**
     * Has no trailing separator, so any parameters must travel in the request body or a new query
     * string.
     */
    public static final String INDEX_SJZX_ZMJ = "http://www.landsite.example/api/app/sjzx_zmj";
    //我的发布 土地列表
    public static final String MYPUBLISH_TUDILIST = "http://www.landsite.example/api/user/get_sell_list";
    //土地列表
    public static final String TUDILIST = "http://www.landsite.example/api/sell/get_sell_list";
    //钱包申请
    public static final String WALLET_APPLY = "http://www.landsite.example/api/user/wallet_apply";
    //我的贷款列表
    public static final String MY_LOAN_LIST = "http://www.landsite.example/api/user/get_loan_list";
    //修改绑定的手机号
    public static final String MODIFY_PHONE = "http://www.landsite.example/api/user/modify_mobile";
    /**
     * Same user API path as the other user endpoints, with no trailing separator.
     */
    public static final String TCSHOW = "http://www.landsite.example/api/user/tcShow";
    //我的委托 -- 权证
    public static final String MY_WEITUO_QUANZHENG = "http://www.landsite.example/api/user/get_quanzhen_list";
    //我的委托 -- 业主
    public static final String MY_WEITUO_YEZHU = "http://www.landsite.example/api/user/get_yezhu_list";
    //我的委托 -- 找地
    public static final String MY_WEITUO_ZHAODI = "http://www.landsite.example/api/user/get_need_list";
    //保证金申请
    public static final String BAOZHENGJIN_APPLY  = "http://www.landsite.example/api/User/baozhengjin_apply";
    //签到
    public static final String SIGN_STATUS  = "http://www.landsite.example/api/User/signStatus";
    /**
     * The sign endpoints share the "User" path spelling used by SIGN_STATUS; server paths may be
     * case-sensitive, so keep it as it is.
     */
    public static final String SIGNED  = "http://www.landsite.example/api/User/sign";
    /**
     * Third of the sign group, next to SIGN_STATUS and SIGNED.
     */
    public static final String SIGN_INFO  = "http://www.landsite.example/api/User/signInfo";
    //申请合伙人
    public static final String HEHUORENSHENQING = "http://www.landsite.example/api/user/apply_hehuoren";
    //找地委托
    public static final String FIND_LAND = "http://www.landsite.example/api/user/entrust_find_land";
    // 权证委托
    public static final String QUANZHENG_WEITUO = "http://www.landsite.example/api/user/quanzhen_entrust";
    // 开启活动
    public static final String OPEN_ACTIVITY = "http://www.landsite.example/api/user/open_activity";
    // 业主委托
    public static final String YEZHU_WEITUO = "http://www.landsite.example/api/user/owner_entrust";
}
