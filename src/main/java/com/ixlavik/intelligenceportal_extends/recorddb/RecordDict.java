/*
 * Defines the codes used in log records. ExpandDict holds string codes naming app modules, and
 * OperatorDict holds string codes naming user operations. The three int constants at the end
 * number the log categories. Everything here is a compile-time constant, and the file holds no
 * state or methods.
 */
package com.ixlavik.intelligenceportal_extends.recorddb;

/**
 * 日志记录字典
 */
public class RecordDict {

    /**
     * ExpandDict is a non-static inner class, but its fields are compile-time constants, so they
     * are read as RecordDict.ExpandDict.mynj without creating an instance of either class.
     */
    public class ExpandDict {
        /**
         * 信息中心模块
         */
        public static final String infoCenter = "infoCenter";

        /**
         * 我的南京模块
         */
        public static final String mynj = "mynj";

        /**
         * 注册模块
         */
        public static final String regist = "regist";

        /**
         * 登录历史模块
         */
        public static final String loginHistory = "loginHistory";

        /**
         * 修改手势密码模块
         */
        public static final String modifyGesture = "modifyGesture";

        /**
         * 修改手机号模块
         */
        public static final String modifyMobile = "modifyMobile";

        /**
         * 修改密码模块
         */
        public static final String modifyPas = "modifyPas";

        /**
         * 实名认证模块
         */
        public static final String realInfo = "realInfo";

    }

    /**
     * The operation codes fall into groups. There is module entry and exit, going to the
     * background or foreground, and login outcomes for normal, tourist and third-party login.
     * There are also logout and exit, and on/off pairs for the QR login, gesture password and push
     * switches. Each switch gets two separate codes rather than a code plus a flag.
     */
    public class OperatorDict {

        /**
         * 模块进入
         */
        public static final String moduleIn = "moduleIn";

        /**
         * 模块出去
         */
        public static final String moduleOut = "moduleOut";

        /**
         * 退到后台
         */
        public static final String toBehind = "toBehind";

        /**
         * 跳到前台
         */
        public static final String toFront = "toFront";

        /*************** 登录 ***************/

        /**
         * 自动登录
         */
        public static final String autoLogin = "autoLogin";

        /**
         * 手动登录
         */
        public static final String handLogin = "handLogin";

        /**
         * 登录成功
         */
        public static final String loginSuccess = "loginSuccess";

        /**
         * 登录失败
         */
        public static final String loginFail = "loginFail";

        /**
         * 游客自动登录
         */
        public static final String touristAutoLogin = "touristAutoLogin";

        /**
         * 游客手动登录
         */
        public static final String touristHandLogin = "touristHandLogin";

        /**
         * 游客登录成功
         */
        public static final String touristLoginSuccess = "touristLoginSuccess";

        /**
         * 3方登录
         */
        public static final String The3PartLogin = "The3PartLogin";

        /**
         * 退出登录
         */
        public static final String logout = "logout";

        /**
         * 游客登录失败
         */
        public static final String touristLoginFail = "touristLoginFail";

        /*************** 退出 ***************/

        /**
         * 退出
         */
        public static final String exit = "exit";

        /**
         * 扫一扫登陆开关打开
         */
        public static final String qrCodeOn = "qrCodeOn";

        /**
         * 扫一扫登陆开关关闭
         */
        public static final String qrCodeOff = "qrCodeOff";

        /**
         * 手势密码开关打开
         */
        public static final String modifyGestureSwitchOn = "modifyGestureSwitchOn";

        /**
         * 手势密码开关关闭
         */
        public static final String modifyGestureSwitchOff = "modifyGestureSwitchOff";

        /**
         * 消息推送开关打开
         */
        public static final String infoPushSwitchOn = "infoPushSwitchOn";

        /**
         * 消息推送开关关闭
         */
        public static final String infoPushSwitchOff = "infoPushSwitchOff";
    }

    /**
     * 日志分类枚举
     */
    public static final int LogClass_Location = 1;
    /**
     * The operation category. The three categories take the values 1, 2 and 3, and they are ints,
     * so they are compared by value rather than with the string codes above.
     */
    public static final int LogClass_Operator = 2;
    /**
     * The exception category, the highest of the three values.
     */
    public static final int LogClass_Exception = 3;
}
