/*
 * Holds the app's fixed values in nested groups: list page sizes, activity request and result
 * codes, request and Intent keys, and the status, type and source codes exchanged with the server.
 * Nothing here runs. Other code compares server fields and Intent extras against these values, so
 * each one must match the server's encoding exactly, including whether it is a number or a string.
 * The one non-final field, App.version, starts empty and is assigned at runtime.
 */
package com.alneren.youyou;

/**
 * App-wide constants: paging, request/result codes, JSON keys and the server's status codes.
 */
public class Constants {

    /**
     * 分页：每页条数（跑腿、拼团、钱包、优教、收藏等列表）
     */
    public static final int PageSize = 10;

    /**
     * 游戏地址的 Intent 参数名
     */
    public static final String KEY_GAM_URL = "game_url";

    public static class App {

        /**
         * 版本名，UUStarApplication.onCreate 中赋值
         */
        public static String version = "";

        /**
         * Page sizes for list requests are 10 for most lists and 20 for the tao list; both are
         * separate from the top-level PageSize.
         */
        public static final int page_size = 10;
        public static final int tao_page_size = 20;

        /**
         * 设备类型：1 Android
         */
        public static final int android = 1;

        /**
         * 短信验证码签名用的密钥
         */
        public static final String App_TOKEN = "APP_TOKEN_PLACEHOLDER";
        public static final String App_User_Agent = "UUStar";
        public static final String app_cache_file = "UUStar";
        public static final String MY_YOUYOUCOIN = "https://www.app.example/wap.php/Credit/index";

        public static final int RESPONSE_SUCCESS_CODE = 200;
        public static final int STATE_ALL = 0;
        public static final String bind_type_txh = "txh";

        /**
         * 图片裁剪尺寸
         */
        public static final int cut_width = 480;
        /**
         * Width and height are equal, so crops come out square at 480 by 480 pixels.
         */
        public static final int cut_height = 480;

        /**
         * 验证码重发倒计时（秒）
         */
        public static final int sms_code_time = 60;

        /**
         * 支付方式：1 支付宝，4 货到付款
         */
        public static final int payTypeZhifubao = 1;
        public static final int pay_type_over = 4;

        /**
         * 跑腿状态：1 等待接单，-1 被拒绝
         */
        public static final String paotui_status_wait = "1";
        /**
         * Run-errand statuses are strings, so compare them with equals, not ==.
         */
        public static final String paotui_status_refused = "-1";

        /**
         * 售后状态：2 同意售后，4 已寄回，6 同意售后并进入退款
         */
        public static final String refund_agree = "2";
        public static final String refund_send = "4";
        public static final String refund_pynoo_backagree = "6";

        /**
         * 售后类型：1 退货，2 退款
         */
        public static final int refund_type_goods = 1;
        public static final int refund_type_rmb = 2;

        /**
         * 二手类型：1 转让，2 求购
         */
        public static final int second_hand_type_sale = 1;
        public static final int second_hand_type_buy = 2;

        /**
         * 发货状态：1 已发货
         */
        public static final String ship_status_yes = "1";

        /**
         * 订单商品状态：1 退货中，2 已退货，3 退款中，4 已退款
         */
        public static final int GOODS_STATUS_REFUND_GOODS = 1;
        public static final int GOODS_STATUS_REFUND_GOODS_FINISH = 2;
        public static final int GOODS_STATUS_REFUND_RMB = 3;
        /**
         * These goods statuses are ints while the refund statuses above are strings; compare each
         * in its own type.
         */
        public static final int GOODS_STATUS_REFUND_RMB_FINISH = 4;
    }

    /**
     * 请求参数名（也用作 Intent 参数名）
     */
    public static class ApiKey {
        /**
         * Each value equals the constant's name and serves as both a request key and an Intent
         * key, so changing one value changes both uses.
         */
        public static final String product_id = "product_id";
        public static final String shop_id = "shop_id";
        public static final String num = "num";
        public static final String type = "type";
        public static final String op_type = "op_type";
        public static final String goods_id = "goods_id";
    }

