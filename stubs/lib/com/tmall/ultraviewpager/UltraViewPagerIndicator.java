// Stand-in for UltraViewPager com.tmall.ultraviewpager.UltraViewPagerIndicator: draws one dot per page of the
// pager, the current one in the focus colour, placed by gravity and margins.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

public class UltraViewPagerIndicator extends View implements IUltraIndicatorBuilder {
    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focusColor;
    private int normalColor;
    private int radius;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private final Rect margin = new Rect();

    public UltraViewPagerIndicator(Context context, UltraViewPager pager) {
        super(context);
        this.pager = pager;
    }

    @Override
    public IUltraIndicatorBuilder setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * The orientation argument is ignored, and onDraw always lays the dots out in a horizontal
     * row. The library's indicator also accepts a vertical orientation and stacks its dots in a
     * column.
     */
    @Override
    public IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation) {
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom) {
        margin.set(left, top, right, bottom);
        return this;
    }

    @Override
    public void build() {
        pager.attachIndicator(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager.getRealCount();
        if (count <= 1 || radius <= 0) {
            return;
        }
        Rect area = new Rect();
        Rect bounds = new Rect(margin.left, margin.top, getWidth() - margin.right, getHeight() - margin.bottom);
        Gravity.apply(gravity, (2 * count - 1) * 2 * radius, 2 * radius, bounds, area);
        int current = pager.getRealCurrentItem();
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            canvas.drawCircle(area.left + radius + i * 4 * radius, area.top + radius, radius, paint);
        }
    }
}
