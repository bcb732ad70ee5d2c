/*
 * Robolectric tests of the income and wallet screens against the test backend. Each test signs in
 * through signedIn, which also caches the driver info in DriverCache, builds an activity, and
 * polls with waitFor until requests fill its lists. Lists are read through row and listed, which
 * find the RecyclerView by id or inside a container, and row gives it a fixed size so that rows
 * exist. Screens are chained by taking the Intent an activity started from its shadow and building
 * the next activity with it. Backend state is checked again through api() after each action.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.driver.activity.AddBankcardActivity;
import com.galsavik.driver.activity.MineIncomeActivity;
import com.galsavik.driver.activity.MineIncomeSubActivity;
import com.galsavik.driver.activity.OrderIncomeActivity;
import com.galsavik.driver.activity.WalletActivity;
import com.galsavik.driver.activity.WithdrawalActivity;
import com.galsavik.driver.bean.BankCardResultItemBean;
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import adapter.ResourceIds;
import app.dialog.OrderDetailDialog;
import app.driver.order.IncomeDetailFragment;
import app.driver.order.WithdrawDetailFragment;
import app.util.DriverCache;
import util.AppUtils;

/** Bills and invoices, commissions, wallet, bank cards and withdrawals. */
public class IncomeWalletTest extends BackendTest {
    /** Signs the company driver in and caches the driver info as the home screen does. */
    private DriverInfoAndOrderInfoBean signedIn() {
        signIn(COMPANY_PHONE);
        // The info is cached so that activities reading the driver from DriverCache find it when
        // they start.
        DriverInfoAndOrderInfoBean info = api().getDriverAndOrderNumsInfo("D0001").toBlocking().first();
        DriverCache.INSTANCE.saveDriverInfo(info);
        return info;
    }

    private static View row(Activity activity, int listId, int position) {
        // The cast makes the call go to the View overload.
        return row((View) activity.findViewById(listId), position);
    }

    /** Lays the list out (views under Robolectric get no size of their own) and gives one row. */
    private static View row(View list, int position) {
        // Accepts either the list itself or a container that holds a RecyclerView with the shared
        // recyclerView id.
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : list.findViewById(ResourceIds.recyclerView);
        // A fixed 1080 by 4000 exact size lays out the rows these tests use; a row that is not
        // laid out has no view holder, and findViewHolderForAdapterPosition returns null for it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity activity, int listId) {
        return listed(activity.findViewById(listId));
    }

    private static int listed(View list) {
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : list.findViewById(ResourceIds.recyclerView);
        // A list with no adapter counts as 0, so waitFor can poll before the first response sets
        // one.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View pageOf(WalletActivity activity, Class<?> page) {
        // Finds the page by type rather than by position; the AssertionError names the class when
        // no such page has been created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) return f.requireView();
        throw new AssertionError(page);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return AppUtils.INSTANCE.getString(id);
    }

