/*
 * Holds the title bar settings read from JSON: a title string, a left button under "left_button"
 * and an optional right button under "right_button", plus the page URL the settings belong to.
 */
package com.elvano.paysdk.view;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * web title
 * 
 */
public class WebTitle {
	public static final String DEFAULT_TITLE = "星河网络";
	private String title = DEFAULT_TITLE;
	@JSONField(name = "left_button")
	private LeftButton leftButton = new LeftButton();
	@JSONField(name = "right_button")
	private RightButton rightButton;
	/**
	 * Marked transient, so Java serialization skips it; it is set through the constructor or
	 * setUrl.
	 */
	private transient String url;
	public WebTitle() {
	}
	
	public WebTitle(String url) {
		this.url = url;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public LeftButton getLeftButton() {
		return leftButton;
	}

	public void setLeftButton(LeftButton leftButton) {
		this.leftButton = leftButton;
	}

	public RightButton getRightButton() {
		return rightButton;
	}

	public void setRightButton(RightButton rightButton) {
		this.rightButton = rightButton;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o instanceof WebTitle) {
			WebTitle object = (WebTitle)o;
			// Equality uses only the URL: two titles for the same URL are equal whatever their
			// text or buttons, and two null URLs are equal too.
			result = this.url == null ? object.url == null : this.url.equals(object.url);
		} else {
			result = super.equals(o);
		}		
		return result;
	}
}
