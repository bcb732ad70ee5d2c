/*
 * Drives the app's location, push, history, profile and recommend screens under Robolectric,
 * checking both what the screens show and what reaches the test backend. Each test signs in with
 * one of the phone constants, then builds an activity or service from an intent with Robolectric.
 * Where an answer arrives asynchronously, the test waits with waitFor. It reads backend-side state
 * through backendState and calls the API directly through api() when a step happens on a screen it
 * does not build. The @Before hook runs before every test and stores the protocol flag in MMKV, so
 * each screen built afterwards sees it already set.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavik.driver.activity.HistoryOrderActivity;
import com.galsavik.driver.activity.OrderTypeCanceledActivity;
import com.galsavik.driver.activity.OrderTypeFinishingActivity;
import com.galsavik.driver.activity.PersonInformationActivity;
import com.galsavik.driver.activity.RecommandActivity;
import com.galsavik.driver.activity.TestActivity;
import com.galsavik.driver.bean.ParamsHomeUseCarBean;
import com.galsavik.driver.service.LocationService;
import com.galsavik.driver.viewmodel.HasNotReadMsgViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.driver.order.MineFragment;
import app.util.DriverCache;
import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/** Background location, push, and the order history, person, recommend and test screens. */
public class PushLocationAndHistoryTest extends BackendTest {
    /**
     * The Robolectric application, whose shadow the tests use to read started services,
     * broadcasts, popups and notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        // Written to the default MMKV store before each test, so every activity built afterwards
        // finds the protocol flag already true.
        MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true);
    }

    @Test
    public void locationServicePostsTheDevicesFixAtTheBackendsInterval() throws ReflectiveOperationException {
        // The outside driver is used because the posted point must name that driver's car, checked
        // below as 粤B20003.
        signIn(OUTSIDE_PHONE);
        ((JsonObject) backendState("cfg")).addProperty("gpsReport", "30");
        // Permission and provider are set before MainActivity exists, so the service can register
        // its GPS request, which the interval assertion reads back.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity starts the location service itself; the test also waits for the cached
        // driver info, since the report carries that driver's car number.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null && DriverCache.INSTANCE.getDriverInfo() != null);
        Intent start = shadowOf(app).getNextStartedService();
        // The service is built from the very intent MainActivity sent, then taken through onCreate
        // and onStartCommand with flags 0 and start id 1.
        LocationService service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1).get();
        assertEquals("正在后台定位", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        // 30 seconds from the config times 1000 gives 30_000 ms on the first GPS request.
        assertEquals(30_000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        // The fix carries the current time and is delivered to the GPS listeners the service
        // registered on the shadowed manager.
        shadowOf(locationManager).simulateLocation(fix);
        // The same gpsPoints reference is polled below, so the test expects it to grow as posts
        // arrive; one fix must give exactly one point.
        JsonArray points = (JsonArray) backendState("gpsPoints");
        waitFor(() -> points.size() == 1);
        JsonObject point = points.get(0).getAsJsonObject();
        assertEquals("23.13", point.get("lat").getAsString());
        assertEquals("113.26", point.get("lng").getAsString());
        assertEquals("粤B20003", point.get("verBondNo").getAsString());
        // The fix is also stored on MainActivity's LocationHolder singleton; a delta of 0 demands
        // the exact double.
        assertEquals(23.13, MainActivity.LocationHolder.INSTANCE.getLatitude(), 0);
    }

    @Test
    public void aCarTakenOnAnotherScreenIsTheOneTheReportsCarryOnceHomeIsBack() {
        signIn(COMPANY_PHONE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> DriverCache.INSTANCE.getDriverInfo() != null);
        // The starting state is that the company driver's cached info has no bound car.
        assertNull(DriverCache.INSTANCE.getDriverInfo().getData().getDriverVerBond());

        ParamsHomeUseCarBean use = new ParamsHomeUseCarBean();   // 开始用车 on the car screen
        use.setDriverCode("D0001");
        use.setVerBondCode("V0001");
        use.setStartKilometer("52100");
        // The call goes straight through the API, and toBlocking().first() waits for the RxJava
        // reply, so the backend has the car before Home resumes.
        api().homeUseCar(use).toBlocking().first();
        // The pause/resume cycle is the trigger under test: the cached driver is expected to
        // refresh when Home comes back.
        main.pause().resume();
        waitFor(() -> DriverCache.INSTANCE.getDriverInfo().getData().getDriverVerBond() != null);
        // The car code V0001 sent above is expected to appear in the refreshed cache as plate
        // 粤A10001.
        assertEquals("粤A10001", DriverCache.INSTANCE.getDriverInfo().getData().getDriverVerBond().getVerBondNo());
    }

    @Test
    public void pushIsShownRefreshesTheListsAndIsSpokenAndItsTapOpensTheApp() throws Exception {
        signIn(COMPANY_PHONE);
        // Today's messages are read on the backend first, so Home's badge starts hidden.
        readTodaysMessages();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TabLayout.Tab home = ((TabLayout) main.findViewById(R.id.id_main_tablayout)).getTabAt(0);
        RecyclerView messages = main.findViewById(R.id.todays_messages);
        // The badge and the message list's adapter both exist once Home's first load has run.
        waitFor(() -> home.getBadge() != null && messages.getAdapter() != null);
        // the unread mark asked for once Home listed the messages has answered, so no late answer follows the push's
        HasNotReadMsgViewModel unread = new ViewModelProvider(main).get(HasNotReadMsgViewModel.class);
        waitFor(() -> "QUERYSTATUSSUCCESS".equals(unread.getQueryStatus().getValue()));
        // With everything read, the badge is hidden; this is the baseline the push has to change.
        assertFalse(home.getBadge().isVisible());
        // Adds a message for D0001 on the backend as a dispatcher would; the title and contents in
        // the query string are percent-encoded UTF-8.
        operator("operator/addMessage?receiver=D0001&title=%E6%B4%BE%E5%8D%95&contents=%E8%AF%B7%E6%8F%BD%E6%94%B6");

        // a push as the SDK delivers it, under the action the manifest registers the receiver for
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "您有新的订单").putExtra(JPushInterface.EXTRA_ALERT, "请及时揽收"));
        // Idling the main looper runs the receiver and everything it posts, so the notification,
        // the broadcasts and the speech are all in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification, carrying the push's title as its title and the alert as its
        // text.
        assertEquals(1, shown.size());
        assertEquals("您有新的订单", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("请及时揽收", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        List<String> actions = new ArrayList<>();
        // Collects every action the app broadcast; all four refresh actions must be present in any
        // order, and the list's string becomes the failure message.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) actions.add(sent.getAction());
        assertTrue(actions.toString(), actions.containsAll(List.of("BROADCAST_ACTION_REFRESH_ORDERLIST_DATA",
                "BROADCAST_ACTION_REFRESH_ORDER_HEAD_NUMBER_DATA", "BROADCAST_REFRESH_HOME_ORDER_NUMS", "BROADCAST_REFRESH_MSGS")));
        // The spoken text is the push's title, not its alert.
        assertEquals("您有新的订单", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // After the refresh broadcasts, the unread query must find the message added above and
        // show the badge.
        waitFor(() -> home.getBadge().isVisible());
        controller.pause().resume();   // Home shows today's messages again, the new one now read
        waitFor(() -> !home.getBadge().isVisible());

        // Firing the notification's PendingIntent must open MainActivity, with the alert passed
        // along as an extra.
        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("请及时揽收", opened.getStringExtra(JPushInterface.EXTRA_ALERT));
    }

    @Test
    public void historyOrdersShowFinishingAndCanceledTabsWhoseRowsOpenTheirDetail() {
        signIn(COMPANY_PHONE);
        // The activity is only created here, so the banner can be hidden before it is ever laid
        // out.
        ActivityController<HistoryOrderActivity> controller = Robolectric.buildActivity(HistoryOrderActivity.class).create();
        HistoryOrderActivity history = controller.get();
        UltraViewPager banner = history.findViewById(R.id.uvpBanner);
        // The banner's art is on an outside host; left unlaid so the test stays on this machine.
        banner.setVisibility(View.GONE);
        // The rest of the lifecycle runs only after the banner is gone.
        controller.start().resume().visible();
        assertEquals("历史订单", text(history.findViewById(R.id.tvTitle)));
        // The banner's adapter still reports three pages even though the view is hidden.
        assertEquals(3, banner.getAdapter().getCount());
        TabLayout tabs = history.findViewById(R.id.tlTab);
        assertEquals("已完成", text(tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_message)));
        assertEquals("已取消", text(tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_message)));

        // Fragment 0 holds the finished-orders tab; its list is expected to hold ten rows.
        RecyclerView finishing = history.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recyclerView);
        assertEquals(10, finishing.getAdapter().getItemCount());
        // Clicking the second row starts the finished-order detail, which is then built from the
        // intent it sent.
        finishing.getChildAt(1).performClick();
        Intent detail = shadowOf(history).getNextStartedActivity();
        OrderTypeFinishingActivity finished = Robolectric.buildActivity(OrderTypeFinishingActivity.class, detail).setup().get();
        assertEquals("订单详情-已完成", text(finished.findViewById(R.id.tv_order_status)));

        // Selecting tab 1 must move the ViewPager to page 1, which shows that the tabs and the
        // pager are linked.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) history.findViewById(R.id.vpOrder)).getCurrentItem());
        RecyclerView canceled = history.getSupportFragmentManager().getFragments().get(1).requireView().findViewById(R.id.canceledOrderList);
        // The looper is idled so the canceled list has laid out its rows before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, canceled.getChildAt(0).findViewById(R.id.lvOd).getVisibility());
        canceled.getChildAt(0).findViewById(R.id.rlTopArea).performClick();
        // Each canceled row starts with its detail section visible, and a tap on its top area
        // collapses it.
        assertEquals(View.GONE, canceled.getChildAt(0).findViewById(R.id.lvOd).getVisibility());
        // A tap on the row itself, rather than on its top area, opens the canceled-order detail.
        canceled.getChildAt(0).performClick();
        OrderTypeCanceledActivity cancel = Robolectric.buildActivity(OrderTypeCanceledActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("订单详情-已取消", text(cancel.findViewById(R.id.tv_order_status)));
    }

    @Test
    public void personInformationShowsTheCachedDriverAndItsCar() {
        signIn(OUTSIDE_PHONE);
        // The screen is expected to show the cached driver, so D0002's info is fetched and cached
        // before the screen is built.
        DriverCache.INSTANCE.saveDriverInfo(api().getDriverAndOrderNumsInfo("D0002").toBlocking().first());
        PersonInformationActivity person = Robolectric.buildActivity(PersonInformationActivity.class).setup().get();
        assertEquals("个人信息", text(person.findViewById(R.id.tv_title)));
        assertEquals(OUTSIDE_PHONE, text(person.findViewById(R.id.tv_phone)));
        // The name is compared with the cached login's driver rather than with a literal.
        assertEquals(DriverCache.INSTANCE.getLoginBean().getDriver().getName(), text(person.findViewById(R.id.tv_name)));
        assertEquals("粤B20003", text(person.findViewById(R.id.tv_ver_bond_no)));
    }

    @Test
    public void recommendOpensFromTheMineTabAndTheTestScreenShowsItsLayout() {
        signIn(COMPANY_PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 of MainActivity's fragments is expected to be the Mine tab; the cast fails if
        // the order changes.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().getFragments().get(3);
        mine.requireView().findViewById(R.id.recommendLayout).performClick();
        Intent recommend = shadowOf(main).getNextStartedActivity();
        RecommandActivity screen = Robolectric.buildActivity(RecommandActivity.class, recommend).setup().get();
        // The recommend screen keeps its title text view hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_title).getVisibility());
        View bar = screen.findViewById(R.id.toolbar);   // the white back arrow stands on the primary colour
        assertTrue(bar.isShown());
        // The toolbar's parent must have a plain ColorDrawable background, or the cast fails the
        // test.
        assertEquals(screen.getColor(R.color.colorPrimary), ((ColorDrawable) ((View) bar.getParent()).getBackground()).getColor());

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ViewGroup content = test.findViewById(android.R.id.content);
        // Takes the first child of the layout's root view under android.R.id.content, which must
        // be a TextView with this text.
        assertEquals("费用信息", text(((ViewGroup) content.getChildAt(0)).getChildAt(0)));
    }

    private static String text(View view) {
        // A view that is not a TextView throws ClassCastException here, which fails the calling
        // test.
        return ((TextView) view).getText().toString();
    }

    /** Reads today's messages as the home screen does, so none is unread. */
    private static void readTodaysMessages() {
        // Queries page "1" with size "5" for driver D0001, and blocks until the reply arrives.
        api().getTodaysMessages("1", "5", "D0001").toBlocking().first();
    }

    /** A dispatcher's step, straight to the backend. */
    private static void operator(String path) throws IOException {
        // The base URL comes from the driver.test.url system property, and path is appended as
        // given, query string included.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("driver.test.url") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Opening and closing the output stream sends the POST with an empty body.
        c.getOutputStream().close();
        String body = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The whole reply is read as UTF-8 and must contain a 200 code, with the body as the
        // failure message; an HTTP error status makes getInputStream throw IOException first.
        assertTrue(body, body.contains("\"code\":200"));
    }

}
