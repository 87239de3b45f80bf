/*
 * Speaks text through the TextToSpeech engine held statically by MainActivity; stopMe can only
 * reach the engine after speakText has stored it in the field.
 */
package in.vallera.utils;

import android.speech.tts.TextToSpeech;

import in.vallera.varnmala.MainActivity;

public class SpeechTextUtils {

	private TextToSpeech textToSpeechObj;

	public void speakText(String speak,Float speechRate){

		String toSpeak = String.valueOf(speak);
		Float rate = speechRate;

		if (speechRate == null) {
			rate = 1f;
		}

		textToSpeechObj = MainActivity.textToSpeechObj;

		textToSpeechObj.setSpeechRate(rate);
		// QUEUE_FLUSH drops any queued utterance, so each call interrupts the previous one.
		textToSpeechObj.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
	}


	public void stopMe() {
		if (textToSpeechObj != null && textToSpeechObj.isSpeaking()) {
			textToSpeechObj.stop();
		}
	}
}
