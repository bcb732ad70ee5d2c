/*
 * Drives the driver app's order screens under Robolectric against a running BackendServer, then
 * checks the outcome by reading orders back through the retrofit service. The helpers find rows in
 * every tab's RecyclerView by laying each list out at a fixed size and matching row text. They
 * also pick the newest dialog of a type that is still showing and read tab badges. Setup cancels
 * the order DAO's work because the database outlives a test, then swaps the computation scheduler
 * for a TestScheduler. Timed work therefore runs only when tick advances that clock, and teardown
 * restores the real schedulers.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.retrofit.GetRetrofitService;
import com.bralario.retrofit.RetrofitService;
import com.galsavik.driver.activity.InputExpenseActivity1;
import com.galsavik.driver.activity.OrderStatusActivity;
import com.galsavik.driver.activity.OrderStatusP2pActivity;
import com.galsavik.driver.bean.LoadingCofirmUploadParamsBean;
import com.galsavik.driver.activity.ScanQrCodeActivity;
import com.galsavik.driver.bean.DriverOrderBeanItem;
import com.galsavik.driver.bean.OrderDetailContentBean;
import com.galsavik.driver.bean.ParamsDriverGrabOrderBean;
import com.galsavik.driver.bean.ParamsHomeUseCarBean;
import com.galsavik.driver.bean.ReturnOrderDetailContentBean;
import com.galsavik.driver.bean.UnLoadingCofirmUploadParamsBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import adapter.ResourceIds;
import adapter.ViewIds;
import app.adapter.ImageAddressAdapter;
import app.dialog.CancelReasonDialog;
import app.dialog.ImagePickDialog;
import app.dialog.OrderDetailDialog;
import app.dialog.ScanResultDialog;
import app.dialog.UploadImageDialog;
import app.driver.OrderCache;
import app.returndetail.ChangeNumDialog;
import app.returndetail.ReturnDetailDialog;
import app.util.DriverCache;
import app.util.ToastUtils2;
import com.galsavik.driver.dao.AppDataBase;
import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import util.AppUtils;

/** Scan and load with a bill photo, the offline queue, P2P loading, unloading, return orders, receipts added later. */
public class LoadingUnloadingTest extends BackendTest {
    /** The timers (scanner re-arm every 2 s, the queue's 10 s polling) run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void clock() {
        // Runs before each test, ahead of any screen being built, so pending store work from the
        // previous test is cancelled before the new one reads it.
        AppDataBase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOrderDao().onCancel();   // the store outlives a test
        // Every request for the computation scheduler now gets the test clock, so a timer started
        // on it stays frozen until tick moves the clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @After
    public void resetClock() {
        // Removes the hook; without this the frozen clock would stay installed for later tests in
        // the same JVM.
        RxJavaHooks.reset();
    }

    /**
     * Advances the fake clock first so timers due within that span fire, then drains the main
     * looper so the work they posted to the UI thread runs too; tick(10) allows exactly one 10 s
     * queue poll.
     */
    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Opens the collect and return list screen, which shares the helper below with
     * OrderStatusActivity as its class.
     */
    private Activity open(String type) {
        return open(OrderStatusActivity.class, type);
    }

