package com.elvano.paysdk.view;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * Describe:标题栏右侧按钮样式，来自 extend_params 的 right_button
 */
public class RightButton {

	/**
	 * 0 隐藏，1 更多，2 文字，3 自定义图片，4 充值，5 分享；未设置时为 null
	 */
	private Integer style;
	// style 为 2 时显示的文字
	private String text;
	// style 为 3 时显示的图片地址
	private String image;
	// 是否为本地功能，如 "x:tel:10086"；否则 action 为要打开的地址
	@JSONField(name = "local_function")
	private boolean localFunction;
	private String action;

	public Integer getStyle() {
		return style;
	}

	public void setStyle(Integer style) {
		this.style = style;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isLocalFunction() {
		return localFunction;
	}

	public void setLocalFunction(boolean localFunction) {
		this.localFunction = localFunction;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