    public static class Camera {
        /**
         * Request codes here and in Code sit in the 2000s, apart from the RequestCodes ordinals 0
         * to 8; keep new codes unique so onActivityResult can tell the results apart.
         */
        public static final int FLAG_CHOOSE_IMG = 2001;
        public static final int FLAG_MODIFY_FINISH = 2002;
    }

    public static class Cart {
        /**
         * 购物车商品类型：2 优教
         */
        public static final String type_uTeacher = "2";
    }

    public static class Code {
        public static final int REQUEST_CODE_OF_YOUYOU = 2011;
        public static final int REQUEST_FOR_FEEDBACK = 2012;
        public static final int REQUEST_FOR_MESSAGE = 2013;
        public static final int REQUEST_FOR_PHONE_LOGIN = 2014;
    }

    public static class Coupon {
        public static final String PAGE_TYPE_ORDER_PREVIEW = "order_preview";

        /**
         * 优惠券状态：1 可使用，2 已使用，3 已占用
         */
        public static final int STATUS_CAN_USED = 1;
        public static final int STATUS_USED = 2;
        /**
         * Coupon and red-packet statuses share codes 1 to 3 with the same meaning; red packets
         * also have 4.
         */
        public static final int STATUS_OCCUPY = 3;
    }

    public static class Hot {
        public static final String is_finished = "1";
        /**
         * Both flags use "1" for true but belong to different fields.
         */
        public static final String is_share_cut = "1";
    }

    /**
     * 登录来源
     */
    public static class Member {
        public static final int source_Mobile = 1;
        public static final int source_QQ = 2;
        public static final int source_Weixin = 3;
        public static final int source_Weibo = 4;
    }

    public static class Order {
        /**
         * 订单来源（order_from / pfrom）
         */
        public static final int FROM_SCHOOL_BUY = 1;
        public static final int FROM_PAO_TUI = 2;
        public static final int FROM_PIN = 3;
        public static final int FROM_MARKET = 4;
        public static final int FROM_TEACHER = 5;

        public static final int PAY_STATUS_NONE = 0;

        public static final String use_credit = "1";
        /**
         * Sent as strings: "1" to use credit on the order, "0" not to.
         */
        public static final String un_use_credit = "0";
    }

    /**
     * 红包状态：1 可使用，2 已使用，3 已占用，4 已过期
     */
    public static class RedPackets {
        public static final int STATUS_CAN_USED = 1;
        public static final int STATUS_USED = 2;
        public static final int STATUS_OCCUPY = 3;
        public static final int STATUS_TIME_OUT = 4;
    }

    public static class Status {
        /**
         * 错误信息的字段名
         */
        public static final String Msg = "msg";
    }

    /**
     * 商品排序：type 为 sort_price 时按价格排序，sort_type 为升序/降序
     */
    public static class goodProduct {
        public static final String sort_price = "3";
        public static final String sort_type_on = "1";
        public static final String sort_type_down = "2";
    }

    /**
     * 请求码，使用 ordinal()
     */
    public enum RequestCodes {
        /**
         * Codes are ordinals, so inserting or reordering values renumbers every later one; add new
         * values at the end.
         */
        ASK_CALL_PHONE,
        ASK_CAMERA,
        ASK_PHOTO,
        BIND_MOBILE,
        CREATE_COMMENT,
        QUALITY_COMMENT,
        RECORD_GOODS,
        SECOND_MINE,
        SHOW_ADS
    }

    /**
     * 结果码，使用 ordinal()；第一个占位，避免与 RESULT_CANCELED(0) 相同
     */
    public enum ResultsCode {
        NONE,
        EDITOR_SUCCESS,
        GO_CART,
        PAY_FAILURE,
        UN_LOGIN
    }
}
