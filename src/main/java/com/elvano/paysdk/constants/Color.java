/*
 * Holds ARGB color ints for views the SDK draws. The first group is basic colors; the rest are
 * named by role: toolbar, buttons, text, inputs, password strength, announcements and the web
 * title bar.
 */
package com.elvano.paysdk.constants;

public final class Color {

    /**
     * The top byte is alpha: zero here means fully transparent, while the 0xFF used by most
     * entries means fully opaque.
     */
    public final static int TRANSPARENT = 0x00000000;

    public final static int BLACK = 0xFF000000;

    public final static int DKGRAY = 0xFF444444;

    public final static int GRAY = 0xFF888888;

    public final static int LTGRAY = 0xFFCCCCCC;

    public final static int WHITE = 0xFFFFFFFF;

    public final static int RED = 0xFFFF0000;

    public final static int GREEN = 0xFF00FF00;

    public final static int BLUE = 0xFF0000FF;

    public final static int YELLOW = 0xFFFFFF00;

    public final static int CYAN = 0xFF00FFFF;

    public final static int MAGENTA = 0xFFFF00FF;

    /**
     * Defined as WHITE, so changing WHITE also changes this background.
     */
    public final static int BACGROUND = WHITE;

    public final static int BG_TOOLBAR = 0xFFEDEDED;

    public final static int DISABLED = 0xFFFFD395;

    public final static int RIGHT_BUTTON_NORMAL = 0xFFFFBC31;

    public final static int RIGHT_BUTTON_SELECTED = 0xFFFFA72B;

    public final static int LEFT_BUTTON_NORMAL = 0xFFFF7D12;

    public final static int LEFT_BUTTON_SELECTED = 0xFFFF680F;

    public final static int TITLE_TEXT = 0xFFFF6815;

    public final static int TIP_TEXT = 0xFFF66815;

    public final static int BOTTOM_TEXT = 0xFF414141;

    public final static int TEXT_DEFAULT = 0xFF595656;

    public final static int PROTOCAL_TEXT = 0xFF09A5FF;

    /**
     * Same value as WHITE, written in lowercase hex.
     */
    public final static int INPUT_BACKGROUND = 0xffffffff;

    public final static int INPUT_STROKE = 0xFFD3D3D3;

    public final static int CONTENT_TEXT = 0xFF747474;

    public final static int TEXT_TIP = 0xFF808080;

    public final static int INPUT_EDIT_TEXT = 0xFF1B1B1B;

    /**
     * Alpha 0xB3 is 179 of 255, so this black is about 70% opaque and content behind a toast stays
     * faintly visible.
     */
    public final static int TOAST_BACKGROUND = 0xB3000000;

    public final static int FORGOTPASSPASS_BTN = 0xFFBCBCBC;

    public final static int TOOLBAR_TEXT = 0xFF6F6E6E;

    /**
     * Alpha 0xA0 is 160 of 255, about 63% opaque black.
     */
    public final static int TOPBAR_BACK = 0xA0000000;

    public final static int PSW_STRONG = 0xFF24C58E;

    public final static int PSW_WEAK = 0xFFF53D3D;

    public final static int PSW_MIDDLE = 0xFFFFAE12;

    public final static int LOGIN_TIP_TEXT = 0xFF808080;

    public final static int LOGIN_LOGO_TEXT = 0xFF565656;

    public final static int LOGOUT_BUTTON_LINE = 0xFFB5B3B4;

    public final static int ORANGE_NORMAL = 0xFFED610F;

    public final static int ORANGE_PRESSED = 0xFFE0433A;

    public final static int ORANGE = 0xFFF1C070;

    public final static int DIALOG_BTN_PRESSED = 0xFFDEDCDC;

    public final static int SEND_BUTTON_NORMAL = 0xFFFFA72B;
    /**
     * Same RGB as SEND_BUTTON_NORMAL, but alpha 0x55 is 85 of 255, about one third opaque, so the
     * pressed state shows as a faded copy of the normal one.
     */
    public final static int SEND_BUTTON_PRESSED = 0x55FFA72B;

    public final static int ANNOUN_BACKGROUND = 0xFFEBEBEB;//公告通用背景（弹窗外部边缘，详情返回处边缘，列表分割线，滚动条，tab高亮后的背景）
    public final static int ANNOUN_TITLE = 0xFFFF680F;//公告标题颜色
    public final static int ANNOUN_TIME_BG = 0xFFCECECE;//公告时间标签背景

    public final static int ANNOUN_LINE = 0xFFD7D7D7;//公告隶属下边线，隶属内容边线（分割）

    public final static int ANNOUN_TEXT_TIME = 0xFF888888;//公告时间字体
    public final static int ANNOUN_TEXT_SUBCONTENT = 0xFF707070;//公告副标题或内容字体
    public final static int ANNOUN_TEXT_CONTENT = 0xFF000000;//公告内容标题字体

    public final static int WEB_TITLE = 0xFFFF680F;//导航标题栏红色
    public final static int WEB_LINE = 0xFFA7A6AB;//导航标题栏底边线


}
