/*
 * Checks that ids in adapter.ResourceIds match the build's generated R ids, and that AmountView
 * reads its custom width attributes. Views are inflated through a ContextThemeWrapper under
 * AppTheme.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.ResourceIds;
import com.galsavik.driver.view.AmountView;

/** The numbers in adapter.ResourceIds and adapter.StyleableArrays are the ids the build's resources hold. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * AppTheme is applied so that views resolving theme attributes inflate as they do in the app.
     */
    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void resourceIdsFindTheirViewsInAnInflatedLayout() {
        View root = LayoutInflater.from(context).inflate(R.layout.activity_car_authentication, null);
        // Both checks are needed: the first shows the id is found in this layout, the second that
        // it is the same number as R.id.tv_title.
        assertTrue(root.findViewById(ResourceIds.tv_title) instanceof TextView);
        assertEquals(R.id.tv_title, ResourceIds.tv_title);
    }

    @Test
    public void amountViewReadsItsPinnedAttrs() {
        // The attributes are given in px, so widths map one to one whatever the density: 20px
        // gives 20 and 70px gives 70.
        AmountView view = new AmountView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.amountBtnWidth, "20px")
                .addAttribute(R.attr.amountEtWidth, "70px")
                .build());
        assertEquals(20, view.btnDecrease.getLayoutParams().width);
        assertEquals(70, view.etAmount.getLayoutParams().width);
    }
}
