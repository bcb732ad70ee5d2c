/*
 * Drives the app's Orders tab under Robolectric: a tab fragment whose pager holds two
 * RobOrderFragment pages, the open pool in fragment1 and the driver's own orders in fragment2,
 * plus the older grab list on the main tab bar. Tests sign in and may first change the backend
 * through operator, which posts JSON to the base URL in the driver.test.url system property. They
 * then build MainActivity, reach the tab and read rows from lists that the helpers measure and lay
 * out so rows exist as child views. Before each test, the protocol flag is stored in MMKV and a
 * fixed location is set in LocationHolder.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.driver.activity.PeopleAuthenticationActivity;
import com.galsavik.driver.activity.PhoneLoginActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.driver.order.GrabbableOrderFragment;
import app.driver.order.RobOrderFragment;
import app.driver.order.YunliOrderFragment;
import app.util.DriverCache;

/** The Orders tab: grabbable orders, orders in progress, its gates, and the older nearby-order flow. */
public class OrdersTabTest extends BackendTest {

    @Before
    public void agreedAndLocated() {
        // Runs before each test, so every test starts with the same agreement flag and
        // coordinates.
        MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true);
        MainActivity.LocationHolder.INSTANCE.setLatitude(23.10);
        MainActivity.LocationHolder.INSTANCE.setLongitude(113.27);
    }

    @Test
    public void outsideDriverSortsFiltersAndGrabsAnOrder() {
        signIn(OUTSIDE_PHONE);
        YunliOrderFragment yunli = openOrdersTab();
        // The pool is ready once three titles are laid out.
        waitFor(() -> titles(yunli.fragment1).size() == 3);
        RobOrderFragment pool = yunli.fragment1;
        assertEquals(List.of("蔬菜档口", "家具城仓库", "电器城"), titles(pool));
        // The shadow records the last text spoken through TextToSpeech, which here carries the
        // pool's order count.
        assertEquals("您有3个可接订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // Tapping the time header re-sorts the pool, moving the furniture warehouse row to the
        // top.
        pool.requireView().findViewById(R.id.tvTime).performClick();
        waitFor(() -> titles(pool).get(0).equals("家具城仓库"));
        assertEquals(List.of("家具城仓库", "电器城", "蔬菜档口"), titles(pool));

        // The car-type filter opens a popup window; clickText walks its views to pick one size and
        // confirm, which leaves one row.
        pool.requireView().findViewById(R.id.tvCarType).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickText(popup, "5米2");
        clickText(popup, "确定");
        waitFor(() -> titles(pool).size() == 1);

        // Grabbing asks for confirmation first; after it, the row's operation reads 待确认 until the
        // dispatcher confirms.
        row(pool, 0).findViewById(R.id.tvOperation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "待确认".equals(((TextView) row(pool, 0).findViewById(R.id.tvOperation)).getText().toString()));

        RobOrderFragment mine = yunli.fragment2;
        ((ViewPager) yunli.requireView().findViewById(R.id.vp)).setCurrentItem(1);
        waitFor(() -> titles(mine).equals(List.of("家具城仓库")));
    }

    @Test
    public void afterLoadingMoreAndComingBackEachOrderShowsOnce() throws IOException {
        signIn(OUTSIDE_PHONE);
        for (int i = 1; i <= 22; i++)   // 25 in the pool: a full page of 20 and 5 more
            operator("operator/addOrder", "{\"downOrderType\":\"1\",\"cname\":\"加单\",\"sourceBuildingName\":\"加单" + i + "\"}");
        YunliOrderFragment yunli = openOrdersTab();
        // The first page holds 20 rows.
        waitFor(() -> rowCount(yunli.fragment1) == 20);
        RobOrderFragment pool = yunli.fragment1;
        ((SmartRefreshLayout) pool.requireView().findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> rowCount(pool) == 25);

        ViewPager tabs = yunli.requireView().findViewById(R.id.vp);
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        // Switching pages away and back reloads from page 1, so the count drops to 20 rather than
        // reaching 45 or more.
        waitFor(() -> rowCount(pool) == 20);   // page 1 again, not page 2 appended
    }

    @Test
    public void aConfirmedOrderLeavesThePoolAndShowsInProgress() throws IOException {
        String driver = signIn(OUTSIDE_PHONE).getDriver().getCode();
        // Grabs as this driver and then confirms as the dispatcher, both straight to the backend,
        // before the tab opens.
        operator("app/driverRobOrder/driverRobOrderV3", "{\"orderNo\":\"YD0101\",\"driverCode\":\"" + driver + "\"}");
        operator("operator/confirmGrab?orderNo=YD0101", "");
        YunliOrderFragment yunli = openOrdersTab();
        waitFor(() -> titles(yunli.fragment1).size() == 2);
        // A confirmed order is gone from the pool.
        assertFalse(titles(yunli.fragment1).contains("家具城仓库"));

        RobOrderFragment mine = yunli.fragment2;
        ((ViewPager) yunli.requireView().findViewById(R.id.vp)).setCurrentItem(1);
        waitFor(() -> titles(mine).equals(List.of("家具城仓库")));
        // Rows of orders in progress hide the grab button and the distance.
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.tvOperation).getVisibility());
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.tvDistance).getVisibility());

        // Registering this package makes the navigation dialog offer that app first, and choosing
        // it starts an activity with its navigation URI.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        row(mine, 0).findViewById(R.id.rlSource).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNaviFirstOption).performClick();
        Intent navi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The URI carries the order's own coordinates, not the fixed location set before the test.
        assertEquals("androidamap://navi?sourceApplication=appname&lat=23.1601&lon=113.2901&dev=0&style=2&poiname=",
                navi.getDataString());
    }

    @Test
    public void signInAndAuthenticationGateTheOrders() {
        // With no login cached, the tab shows its sign-in panel instead of the orders.
        DriverCache.INSTANCE.clearLoginBean();
        YunliOrderFragment yunli = openOrdersTab();
        assertEquals(View.VISIBLE, yunli.requireView().findViewById(R.id.ll_login).getVisibility());
        assertTrue(yunli.requireView().findViewById(R.id.btnLogin).isShown());
        yunli.requireView().findViewById(R.id.btnLogin).performClick();
        Intent login = shadowOf(yunli.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(PhoneLoginActivity.class.getName(), login.getComponent().getClassName());

        // signed in, the sign-in screen's result comes back to the tab through its host
        signIn("13800000099");
        // The result with request code 18 and no data goes to the host activity, which hands it to
        // the tab; the tab hides the sign-in panel. This phone belongs to a driver who still needs
        // authentication, so the refresh panel shows, the orders stay hidden, and the button opens
        // authentication.
        shadowOf(yunli.requireActivity()).receiveResult(login, 18, null);
        assertEquals(View.GONE, yunli.requireView().findViewById(R.id.ll_login).getVisibility());
        waitFor(() -> yunli.requireView().findViewById(R.id.ll_refresh).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, yunli.requireView().findViewById(R.id.ll_order).getVisibility());
        yunli.requireView().findViewById(R.id.btnAuth).performClick();
        assertEquals(PeopleAuthenticationActivity.class.getName(), shadowOf(yunli.requireActivity())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grabbingAnOrderAlreadyTakenShowsTheBackendsMessage() throws IOException {
        signIn(OUTSIDE_PHONE);
        YunliOrderFragment yunli = openOrdersTab();
        waitFor(() -> titles(yunli.fragment1).size() == 3);
        RobOrderFragment pool = yunli.fragment1;
        // Confirms YD0103 for another driver behind the app's back, so the later grab fails and
        // the backend's message becomes the toast.
        operator("operator/confirmGrab?orderNo=YD0103&driverCode=D0001", "");

        row(pool, 2).findViewById(R.id.tvOperation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        waitFor(() -> "手慢了，该订单已被其他司机接走".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void legacyNearbyOrderIsGrabbedWhenTheCarIsBigEnough() throws IOException {
        signIn(OUTSIDE_PHONE);
        operator("operator/addOrder", "{\"orderNo\":\"YD0201\",\"downOrderType\":\"1\",\"sourceBuildingName\":\"加急件\","
                + "\"collectDate\":\"" + LocalDate.now().plusDays(1) + " 08:00:00\"}");   // the list shows orders still to collect
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third main tab hosts the older grab list, and the fragment at index 2 is the one it
        // shows.
        TabLayout.Tab tab = ((TabLayout) activity.findViewById(R.id.id_main_tablayout)).getTabAt(2);
        assertEquals("抢单", tab.getText().toString());
        tab.select();
        GrabbableOrderFragment legacy = (GrabbableOrderFragment) activity.getSupportFragmentManager().getFragments().get(2);
        // the grab reads the driver's info from the cache the host keeps
        waitFor(() -> rowWithText(legacy, "多点提货") != null && DriverCache.INSTANCE.getDriverInfo() != null);
        assertTrue(legacy.requireView().findViewById(R.id.rv_grabbable_order).isShown());

        // each row's detail shows that row's order, also when the dialog is reused
        for (String source : List.of("多点提货", "加急件")) {
            View item = rowWithText(legacy, source).findViewById(R.id.itemLayout);
            assertTrue(item.isShown());
            item.performClick();
            assertEquals(source.equals("多点提货") ? "YD0102" : "YD0201",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvOrderNo)).getText().toString());
            assertEquals("抢单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvVerBond)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }

        // "2个发货地址" stays inside its oval: the text's corners lie within the badge's ellipse
        View badge = rowWithText(legacy, "多点提货").findViewById(R.id.multiOrderBadge);
        TextView count = badge.findViewById(R.id.multiOrderCountText);
        assertEquals("2个发货地址", count.getText().toString());
        // For text centred in the oval, its corners lie inside the ellipse when (w/W)² + (h/H)² ≤
        // 1; for example, text at 0.6 of the width and 0.7 of the height gives 0.36 + 0.49 = 0.85,
        // which passes.
        double x = (double) count.getWidth() / badge.getWidth(), y = (double) count.getHeight() / badge.getHeight();
        assertTrue(x * x + y * y <= 1);
        View grab = rowWithText(legacy, "多点提货").findViewById(R.id.grabButton);
        assertTrue(grab.isShown());
        grab.performClick();
        // A successful grab removes the row from the list.
        waitFor(() -> "抢到单了".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rowWithText(legacy, "多点提货") == null);
    }

    // ---- helpers

    private YunliOrderFragment openOrdersTab() {
        // Moves the main pager to its second page and idles the main looper so the tab's fragment
        // is attached before the search.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof YunliOrderFragment) return (YunliOrderFragment) f;
        throw new AssertionError("no Orders tab");
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // The 20000-pixel height lays every row of these lists out as a child, which titles and
        // row read by child index.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    private static List<String> titles(RobOrderFragment f) {
        List<String> out = new ArrayList<>();
        // Returns an empty list before the fragment has a view, so waitFor polls can start before
        // the page exists.
        if (f == null || f.getView() == null) return out;
        RecyclerView rv = laidOut(f.requireView(), R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvSourceTitle)).getText().toString());
        return out;
    }

    private static int rowCount(RobOrderFragment f) {
        RecyclerView rv = f == null || f.getView() == null ? null : f.requireView().findViewById(R.id.recyclerView);
        // Counts adapter items, not laid-out children, and gives 0 until the view and its adapter
        // exist.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(RobOrderFragment f, int i) {
        // The child index matches the row's place in the list because the freshly laid-out list is
        // not scrolled.
        return laidOut(f.requireView(), R.id.recyclerView).getChildAt(i);
    }

    private static View rowWithText(GrabbableOrderFragment f, String source) {
        RecyclerView rv = laidOut(f.requireView(), R.id.rv_grabbable_order);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (source.equals(((TextView) rv.getChildAt(i).findViewById(R.id.sourceAddressText)).getText().toString()))
                return rv.getChildAt(i);
        // Null when no row matches, which the grab test waits for once the row has gone.
        return null;
    }

    private static boolean clickText(View view, String text) {
        // Searches depth-first and clicks the first TextView with exactly this text; the result is
        // performClick's, true only when a click listener ran.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** A dispatcher's step, or a driver's call made outside the app, straight to the backend. */
    private static void operator(String path, String json) throws IOException {
        // The path is appended to the base URL as is, so the property must end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("driver.test.url") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // Fails with the body as the message unless the body holds code 200; an HTTP error status
        // instead throws IOException from getInputStream.
        assertTrue(body, body.contains("\"code\":200"));
    }
}
