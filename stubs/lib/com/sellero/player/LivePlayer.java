package com.sellero.player;

/**
 * Stand-in for the native live-stream player library and its time-shift cache, which no
 * registry serves. It is a renderer, so this replacement decodes and draws nothing: it keeps the
 * path it was given, the time-shift settings and the play state that com.sellero.live.VideoView
 * asks of it.
 */
public class LivePlayer {

	/** Time-shift cache settings: whether it is on, the cache file and its size in bytes. */
	public static class TimeShiftInfo {
		public boolean mbAllowTimeShift;
		public String mFileName;
		public long mFileSize;
	}

	private final String path;
	private final TimeShiftInfo timeShiftInfo;
	private boolean playing;

	public LivePlayer(String path, TimeShiftInfo timeShiftInfo) {
		this.path = path;
		this.timeShiftInfo = timeShiftInfo;
	}

	public void start() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public void stop() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}
}
