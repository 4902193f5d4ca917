/*
 * Checks the voice tile's call prompt: cancel closes the dialog and starts nothing, and confirm
 * starts one ACTION_CALL to 116114 while the voice screen stays on top.
 */
package com.daldatia.voiceService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import com.daldatia.Driver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice service tile: its call button asks, then dials 116114. */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {
	@Test
	public void callButtonAsksThenDials116114() {
		Driver d = Driver.start().tap("语音服务").tap("voice_call_button");
		assertEquals("即将拨打号码：116114", d.text("message"));
		// Counted before cancel to prove that cancel adds no intent.
		int before = d.started.size();
		d.dialog("取消");
		assertNull(d.dialog());
		assertEquals(before, d.started.size());
		d.tap("voice_call_button").dialog("确认");
		Intent call = d.started.get(d.started.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:116114", call.getDataString());
		assertEquals("VoiceService", d.top().getClass().getSimpleName());
	}
}
