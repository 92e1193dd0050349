/*
 * Shows the identity form full-screen and stores a submitted name and ID number on the device.
 * checkReal is the entry point: it records the user id in a static field and starts this activity
 * if preferences hold nothing under that id. The submit listener checks that both fields are
 * filled and that the number has a valid shape. save then writes both values as one JSON string
 * under the user id and closes the screen.
 */
package com.selnovel.single.yzpay.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.paysdk.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealActivity extends Activity {

	/**
	 * Set by checkReal and read by save as the preferences key; shared by all instances.
	 */
	private static String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any touch on the window background hides the keyboard and is consumed.
		getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		        if (imm != null) imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
		        return true;
			}
		});
		RealNameLayout layout = new RealNameLayout(this);
		setContentView(layout);
		layout.setSubRealListener(mSubRealListener);
		layout.setCloseListener(mCloseListener);
	}

	private RealNameLayout.SubRealListener mSubRealListener = new RealNameLayout.SubRealListener(){
		public void onClick(String name, String IDCard) {
			//前端做一次简单检查
			if(TextUtils.isEmpty(name)){
				ToastUtils.show(RealActivity.this, "姓名未填写");
				return;
			}
			if(TextUtils.isEmpty(IDCard)){
				ToastUtils.show(RealActivity.this, "身份证号未填写");
				return;
			}
			if(!isRealName(IDCard)){
				ToastUtils.show(RealActivity.this, "身份证填写错误");
				return;
			}
			
			save(name, IDCard);
		}
		
	};
	
	private void save(String name, String IDCard) {
		SharedPreferences preferences = getSharedPreferences("single_yzpay_realname", MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		JSONObject object = new JSONObject();
		object.put("real_name", name);
		object.put("real_card", IDCard);
		// When no id was recorded, a fixed key is used instead.
		if(TextUtils.isEmpty(userId))
			userId = "1234567890";
		// commit writes synchronously before the screen closes.
		edit.putString(userId, object.toJSONString());
		edit.commit();
		ToastUtils.show(RealActivity.this, "恭喜您，实名认证成功！");
		finish();
	}

	private View.OnClickListener mCloseListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };
    
    //判断是否填写，没有的话去认证界面
    public static boolean checkReal(Context context, String userId) {
    	RealActivity.userId = userId;
		SharedPreferences preferences = context.getSharedPreferences("single_yzpay_realname", MODE_PRIVATE);
		// Any non-empty stored string counts as done; a true return means the form was launched.
		String IDCard = preferences.getString(userId, "");
		if(TextUtils.isEmpty(IDCard)){
			Intent intent = new Intent(context, RealActivity.class);
			context.startActivity(intent);
			return true;
		}
		return false;
	}
    
    private boolean isRealName(String IDCard){
    	if(TextUtils.isEmpty(IDCard))
    		return false;
    	// Anchored pattern: exactly 15 digits, or 17 digits followed by a digit or X.
    	// CASE_INSENSITIVE also admits a lowercase x. Only the shape is checked.
    	Pattern idCardPattern = Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)",Pattern.CASE_INSENSITIVE);
    	Matcher matcher = idCardPattern .matcher(IDCard);  
    	return matcher.find();
    }
}
