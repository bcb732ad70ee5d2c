// Stand-in for ZXingLite com.king.zxing.analyze.MultiFormatAnalyzer: the result carries the first format the
// DecodeConfig's hints allow.
package com.king.zxing.analyze;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.king.zxing.DecodeConfig;

import java.util.Collection;

public class MultiFormatAnalyzer implements Analyzer {
    private final DecodeConfig decodeConfig;

    public MultiFormatAnalyzer(DecodeConfig config) {
        this.decodeConfig = config;
    }

    @Override
    public Result analyze(String decodedText) {
        Object formats = decodeConfig.getHints() == null ? null : decodeConfig.getHints().get(DecodeHintType.POSSIBLE_FORMATS);
        BarcodeFormat format = formats instanceof Collection && !((Collection<?>) formats).isEmpty()
                ? (BarcodeFormat) ((Collection<?>) formats).iterator().next() : BarcodeFormat.QR_CODE;
        // Nothing is decoded here: the text is wrapped as given with the first allowed format,
        // while ZXingLite decodes the frame and reports the format it actually read.
        return new Result(decodedText, null, null, format);
    }
}