    /**
     * Signs in, clears the bound-car flag, starts the screen with the order type as the
     * TRANS_ORDER_TYPE extra and returns only once a list has an adapter.
     */
    private Activity open(Class<? extends Activity> screen, String type) {
        signIn(COMPANY_PHONE);
        DriverCache.INSTANCE.setBindCar(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("TRANS_ORDER_TYPE", type);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // setup() finishes the lifecycle, but the adapter may be attached only after data loads,
        // so the wait polls for it.
        waitFor(() -> list(activity) != null && list(activity).getAdapter() != null);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        // findViewById returns the first matching list only, which is why lists() walks the whole
        // tree when several tabs are alive.
        return activity.findViewById(R.id.order_list_view);
    }

    /** The lists of all tabs (the pager keeps its pages). */
    private static List<RecyclerView> lists(Activity activity) {
        // Only lists with an adapter count, so a tab page whose list is not yet set up is skipped
        // rather than failing later on getAdapter().
        List<RecyclerView> out = new ArrayList<>();
        for (View v : all(activity.getWindow().getDecorView()))
            if (v.getId() == R.id.order_list_view && ((RecyclerView) v).getAdapter() != null) out.add((RecyclerView) v);
        return out;
    }

    private static List<View> all(View v) {
        // Pre-order, depth-first walk that includes the root itself, so any id check also covers
        // the decor view.
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(all(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The row showing that text, with that view on show, in any tab; null when there is none. */
    private static View row(Activity activity, String text, int id) {
        // Tabs are searched in tree order and the first match wins, so text that appears in two
        // tabs resolves to the earlier one.
        for (RecyclerView rv : lists(activity)) {
            // A RecyclerView creates holders only for rows that fit, so each list is forced to
            // 1080 x 8000 px to bind every row; this assumes all rows fit in that height.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 8000);
            for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
                View row = rv.findViewHolderForAdapterPosition(i).itemView;
                // Matches on all text inside the row and then requires the given view to be
                // visible, so the same order row is skipped in a state where that button is
                // hidden.
                if (ShadowView.innerText(row).contains(text) && row.findViewById(id).getVisibility() == View.VISIBLE) return row.findViewById(id);
            }
        }
        return null;
    }

    /** Waits for that row's view and taps it. */
    private static void tap(Activity activity, String text, int id) {
        // Looks the row up again after the wait instead of reusing the found view, since a rebind
        // between the two calls may replace it.
        waitFor(() -> row(activity, text, id) != null);
        row(activity, text, id).performClick();
    }

    /** The newest dialog of that type on show (a loading dialog may have opened and closed after it). */
    private static <T extends Dialog> T latest(Class<T> type) {
        // Waits until such a dialog is showing and returns that same instance, even when a loading
        // dialog opened and closed after it.
        waitFor(() -> showing(type) != null);
        return showing(type);
    }

    private static <T extends Dialog> T showing(Class<T> type) {
        // Walks from the newest shown dialog backwards; dismissed dialogs stay in the shadow's
        // list, so isShowing filters them out.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        return null;
    }

    /** The count on that tab's badge, "" when it shows none. */
    private static String badge(Activity activity, int tab) {
        // Each tab uses a custom view holding its own count TextView, and tab indexes follow the
        // TabLayout order.
        TextView count = ((TabLayout) activity.findViewById(ResourceIds.tab_layout)).getTabAt(tab).getCustomView().findViewById(ResourceIds.tv_tab_count);
        // A hidden count reads as "" rather than its stale text, so waits can compare against ""
        // to mean that no badge is shown.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static ReturnOrderDetailContentBean returnOrder(String code) {
        // Blocking read straight from the backend, bypassing the screen, so assertions see server
        // state rather than what the app displays.
        return GetRetrofitService.INSTANCE.getRetrofitService().getReturnDriverOrderDetail(code).toBlocking().first().getData();
    }

    /** The view with that id on show, in any tab; null when there is none. */
    private static View shown(Activity activity, int id) {
        // Returns the first visible view with that id found anywhere in the window, whichever tab
        // holds it.
        for (View v : all(activity.getWindow().getDecorView())) if (v.getId() == id && v.isShown()) return v;
        return null;
    }

    private static OrderDetailContentBean order(String code) {
        return GetRetrofitService.INSTANCE.getRetrofitService().getDriverOrderDetail(code).toBlocking().first().getData();
    }

    /** Opens the scanner the list started. */
    private static ScanQrCodeActivity scanner(Activity list) {
        // Reads the intent the list screen started, which the scanner is then built from so that
        // its extras carry over.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ScanQrCodeActivity.class.getName(), next.getComponent().getClassName());
        // The scanner must be built by hand because Robolectric records started activities without
        // launching them.
        return Robolectric.buildActivity(ScanQrCodeActivity.class, next).setup().get();
    }

    /** The camera decodes one code; the scanner re-arms 2 s later. */
    private void scan(ScanQrCodeActivity scanner, String code) {
        // Drains the looper because the scanner answers the decoded text on the main thread.
        scanner.getCameraScan().deliverDecodedText(code);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Then advances 2 s so the scanner re-arms; a second scan sent without this would come too
        // soon.
        tick(2);
    }

    private static String spoken() {
        // Reads what the most recent TextToSpeech instance last spoke, which is how the failure
        // voice is checked.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** Album picked in the photo sheet; the picker answers with one small image file. */
    private static UploadImageDialog pickPhoto() throws IOException {
        // Returns the upload dialog that picking leads to, waiting for it to show.
        pick();
        return latest(UploadImageDialog.class);
    }

    private static void pick() throws IOException {
        // The album entry of the photo sheet starts the picker.
        latest(ImagePickDialog.class).findViewById(ResourceIds.tvAlbum).performClick();
        assertFalse(PictureSelectionConfig.getInstance().camera);   // 相册 opens the gallery
        // The shared test base then answers the picker with the image file.
        photoPicked();
    }

    /** From the 待装货 row: scan NEW1 and NEW2 (QR0003 is refused), submit them and pick a bill photo. */
    private UploadImageDialog scanAndPick(Activity activity) throws IOException {
        // Requires the list to show that row with its scan button, which only happens on the 待装货
        // tab.
        waitFor(() -> row(activity, "华南商贸", ResourceIds.tv_loading_and_scanding_code) != null);
        assertTrue(row(activity, "华南商贸", ResourceIds.tv_loading_and_scanding_code).isShown());
        tap(activity, "华南商贸", ResourceIds.tv_loading_and_scanding_code);
        ScanQrCodeActivity scanner = scanner(activity);
        scan(scanner, "NEW1");
        // Each scan is waited for before the next, so the list length confirms that every code was
        // accepted, one at a time.
        waitFor(() -> scanner.getScanedCodeList().size() == 1);
        scan(scanner, "NEW2");
        waitFor(() -> scanner.getScanedCodeList().size() == 2);
        forgetLastTaps();
        scan(scanner, "QR0003");   // loaded on the finished ORD003
        // A refused code produces the used-code toast and the spoken failure.
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_code_used).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppUtils.INSTANCE.getString(R.string.string_scan_failed), spoken());
        // The refused code is not added, and the accepted codes keep their scan order.
        assertEquals(List.of("NEW1", "NEW2"), new ArrayList<>(scanner.getScanedCodeList()));
        // Leaving the scanner brings up the result dialog, and submitting it opens the photo
        // sheet.
        scanner.findViewById(ResourceIds.ivBack).performClick();
        latest(ScanResultDialog.class).findViewById(ResourceIds.tv_submit).performClick();
        return pickPhoto();
    }

    @Test
    public void scannedCodesAndABillPhotoConfirmLoading() throws IOException {
        Activity activity = open("ORDER_TYPE_COLLECT");
        UploadImageDialog photo = scanAndPick(activity);
        forgetLastTaps();
        photo.findViewById(ResourceIds.btn_secondary).performClick();
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_loaded).equals(ShadowToast.getTextOfLatestToast()));
        OrderDetailContentBean o = order("ORD001");
        assertEquals("9", o.getStatus());
        assertEquals("NEW1,NEW2", o.getQrCodes());
        assertTrue(o.getReturnBillURL().startsWith("shipment"));
        // An empty offline queue shows that the confirmation reached the backend and is no longer
        // waiting in it.
        assertTrue(OrderCache.INSTANCE.getOrders().isEmpty());
    }

