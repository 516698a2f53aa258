/*
 * Plays the new-order alert sound in response to broadcasts. onCreate builds a MediaPlayer from
 * R.raw.neworder and registers an inner receiver for "action_play" and "action_stop", which
 * MessageService sends. When order sound is enabled, a play request sets replayCount to 4 and
 * restarts the clip. The completion listener then replays it while the count is positive, so one
 * request gives five plays. A stop request pauses only once no unread messages remain, and
 * onDestroy unregisters the receiver and releases the player.
 */
package com.solririo.merchant.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.solririo.merchant.R;
import com.solririo.merchant.application.BasicApplication;
import com.solririo.merchant.util.Logger;

public class MyNoticeService extends Service {
	private MediaPlayer player;
	/**需要循环播放报警声的次数  如果不循环但是播放完成后会自动停止播放*/
	private int replayCount = 0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		initPlayer();
		receiver = new InnerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_play");  
		intentFilter.addAction("action_stop");
		// The registration lasts for the service's life; onDestroy must unregister the same
		// receiver.
		registerReceiver(receiver, intentFilter);
	}

	/**初始化播放*/
	private void initPlayer() {
		if (player != null) {
			player = null;
			
		}
		
		player = MediaPlayer.create(this, R.raw.neworder);
		//如果播放出错了
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				player.release();
				return false;
			}
		});
		
		/**播放结束*/
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				try{
					if(replayCount > 0){
						// Each completion uses up one replay; when none are left, pause keeps the
						// player prepared so playAlert can start it again without recreating it.
						player.start();
						replayCount --;
					}else{
						player.pause();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	
	private boolean isPlayingSafe(){
		boolean p = false;
		try{
			p = player.isPlaying();
		}catch (Exception e){
			e.printStackTrace();
			// isPlaying throws once the player is in an illegal state, for example after the error
			// listener released it; the player is rebuilt and reported as not playing.
			initPlayer();
			p = false;
		}
		return p;
	}
	
	public void playAlert() {
		if (player != null) {
			// An alert that is already sounding is rewound, so a new order restarts the clip from
			// the beginning.
			if (isPlayingSafe()) {
				player.pause();
				player.seekTo(0);
			}
			player.start();
			Logger.logObject("play");
		}
	}
	
	public void stopAlert() {
		if (player != null) {
			player.pause();
		}
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		try{
			if(player != null){
				if(player.isPlaying()){
					player.pause();
				}
				player.release();
				player = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**播放的广播接收者*/
	InnerReceiver receiver;
	public class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			try {
				if ("action_play".equals(action)) {
					if (BasicApplication.getInstance().isOrderSoundOn()) {
						// Four replays after the first start give five plays in total, unless a
						// stop broadcast pauses playback first.
						MyNoticeService.this.replayCount = 4;
						playAlert();
					}

				} else  if ("action_stop".equals(action)){
					// Pauses only when the unread count is zero or below, so one order being
					// handled does not silence alerts for others still pending.
					if(MessageService.getInstance().getUnreadCount() <= 0 && player != null && player.isPlaying()) {
						player.pause();
					}
				}else{
					stopAlert();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
