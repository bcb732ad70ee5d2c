/*
 * Acts as a ViewPager that ignores swipes until setScanScroll(true) is called. While swiping is
 * off, both touch handlers return false without calling the superclass, so the pager neither
 * intercepts nor consumes gestures. Pages still change through code, and setCurrentItem(item)
 * always jumps without animation.
 */
package com.galsavik.driver.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 *      desc   : 自定义ViewPager，可通过 setScanScroll 控制是否允许滑动
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context,
    attrs: AttributeSet
) : ViewPager(context, attrs) {
    /**
     * Starts false, so a new pager does not respond to swipes.
     */
    private var scanScrollEnabled = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (scanScrollEnabled) {
            return super.onInterceptTouchEvent(ev)
        } else false

        //这里表示对于拦截的事件我们不分发下去
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (scanScrollEnabled) {
            return super.onTouchEvent(ev)
        } else false

        //不对拦截的事件做出反应
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    fun setScanScroll(scanScroll: Boolean) {
        scanScrollEnabled = scanScroll
    }

    /**
     * The one-argument form forces smoothScroll to false, while the two-argument form keeps the
     * caller's choice.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
