// Stand-in for ZXingLite com.king.zxing.config.CameraConfig (the served zxing-lite needs CameraX 1.0.x, which
// is not served). The stand-in camera has no preview or image-capture settings to make.
package com.king.zxing.config;

public class CameraConfig {
    public CameraConfig() {
    }
}
