package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.driver.activity.DeclareFailureActivity;
import com.galsavik.driver.activity.DriverDailyPaperActivity;
import com.galsavik.driver.activity.GasStationLocationActivity;
import com.galsavik.driver.activity.InputExpenseActivity1;
import com.galsavik.driver.activity.InputRefuelingActivity;
import com.galsavik.driver.bean.ParamsHomeUseCarBean;
import com.galsavik.driver.bean.ParamsInputExpenseBean;
import com.galsavik.driver.bean.QueryInputOrderFeeItemBean;
import com.galsavik.driver.bean.TodayAllVerBondFeeDetail;
import com.galsavik.driver.view.AmountView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.DriverCache;
import backend.BackendServer;
import util.AppUtils;

/** Trip expenses, refuel, fault report, daily report, and each form's checks. */
public class FeesRefuelFaultDailyTest extends BackendTest {

    @Test
    public void expensesWithReceiptsAreSavedForTheOrderAndShownWhenModified() throws Exception {
        driverWithCarInUse();
        InputExpenseActivity1 a = Robolectric.buildActivity(InputExpenseActivity1.class, expenseIntent(false)).setup().get();
        RecyclerView rows = a.findViewById(R.id.rvfeeinput);
        waitFor(() -> settle(rows) == 3);
        ((EditText) row(rows, 0).findViewById(R.id.et_delivery_number)).setText("4");
        waitFor(() -> "8.0".equals(a.getParamsFeeInfoBeans().get(0).getAmt())); // 4 pieces carried by hand
        row(rows, 0).findViewById(R.id.rb_carry_fee_type_1).performClick();
        waitFor(() -> "20.00".equals(a.getParamsFeeInfoBeans().get(0).getAmt())); // 4 pieces by the tail-board
        for (int i = 1; i <= 2; i++) {
            assertTrue(row(rows, i).findViewById(R.id.tv_fee_name).isShown());
            assertEquals(i == 1 ? "*停车费:" : "*高速费:", ((TextView) row(rows, i).findViewById(R.id.tv_fee_name)).getText().toString());
            ((EditText) row(rows, i).findViewById(R.id.et_fee_amount)).setText(i == 1 ? "20" : "30");
            row(rows, i).findViewById(R.id.fl_add_image).performClick();
            pickAndUpload(R.id.btn_secondary);
            List<String> paths = a.getParamsFeeInfoBeans().get(i).getImagePaths();
            waitFor(() -> paths.size() == 1);
        }
        a.findViewById(R.id.ll_zafee_type).performClick();
        RecyclerView types = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        row(types, 2).performClick();
        assertEquals("杂费", text(a, R.id.us_chetype));
        ((EditText) a.findViewById(R.id.wmers_fee)).setText("6");
        assertEquals("取消 提交", text(a, R.id.btnsubmit3) + " " + text(a, R.id.button_next)); // close, save
        assertTrue(a.findViewById(R.id.button_next).isShown());
        a.findViewById(R.id.button_next).performClick();
        confirmSuccess(AppUtils.INSTANCE.getString(R.string.string_fee_uploaded_success));
        assertEquals(300, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        List<QueryInputOrderFeeItemBean> saved = api().queryInputOrderFee("ORD004").toBlocking().first().getData();
        assertEquals(4, saved.size());
        assertEquals("杂费 6 ", fee(saved.get(3)));
        assertEquals("搬运费 20.00  1 4", fee(saved.get(0)) + " " + saved.get(0).getCarryFeeType() + " " + saved.get(0).getNumber());
        assertEquals("停车费 20 " + a.getParamsFeeInfoBeans().get(1).getImagePaths().get(0), fee(saved.get(1)));
        assertEquals("高速费 30 " + a.getParamsFeeInfoBeans().get(2).getImagePaths().get(0), fee(saved.get(2)));

        InputExpenseActivity1 modify = Robolectric.buildActivity(InputExpenseActivity1.class, expenseIntent(true)).setup().get();
        RecyclerView shown = modify.findViewById(R.id.rvfeeinput);
        waitFor(() -> settle(shown) == 3 && modify.getParamsFeeInfoBeans().get(2).getImagePaths().size() == 1);
        assertEquals("20", ((EditText) row(shown, 1).findViewById(R.id.et_fee_amount)).getText().toString());
        assertEquals(1, ((RecyclerView) row(shown, 2).findViewById(R.id.rv_fee_images)).getAdapter().getItemCount());
    }

    @Test
    public void theExpenseFormRefusesMissingAmountsReceiptsAndType() throws Exception {
        driverWithCarInUse();
        InputExpenseActivity1 a = Robolectric.buildActivity(InputExpenseActivity1.class, expenseIntent(false)).setup().get();
        RecyclerView rows = a.findViewById(R.id.rvfeeinput);
        waitFor(() -> settle(rows) == 3);
        EditText parking = row(rows, 1).findViewById(R.id.et_fee_amount);
        EditText highway = row(rows, 2).findViewById(R.id.et_fee_amount);
        parking.setText("");
        assertToastOnSubmit(a, AppUtils.INSTANCE.getString(R.string.string_please_input_fee));
        parking.setText("12");
        assertToastOnSubmit(a, AppUtils.INSTANCE.getString(R.string.string_stop_fee_need_img));
        parking.setText("0");
        highway.setText("5");
        assertToastOnSubmit(a, "高速费必须上传小票");
        highway.setText("0");
        ((EditText) a.findViewById(R.id.wmers_fee)).setText(".");
        assertToastOnSubmit(a, AppUtils.INSTANCE.getString(R.string.string_please_input_fee));
        ((EditText) a.findViewById(R.id.wmers_fee)).setText("8");
        assertToastOnSubmit(a, "请选择费用类型");
        assertTrue(api().queryInputOrderFee("ORD004").toBlocking().first().getData().isEmpty());
    }

    @Test
    @Config(shadows = StationGeocoder.class)
    public void aRefuelWithStationCardAndReceiptIsRecorded() throws Exception {
        driverWithCarInUse();
        InputRefuelingActivity a = Robolectric.buildActivity(InputRefuelingActivity.class).setup().get();
        waitFor(() -> text(a, R.id.et_gas_price).equals("7.45"));
        assertEquals("OC100001", text(a, R.id.tv_input_gascard));

        pickGasStation(a);
        assertEquals("中石化加油站广州市天河路1号", text(a, R.id.tv_input_gasaddres));

        a.findViewById(R.id.ll_gas_card).performClick();
        ((EditText) a.getView().findViewById(R.id.et_input_oilcard_no)).setText("OC10000");
        RecyclerView cards = a.getView().findViewById(R.id.rv_enable_oilcard);
        waitFor(() -> settle(cards) == 2);
        row(cards, 1).findViewById(R.id.oilCardNoText).performClick();
        assertEquals("OC100002", text(a, R.id.tv_input_gascard));

        ((EditText) a.findViewById(R.id.et_kms)).setText("52100");
        ((EditText) a.findViewById(R.id.et_oil_quantity)).setText("20");
        assertEquals("149", text(a, R.id.et_total_price));
        a.findViewById(R.id.fl_upload).performClick();
        pickAndUpload(R.id.btn_secondary);
        waitFor(() -> a.findViewById(R.id.iv_order_img).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.bt_input_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals(AppUtils.INSTANCE.getString(R.string.string_uploaded_success), ShadowToast.getTextOfLatestToast());

        JsonObject record = held("oilRecords").get(0).getAsJsonObject();
        assertEquals("中石化加油站广州市天河路1号 OC100002 149.0 7.45 20.0", record.get("oilAddress").getAsString() + " "
                + record.get("useOilCardNo").getAsString() + " " + record.get("amount") + " " + record.get("price") + " " + record.get("num"));
        assertEquals("51.00", api().getAllEnableOilCard("OC100002").toBlocking().first().getData().get(0).getAmt());
        assertEquals("52100", api().getCarLastEndMiles("V0001").toBlocking().first().getData().getEndKilometer());
    }

    @Test
    public void theRefuelFormChecksItsFieldsInOrder() throws Exception {
        driverWithCarInUse();
        InputRefuelingActivity a = Robolectric.buildActivity(InputRefuelingActivity.class).setup().get();
        waitFor(() -> text(a, R.id.et_gas_price).equals("7.45"));
        ((EditText) a.findViewById(R.id.et_carlicense)).setText("");
        assertFieldError(a, R.id.et_carlicense);
        ((EditText) a.findViewById(R.id.et_carlicense)).setText("粤A10001");
        assertFieldError(a, R.id.et_kms);
        ((EditText) a.findViewById(R.id.et_kms)).setText("52100");
        ((EditText) a.findViewById(R.id.et_gas_price)).setText("");
        assertFieldError(a, R.id.et_gas_price);
        ((EditText) a.findViewById(R.id.et_gas_price)).setText("7");
        assertFieldError(a, R.id.et_oil_quantity);
        ((EditText) a.findViewById(R.id.et_oil_quantity)).setText("10");
        ((EditText) a.findViewById(R.id.et_total_price)).setText("");
        assertFieldError(a, R.id.et_total_price);
        ((EditText) a.findViewById(R.id.et_total_price)).setText("70");
        Thread.sleep(1100);
        a.findViewById(R.id.bt_input_submit).performClick();
        assertEquals(AppUtils.INSTANCE.getString(R.string.string_please_upload_receipts), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.etv_charge).performClick();   // a charge asks for its receipt as well
        assertTrue(a.findViewById(R.id.fl_upload).isShown());
    }

    @Test
    public void aFaultReportIsStoredWithItsTypeAndPhotos() throws Exception {
        driverWithCarInUse();
        DeclareFailureActivity a = Robolectric.buildActivity(DeclareFailureActivity.class).setup().get();
        assertEquals("粤A10001", text(a, R.id.et_carlicense));
        a.findViewById(R.id.text_problem_type).performClick();
        android.widget.ListView types = a.findViewById(R.id.lv_failure_type);
        types.performItemClick(null, 1, 1);
        assertEquals(a.getString(R.string.on_fixing), text(a, R.id.text_problem_type));
        ((EditText) a.findViewById(R.id.edit_failure_info)).setText("刹车异响");
        a.findViewById(R.id.layout_add_image).performClick();
        pickAndUpload(R.id.btn_secondary);
        waitFor(() -> a.getUploadedImageCodes().size() == 1);
        a.findViewById(R.id.btn_submit).performClick();
        confirmSuccess(AppUtils.INSTANCE.getString(R.string.string_uploaded_success));
        assertTrue(a.isFinishing());

        JsonObject report = held("faultReports").get(0).getAsJsonObject();
        assertEquals("粤A10001 1 刹车异响 ORG01 " + a.getUploadedImageCodes().get(0), report.get("verBondNo").getAsString() + " "
                + report.get("failureType").getAsString() + " " + report.get("remarks").getAsString() + " "
                + report.get("orgCode").getAsString() + " " + report.get("imgUrl").getAsString());
    }

    @Test
    public void aFaultReportNeedsAPlate() {
        driverWithCarInUse();
        DeclareFailureActivity a = Robolectric.buildActivity(DeclareFailureActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_carlicense)).setText("");
        a.findViewById(R.id.btn_submit).performClick();
        EditText plate = a.findViewById(R.id.et_carlicense);
        assertEquals(plate.getHint().toString(), String.valueOf(plate.getError()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(held("faultReports").isEmpty());
    }

    @Test
    public void aDailyReportIsSavedAndShownAgainTheSameDay() throws Exception {
        driverWithCarInUse();
        DriverDailyPaperActivity a = Robolectric.buildActivity(DriverDailyPaperActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_fee_input);
        waitFor(() -> settle(rows) == 3 && a.driverOrderStatisticsViewModel.getResultData().getValue() != null);
        amount(a.findViewById(R.id.cc_amount_view)).setText(".");   // a lone point in a count or a fee is no amount
        amount(row(rows, 1)).setText(".");
        amount(a.findViewById(R.id.cc_amount_view)).setText("3"); // deliveries: count and weight
        amount(a.findViewById(R.id.cw_amount_view)).setText("120");
        amount(row(rows, 1)).setText("15");
        View addPhoto = row(rows, 1).findViewById(R.id.imageview_item_closev);   // the parking fee's add-photo control
        assertTrue(addPhoto.isShown() && addPhoto.getHeight() > 0);
        View plus = row(rows, 1).findViewById(R.id.btnIncrease);
        assertTrue(plus.getWidth() > plus.getPaddingLeft() + plus.getPaddingRight());   // room for its +
        row(rows, 1).findViewById(R.id.imageview_item_closev).performClick();
        pickAndUpload(R.id.btn_secondary);
        List<String> parkingImages = a.getParamsFeeInfoList().get(1).getImagePaths();
        waitFor(() -> parkingImages.size() == 1);
        amount(row(rows, 2)).setText("10");
        ((EditText) a.findViewById(R.id.etinput_note)).setText("日报");
        a.findViewById(R.id.btn_p_q_submit).performClick();
        confirmSuccess(AppUtils.INSTANCE.getString(R.string.string_uploaded_success));
        assertTrue(a.isFinishing());

        List<TodayAllVerBondFeeDetail> today = api().driverOrderStatistics("D0001", app.util.DateUtils.INSTANCE.currentDateTime())
                .toBlocking().first().getData().getTodayAllVerBondFeeDetailList();
        assertEquals(3, today.size());
        assertEquals("停车费 15.0 " + parkingImages.get(0), today.get(1).getVerBondTypeName() + " " + today.get(1).getAmt() + " " + today.get(1).getImgUrl());

        DriverDailyPaperActivity again = Robolectric.buildActivity(DriverDailyPaperActivity.class).setup().get();
        RecyclerView shown = again.findViewById(R.id.rv_fee_input);
        waitFor(() -> settle(shown) == 3 && again.getHasTodayFeeDetail());
        assertEquals("15.0 10.0 日报", amount(row(shown, 1)).getText() + " " + amount(row(shown, 2)).getText() + " " + text(again, R.id.etinput_note));
        assertEquals("3 120", ((AmountView) again.findViewById(R.id.cc_amount_view)).getIntAmount() + " "
                + ((AmountView) again.findViewById(R.id.cw_amount_view)).getIntAmount());
    }

    @Test
    public void theDailyReportRefusesLessThanTheOrdersFeesAndParkingWithoutAPhotoAndARetrySendsTheSameFees() throws Exception {
        driverWithCarInUse();
        ArrayList<ParamsInputExpenseBean> orderFee = new ArrayList<>(); // today's highway fee on an order
        orderFee.add(new ParamsInputExpenseBean("", "YD0004", "D0001", "张伟", "ORD004", "城东建材", "", "VBT100000002", "30", "", "", "粤A10001", "", "", 0));
        assertEquals(200, api().addVehicleFeeDetail(orderFee).toBlocking().first().getCode());

        DriverDailyPaperActivity a = Robolectric.buildActivity(DriverDailyPaperActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_fee_input);
        waitFor(() -> settle(rows) == 3 && a.getHighSpeedFee() == 30.0);
        assertEquals("30.0", amount(row(rows, 0)).getText().toString());
        amount(row(rows, 0)).setText("20");
        assertToastOnSubmit(a, R.id.btn_p_q_submit, "高速费不能少于30.0");
        amount(row(rows, 0)).setText("30");
        amount(row(rows, 1)).setText("5");
        assertToastOnSubmit(a, R.id.btn_p_q_submit, AppUtils.INSTANCE.getString(R.string.string_stop_fee_need_img));
        assertTrue(api().driverOrderStatistics("D0001", app.util.DateUtils.INSTANCE.currentDateTime())
                .toBlocking().first().getData().getTodayAllVerBondFeeDetailList().isEmpty());

        amount(row(rows, 1)).setText("0");   // a save that fails, then a retry: the same fees go out
        amount(row(rows, 0)).setText("40");
        int port = java.net.URI.create(System.getProperty("driver.test.url")).getPort();
        BackendServer.stop();
        a.findViewById(R.id.btn_p_q_submit).performClick();
        waitFor(() -> "QUERYSTATUSFAILED".equals(a.addVehicleFeeDetailViewModel.getQueryStatus().getValue()));
        BackendServer.start(port);
        forgetLastTaps();
        Thread.sleep(1100);
        a.findViewById(R.id.btn_p_q_submit).performClick();
        confirmSuccess(AppUtils.INSTANCE.getString(R.string.string_uploaded_success));
        TodayAllVerBondFeeDetail highway = api().driverOrderStatistics("D0001", app.util.DateUtils.INSTANCE.currentDateTime())
                .toBlocking().first().getData().getTodayAllVerBondFeeDetailList().get(0);
        assertEquals("高速费 10.0", highway.getVerBondTypeName() + " " + highway.getAmt());
    }

    // ---------------------------------------------------------------- helpers

    /** The device's geocoder knows one filling station, and by 天河 one more, nearer the top. */
    @Implements(Geocoder.class)
    public static class StationGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            Address station = new Address(Locale.CHINA);
            station.setFeatureName("中石化加油站");
            station.setAddressLine(0, "广州市天河路1号");
            station.setLatitude(23.13);
            station.setLongitude(113.33);
            Address other = new Address(Locale.CHINA);
            other.setFeatureName("天河加油站");
            other.setAddressLine(0, "广州市天河北路2号");
            other.setLatitude(23.14);
            other.setLongitude(113.32);
            listener.onGeocode(name.contains("天河") ? List.of(other, station) : List.of(station));
        }
    }

    /**
     * Taps the station row, then in the picker it starts picks the station in a list of two; the pick
     * goes with the list cleared and follows the station when a new search lists it alone.
     */
    private void pickGasStation(Activity refuel) {
        View row = refuel.findViewById(R.id.ll_sel_refueling_time);
        assertTrue(row.isShown() && row.findViewById(R.id.tv_input_gasaddres) != null);
        row.performClick();
        Intent started = shadowOf(refuel).getNextStartedActivity();
        assertEquals(GasStationLocationActivity.class.getName(), started.getComponent().getClassName());
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.signatures = new Signature[] {new Signature("0102")}; // an installed app is signed
        GasStationLocationActivity map = Robolectric.buildActivity(GasStationLocationActivity.class, started).setup().get();
        EditText search = map.findViewById(R.id.etSearch);
        RecyclerView found = map.findViewById(R.id.rvSearchResult);
        search.setText("天河");
        waitFor(() -> found.getAdapter() != null && settle(found) == 2);
        row(found, 1).performClick();
        search.setText("");
        map.findViewById(R.id.btnConfirm).performClick();
        assertFalse(map.isFinishing());
        search.setText("天河");
        waitFor(() -> settle(found) == 2);
        row(found, 1).performClick();
        search.setText("加油站");
        waitFor(() -> settle(found) == 1);
        ImageView mark = row(found, 0).findViewById(R.id.iv_poi_check);
        assertTrue(mark.isShown());
        assertEquals(R.drawable.icon_cb_checked, shadowOf(mark.getDrawable()).getCreatedFromResId());
        map.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.isFinishing());
    }

