// Stand-in for ZXingLite com.king.zxing.analyze.Analyzer: turns what the camera read into a zxing Result
// (here the camera hands over text it has already decoded, see CameraScan.deliverDecodedText).
package com.king.zxing.analyze;

import com.google.zxing.Result;

public interface Analyzer {
    Result analyze(String decodedText);
}
