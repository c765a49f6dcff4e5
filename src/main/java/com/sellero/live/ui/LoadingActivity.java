/*
 * Splash screen that spins an image and, three seconds after creation, hides it and opens
 * WlanActivity unless a stored boolean preference is true. init starts a thread whose only job is
 * to post a delayed empty message to handler. The handler was built on the main thread, so
 * handleMessage runs there and may touch views. onDestroy removes the pending message, so a splash
 * closed early never opens the next screen.
 */
package com.sellero.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sellero.live.R;
import com.sellero.live.activities.WlanActivity;
import com.sellero.live.utils.SaveSharedPreference;

public class LoadingActivity extends Activity {
	private ImageView imageView;
	private Animation animation;
	private View v;
	private SaveSharedPreference sp;

	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			imageView.setVisibility(View.GONE);
			startJumpActivity();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		sp= new SaveSharedPreference(LoadingActivity.this);
		init();
		imageView = (ImageView) findViewById(R.id.img);
		animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		imageView.startAnimation(animation);
		// Every callback is empty: the jump is timed by the handler's three-second delay, not by
		// the end of the animation.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

		});
	}

	private void searchWlan() {
		Intent intent = new Intent(LoadingActivity.this, WlanActivity.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so pressing back in WlanActivity does not
		// return here.
		finish();
	}

	private void startJumpActivity() {
		System .out.println("log");
		// The flag is read through the static getBoolean with this context; sp is only
		// null-checked. When the flag is true nothing opens, and the screen stays with the image
		// hidden.
		if (sp!=null&&!SaveSharedPreference.getBoolean(this, false)) {
			searchWlan();
		}
	}


	private void init() {
		 new Thread() {
			 @Override
			 public void run() {
				 // Posting from a background thread is allowed; the message still runs on the
				 // handler's main-thread looper.
				 handler.sendEmptyMessageDelayed(0, 3000);
			 }
		 }.start();

	}

	@Override
	protected void onDestroy() {
		// A splash left before its three seconds opens nothing.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
