/*
 * Lays out the identity form inside the SimpleLayout card: a title, a notice, a name field, an ID
 * field and a two-button row. The superclass constructor calls createLayout, which builds and
 * keeps the two fields and the button row. setSubRealListener then wires the left button to pass
 * both field texts to a SubRealListener, and setCloseListener gives the right button its action.
 */
package com.selnovel.single.yzpay.realname;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.paysdk.view.BtnLayout;

public class RealNameLayout extends SimpleLayout{

	/**
	 * These fields have no initializers, so the values createLayout assigns during the superclass
	 * constructor are not overwritten afterwards.
	 */
	private InputLayout mNameView;
	private InputLayout mIDView;
	private BtnLayout btn;

	public RealNameLayout(Context context) {
		super(context);
	}

	public View createLayout(Context context, String... extData) {
		TextView titleView = createTitleView(context);
		TextView tipView = createTipView(context);
		// Top margin 0 and weight 1 for each field, so the two split any extra height in the
		// vertical column equally.
		mNameView = new InputLayout(context, 0, 1);
		mNameView.addDeleteView(context);
		mNameView.setHint("请输入姓名，如张三");
		mIDView = new InputLayout(context, 0, 1);
		mIDView.addDeleteView(context);
		mIDView.setHint("请输入身份证号");
		
		btn = new BtnLayout(context, getPX(10), 1, 1);
		btn.setLeftText("提交认证");
		btn.setRightText("关闭");
		btn.setVisible(true, true);
		btn.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(titleView);
		linearLayout.addView(tipView);
		linearLayout.addView(mNameView);
		linearLayout.addView(mIDView);
		linearLayout.addView(btn);
		return linearLayout;
	}
	
	
	private TextView createTitleView(Context context) {
		TextView titleTextView = new TextView(context);
		titleTextView.setText("实名认证");
		titleTextView.setTextColor(0xFF595656);
		// Sizes go through getPX, so 36 units is 36/625 of the layout width.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPX(36));
		titleTextView.setPadding(getPX(44), getPX(44), getPX(44),0);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
		titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return titleTextView;
	}
	
	private TextView createTipView(Context context) {
		TextView tipTextView = new TextView(context);
		tipTextView.setText("按文化部《网络游戏管理暂行办法》要求，网络游戏用户需要进行实名认证，请先实名认证后再充值。");
		tipTextView.setTextColor(0xFF595656);
		tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPX(28));
		tipTextView.setPadding(getPX(44), getPX(30), getPX(44),0);
		tipTextView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return tipTextView;
	}

	/**
	 * Must be called after construction, since btn exists only once createLayout has run. Both
	 * texts are read at tap time, and the name is passed untrimmed.
	 */
	public void setSubRealListener(final SubRealListener listener){
		btn.setLeftButtonListener(new View.OnClickListener () {
            public void onClick(View view) {
            	listener.onClick(mNameView.getText(), mIDView.getText());
            }
        });
	}

	/**
	 * Concrete class with an empty default; callers subclass it and override onClick.
	 */
	public static class SubRealListener{
		public void onClick(String name, String personID) {
		}
	}

	public void setCloseListener(View.OnClickListener mCloseListener) {
		// The null guard skips wiring if the button row was never built.
		if(btn != null){
			btn.setRightButtonListener(mCloseListener);
		}
	}
	
}
