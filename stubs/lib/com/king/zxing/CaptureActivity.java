// Stand-in for ZXingLite com.king.zxing.CaptureActivity (the served zxing-lite needs CameraX 1.0.x, which is not
// served): sets the layout from getLayoutId(), finds the flashlight view, and calls initCameraScan(). Decoded
// text reaches onScanResultCallback through getCameraScan().deliverDecodedText(text).
package com.king.zxing;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;

public abstract class CaptureActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback {
    protected View ivFlashlight;
    private CameraScan mCameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ivFlashlight = findViewById(getFlashlightId());
        initCameraScan();
    }

    public void initCameraScan() {
        mCameraScan = new CameraScan(this);
        mCameraScan.setOnScanResultCallback(this);
    }

    public abstract int getLayoutId();

    public int getFlashlightId() {
        return getResources().getIdentifier("ivFlashlight", "id", getPackageName());
    }

    public CameraScan getCameraScan() {
        return mCameraScan;
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        return false;
    }

    @Override
    protected void onDestroy() {
        mCameraScan.release();
        super.onDestroy();
    }
}