    /** Signs the company driver in, starts using car V0001 and caches the driver info as home does. */
    private void driverWithCarInUse() {
        signIn(COMPANY_PHONE);
        ParamsHomeUseCarBean use = new ParamsHomeUseCarBean();
        use.setDriverCode("D0001");
        use.setVerBondCode("V0001");
        use.setVerBondNo("粤A10001");
        use.setVerBondType("VBT755133666");
        use.setStartKilometer("52010");
        assertEquals(200, api().homeUseCar(use).toBlocking().first().getCode());
        DriverCache.INSTANCE.saveDriverInfo(api().getDriverAndOrderNumsInfo("D0001").toBlocking().first());
    }

    private static Intent expenseIntent(boolean modify) {
        return new Intent().putExtra("TRANS_ORDER_CODE", "ORD004").putExtra("TRANS_ORDER_NUMBER", "YD0004")
                .putExtra("TRANS_CLIENT_NAME", "城东建材").putExtra("IS_MODIFY", modify);
    }

    /** In the photo dialog choose the album, let the picker answer with one small file, then upload it. */
    private static void pickAndUpload(int uploadButton) throws IOException, InterruptedException {
        Thread.sleep(900); // the picker ignores a second open within its double-click window
        View album = ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum);
        assertTrue(album.isShown());
        album.performClick();
        assertFalse(PictureSelectionConfig.getInstance().camera); // the album opens the gallery
        photoPicked();
        ShadowDialog.getLatestDialog().findViewById(uploadButton).performClick();
    }

    private static void confirmSuccess(String message) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_message) != null
                    && message.equals(((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
    }

    private static void assertToastOnSubmit(InputExpenseActivity1 a, String message) throws InterruptedException {
        assertToastOnSubmit(a, R.id.button_next, message);
    }

    private static void assertToastOnSubmit(Activity a, int button, String message) throws InterruptedException {
        Thread.sleep(1100); // toasts within a second of the last one are dropped
        a.findViewById(button).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void assertFieldError(Activity a, int field) {
        a.findViewById(R.id.bt_input_submit).performClick();
        EditText e = a.findViewById(field);
        assertEquals(e.getHint().toString(), String.valueOf(e.getError()));
        e.setError(null);
    }

    /** Lays the list out; returns how many rows it shows. */
    private static int settle(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        return list.getChildCount();
    }

    private static View row(RecyclerView list, int position) {
        settle(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static EditText amount(View row) {
        return row.findViewById(R.id.etAmount);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String fee(QueryInputOrderFeeItemBean f) {
        return f.getVerBondTypeName() + " " + f.getAmt() + " " + f.getImgUrl();
    }

    /** Records the stand-in keeps but no driver endpoint lists (refuels, fault reports). */
    private static JsonArray held(String name) {
        try {
            return (JsonArray) backendState(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
