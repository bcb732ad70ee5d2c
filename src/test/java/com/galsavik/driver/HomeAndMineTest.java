/*
 * Robolectric tests that drive MainActivity against the test backend from BackendTest. Each test
 * sets consent in MMKV or walks through it, signs in, starts the activity, then polls with waitFor
 * for asynchronous results before checking views, DriverCache and the backend through api(). The
 * consent test reads and writes the same MMKV key that the other tests set to true up front, so
 * those tests skip the consent dialog. startUsingCar records car use on the backend directly,
 * which gives Home its finish-car button and the 52100 start mileage. orderFlag reads the stored
 * accepting-orders flag back after the switch is used.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean;
import com.galsavik.driver.bean.ParamsHomeUseCarBean;
import com.galsavik.driver.service.LocationService;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mmkv.MMKV;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import adapter.ViewIds;
import app.dialog.MessageDialog;
import app.driver.order.HomeFragment;
import app.driver.order.MineFragment;
import app.util.DriverCache;
import util.AppUtils;

/** The start: consent, the Home tab and the Mine tab. */
public class HomeAndMineTest extends BackendTest {
    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * fragments and first dialog exist when this returns.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The first fragment the manager lists is taken as Home, the same index-based lookup that the
     * Mine test does with index 3.
     */
    private HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * A view with this id that is not a TextView fails with a ClassCastException; a missing id
     * fails with a NullPointerException, since findViewById returns null.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the flag from the backend rather than from the screen, so the switch test checks what
     * was stored; there 0 means accepting and 1 means not accepting.
     */
    private int orderFlag() {
        return api().getDriverAndOrderNumsInfo("D0001").toBlocking().first().getData().getDriverInfo().getOrderFlag();
    }

    /** Company driver D0001 starts using car V0001, as the car screen does. */
    private void startUsingCar() {
        ParamsHomeUseCarBean use = new ParamsHomeUseCarBean();
        use.setDriverCode("D0001");
        use.setVerBondCode("V0001");
        use.setStartKilometer("52100");
        // Any code but 200 fails here, before a screen starts, so a later failure can't come from
        // a car that was never taken into use.
        assertEquals(200, api().homeUseCar(use).toBlocking().first().getCode());
    }

