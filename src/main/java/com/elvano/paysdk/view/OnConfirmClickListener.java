package com.elvano.paysdk.view;

/**
 * desp:
 */
public interface OnConfirmClickListener {
	
	/**
	 * 当选择了确认之后，需要执行的动作
	 */
	public void onClick();

}
