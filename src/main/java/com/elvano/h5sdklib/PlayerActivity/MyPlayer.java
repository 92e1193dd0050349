/*
 * Full-screen video activity: onCreate reads the "URL" string extra from its launch Intent, sets
 * the player layout and passes that URL to the JCVideoPlayerStandard view in it. Pausing releases
 * every video player, and the back key goes to the player first.
 */
package com.elvano.h5sdklib.PlayerActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.elvano.h5sdklib.player.JCVideoPlayer;
import com.elvano.h5sdklib.player.JCVideoPlayerStandard;
import com.elvano.h5sdklib.utils.ResourceKey;

public class MyPlayer extends Activity {
	private Activity activity;
	private JCVideoPlayerStandard jCVideoPlayerStandard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(getIntent(), "URL");
		int layoutId = ResourceKey.getLayoutIdentifier(this, "h5sdk_player_activity");
		// The layout has to be set before findViewById below; otherwise the player view is not
		// found.
		setContentView(layoutId);
		activity = this;
		int id = ResourceKey.getIdIdentifier(this, "jc_video");
		jCVideoPlayerStandard = findViewById(id);
		jCVideoPlayerStandard.setUp(url,
				0, "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onBackPressed() {
		// A true result from backPress() means the player used the key, so the activity stays
		// open.
		if (JCVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	public static String safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(Intent intent, String name) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
		// For a null Intent this returns DexBridge's empty String object and does not call
		// getStringExtra.
		if (intent == null) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		return intent.getStringExtra(name);
	}
}
