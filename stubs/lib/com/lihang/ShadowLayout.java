// Stand-in for ShadowLayout (lihangleo2) com.lihang.ShadowLayout (not on Maven Central): a FrameLayout whose
// content is clipped to the four corner radii set by setSpecialCorner.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Path clipPath = new Path();
    private float[] radii;

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpecialCorner(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        invalidate();
    }

    /**
     * Content is only clipped to the rounded corners and no shadow is drawn, unlike ShadowLayout,
     * which draws a shadow around its content.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (radii == null) {
            super.dispatchDraw(canvas);
            return;
        }
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