    @Test
    public void withTheBackendDownTheConfirmationWaitsInTheQueueAndLandsLater() throws IOException {
        Activity activity = open("ORDER_TYPE_COLLECT");
        UploadImageDialog photo = scanAndPick(activity);
        // The port is kept so the server can restart on the same address the app already uses.
        int port = URI.create(System.getProperty("driver.test.url")).getPort();
        BackendServer.stop();
        waitFor(() -> "1".equals(badge(activity, 0)) && "1".equals(badge(activity, 2)));
        photo.findViewById(ResourceIds.btn_secondary).performClick();
        // The queued copy already carries the new status before any upload is attempted.
        assertEquals("9", OrderCache.INSTANCE.getOrders().get(0).getStatus());   // queued before the upload is tried
        waitFor(() -> "".equals(badge(activity, 0)) && "2".equals(badge(activity, 2)));   // 待装货 to 传回单 without the backend
        // One poll with the server down leaves the entry in the queue.
        tick(10);
        assertEquals(1, OrderCache.INSTANCE.getOrders().size());

        BackendServer.start(port);
        // The first poll after the restart sends it, and a successful send empties the queue.
        tick(10);
        waitFor(() -> OrderCache.INSTANCE.getOrders().isEmpty());
        OrderDetailContentBean o = order("ORD001");
        assertEquals("9", o.getStatus());
        assertEquals("NEW1,NEW2", o.getQrCodes());
    }

