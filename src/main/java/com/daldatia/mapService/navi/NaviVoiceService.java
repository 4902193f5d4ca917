/*
 * Plays one spoken guidance clip for each start request. onStart reads the integer extra
 * "GuideVoicePhraseID", maps it through NaviConstants guide codes to a raw audio resource and
 * plays it once. The single player field is shared across starts: a new start releases the
 * previous player before replacing it, and onDestroy stops and releases whichever player is still
 * held.
 */
package com.daldatia.mapService.navi;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.daldatia.R;

public class NaviVoiceService extends Service {
	
	private MediaPlayer player;
	/**
	 * Started only through start requests, so binding is refused by returning null.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Bundle.getInt returns 0 when the key is absent, so a missing ID is mapped like code 0.
		int voiceID = intent.getExtras().getInt("GuideVoicePhraseID");
		// A start while a phrase is held releases its player before the next one replaces it.
		if(player != null) {
			player.release();
		}

		//안내 음성 ID에 맞는 음성 파일 선택
		switch (voiceID) {
		case NaviConstants.GUIDE_CODE_TURN_RIGHT:
			player = MediaPlayer.create(this, R.raw.navivoice9);
			break;
		case NaviConstants.GUIDE_CODE_TURN_LEFT:
			player = MediaPlayer.create(this, R.raw.navivoice10);
			break;
		case NaviConstants.GUIDE_CODE_TURN_RIGHT_FRONT:
			player = MediaPlayer.create(this, R.raw.navivoice11);
			break;
		case NaviConstants.GUIDE_CODE_TURN_LEFT_FRONT:
			player = MediaPlayer.create(this, R.raw.navivoice12);
			break;
		case NaviConstants.GUIDE_CODE_TURN_RIGHT_BACK:
			player = MediaPlayer.create(this, R.raw.navivoice13);
			break;
		case NaviConstants.GUIDE_CODE_TURN_LEFT_BACK:
			player = MediaPlayer.create(this, R.raw.navivoice14);
			break;
		case NaviConstants.GUIDE_CODE_BACK:
			player = MediaPlayer.create(this, R.raw.navivoice14);
			break;
		case NaviConstants.GUIDE_CODE_StartNavi:
			player = MediaPlayer.create(this, R.raw.navivoice16);
			break;
		case NaviConstants.GUIDE_CODE_EndNavi:
			player = MediaPlayer.create(this, R.raw.navivoice17);
			break;
		// Any ID that matches none of the listed guide codes plays navivoice15.
		default:
			player = MediaPlayer.create(this, R.raw.navivoice15);
			break;
		}
	
		// With looping off, the clip plays a single time, but the player stays held until the next
		// start or onDestroy releases it.
		player.setLooping(false);
		player.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