    /**
     * Bill 0 starts unconfirmed with an upload button. After the album pick and the preview
     * confirm, the backend stores an image URL and the row's status text changes. The row's detail
     * link then opens a screen that lists two bill lines.
     */
    @Test
    public void billsInvoiceUploadAndBillLines() throws Exception {
        signedIn();
        MineIncomeActivity activity = Robolectric.buildActivity(MineIncomeActivity.class).setup().get();
        waitFor(() -> count(activity, ResourceIds.recyclerView) == 2);
        assertEquals("待确认", text(row(activity, ResourceIds.recyclerView, 0), R.id.tstatus));
        assertEquals("已付款", text(row(activity, ResourceIds.recyclerView, 1), R.id.tstatus));

        // Pay on the open bill: album, then the picker's result, then upload from the preview.
        TextView upload = row(activity, ResourceIds.recyclerView, 0).findViewById(R.id.tbtn);
        assertTrue(upload.isShown() && upload.getBackground() != null);
        assertEquals("上传发票", upload.getText().toString());
        upload.performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.tvAlbum).performClick();
        photoPicked();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.btn_secondary).performClick();
        waitFor(() -> "发票上传成功请耐心等待审核".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "待付款".equals(text(row(activity, ResourceIds.recyclerView, 0), R.id.tstatus)));
        assertTrue(api().getIncomeList("D0001", "1", "20").toBlocking().first().getData().getList().get(0).getBillImgUrl().length() > 0);

        row(activity, ResourceIds.recyclerView, 0).findViewById(R.id.txiangqing).performClick();
        // The detail intent is taken from the shadow and reused, so MineIncomeSubActivity gets the
        // extras that the row put in.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        MineIncomeSubActivity lines = Robolectric.buildActivity(MineIncomeSubActivity.class, detail).setup().get();
        waitFor(() -> count(lines, ResourceIds.recyclerView) == 2);
    }

    @Test
    public void commissionsWithTotalsAndTypeFilter() {
        signedIn();
        OrderIncomeActivity activity = Robolectric.buildActivity(OrderIncomeActivity.class).setup().get();
        waitFor(() -> count(activity, ResourceIds.rv_order_income) == 2);
        String current = text(activity.getWindow().getDecorView(), ResourceIds.tv_current_month_total_commission);
        String last = text(activity.getWindow().getDecorView(), ResourceIds.tv_last_month_total_commission);
        String money = string(R.string.string_money_title);
        // Each total starts with the money title, so cutting that many characters leaves the
        // number; the two months together must equal the two listed commissions within 0.001.
        double total = Double.parseDouble(current.substring(money.length())) + Double.parseDouble(last.substring(money.length()));
        double listed = activity.getOrderIncomeItems().get(0).getCommissionAmt() + activity.getOrderIncomeItems().get(1).getCommissionAmt();
        assertEquals(listed, total, 0.001);

        // Filter to collect orders through the popup under the filter bar, then open a row's detail.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        activity.findViewById(ResourceIds.ll_income_filter).performClick();
        // The popup's content view is the type list itself, and it also needs a measure and a
        // layout before its rows exist.
        RecyclerView types = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        types.layout(0, 0, 1080, 1000);
        // Position 1 is the collect type, as the filter label check confirms; the list then drops
        // to one row.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(string(R.string.income_types_collect), ((TextView) activity.findViewById(ResourceIds.tv_income_filter_type)).getText().toString());
        waitFor(() -> count(activity, ResourceIds.rv_order_income) == 1);
        row(activity, ResourceIds.rv_order_income, 0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The wallet shows a total of 1200.5 while only 800.0 is available. A new card is added and
     * chosen, and 300 is withdrawn. Afterwards the total is 900.5 (1200.5 − 300), and the history
     * holds one applying entry of 300.
     */
    @Test
    public void addCardWithdrawPartAndSeeTheHistory() {
        signedIn();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "￥1200.5".equals(((TextView) wallet.findViewById(ResourceIds.tvTotalAmount)).getText().toString()));
        wallet.findViewById(ResourceIds.tvWithdraw).performClick();
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        waitFor(() -> "￥800.0".equals(((TextView) withdrawal.findViewById(ResourceIds.tvAvailableAmount)).getText().toString()));

        withdrawal.findViewById(ResourceIds.llAddBankcard).performClick();
        // The controller is kept so that the test can poll whether the card screen finishes after
        // saving.
        ActivityController<AddBankcardActivity> add = Robolectric.buildActivity(AddBankcardActivity.class, shadowOf(withdrawal).getNextStartedActivity()).setup();
        ((EditText) add.get().findViewById(R.id.etBankName)).setText("建设银行");
        ((EditText) add.get().findViewById(R.id.etBankNo)).setText("6217000000000002");
        ((EditText) add.get().findViewById(R.id.etBankcardHolder)).setText("张伟");
        add.get().findViewById(R.id.btnAddBankcard).performClick();
        // The card screen finishing after the save marks the card as stored.
        waitFor(() -> add.get().isFinishing());

        withdrawal.findViewById(ResourceIds.llSelectBankcard).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cards = ShadowDialog.getLatestDialog();
        RecyclerView list = cards.findViewById(ResourceIds.rv_bankcard);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1000);
        // Two cards are listed; position 1 is the one just added, shown as its bank name and the
        // last four digits of 6217000000000002.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        cards.findViewById(ResourceIds.btn_confirm).performClick();
        assertEquals("建设银行(0002)", ((TextView) withdrawal.findViewById(ResourceIds.tvBankcardInfo)).getText().toString());
        ((EditText) withdrawal.findViewById(ResourceIds.etWithdrawalMoney)).setText("300");
        withdrawal.findViewById(ResourceIds.btnWithdraw).performClick();
        // Its success toast may fall in ToastUtils2's one-second window after the card's toast.
        waitFor(() -> withdrawal.startWithdrawViewModel.getResultData().getValue() != null);

        // A fresh WalletActivity loads the balances from the backend again instead of reusing the
        // first screen.
        WalletActivity again = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor(() -> "￥900.5".equals(((TextView) again.findViewById(ResourceIds.tvTotalAmount)).getText().toString()));
        TabLayout tabs = again.findViewById(ResourceIds.tabLayout);
        int background = ((MaterialShapeDrawable) tabs.getBackground()).getFillColor().getDefaultColor();
        TextView title = tabs.getTabAt(1).getCustomView().findViewById(ResourceIds.tvTabName);
        // Compares the tab title colour with the tab bar's fill colour and needs a contrast ratio
        // above 1.5.
        assertTrue(ColorUtils.calculateContrast(title.getCurrentTextColor(), background) > 1.5); // readable on the bar
        assertTrue(tabs.getTabAt(1).view.isShown());
        // Tab 1 brings up the withdrawal history page.
        tabs.getTabAt(1).view.performClick();
        View history = pageOf(again, WithdrawDetailFragment.class);
        waitFor(() -> listed(history) == 1);
        // The amount shows a minus sign and the currency sign, with no decimals.
        assertEquals("-￥300", text(row(history, 0), ResourceIds.amountText));
        assertEquals(string(R.string.string_applying), text(row(history, 0), ResourceIds.withdrawStatusText));
        assertEquals(2, listed(pageOf(again, IncomeDetailFragment.class)));
    }

    @Test
    public void withdrawalAmountChecks() {
        signedIn();
        WithdrawalActivity activity = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        waitFor(() -> activity.getDriverInfo() != null);
        EditText money = activity.findViewById(ResourceIds.etWithdrawalMoney);
        View submit = activity.findViewById(ResourceIds.btnWithdraw);
        // No card chosen yet: the message dialog, whatever the amount.
        money.setText("100");
        submit.performClick();
        // The first click stops at the card check, so the amount is never examined.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.setSelectedBankcard(new BankCardResultItemBean("工商银行", "6222000000000001"));
        // Each pair holds an input and the error it must give: empty, zero, and 801, which is one
        // above the 800 available.
        String[][] refused = {{"", string(R.string.string_input_withdraw_money)}, {"0", string(R.string.string_withdrawal_money_cant_be_zero)},
                {"801", string(R.string.string_input_withdraw_money_toolarge)}};
        for (String[] c : refused) {
            money.setText(c[0]);
            // Clearing the error first keeps a message from the previous case from passing this
            // one.
            money.setError(null);
            submit.performClick();
            assertEquals(c[1], String.valueOf(money.getError()));
        }
        // Running the main looper's queue lets any request that a refused click started finish
        // before the backend is checked for withdrawals.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Zero records show that none of the refused amounts was sent.
        assertEquals(0, api().getWithdrawlDetail("1", "10", "D0001").toBlocking().first().getData().getList().size());

        // "Withdraw all" fills the whole balance, which is accepted.
        activity.findViewById(ResourceIds.tvWithdrawAll).performClick();
        // The filled amount equals the 800 available, so it passes the upper check.
        submit.performClick();
        waitFor(() -> activity.startWithdrawViewModel.getResultData().getValue() != null);
        // The backend stores the whole balance as "800", without the ".0" that the screen shows.
        assertEquals("800", api().getWithdrawlDetail("1", "10", "D0001").toBlocking().first().getData().getList().get(0).getApplyAmt());
    }
}