    @Test
    public void codesAlreadyScannedQueuedOrHeldByAnotherOrderAreRefusedWithoutAsking() {
        signIn(COMPANY_PHONE);
        OrderCache.INSTANCE.saveOrder(new Gson().fromJson("{\"code\":\"ORD009\",\"status\":\"9\",\"qrCodes\":\"Q1,Q2\"}", DriverOrderBeanItem.class));
        // The cached extra is one string, "C1,C2", so C2 is refused only if comma-joined entries
        // are split.
        ArrayList<String> original = new ArrayList<>(List.of("A1")), cached = new ArrayList<>(List.of("C1,C2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQrCodeActivity.class)
                .putExtra("TRANS_ORIGINAL_SCAN_CODES", original).putExtra("TRANS_CACHE_CODES", cached);
        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, intent).setup().get();
        // Scanning a code already in the original list fails by voice, and the code stays listed.
        scan(scanner, "A1");
        assertEquals(AppUtils.INSTANCE.getString(R.string.string_scan_failed), spoken());
        RecyclerView codes = scanner.findViewById(ResourceIds.rvScanCodes);
        codes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        codes.layout(0, 0, 1080, 800);
        android.widget.TextView listed = codes.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.tv_scan_code);
        // The listed code must be readable, so its text luminance has to be above 0.5 on the dark
        // scanner background.
        assertTrue(listed.isShown() && android.graphics.Color.luminance(listed.getCurrentTextColor()) > 0.5f);   // light on the scanner's black
        for (String code : List.of("Q2", "C2")) {
            ShadowToast.reset();
            forgetLastTaps();
            scan(scanner, code);
            // The code is used as the assertion message so that a failure names the code that got
            // through.
            assertEquals(code, AppUtils.INSTANCE.getString(R.string.string_code_used), ShadowToast.getTextOfLatestToast());
        }
        // Neither refused code was added; only the original remains.
        assertEquals(List.of("A1"), new ArrayList<>(scanner.getScanedCodeList()));
    }

    @Test
    public void aCodeEnteredByHandBeforeTheScannedCodeIsAnsweredIsAddedBesideIt() {
        signIn(COMPANY_PHONE);
        // Built with no extras, so there are no original or cached codes to refuse.
        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        // The looper is not drained here, so the manual entry runs before the decoded code is
        // answered.
        scanner.getCameraScan().deliverDecodedText("NEW1");   // its answer waits for the main thread
        scanner.findViewById(ResourceIds.tvManualInput).performClick();
        // showing is enough here because the click opens the entry dialog synchronously.
        ChangeNumDialog entry = showing(ChangeNumDialog.class);
        ((EditText) entry.findViewById(R.id.et_material_nums)).setText("NEW2");
        entry.findViewById(R.id.btn_save).performClick();
        waitFor(() -> scanner.getScanedCodeList().size() == 2);
        // Compared as sets, since the order in which the two codes land is not fixed.
        assertEquals(Set.of("NEW1", "NEW2"), Set.copyOf(scanner.getScanedCodeList()));
    }

