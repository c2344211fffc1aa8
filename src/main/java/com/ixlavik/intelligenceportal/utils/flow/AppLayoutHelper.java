package com.ixlavik.intelligenceportal.utils.flow;

/**
 * 各业务流程图的步骤名称: 找回密码, 注册及各种实名认证方式。每个流程在其各页面上以不同的名字取用。
 */
public final class AppLayoutHelper {

    /** 找回密码 */
    private static final String[] BACK_PASSWORD = { "验证身份", "验证手机", "重置密码" };

    /** 普通注册 */
    private static final String[] NORMAL = { "填写信息", "验证手机", "注册成功" };

    /** 市民卡NFC认证 */
    private static final String[] NFC = { "读取市民卡", "填写信息", "验证手机", "注册成功" };

    /** 手持身份证照片认证 */
    private static final String[] PHOTO = { "填写信息", "拍摄照片", "验证手机", "注册成功" };

    /** 邀请码认证 */
    private static final String[] INVITE = { "填写邀请码", "验证手机", "注册成功" };

    /** 运营商、银联、支付宝实名认证 */
    private static final String[] OPERATOR = { "实名认证", "验证手机", "注册成功" };

    private static AppLayoutHelper instance;

    public static AppLayoutHelper getInstance() {
        if (instance == null) {
            instance = new AppLayoutHelper();
        }
        return instance;
    }

    public static String[] getLayoutConfig() {
        return BACK_PASSWORD;
    }

    public static String[] getScreenWidth() {
        return BACK_PASSWORD;
    }

    public static String[] getFlowLineSize() {
        return NFC;
    }

    public static String[] getFlowLineParam() {
        return OPERATOR;
    }

    public static String[] getTitles() {
        return PHOTO;
    }

    public String[] getFlowLines() {
        return OPERATOR;
    }

    public String[] getDefaultFlow() {
        return NORMAL;
    }

    public String[] getNormalSteps() {
        return NORMAL;
    }

    public String[] getDefaultFlowSteps() {
        return NORMAL;
    }

    public String[] getNfcFlow() {
        return NFC;
    }

    public String[] getNfcSteps() {
        return NFC;
    }

    public String[] getCitizenCardFlowSteps() {
        return NFC;
    }

    public String[] getHandheldFlow() {
        return PHOTO;
    }

    public String[] getPhotoSteps() {
        return PHOTO;
    }

    public String[] getInviteFlow() {
        return INVITE;
    }

    public String[] getInviteSteps() {
        return INVITE;
    }

    public String[] getInviteCodeFlowSteps() {
        return INVITE;
    }

    public String[] getOperatorFlow() {
        return OPERATOR;
    }

    public String[] getOperatorSteps() {
        return OPERATOR;
    }

    public String[] getRealNameFlowSteps() {
        return OPERATOR;
    }
}
