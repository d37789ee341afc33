package com.torravo.cg.jutubao.base;

/**
 * 各发布/委托页面单选、多选弹窗的选项列表。
 * 选项文字会直接存入数据库并提交，多选项用空格拼接后再转成逗号，因此选项内不能含空格和逗号。
 */
public class StaticData {

    /** 土地一级类型，顺序与 TUDI_SECOND_TYPE 的行一一对应；文字须与发布页按类型分页的标签一致 */
    public static final String[] TUDI_FIRST_TYPE = {
            "耕地", "园地", "林地", "草地", "商服地", "工矿仓储地", "住宅地", "公共服务用地", "特殊用地", "水域", "其他土地"};

    /** 土地二级类型，第i行属于 TUDI_FIRST_TYPE[i]，空行表示该一级类型没有二级类型 */
    public static final String[][] TUDI_SECOND_TYPE = {
            {"旱地", "水田", "水浇地"},
            {"果园", "茶园", "其它园地"},
            {},
            {"天然牧草", "人工牧草地", "其它草地"},
            {},
            {"工业用地", "采矿用地", "仓储用地"},
            {"城镇住宅用地", "农村宅基地"},
            {},
            {},
            {"河流水面", "湖泊水面", "水库水面", "坑塘水面", "沿海滩涂", "内陆滩涂", "沟渠", "水工建筑用地", "冰川及永久积雪"},
            {"设施农用地", "四荒地"}};

    /** 面积单位 */
    public static final String[] DANWEI_MIANJI = {"亩", "平方米", "公顷"};

    /** 价格单位 */
    public static final String[] DANWEI_JIAGE = {"元/亩/年", "元/年", "元/亩", "元", "万元", "元/平方米/年"};

    /** 流转次数 */
    public static final String[] LIUZHUANCISHU = {"首次", "二次", "三次及以上"};

    /** 流转用途（多选） */
    public static final String[] LIUZHUANYONGTU = {
            "种植业", "养殖业", "林业", "设施农业", "休闲农业", "观光旅游", "工业生产", "仓储物流", "商业经营", "居住", "其他"};

    /** 权属类型 */
    public static final String[] QUANSHULEIXING = {"集体所有", "国家所有", "个人承包经营", "企业经营"};

    /** 是否拍卖 */
    public static final String[] SHIFOUPAIMAI = {"是", "否"};

