/*
 * Holds a back/close button's style and close-confirmation settings, which are read from and
 * written to JSON under the JSONField names. needConfirm is the one derived value; every other
 * method is a plain getter or setter.
 */
package com.elvano.paysdk.view;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * Describe:退出样式
 */
public class LeftButton {

	public static final int STYLE_NONE = 0;
	/**
	 * 仅显示返回
	 */
	public static final int STYLE_ONLY_BACK = 1;
	/**
	 * 仅显示关闭
	 */
	public static final int STYLE_ONLY_CLOSE = 2;
	/**
	 * 显示返回和关闭
	 */
	public static final int STYLE_ALL = 3;
	/**
	 * 自定义脚本样式
	 */
	public static final int STYLE_CUSTOM = -1;

	// 自定义按钮样式
	private Integer style;

	// 如果关闭支付，是否需要弹出确认
	@JSONField(name = "close_confirm")
	private int closeConfirm;
	// 关闭确认中的标题
	@JSONField(name = "close_title")
	private String closeTitle;
	// 关闭确认中的提示内容
	@JSONField(name = "close_message")
	private String closeMessage;

	/**
	 * Marked transient, so Java serialization skips it; only setShowClose changes it.
	 */
	private transient boolean showClose;

	private transient boolean showBack;

	// 能否允许继承

	@JSONField(name = "inherit")
	private Integer extend;

	/**
	 * style is an Integer, so it stays null until set, which matches none of the STYLE_ constants.
	 */
	public Integer getStyle() {
		return style;
	}

	public void setStyle(Integer style) {
		this.style = style;
	}

	public int getCloseConfirm() {
		return closeConfirm;
	}

	public void setCloseConfirm(int closeConfirm) {
		this.closeConfirm = closeConfirm;
	}

	public String getCloseTitle() {
		return closeTitle;
	}

	public void setCloseTitle(String closeTitle) {
		this.closeTitle = closeTitle;
	}

	public String getCloseMessage() {
		return closeMessage;
	}

	public void setCloseMessage(String closeMessage) {
		this.closeMessage = closeMessage;
	}

	/**
	 * serialize = false keeps this computed value out of JSON output. Only exactly 1 counts: 0,
	 * which the int field holds until set, and 2 both give false.
	 */
	@JSONField(serialize = false)
	/** 是否需要确认返回对话框 **/
	public boolean needConfirm() {
		return closeConfirm == 1;
	}

	public boolean isShowClose() {
		return showClose;
	}

	public boolean isShowBack() {
		return showBack;
	}

	public void setShowClose(boolean showClose) {
		this.showClose = showClose;
	}

	public void setShowBack(boolean showBack) {
		this.showBack = showBack;
	}

	/**
	 * Like style, extend is an Integer and is null until a value is set, unlike the primitive
	 * closeConfirm.
	 */
	public Integer getExtend() {
		return extend;
	}

	public void setExtend(Integer extend) {
		this.extend = extend;
	}

}