    /**
     * Three starts share one MMKV store: the first refuses and leaves the flag false, the second
     * agrees and starts location reports, and the third must show no dialog at all.
     */
    @Test
    public void firstStartAsksForConsentOnceThenReportsLocation() {
        MainActivity refused = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // Cancelling the consent dialog closes the activity rather than going on without consent.
        assertTrue(refused.isFinishing());
        assertFalse(MMKV.defaultMMKV().getBoolean("KEY_PROTOCOL_AGREED", false));

        start();
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertTrue(protocol.isShowing());
        assertTrue(text(protocol.getWindow().getDecorView(), R.id.tvProtocolContent).contains("《隐私协议》"));
        // No service has been started before consent, so location reporting waits for agreement.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        protocol.findViewById(R.id.tvConfirm).performClick();
        assertFalse(protocol.isShowing());
        assertTrue(MMKV.defaultMMKV().getBoolean("KEY_PROTOCOL_AGREED", false));
        // The service starts asynchronously after the confirm click, so the test polls before it
        // takes the intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        // The interval extra is passed as the string "60", not as a number.
        assertEquals("60", service.getStringExtra("timegap"));

        // Clearing the recorded dialogs makes getLatestDialog return null unless the third start
        // shows a dialog itself.
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Needs stored consent, a signed-in driver and a car in use, so that Home has messages,
     * banners, today's car and the finish-car button to show.
     */
    @Test
    public void homeShowsTheDriversDayFromTheBackend() {
        MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true);
        signIn(COMPANY_PHONE);
        startUsingCar();
        MainActivity activity = start();
        View view = home(activity).requireView();
        RecyclerView messages = view.findViewById(R.id.todays_messages);
        RecyclerView cars = view.findViewById(R.id.id_car_recyclerView);
        // The three adapters are set by separate requests, so the test waits for all of them
        // before it counts.
        waitFor(() -> messages.getAdapter() != null && cars.getAdapter() != null
                && ((UltraViewPager) view.findViewById(R.id.ultra_viewpager)).getAdapter() != null);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals(2, ((UltraViewPager) view.findViewById(R.id.ultra_viewpager)).getAdapter().getCount());
        // The banner image loads asynchronously, so its drawable is polled.
        waitFor(() -> ((android.widget.ImageView) view.findViewById(R.id.iv_banner_item)).getDrawable()
                instanceof android.graphics.drawable.BitmapDrawable);   // the banner's image, not the orange placeholder
        assertEquals(1, cars.getAdapter().getItemCount());
        // The plate comes from DriverCache, which Home fills from the backend for car V0001, taken
        // into use above.
        assertEquals("粤A10001", DriverCache.INSTANCE.getTodayCarInfo().getVerBondNo());
        // With a car in use, the finish button shows and the finished-car text stays hidden; the
        // finish test checks the reverse.
        assertEquals(View.VISIBLE, view.findViewById(R.id.id_button_finish_use_car).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.id_home_finish_car_text).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.id_home_order_status_container).getVisibility());
        assertEquals("D0001", DriverCache.INSTANCE.getDriverInfo().getData().getDriverInfo().getCode());
        TextView badge = view.findViewById(R.id.id_home_collect_undone_num);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // A MeasureSpec of 0 is UNSPECIFIED in both directions, so the badge reports its natural
        // width, which must be wider than its digits alone.
        badge.measure(0, 0);
        assertTrue(badge.isShown() && badge.getMeasuredWidth() > badge.getPaint().measureText(badge.getText().toString()));   // the oval leaves room beside the digits
        TabLayout tabs = activity.findViewById(R.id.id_main_tablayout);
        waitFor(() -> tabs.getTabAt(0).getBadge() != null && !tabs.getTabAt(0).getBadge().isVisible());   // shown, so read
    }

    /**
     * orderFlag starts at 1 for this driver, so Home asks at once; yes sets it to 0, a press on
     * the switch then asks to stop, no leaves it at 0, and yes sets it back to 1.
     */
    @Test
    public void switchAsksAndTogglesAcceptingOrders() {
        MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true);
        signIn(COMPANY_PHONE);
        View view = home(start()).requireView();
        // orderFlag 1 (not accepting) asks at once whether to start.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否开启接单", text(ask.getWindow().getDecorView(), R.id.tv_message));
        // The dialog's window keeps the status bar transparent.
        assertEquals(android.graphics.Color.TRANSPARENT, ask.getWindow().getStatusBarColor());
        ask.findViewById(R.id.tv_yes).performClick();
        waitFor(() -> text(view, R.id.id_button_switcher).equals("接单中"));
        // The label change alone does not show that the request was stored, so the backend flag is
        // read as well.
        assertEquals(0, orderFlag());

        view.findViewById(R.id.id_button_switcher).performClick();
        Dialog stop = ShadowDialog.getLatestDialog();
        assertEquals("是否停止接单", text(stop.getWindow().getDecorView(), R.id.tv_message));
        // Declining the stop dialog sends nothing, and the flag stays 0.
        stop.findViewById(R.id.tv_no).performClick();
        assertEquals(0, orderFlag());
        view.findViewById(R.id.id_button_switcher).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> text(view, R.id.id_button_switcher).equals("停止接单"));
        assertEquals(1, orderFlag());
    }

    @Test
    public void finishUsingTheCarChecksTheMileageAndClosesTheRecord() {
        MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true);
        signIn(COMPANY_PHONE);
        startUsingCar();
        View view = home(start()).requireView();
        waitFor(() -> view.findViewById(R.id.id_button_finish_use_car).getVisibility() == View.VISIBLE);
        // The mileage check needs the cached car bond, which arrives apart from the button's
        // visibility, so both are awaited before the click.
        waitFor(() -> DriverCache.INSTANCE.getDriverInfo() != null && DriverCache.INSTANCE.getDriverInfo().getData().getDriverVerBond() != null);
        view.findViewById(R.id.id_button_finish_use_car).performClick();
        Dialog km = ShadowDialog.getLatestDialog();
        EditText kilometres = km.findViewById(R.id.et_material_nums);
        kilometres.setText("52000");
        km.findViewById(R.id.btn_save).performClick();
        // 52000 is below the start reading of 52100, so the field error names 52100 and the dialog
        // stays open.
        assertEquals(AppUtils.INSTANCE.getString(R.string.string_num_must_bigger_than) + "52100", kilometres.getError().toString());
        assertTrue(km.isShowing());

        // 52180.7 is accepted; the backend later reports 52180 as the end mileage, without the
        // fraction.
        kilometres.setText("52180.7");
        ((EditText) km.findViewById(R.id.edit_site_name)).setText("N1");
        km.findViewById(R.id.btn_save).performClick();
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_finish_use_car_success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> view.findViewById(R.id.id_home_finish_car_text).getVisibility() == View.VISIBLE);
        // the location reports lose the returned car at once, and Home doesn't ask about orders again
        waitFor(() -> DriverCache.INSTANCE.getDriverInfo().getData().getDriverVerBond() == null);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // subList starts at the mileage dialog, so an order question that Home asked on start does
        // not count against the check.
        assertTrue(shown.subList(shown.indexOf(km), shown.size()).stream().noneMatch(d -> d instanceof MessageDialog));
        // After the car is returned, the yesterday lookup gives no data.
        assertNull(api().findYesterdayUseCarInfos("D0001").toBlocking().first().getData());
        assertEquals("52180", api().findDriverUseVehicle("1", "100", "D0001").toBlocking().first()
                .getData().getList().get(0).getEndKilometer());
        // isBindCar ends true, the same value the Mine test sets to make refuelling ask for a car
        // first.
        assertTrue(DriverCache.INSTANCE.isBindCar());
    }

    /**
     * Mine is pager item 3; selecting it lets the page be created, and its order count is compared
     * with the backend's own figure fetched before start.
     */
    @Test
    public void mineShowsTheProfileAndTheTasksOfTheDriverType() {
        MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true);
        signIn(COMPANY_PHONE);
        DriverInfoAndOrderInfoBean info = api().getDriverAndOrderNumsInfo("D0001").toBlocking().first();
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(3);
        MineFragment mine = (MineFragment) activity.getSupportFragmentManager().getFragments().get(3);
        View view = mine.requireView();
        // The recommend amount reading 20.0 marks the profile as filled, so the other fields are
        // read only after it.
        waitFor(() -> DriverCache.INSTANCE.getDriverInfo() != null && text(view, ViewIds.recommendAmtText).equals("20.0"));
        assertEquals("张伟", text(view, ViewIds.nameText));
        assertEquals(COMPANY_PHONE, text(view, ViewIds.phoneText));
        assertEquals(String.valueOf(info.getData().getTheMonthOrderCount()), text(view, ViewIds.thisMonthOrderCountText));
        assertEquals("2", text(view, ViewIds.recommendCountText));
        // For this company driver the refuelling entry shows, while the bind-car and
        // authentication entries stay hidden.
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.refuelingLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(ViewIds.bindCarLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(ViewIds.authLayout).getVisibility());

        DriverCache.INSTANCE.setBindCar(true);   // no car in use: 加油上报 asks for one first
        assertTrue(view.findViewById(ViewIds.refuelingLayout).isShown());
        // With isBindCar true, the click opens a dialog instead of the refuelling screen.
        view.findViewById(ViewIds.refuelingLayout).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(org.robolectric.shadows.ShadowView.innerText(gate.getWindow().getDecorView()).contains(AppUtils.INSTANCE.getString(R.string.string_start_use_car_first)));
        TextView ok = gate.findViewById(ViewIds.messageConfirmText);
        assertTrue(ok.isShown() && ok.getText().toString().equals(AppUtils.INSTANCE.getString(R.string.text_ok)));   // the button, not the message
        // Confirming only dismisses the dialog.
        ok.performClick();
        assertFalse(gate.isShowing());
    }
}
