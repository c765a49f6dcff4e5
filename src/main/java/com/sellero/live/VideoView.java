/*
 * Plays one stream at a time through a LivePlayer. setVideoPath stops any current player, builds a
 * new one from the path and the time-shift info set earlier, then starts it. When the player
 * reports that it is playing, start hides the buffering widgets held in static fields of
 * VideoPlayerActivity. ID, gateWay and listView are public fields set from outside and are not
 * read here.
 */
package com.sellero.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.sellero.player.LivePlayer;

/**
 * 播放界面的视频控件，通过 LivePlayer 播放 udp/http/file 地址
 */
public class VideoView extends SurfaceView {
	/** 当前播放的 id，心跳使用 */
	public String ID;
	/** 电视伴侣的地址 */
	public String gateWay;
	/** 侧边的节目列表 */
	public ListView listView;

	private LivePlayer mPlayer;
	private LivePlayer.TimeShiftInfo mTimeShiftInfo;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The info is passed only when setVideoPath builds a new player, so it must be set before that
	 * call.
	 */
	public void SetTimeShiftInfo(LivePlayer.TimeShiftInfo info) {
		mTimeShiftInfo = info;
	}

	/**
	 * 停止当前的播放，开始播放 path；开始播放后隐藏缓冲提示
	 */
	public void setVideoPath(String path) {
		stopPlayback();
		mPlayer = new LivePlayer(path, mTimeShiftInfo);
		start();
	}

	public void start() {
		// Until setVideoPath has run there is no player, so start, pause and stopPlayback do
		// nothing.
		if (mPlayer == null) {
			return;
		}
		mPlayer.start();
		if (mPlayer.isPlaying()) {
			if (VideoPlayerActivity.pb_cach != null) {
				VideoPlayerActivity.pb_cach.setVisibility(View.GONE);
			}
			if (VideoPlayerActivity.tv_cache != null) {
				VideoPlayerActivity.tv_cache.setVisibility(View.GONE);
			}
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public void stopPlayback() {
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}
}
