/*
 * Drives the driver app's order-list screens under Robolectric against the backend that
 * BackendTest reaches. Each test signs in as the company driver and starts a list screen with an
 * order type in its intent. It then acts on tab badges, rows and dialogs, and reads the changed
 * order back through the same Retrofit service to confirm what the server stored. The helpers run
 * in a fixed order: open starts the screen and waits for the list's adapter, row lays the list out
 * before fetching a view holder, and detail and latest poll the newest dialog Robolectric
 * recorded. Every start sets DriverCache's bind-car flag to false, and tests that set it true
 * afterwards reach the no-vehicle gate.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bralario.retrofit.GetRetrofitService;
import com.galsavik.driver.activity.OrderStatusActivity;
import com.galsavik.driver.activity.OrderStatusP2pActivity;
import com.galsavik.driver.bean.DriverOrderBeanItem;
import com.galsavik.driver.bean.OrderDetailContentBean;
import com.galsavik.driver.bean.ParamsCancelOrderBean;
import com.galsavik.driver.bean.YesterdayUseCarInfoContentBean;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import adapter.ResourceIds;
import app.dialog.CancelReasonDialog;
import app.dialog.EvaluateDialog;
import app.dialog.NaviSelectDialog;
import app.dialog.OrderDetailDialog;
import app.driver.OrderCache;
import app.driver.order.DriverOrderFragment2;
import app.returndetail.ChangeNumDialog;
import app.util.DriverCache;
import util.AppUtils;

/** Lists and counts, detail, depart, arrive, weight/count, cancel, evaluate. */
public class OrderListsTest extends BackendTest {

    /** The company driver with a vehicle in use (what Home caches once the backend shows one) opens a list. */
    private Activity open(Class<? extends Activity> screen, String type, boolean fromMine) {
        // The from-mine flag changes which orders the screen lists; the evaluate test passes true
        // to reach a finished order that the default list does not show.
        return open(screen, new Intent().putExtra("TRANS_ORDER_TYPE", type).putExtra("TRANS_IS_FROM_MINE", fromMine));
    }

    private Activity open(Class<? extends Activity> screen, Intent extras) {
        Activity activity = start(screen, extras);
        // Waits until the list exists and has an adapter, so row counts read afterwards come from
        // a bound list and not from an empty view.
        waitFor(() -> list(activity) != null && list(activity).getAdapter() != null);
        return activity;
    }

    /**
     * Unlike open, this returns without waiting for the list, for tests that only need the tabs.
     */
    private Activity start(Class<? extends Activity> screen, Intent extras) {
        signIn(COMPANY_PHONE);
        // False is the state in which rows open their detail; tests that need the gate set it true
        // only after the list has loaded.
        DriverCache.INSTANCE.setBindCar(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.order_list_view);
    }