    @Test
    public void aP2pOrderArrivedAtPickupIsLoadedWithABillPhoto() throws IOException {
        Activity activity = open(OrderStatusP2pActivity.class, "ORDER_TYPE_POINT_TO_POINT");
        tap(activity, "城东建材", ResourceIds.tv_onway);
        // Waits until the server records the departure time before the arrival is tapped.
        waitFor(() -> !order("ORD004").getGoTime().isEmpty());
        tap(activity, "城东建材", ResourceIds.tv_arrived);
        tap(activity, "城东建材", ResourceIds.tv_loaded);
        UploadImageDialog photo = pickPhoto();
        forgetLastTaps();
        photo.findViewById(ResourceIds.btn_secondary).performClick();
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_loaded).equals(ShadowToast.getTextOfLatestToast()));
        OrderDetailContentBean o = order("ORD004");
        assertEquals("2", o.getStatus());
        assertTrue(o.getReturnBillURL().startsWith("upload"));
    }

    /** Opens that order's detail from its row in the list (the row showing that text, with that view on show). */
    private static OrderDetailDialog detail(Activity activity, String text, int shown) {
        // The matched view sits inside the row, so the loop below climbs to the RecyclerView's
        // direct child and taps the whole row.
        waitFor(() -> row(activity, text, shown) != null);
        View view = row(activity, text, shown);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
        return latest(OrderDetailDialog.class);
    }

    /** That row of the detail's addresses (pickups first, then the drop), or null before the detail shows. */
    private static View address(OrderDetailDialog detail, int position) {
        // Returns null while the adapter is unset, so tapShown can poll until the detail is
        // filled.
        RecyclerView rv = detail.findViewById(ResourceIds.rv_multi_address);
        if (rv.getAdapter() == null) return null;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapShown(OrderDetailDialog detail, int position, int id) {
        // Waits both for the row and for the button to be visible, since the buttons appear only
        // in certain states.
        waitFor(() -> address(detail, position) != null && address(detail, position).findViewById(id).isShown());
        address(detail, position).findViewById(id).performClick();
    }

    @Test
    public void aMultiPickupOrderIsArrivedAtAndLoadedPickupByPickupThenUnloaded() throws IOException {
        signIn(COMPANY_PHONE);
        RetrofitService api = GetRetrofitService.INSTANCE.getRetrofitService();
        // A car is put in use and the driver info is cached before the screen opens, and the order
        // is grabbed for D0001 through the API.
        ParamsHomeUseCarBean use = new ParamsHomeUseCarBean();   // a car in use, and the driver's info Home caches: the address buttons read the car there
        use.setDriverCode("D0001");
        use.setVerBondCode("V0001");
        use.setStartKilometer("52100");
        api.homeUseCar(use).toBlocking().first();
        DriverCache.INSTANCE.saveDriverInfo(api.getDriverAndOrderNumsInfo("D0001").toBlocking().first());
        api.driverRobOrder(new ParamsDriverGrabOrderBean("ORD102", "D0001")).toBlocking().first();
        Activity activity = open(OrderStatusP2pActivity.class, "ORDER_TYPE_POINT_TO_POINT");
        tap(activity, "中央厨房", ResourceIds.tv_onway);
        waitFor(() -> !order("ORD102").getGoTime().isEmpty());
        for (int i = 0; i < 2; i++) {
            int pickup = i;
            // The detail is reopened on every pass because each confirm closes it.
            OrderDetailDialog detail = detail(activity, "中央厨房", R.id.tv_price);
            tapShown(detail, pickup, ResourceIds.tv_arrive);   // 装货到达
            if (pickup == 1) assertEquals("体积：1.5", ((TextView) address(detail, 1).findViewById(ResourceIds.tv_volume)).getText().toString());   // its own volume
            // Each pickup's arrival time has to reach the server before its loading can be
            // confirmed.
            waitFor(() -> !order("ORD102").getCollectAddressInfoList().get(pickup).getArriverTime().isEmpty());
            tapShown(detail, pickup, ResourceIds.tv_loading_done);   // 装货完成
            AlertDialog count = latest(AlertDialog.class);
            ((EditText) count.findViewById(R.id.et_loading_num)).setText("3000000000");   // not a count: the dialog stays
            count.findViewById(R.id.tv_sure).performClick();
            assertTrue(count.isShowing());
            ((EditText) count.findViewById(R.id.et_loading_num)).setText("10");
            count.findViewById(R.id.tv_sure).performClick();
            forgetLastTaps();
            // The toast count is noted so that the wait needs a new loaded toast, not the one left
            // by the previous pickup.
            int toasts = ShadowToast.shownToastCount();
            pickPhoto().findViewById(ResourceIds.btn_secondary).performClick();
            // That pickup's own status on the server must turn "2".
            waitFor(() -> "2".equals(order("ORD102").getCollectAddressInfoList().get(pickup).getStatus()));
            // the app has the confirm's answer too (it closes the detail), before the next pickup's detail opens
            waitFor(() -> ShadowToast.shownToastCount() > toasts
                    && AppUtils.INSTANCE.getString(R.string.string_loaded).equals(ShadowToast.getTextOfLatestToast()));
        }
        // After both pickups the whole order has status "2".
        assertEquals("2", order("ORD102").getStatus());

        Activity unloading = open(OrderStatusP2pActivity.class, "ORDER_TYPE_POINT_TO_POINT");   // the screen opened again
        waitFor(() -> row(unloading, "中央厨房", ResourceIds.tv_go_to_unloading) != null);
        assertTrue(row(unloading, "中央厨房", ResourceIds.tv_go_to_unloading).isShown());
        row(unloading, "中央厨房", ResourceIds.tv_go_to_unloading).performClick();   // 去卸货
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowView.innerText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("待卸货"));
        OrderDetailDialog detail = (OrderDetailDialog) ShadowDialog.getLatestDialog();
        // Position 2 is the drop, because the two pickups come first in the address list.
        tapShown(detail, 2, ResourceIds.tv_arrive);   // 卸货到达
        waitFor(() -> !order("ORD102").getUnloadArriveDate().isEmpty());
        tapShown(detail, 2, ResourceIds.tv_unloading_done);   // 卸货完成: the fees come first
        // peek leaves the started intent in place, so the expense screen is checked without being
        // consumed.
        waitFor(() -> shadowOf(unloading).peekNextStartedActivity() != null
                && InputExpenseActivity1.class.getName().equals(shadowOf(unloading).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void arrivingAtUnloadingIsStampedAndAReceiptFinishesTheOrder() throws Exception {
        signIn(COMPANY_PHONE);
        // Loading is confirmed through the API so that the P2P row starts out loaded.
        GetRetrofitService.INSTANCE.getRetrofitService().orderLoadingConfirm(
                new LoadingCofirmUploadParamsBean("ORD004", "shipment/bill.jpg", "", "0", "0")).toBlocking().first();
        Activity p2p = open(OrderStatusP2pActivity.class, "ORDER_TYPE_POINT_TO_POINT");
        forgetLastTaps();
        tap(p2p, "城东建材", ResourceIds.tv_arrived_unloading_place);
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_unloading_arrived).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!order("ORD004").getUnloadArriveDate().isEmpty());

        // Changes ORD001's status in the JSON returned by backendState and leaves the other orders
        // as they are.
        for (Object o : (com.google.gson.JsonArray) backendState("orders"))   // a collect order on its way to unloading
            if (((com.google.gson.JsonObject) o).get("code").getAsString().equals("ORD001")) ((com.google.gson.JsonObject) o).addProperty("status", "2");
        Activity toUnload = open("ORDER_TYPE_COLLECT");
        ((TabLayout) toUnload.findViewById(ResourceIds.tab_layout)).getTabAt(1).select();   // 待卸货
        // The detail is opened from the 待卸货 tab, where ORD001 now appears.
        OrderDetailDialog unloading = detail(toUnload, "华南商贸", R.id.tv_customer_name);
        waitFor(() -> unloading.findViewById(ResourceIds.tv_arrived_unloading_place).isShown());
        forgetLastTaps();
        unloading.findViewById(ResourceIds.tv_arrived_unloading_place).performClick();
        waitFor(() -> !order("ORD001").getUnloadArriveDate().isEmpty());

        // A fresh screen is opened for the receipt step rather than reusing the one above.
        Activity collect = open("ORDER_TYPE_COLLECT");
        ((TabLayout) collect.findViewById(ResourceIds.tab_layout)).getTabAt(2).select();   // 传回单
        tap(collect, "北城食品", ResourceIds.tv_upload_receipt);
        pickPhoto().findViewById(ResourceIds.btn_secondary).performClick();
        waitFor(() -> "5".equals(order("ORD002").getStatus()));
        assertTrue(order("ORD002").getReturnBillURL().startsWith("upload"));
    }

    @Test
    public void aScanTakesOverReturnOrdersAndAReceiptDeliversOne() throws IOException {
        Activity pending = open(OrderStatusP2pActivity.class, "ORDER_TYPE_RETURN_ORDER");   // the one host that builds a return 待装货 tab
        // Here the retry button of the error view is what starts the scanner.
        waitFor(() -> shown(pending, R.id.retryBtn) != null);
        shown(pending, R.id.retryBtn).performClick();
        ScanQrCodeActivity scanner = scanner(pending);
        // The scan is not tied to any order item.
        assertNull(scanner.getIntent().getSerializableExtra("TRANS_COLLECT_POINT_TO_POINT_ORDER_ITEM_BEAN"));
        scan(scanner, "TH0001");
        waitFor(() -> scanner.getScanedCodeList().size() == 1);
        scanner.findViewById(ResourceIds.ivBack).performClick();
        latest(ScanResultDialog.class).findViewById(ResourceIds.tv_submit).performClick();
        // Submitting the scanned code assigns RT001 to the signed-in driver D0001.
        waitFor(() -> "D0001".equals(returnOrder("RT001").getDriverCode()));
        Activity delivering = open("ORDER_TYPE_RETURN_ORDER");   // 派送中, 已完成, 已取消
        tap(pending, "华南商贸", ResourceIds.tv_cancel_order);   // the 待装货 rows stay loaded behind the error view
        CancelReasonDialog cancel = latest(CancelReasonDialog.class);
        ((EditText) cancel.findViewById(ResourceIds.et_input_reason)).setText("客户改期");
        cancel.findViewById(ResourceIds.btnSubmitReason).performClick();
        waitFor(() -> "4".equals(returnOrder("RT002").getStatus()));
        // The cancelled order is counted on the third tab of the other screen.
        waitFor(() -> "1".equals(badge(delivering, 2)));   // the refreshed counts land on their own tabs

        tap(delivering, "北城食品", ResourceIds.tv_upload_receipt);
        pickPhoto().findViewById(ResourceIds.btn_secondary).performClick();
        waitFor(() -> "3".equals(returnOrder("RT003").getStatus()));
        // The delivered order leaves the first tab's count and is added to the second.
        waitFor(() -> "".equals(badge(delivering, 0)) && "1".equals(badge(delivering, 1)));
        assertTrue(returnOrder("RT003").getReturnBillURL().startsWith("upload"));
    }

    @Test
    public void receiptPhotosAddedLaterToAFinishedP2pOrderReplaceItsReceipt() throws IOException {
        signIn(COMPANY_PHONE);
        GetRetrofitService.INSTANCE.getRetrofitService().orderLoadingConfirm(
                new LoadingCofirmUploadParamsBean("ORD004", "shipment/bill.jpg", "", "0", "0")).toBlocking().first();
        // Unloading is confirmed with a receipt list of two URLs, so the order shows under 已完成.
        GetRetrofitService.INSTANCE.getRetrofitService().orderUnloadConfirm(
                new UnLoadingCofirmUploadParamsBean("ORD004", "upload/receipt.jpg,shipment/bill.jpg", "", null)).toBlocking().first();   // finished today
        Activity activity = open(OrderStatusP2pActivity.class, "ORDER_TYPE_POINT_TO_POINT");
        ((TabLayout) activity.findViewById(ResourceIds.tabLayout)).getTabAt(1).select();   // 已完成
        waitFor(() -> row(activity, "城东建材", ResourceIds.tv_rate_order) != null);
        assertTrue(row(activity, "城东建材", ResourceIds.tv_input_expense).isShown());
        assertTrue(row(activity, "城东建材", ResourceIds.tv_ver_bond_type).isShown());
        assertEquals("4米2 带尾板", ShadowView.innerText(row(activity, "城东建材", ResourceIds.tv_ver_bond_type)));
        View rate = row(activity, "城东建材", ResourceIds.tv_rate_order);
        assertTrue(rate.isShown() && !ShadowView.innerText(rate).isEmpty());
        tap(activity, "城东建材", ResourceIds.tv_rate_order);
        ReturnDetailDialog dialog = latest(ReturnDetailDialog.class);
        RecyclerView groups = dialog.findViewById(ViewIds.returnBillList);
        waitFor(() -> groups.getAdapter() != null);
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 4000);
        // Group 1 is the unload group, and inside it image position 1 is the add slot.
        RecyclerView unload = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(ResourceIds.imageRecyclerView);
        unload.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_img).performClick();   // the add slot after the receipt
        pick();
        // The adapter's unload group must reach two images: the old receipt plus the picked one.
        waitFor(() -> ((ImageAddressAdapter) groups.getAdapter()).getImageList().get(1).getImages().size() == 2);
        forgetLastTaps();
        dialog.findViewById(ViewIds.confirmText).performClick();
        // Saving succeeds only when that toast text shows, and the dialog is closed by then.
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        String[] urls = order("ORD004").getReturnBillURL().split(",");
        // The first two URLs are the earlier images in this order, and the picked photo is
        // appended third under "upload".
        assertEquals(List.of("shipment/bill.jpg", "upload/receipt.jpg"), List.of(urls[0], urls[1]));
        assertTrue(urls.length == 3 && urls[2].startsWith("upload"));
    }
}
