// Stand-in for ZXingLite com.king.zxing.DecodeConfig (see CaptureActivity).
package com.king.zxing;

import com.google.zxing.DecodeHintType;

import java.util.Map;

public class DecodeConfig {
    private Map<DecodeHintType, Object> hints;

    public Map<DecodeHintType, Object> getHints() {
        return hints;
    }

    public DecodeConfig setHints(Map<DecodeHintType, Object> hints) {
        this.hints = hints;
        return this;
    }

    // The stand-in camera hands over decoded text, so there is no frame area to narrow.
    public DecodeConfig setFullAreaScan(boolean fullAreaScan) {
        return this;
    }
}
