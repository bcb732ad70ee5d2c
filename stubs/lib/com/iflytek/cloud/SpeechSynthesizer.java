// Stand-in for iFlytek MSC com.iflytek.cloud.SpeechSynthesizer: speaks through android.speech.tts.TextToSpeech.
// speed/pitch/volume (0-100, 50 = normal) and stream_type are applied; "params" with null clears them.
// As in MSC, listener callbacks run on the main thread and onCompleted gets null on success.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final TextToSpeech tts;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private SynthesizerListener listener;
    private String speakingText = "";

    private SpeechSynthesizer(Context context, InitListener initListener) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (initListener != null) {
                initListener.onInit(status == TextToSpeech.SUCCESS ? ErrorCode.SUCCESS : status);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                post(() -> listener.onSpeakBegin());
            }

            @Override
            public void onRangeStart(String utteranceId, int start, int end, int frame) {
                int percent = speakingText.isEmpty() ? 100 : end * 100 / speakingText.length();
                post(() -> listener.onSpeakProgress(percent, start, end));
            }

            @Override
            public void onDone(String utteranceId) {
                post(() -> listener.onCompleted(null));
            }

            @Override
            public void onError(String utteranceId) {
                onError(utteranceId, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                post(() -> listener.onCompleted(new SpeechError(errorCode)));
            }
        });
    }

    /**
     * An instance is always built here; MSC's createSynthesizer gives null when
     * SpeechUtility.createUtility has not been called first.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    private void post(Runnable callback) {
        SynthesizerListener current = listener;
        if (current != null) {
            mainHandler.post(() -> {
                if (listener == current) {
                    callback.run();
                }
            });
        }
    }

    /**
     * Any key is stored, but startSpeaking reads only the four named at the top of the file, so
     * keys such as voice_name or engine_type change nothing here, unlike MSC, where they pick the
     * speaker and engine.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    private float parameter(String key, float normal) {
        try {
            return Float.parseFloat(parameters.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return normal;
        }
    }

    public int startSpeaking(String text, SynthesizerListener synthesizerListener) {
        listener = synthesizerListener;
        tts.setSpeechRate(parameter("speed", 50) / 50f);
        tts.setPitch(parameter("pitch", 50) / 50f);
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, parameter("volume", 100) / 100f);
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, (int) parameter("stream_type", 3));
        speakingText = text;
        int code = tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "MscSpeech");
        if (code != TextToSpeech.SUCCESS) {
            listener = null;
            return code;
        }
        return ErrorCode.SUCCESS;
    }

    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    public void stopSpeaking() {
        tts.stop();
        listener = null;
    }

    public boolean destroy() {
        tts.shutdown();
        listener = null;
        return true;
    }
}
