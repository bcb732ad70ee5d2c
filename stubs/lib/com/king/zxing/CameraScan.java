// Stand-in for ZXingLite com.king.zxing.CameraScan (see CaptureActivity). The camera is a device: the text it
// decodes arrives through deliverDecodedText, and from there goes the way ZXingLite sends a result (beep and
// vibration as set, then the OnScanResultCallback; when the callback does not take it, the activity
// finishes with the text under SCAN_RESULT).
package com.king.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.view.View;

import com.google.zxing.Result;
import com.king.zxing.analyze.Analyzer;
import com.king.zxing.config.CameraConfig;

public class CameraScan {
    public static String SCAN_RESULT = "SCAN_RESULT";

    public interface OnScanResultCallback {
        boolean onScanResultCallback(Result result);

        default void onScanResultFailure() {
        }
    }

    private final Activity activity;
    private OnScanResultCallback onScanResultCallback;
    private Analyzer analyzer;
    private boolean isPlayBeep;
    private boolean isVibrate;
    private boolean isAnalyzeImage = true;
    private boolean isAnalyzeResult;
    private boolean isStarted;
    private View flashlightView;

    public CameraScan(Activity activity) {
        this.activity = activity;
    }

    public CameraScan setCameraConfig(CameraConfig cameraConfig) {
        return this;
    }

    public CameraScan setPlayBeep(boolean playBeep) {
        isPlayBeep = playBeep;
        return this;
    }

    public CameraScan setVibrate(boolean vibrate) {
        isVibrate = vibrate;
        return this;
    }

    // Zoom and the light sensor act on a real camera preview; the stand-in camera has neither.
    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        return this;
    }

    public CameraScan setNeedTouchZoom(boolean needTouchZoom) {
        return this;
    }

    public CameraScan setDarkLightLux(float lightLux) {
        return this;
    }

    public CameraScan setBrightLightLux(float lightLux) {
        return this;
    }

    public CameraScan bindFlashlightView(View flashlightView) {
        this.flashlightView = flashlightView;
        return this;
    }

    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        onScanResultCallback = callback;
        return this;
    }

    public CameraScan setAnalyzer(Analyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    public CameraScan setAnalyzeImage(boolean analyze) {
        isAnalyzeImage = analyze;
        return this;
    }

    public void startCamera() {
        isStarted = true;
    }

    public void enableTorch(boolean torch) {
        if (flashlightView != null) {
            flashlightView.setSelected(torch);
        }
    }

    public void release() {
        isStarted = false;
    }

    /** What the camera decoded from one frame; ignored while the camera is off or analysis is paused. */
    public void deliverDecodedText(String text) {
        if (!isStarted || !isAnalyzeImage || isAnalyzeResult || analyzer == null) {
            return;
        }
        Result result = analyzer.analyze(text);
        if (result == null) {
            if (onScanResultCallback != null) {
                onScanResultCallback.onScanResultFailure();
            }
            return;
        }
        isAnalyzeResult = true;
        if (isPlayBeep) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP);
        }
        if (isVibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
        if (onScanResultCallback != null && onScanResultCallback.onScanResultCallback(result)) {
            isAnalyzeResult = false;
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT, result.getText());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