    /** 民族 */
    public static final String[] MINZU = {
            "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族",
            "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族",
            "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族",
            "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族",
            "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};

    /** 合伙人专业领域（多选） */
    public static final String[] ZHUANYELINGYU = {
            "土地流转", "农业种植", "畜禽养殖", "水产养殖", "林业经营", "农业机械", "房地产", "法律服务", "金融服务"};

    // ---------------- 配套条件（第三步） ----------------
    /** 供电条件 */
    public static final String[] GONGDIANTIAOJIAN = {"220V民用电", "380V动力电", "高压专线", "未通电"};
    /** 供气条件 */
    public static final String[] GONGQITIAOJIAN = {"天然气管道", "液化气", "沼气", "未通气"};
    /** 供水条件 */
    public static final String[] GONGSHUITIAOJIAN = {"自来水", "井水", "山泉水", "未通水"};
    /** 通讯情况（多选） */
    public static final String[] TONGXUNQINGKUANG = {"中国移动", "中国联通", "中国电信", "固定电话", "无信号"};
    /** 网络情况（多选） */
    public static final String[] WANGLUOQINGKUANG = {"光纤宽带", "4G网络", "3G网络", "无网络"};
    /** 交通情况（多选） */
    public static final String[] JIAOTONGQINGKUANG = {"高速公路", "国道", "省道", "县乡道路", "铁路", "水运", "机场"};
    /** 周围环境（多选） */
    public static final String[] ZHOUWEIHUANJING = {"靠山", "临水", "临近村庄", "临近集镇", "临近景区", "临近工业区", "临近学校", "临近医院"};

    // ---------------- 耕地（草地、其他土地共用） ----------------
    /** 耕地权证类型 */
    public static final String[] GENGDI_QUANZHENG_TYPE = {"土地承包经营权证", "土地经营权流转证", "土地承包合同", "无证"};
    /** 土层厚度 */
    public static final String[] GENGDI_TUCENGHOUDU = {"30厘米以下", "30-60厘米", "60-100厘米", "100厘米以上"};
    /** 土壤质地 */
    public static final String[] GENGDI_TURANGZHIDI = {"砂土", "砂壤土", "壤土", "黏壤土", "黏土"};
    /** 机械化度 */
    public static final String[] GENGDI_JIXIEHUADU = {"全部可机械化", "部分可机械化", "不可机械化"};
    /** 利用现状 */
    public static final String[] GENGDI_LIYONGXIANZHUANG = {"正在耕种", "休耕", "撂荒"};
    /** 灌溉水源（多选） */
    public static final String[] GENGDI_GUANGGAISHUIYUAN = {"河流", "水库", "山坪塘", "水井", "灌溉渠", "无灌溉水源"};
    /** 防洪排涝能力 */
    public static final String[] GENGDI_FANGHONGPAILAONENGLI = {"强", "较强", "一般", "较弱", "弱"};
    /** 水源质量 */
    public static final String[] GENGDI_SHUIYUANZHILIANG = {"优", "良", "一般", "差"};
    /** 地下水埋深 */
    public static final String[] GENGDI_DIXIASHUIMAISHEN = {"1米以内", "1-3米", "3-5米", "5米以上"};
    /** 地上设施（多选） */
    public static final String[] GENGDI_DISHANGSHESHI = {"大棚", "温室", "晒场", "仓库", "管理用房", "灌溉设施", "无"};
    /** 道路情况 */
    public static final String[] GENGDI_DAOLUQINGKUANG = {"水泥路", "柏油路", "砂石路", "土路", "无道路"};
    /** 停车场地 */
    public static final String[] GENGDI_TINGCHECHANG = {"有", "无"};

    // ---------------- 林地（园地共用） ----------------
    /** 林地权证类型 */
    public static final String[] LINDI_QUANZHENG_TYPE = {"林权证", "林地承包合同", "土地承包经营权证", "无证"};
    /** 林地性质（多选） */
    public static final String[] LINDI_LINDIXINGZHI = {"公益林", "商品林", "用材林", "经济林", "防护林", "薪炭林"};
    /** 出让标的（多选） */
    public static final String[] LINDI_CHURANGBIAODI = {"林地使用权", "林木所有权", "林木使用权"};
    /** 树种（多选） */
    public static final String[] LINDI_SHUZHONG = {"松树", "杉树", "柏树", "桉树", "杨树", "竹子", "果树", "其他"};
    /** 土层厚度 */
    public static final String[] LINDI_TUCENGHOUDU = {"30厘米以下", "30-60厘米", "60-100厘米", "100厘米以上"};
    /** 土壤质地 */
    public static final String[] LINDI_TURANGZHIDI = {"砂土", "砂壤土", "壤土", "黏壤土", "黏土"};
    /** 利用现状 */
    public static final String[] LINDI_LIYONGXIANZHUANG = {"正在经营", "闲置", "荒山"};
    /** 灌溉水源（多选） */
    public static final String[] LINDI_GUANGGAISHUIYUAN = {"河流", "水库", "山坪塘", "水井", "灌溉渠", "无灌溉水源"};
    /** 防洪排涝能力 */
    public static final String[] LINDI_FANGHONGPAILAONENGLI = {"强", "较强", "一般", "较弱", "弱"};
    /** 水源质量 */
    public static final String[] LINDI_SHUIYUANZHILIANG = {"优", "良", "一般", "差"};
    /** 地下水埋深 */
    public static final String[] LINDI_DIXIASHUIMAISHEN = {"1米以内", "1-3米", "3-5米", "5米以上"};
    /** 地上设施（多选） */
    public static final String[] LINDI_DISHANGSHESHI = {"看护房", "仓库", "防火通道", "灌溉设施", "围栏", "无"};
    /** 道路情况 */
    public static final String[] LINDI_DAOLUQINGKUANG = {"水泥路", "柏油路", "砂石路", "土路", "无道路"};
    /** 停车场地 */
    public static final String[] LINDI_TINGCHECHANG = {"有", "无"};

    // ---------------- 水域 ----------------
    /** 水域权证类型 */
    public static final String[] SHUIYU_QUANZHENG_TYPE = {"水域滩涂养殖证", "土地承包经营权证", "承包合同", "无证"};
    /** 水深 */
    public static final String[] SHUIYU_SHUISHEN = {"1米以内", "1-3米", "3-5米", "5米以上"};
    /** 酸碱度 */
    public static final String[] SHUIYU_SUANJIANDU = {"酸性", "中性", "碱性"};
    /** 鱼种（多选） */
    public static final String[] SHUIYU_YUZHONG = {"草鱼", "鲤鱼", "鲫鱼", "鲢鱼", "鳙鱼", "青鱼", "黄鳝", "泥鳅", "虾", "蟹", "其他"};
    /** 水面设施（多选） */
    public static final String[] SHUIYU_SHUIMIANSHESHI = {"增氧机", "投饵机", "网箱", "看护房", "码头", "无"};

    // ---------------- 工矿仓储地 ----------------
    /** 工矿仓储地权证类型 */
    public static final String[] GONGKUANGCANGCHUDI_QUANZHENG_TYPE = {"国有土地使用证", "不动产权证书", "房屋所有权证", "集体建设用地使用证", "无证"};
    /** 建筑结构 */
    public static final String[] GONGKUANGCANGCHUDI_JIANZHUJIEGOU = {"钢结构", "钢筋混凝土结构", "砖混结构", "砖木结构", "简易结构", "无建筑"};
    /** 可经营范围（多选） */
    public static final String[] GONGKUANGCANGCHUDI_KEJINGYINGFANWEI = {"工业生产", "加工制造", "仓储", "物流", "采矿", "办公", "其他"};

    // ---------------- 商服地（公共服务用地、特殊用地共用） ----------------
    /** 商服地权证类型 */
    public static final String[] SHANGFUDI_QUANZHENG_TYPE = {"国有土地使用证", "不动产权证书", "房屋所有权证", "集体建设用地使用证", "无证"};

    // ---------------- 住宅地 ----------------
    /** 住宅地权证类型 */
    public static final String[] ZHUZHAIDI_QUANZHENG_TYPE = {"宅基地使用证", "不动产权证书", "房屋所有权证", "集体土地使用证", "无证"};
    /** 房屋结构 */
    public static final String[] ZHUZHAIDI_FANGWUJIEGOU = {"钢筋混凝土结构", "砖混结构", "砖木结构", "土木结构", "木结构"};
    /** 宅基地朝向 */
    public static final String[] ZHUZHAIDI_ZHAIJIDICHAOXIANG = {"东", "南", "西", "北", "东南", "东北", "西南", "西北"};
    /** 装修情况 */
    public static final String[] ZHUZHAIDI_ZHUANGXIUQINGKUANG = {"毛坯", "简单装修", "中等装修", "精装修"};
    /** 房屋配置（多选） */
    public static final String[] ZHUZHAIDI_FANGWUPEIZHI = {"水", "电", "天然气", "宽带", "有线电视", "热水器", "空调", "家具", "家电"};
    /** 可种植（多选） */
    public static final String[] ZHUZHAIDI_KEZHONGZHI = {"蔬菜", "水果", "花卉", "粮食作物", "苗木", "中药材"};
    /** 可养殖（多选） */
    public static final String[] ZHUZHAIDI_KEYANGZHI = {"鸡", "鸭", "鹅", "猪", "牛", "羊", "兔", "鱼"};
    /** 特殊情况（多选） */
    public static final String[] ZHUZHAIDI_TESHUQINGKUANG = {"带院落", "带菜地", "带果园", "临水", "临路", "靠山", "无"};
}