    /** Lays the list out (no size of its own under Robolectric) and gives the row of that customer. */
    private static View row(Activity activity, String cname) {
        RecyclerView rv = list(activity);
        // Robolectric gives views no size of their own, so without this measure and layout
        // findViewHolderForAdapterPosition returns null; 8000 pixels of height leaves room for
        // every row in these short lists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // innerText gathers the text of the row's descendants, so the customer name is found
            // wherever it sits in the row.
            if (ShadowView.innerText(row).contains(cname)) return row;
        }
        throw new AssertionError("no row of " + cname);
    }

    private static String badge(Activity activity, int tab) {
        View v = ((TabLayout) activity.findViewById(ResourceIds.tab_layout)).getTabAt(tab).getCustomView();
        TextView count = v.findViewById(ResourceIds.tv_tab_count);
        // A hidden count reads as "", so a tab with nothing in it compares equal to "" and not to
        // "0".
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static OrderDetailContentBean order(String code) {
        // Blocks on the first emission of the detail call, so assertions check the server's copy
        // of the order and not what the screen shows.
        return GetRetrofitService.INSTANCE.getRetrofitService().getDriverOrderDetail(code).toBlocking().first().getData();
    }

    /** Taps the row and waits for the order's detail dialog. */
    private static OrderDetailDialog detail(Activity activity, String cname) {
        row(activity, cname).performClick();
        // Checking isShowing as well as the type keeps an earlier detail dialog that is already
        // dismissed from passing the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailDialog && ShadowDialog.getLatestDialog().isShowing());
        return (OrderDetailDialog) ShadowDialog.getLatestDialog();
    }

    private static <T extends Dialog> T latest(Class<T> type) {
        // Once the poll sees the requested type, the cast that follows cannot fail.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void collectListsShowTheDriversOrdersByStatusWithCountsSearchAndRefresh() {
        Activity activity = open(OrderStatusActivity.class, "ORDER_TYPE_COLLECT", false);
        // The collect list has five status tabs.
        assertEquals(5, ((TabLayout) activity.findViewById(ResourceIds.tab_layout)).getTabCount());
        assertEquals("1", badge(activity, 0));   // 待装货: ORD001
        assertEquals("1", badge(activity, 2));   // 传回单: ORD002
        // The first tab is selected at start and lists its single order.
        assertEquals(1, list(activity).getAdapter().getItemCount());
        View collectRow = row(activity, "华南商贸");
        assertTrue(collectRow.findViewById(ResourceIds.tv_contact_phone).isShown());   // the phone to call
        assertTrue(collectRow.findViewById(ResourceIds.ll_navigation).isShown());
        collectRow.findViewById(ResourceIds.ll_navigation).performClick();   // 导航 offers the navigation apps
        latest(NaviSelectDialog.class).dismiss();

        EditText search = activity.findViewById(ResourceIds.et_client_name);
        search.setText("北城");
        activity.findViewById(ResourceIds.iv_search).performClick();
        // No order's customer matches the search text, so the filtered list empties.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 0);

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        refresh.autoRefresh();   // pulling down clears the search
        waitFor(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals("", search.getText().toString());
        // The backend has a single page, so asking for more yields the no-more-data toast.
        refresh.autoLoadMore();  // one page only
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_no_more_data).equals(ShadowToast.getTextOfLatestToast()));

        // Cancels the only pending order behind the screen's back; the list changes only after the
        // refresh broadcast arrives.
        GetRetrofitService.INSTANCE.getRetrofitService().cancelNormalOrder(new ParamsCancelOrderBean("ORD001", "x")).toBlocking().first();
        activity.sendBroadcast(new Intent("BROADCAST_ACTION_REFRESH_ORDERLIST_DATA"));   // as a push does
        waitFor(() -> list(activity).getAdapter().getItemCount() == 0);
    }

    @Test
    public void queuedLoadedOrdersMoveFromWaitingToReceiptInTheBadges() {
        // Queues a status-9 copy of ORD001 in OrderCache before the screen starts, so the badges
        // merge the backend counts with the locally queued change.
        OrderCache.INSTANCE.saveOrder(new Gson().fromJson("{\"code\":\"ORD001\",\"status\":\"9\"}", DriverOrderBeanItem.class));
        // The badges are read once the tabs exist, so start is enough here and the list is not
        // awaited.
        Activity activity = start(OrderStatusActivity.class, new Intent().putExtra("TRANS_ORDER_TYPE", "ORDER_TYPE_COLLECT"));
        waitFor(() -> ((TabLayout) activity.findViewById(ResourceIds.tab_layout)).getTabCount() > 0);
        assertEquals("", badge(activity, 0));    // 1 on the backend, 1 queued
        assertEquals("2", badge(activity, 2));   // 1 on the backend + 1 queued
    }

    @Test
    public void aCompanyDriverWithNoVehicleInUseIsSentHomeInsteadOfTheDetail() {
        Activity activity = open(OrderStatusActivity.class, "ORDER_TYPE_COLLECT", false);
        // The flag is set after the list has loaded, so only the row click meets the gate.
        DriverCache.INSTANCE.setBindCar(true);
        row(activity, "华南商贸").performClick();
        // The gate is a plain AlertDialog, and the detail dialog must not open behind it.
        AlertDialog gate = latest(AlertDialog.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof OrderDetailDialog);
        View ok = gate.findViewById(R.id.button_message_confirm);
        assertTrue(ok.isShown());
        ok.performClick();
        // Confirming the gate dismisses it.
        assertFalse(gate.isShowing());
    }

    @Test
    public void backupOrdersAreListedAndOpenWithoutAVehicleInUse() {
        Activity activity = open(OrderStatusP2pActivity.class,
                new Intent().putExtra("TRANS_ORDER_TYPE", "ORDER_TYPE_POINT_TO_POINT").putExtra("is_houbu_order", true));
        assertEquals(1, list(activity).getAdapter().getItemCount());
        TextView title = ((TabLayout) activity.findViewById(ResourceIds.tabLayout)).getTabAt(0).getCustomView().findViewById(ResourceIds.tvTabTitle);
        // The label must be at least as wide as its measured text, so the tab title is not cut
        // short.
        assertTrue(title.isShown() && title.length() > 0 && title.getWidth() >= title.getPaint().measureText(title.getText().toString()));
        // With the same flag that blocks the collect list, a backup order still opens its detail.
        DriverCache.INSTANCE.setBindCar(true);
        OrderDetailDialog dialog = detail(activity, "新城大道99号");   // backup rows show no customer
        assertEquals("YD0008", ((TextView) dialog.findViewById(ResourceIds.tv_order_no)).getText().toString());
    }

    @Test
    public void aRowOpensItsDetail() {
        Activity activity = open(OrderStatusActivity.class, "ORDER_TYPE_COLLECT", false);
        OrderDetailDialog dialog = detail(activity, "华南商贸");
        assertEquals("YD0001", ((TextView) dialog.findViewById(ResourceIds.tv_order_no)).getText().toString());
        // The title joins the detail label with the status name of the order's current status.
        assertEquals(AppUtils.INSTANCE.getString(R.string.string_order_detail) + "-待装货",
                ((TextView) dialog.findViewById(ResourceIds.tv_order_detail_title)).getText().toString());
    }

    @Test
    public void departStampsTheGoTimeAndTheRowWaitsForArrival() {
        Activity activity = open(OrderStatusP2pActivity.class, "ORDER_TYPE_POINT_TO_POINT", false);
        View row = row(activity, "城东建材");
        assertTrue(row.findViewById(ResourceIds.tv_org_name).isShown());   // the ordering organisation's name
        assertEquals(View.VISIBLE, row.findViewById(ResourceIds.tv_onway).getVisibility());
        // Departing stamps goTime on the backend; the same row then swaps the depart button for
        // the arrive button, and the list stays on screen.
        row.findViewById(ResourceIds.tv_onway).performClick();
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_onway).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order("ORD004").getGoTime().isEmpty());
        assertEquals(View.VISIBLE, row.findViewById(ResourceIds.tv_arrived).getVisibility());
        assertEquals(View.GONE, row.findViewById(ResourceIds.tv_onway).getVisibility());
        assertTrue(list(activity).isShown());
    }

    @Test
    public void departingAnOrderBoundToAnotherVehicleAsksWhichOneGoes() throws ReflectiveOperationException {
        Activity activity = open(OrderStatusP2pActivity.class, "ORDER_TYPE_POINT_TO_POINT", false);
        // Today's vehicle has a plate, a bond code and a type, and the backend must receive the
        // type.
        DriverCache.INSTANCE.saveTodayCarInfo(new Gson().fromJson("{\"verBondNo\":\"粤A12345\",\"verBondCode\":\"VB01\",\"verBondType\":\"VBT755133666\"}", YesterdayUseCarInfoContentBean.class));
        // Edits the visible fragment's in-memory rows so that ORD004 is flagged 1 and bound to a
        // different plate; that mismatch is what makes depart ask which vehicle goes.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint()) for (DriverOrderBeanItem item : ((DriverOrderFragment2) f).orderItems)
                if (item.getCode().equals("ORD004")) { item.setOrderFlag(1); item.setVerBondNo("粤B00000"); }
        row(activity, "城东建材").findViewById(ResourceIds.tv_onway).performClick();
        AlertDialog choice = latest(AlertDialog.class);
        ((RadioButton) choice.findViewById(R.id.rb2)).setChecked(true);   // today's vehicle
        assertTrue(choice.findViewById(R.id.sure).isShown());
        // With the second choice checked, departing sends today's plate, which the backend then
        // holds for the order.
        choice.findViewById(R.id.sure).performClick();
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_onway).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("粤A12345", order("ORD004").getVerBondNo());
        // backendState reads the backend's raw order list, where the vehicle type is stored under
        // verBondTypeCode.
        for (JsonElement o : (JsonArray) backendState("orders"))   // today's car's type, not its code
            if ("ORD004".equals(o.getAsJsonObject().get("code").getAsString())) assertEquals("VBT755133666", o.getAsJsonObject().get("verBondTypeCode").getAsString());
        assertFalse(order("ORD004").getGoTime().isEmpty());
    }

    @Test
    public void arrivingAtPickupStampsTheOrder() {
        Activity activity = open(OrderStatusActivity.class, "ORDER_TYPE_COLLECT", false);
        // Arrive is pressed in the detail dialog here, not on the row.
        detail(activity, "华南商贸").findViewById(ResourceIds.tv_arrived).performClick();
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_loading_arrived).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order("ORD001").getShipmentArriveDate().isEmpty());
    }

    @Test
    public void weightIsCorrectedAndACountMustBeWhole() {
        Activity activity = open(OrderStatusActivity.class, "ORDER_TYPE_COLLECT", false);
        OrderDetailDialog dialog = detail(activity, "华南商贸");
        // This control opens the weight editor.
        dialog.findViewById(ResourceIds.ll_report).performClick();
        ChangeNumDialog weight = latest(ChangeNumDialog.class);
        ((EditText) weight.findViewById(R.id.et_material_nums)).setText("12.5");
        weight.findViewById(R.id.btn_save).performClick();
        // Saving updates the weight shown in the open detail dialog, and the backend stores the
        // same string.
        waitFor(() -> "12.5".equals(((TextView) dialog.findViewById(ResourceIds.tv_weight)).getText().toString()));
        assertEquals("12.5", order("ORD001").getWeight());

        // Keeps the current count so the refused entry can be shown to leave it unchanged.
        String num = order("ORD001").getNum();
        assertTrue(dialog.findViewById(ResourceIds.iv_input_nums).isShown());   // the count's edit icon in ll_navigate
        dialog.findViewById(ResourceIds.ll_navigate).performClick();
        ChangeNumDialog count = latest(ChangeNumDialog.class);
        ((EditText) count.findViewById(R.id.et_material_nums)).setText("2.5");
        count.findViewById(R.id.btn_save).performClick();
        // A fractional count is refused with a toast, the editor stays open, and nothing reaches
        // the backend.
        assertEquals(AppUtils.INSTANCE.getString(R.string.string_please_input_integer), ShadowToast.getTextOfLatestToast());
        assertTrue(count.isShowing());
        assertEquals(num, order("ORD001").getNum());
    }

    @Test
    public void cancelIsRefusedWithoutAReasonAndDoneWithOne() {
        Activity activity = open(OrderStatusActivity.class, "ORDER_TYPE_COLLECT", false);
        detail(activity, "华南商贸").findViewById(ResourceIds.tv_cancel_order).performClick();
        CancelReasonDialog cancel = latest(CancelReasonDialog.class);
        EditText reason = cancel.findViewById(ResourceIds.et_input_reason);
        cancel.findViewById(ResourceIds.btnSubmitReason).performClick();
        // Submitting with no reason sets an error on the input and leaves the order at status 1.
        assertEquals(AppUtils.INSTANCE.getString(R.string.string_input_cancel_reason), reason.getError().toString());
        assertEquals("1", order("ORD001").getStatus());

        // Reasons load after the dialog opens; the test takes the third one, so at least three
        // must arrive.
        waitFor(() -> cancel.getAdapter().getItemCount() > 0);
        String chosen = cancel.getReasons().get(2).getContents();
        RecyclerView chips = cancel.findViewById(ResourceIds.rvCancelReason);
        // measure(0, 0) passes UNSPECIFIED for both sides, so the chips take their natural size
        // before layout fixes the width at 1080.
        chips.measure(0, 0);
        chips.layout(0, 0, 1080, 200);
        View third = chips.findViewHolderForAdapterPosition(2).itemView;   // laid out only when it fits beside the others
        // The third chip's right edge must fall inside the chips' width.
        assertTrue(third.isShown() && third.getRight() <= chips.getWidth());
        third.findViewById(ResourceIds.reasonText).performClick();
        cancel.findViewById(ResourceIds.btnSubmitReason).performClick();
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_cancel_success).equals(ShadowToast.getTextOfLatestToast()));
        // A successful cancel moves the order to status 7 and stores the chosen reason in its
        // remarks, trimmed before comparing.
        assertEquals("7", order("ORD001").getStatus());
        assertEquals(chosen, order("ORD001").getCancelRemarks().trim());
        // The cancelled order then leaves the list on its own, without a manual refresh.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 0);
    }

    @Test
    public void evaluatingAFinishedOrderClosesItsEvaluation() {
        Activity activity = open(OrderStatusActivity.class, "ORDER_TYPE_COLLECT", true);
        View row = row(activity, "南湖电子");
        row.findViewById(ResourceIds.tv_to_evaluate).performClick();
        EvaluateDialog evaluate = latest(EvaluateDialog.class);
        // Submits the dialog with whatever it holds by default.
        evaluate.findViewById(ResourceIds.tvEvaluateSubmit).performClick();
        waitFor(() -> AppUtils.INSTANCE.getString(R.string.string_evaluate_success).equals(ShadowToast.getTextOfLatestToast()));
        // After a successful evaluation, orderEvals on the backend is no longer "4".
        assertFalse("4".equals(order("ORD003").getOrderEvals()));
        // Looks the row up again on each poll because the list rebinds after the update.
        waitFor(() -> row(activity, "南湖电子").findViewById(ResourceIds.tv_to_evaluate).getVisibility() != View.VISIBLE);
    }
}
