/*
 * Builds icon names by prefixing each with one shared directory name, so relocating the icons
 * means changing BASE only.
 */
package com.elvano.paysdk.constants;

public class Icon {

    private static final String BASE = "yzsdk_icon/";

    public static final String WEB_BACK = BASE + "web_back";

    public static final String WEB_ERROR = BASE + "web_error";

    public static final String WEB_MORE = BASE + "web_more";

    public static final String WEB_SHARE = BASE + "web_share";

    public static final String WEB_CLOSE = BASE + "web_close";

    public static final String WEB_DOLLAR = BASE + "web_dollar";

    /**
     * The numbered LOADING names share the prefix with distinct suffixes, and each names its own
     * icon.
     */
    public static final String LOADING = BASE + "loading";
    public static final String LOADING10 = BASE + "loading10";
    public static final String LOADING11 = BASE + "loading11";
    public static final String LOADING12 = BASE + "loading12";
    public static final String LOADING13 = BASE + "loading13";
    public static final String LOADING14 = BASE + "loading14";
    public static final String LOADING15 = BASE + "loading15";
    public static final String LOADING16 = BASE + "loading16";

    public static final String TITLE_LOGO = BASE + "title_logo";

    public static final String CLOSE = BASE + "close";

    public static final String BACK = BASE + "back";

}
