/*
 * Covers starting to use a vehicle from Home, binding and registering a vehicle, and identity
 * authentication, each by driving the screens under Robolectric against the test backend. Private
 * helpers carry the shared steps: building the activity that an intent asks for, selecting a car
 * row by plate, choosing from a popup list, running the photo upload flow and accepting the
 * success dialog. The vehicle form and the identity form's car section both go through one ordered
 * field check, so the two forms must validate in the same order. Toast assertions call
 * forgetLastTaps before each click.
 */
package com.galsavik.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.driver.activity.CarAuthenticationActivity;
import com.galsavik.driver.activity.CarSelectActivity;
import com.galsavik.driver.activity.PeopleAuthenticationActivity;
import com.galsavik.driver.activity.ReviewActivity;
import com.galsavik.driver.base.KotlinBaseActivity;
import com.galsavik.driver.bean.ParamsAddCarBean;
import com.galsavik.driver.bean.UnBindCarsContentBean;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.dialog.AuthDialog;
import app.returndetail.ChangeNumDialog;
import app.util.ToastUtils2;
import util.AppUtils;

/** Start using, bind and register a vehicle; identity authentication. */
public class VehiclesAndAuthTest extends BackendTest {

    @Test
    public void aCompanyDriverStartsUsingAVehicleFromHomeAtOrAboveItsLastReading() {
        // This test builds MainActivity, so it sets the protocol flag itself.
        MMKV.defaultMMKV().putBoolean("KEY_PROTOCOL_AGREED", true);
        signIn(COMPANY_PHONE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = main.get().getSupportFragmentManager().getFragments().get(0).requireView();
        RecyclerView cars = home.findViewById(R.id.id_car_recyclerView);
        waitFor(() -> cars.getAdapter() != null);
        // At first, Home lists no car in use.
        assertEquals(0, cars.getAdapter().getItemCount());
        home.findViewById(R.id.id_home_finish_car_text).performClick();
        // The start-using text on Home opens the car picker, which is built here from the intent
        // Home sent.
        CarSelectActivity select = startNext(main.get(), CarSelectActivity.class);
        waitFor(() -> select.getUnBindCars().size() == 2);
        // The company driver has two unbound cars, and on this path the bind button stays hidden.
        assertEquals(View.GONE, select.findViewById(R.id.btn_bind).getVisibility());

        clickRow(select.findViewById(R.id.rv_car_type), indexOf(select, "粤A10001"));
        // Tapping a car row leads to the mileage dialog, which the test waits for.
        waitFor(() -> select.getKmInputDialog() != null);
        ChangeNumDialog km = select.getKmInputDialog();
        EditText input = km.findViewById(R.id.et_material_nums);
        // The dialog is prefilled with the car's last reading, 52000.
        assertEquals("52000", input.getText().toString());
        input.setText("51999");
        km.findViewById(R.id.btn_save).performClick();
        assertEquals(string(R.string.string_num_must_bigger_than) + "52000", input.getError().toString());
        // 51999 is one below the last reading, so saving is refused with the minimum appended to
        // the error, and the dialog stays open.
        assertTrue(km.isShowing());

        input.setText("52000");
        // A reading equal to the last one is accepted, so the rule is at-or-above: 52000 passes
        // against 52000.
        km.findViewById(R.id.btn_save).performClick();
        confirmMessage(select, R.string.string_start_use_car_success);
        assertTrue(select.isFinishing());
        main.pause().resume();
        // Resuming makes Home reload; the car in use then shows, and the finish button replaces
        // the start text.
        waitFor(() -> cars.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.id_button_finish_use_car).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.id_home_finish_car_text).getVisibility());
    }

    @Test
    public void theMileageDialogChecksEmptyThenZeroThenTheLastReading() {
        signIn(COMPANY_PHONE);
        // Built directly with the TRANS_IS_FROM_HOME_FRAGMENT extra set to true, and the dialog is
        // then opened by hand with a last reading of 100.
        CarSelectActivity select = start(CarSelectActivity.class, new Intent().putExtra("TRANS_IS_FROM_HOME_FRAGMENT", true));
        select.showKmInputDialog("100");
        EditText input = select.getKmInputDialog().findViewById(R.id.et_material_nums);
        View save = select.getKmInputDialog().findViewById(R.id.btn_save);
        input.setText("");
        save.performClick();
        // The empty check comes first, then zero, then the minimum.
        assertEquals(string(R.string.string_please_input_nums), input.getError().toString());
        input.setText("0");
        save.performClick();
        assertEquals(string(R.string.string_num_cant_be_zero), input.getError().toString());
        input.setText("99.5");
        save.performClick();
        // 99.5 is compared with 100 as a number, so it fails only on size, with the minimum
        // appended to the message.
        assertEquals(string(R.string.string_num_must_bigger_than) + "100", input.getError().toString());
    }

    @Test
    public void anOutsideDriverBindsAVehicle() {
        signIn(OUTSIDE_PHONE);
        ParamsAddCarBean car = new ParamsAddCarBean();
        car.setOwerCode("D0002");
        car.setName("东风");
        car.setVerBondNo("粤B30004");
        car.setTypeCode("VBT836219401");
        car.setStartKilometer("1000");
        // The outside driver starts with one unbound car, so adding this one through the API first
        // makes the picker list two.
        api().driverAddCar(car).toBlocking().first();

        CarSelectActivity select = start(CarSelectActivity.class, new Intent());
        waitFor(() -> select.getUnBindCars().size() == 2);
        // With no car chosen, bind only shows a toast prompt.
        assertToast(select.findViewById(R.id.btn_bind), R.string.string_please_select_your_bind_car);

        clickRow(select.findViewById(R.id.rv_car_type), indexOf(select, "粤B30004"));
        assertTrue(select.findViewById(R.id.btn_bind).isShown());
        // Choosing the new car reveals the bind button with its label.
        assertEquals("绑定车辆", ((TextView) select.findViewById(R.id.btn_bind)).getText().toString());
        select.findViewById(R.id.btn_bind).performClick();
        confirmMessage(select, R.string.string_bind_success);
        // The backend must now report 粤B30004 as D0002's bound car.
        assertEquals("粤B30004", api().getDriverAndOrderNumsInfo("D0002").toBlocking().first()
                .getData().getDriverVerBond().getVerBondNo());
    }

    @Test
    public void anOutsideDriverRegistersAVehicleWithItsPhotosAndFindsItInTheList() throws IOException {
        signIn(OUTSIDE_PHONE);
        CarSelectActivity select = start(CarSelectActivity.class, new Intent());
        // Only one unbound car is listed before registering.
        waitFor(() -> select.getUnBindCars().size() == 1);
        select.findViewById(R.id.tv_car_authentication).performClick();
        CarAuthenticationActivity add = startNext(select, CarAuthenticationActivity.class);

        ((EditText) add.findViewById(R.id.et_brand)).setText("东风");
        ((EditText) add.findViewById(R.id.et_carlicense)).setText("粤b55555");
        // This must come before the first pick, because the car-type row has no click until the
        // types arrive.
        waitForClick(add, R.id.ll_car_type);
        pick(add, R.id.ll_car_type, 0);
        // Entries are picked by position, and colour takes the second one.
        pick(add, R.id.ll_car_color, 1);
        ((EditText) add.findViewById(R.id.et_start_km)).setText("12000");
        pick(add, R.id.ll_insurance_company, 0);
        // The six vehicle photo tiles, uploaded one after another.
        for (int tile : new int[]{R.id.fl_driving_license, R.id.fl_insurance_policy, R.id.fl_car_front,
                R.id.fl_car_left_side, R.id.fl_car_right_side, R.id.fl_car_trail}) {
            photo(add, tile);
        }
        add.findViewById(R.id.btn_submit).performClick();
        confirmMessage(add, R.string.string_add_car_success);
        assertTrue(add.isFinishing());

        waitFor(() -> select.getUnBindCars().size() == 2);
        // The plate was typed as 粤b55555 but is found in the list as 粤B55555, and the new car's
        // image path starts with upload/.
        assertTrue(select.getUnBindCars().get(indexOf(select, "粤B55555")).getImg().startsWith("upload/"));
    }

    @Test
    public void theVehicleFormChecksItsFieldsInOrder() {
        signIn(OUTSIDE_PHONE);
        CarAuthenticationActivity add = start(CarAuthenticationActivity.class, new Intent());
        View submit = add.findViewById(R.id.btn_submit);
        submit.performClick();
        assertError(add, R.id.et_brand, R.string.string_please_input_car_brand);
        // An untouched submit stops first at the brand, and the shared helper then walks the
        // remaining fields.
        vehicleFieldsAreCheckedInOrder(add, submit, "粤B66666");
    }

    @Test
    public void anIdentityAuthenticationIsThenShownUnderReview() throws IOException {
        // A driver not yet authenticated, so the picker raises the auth dialog.
        signIn("13800000009");
        CarSelectActivity select = start(CarSelectActivity.class, new Intent());
        // Passing null means any AuthDialog counts the first time.
        Dialog never = waitForAuthDialog(null);
        never.findViewById(R.id.tvAuthConfirm).performClick();
        PeopleAuthenticationActivity auth = startNext(select, PeopleAuthenticationActivity.class);

        photo(auth, R.id.tv_idcard_front);
        photo(auth, R.id.tv_idcard_back);
        photo(auth, R.id.tv_driving_license);
        ((EditText) auth.findViewById(R.id.et_name)).setText("王五");
        ((EditText) auth.findViewById(R.id.et_idcard_number)).setText("110101199202023456");
        auth.findViewById(R.id.btn_authentication).performClick();
        confirmMessage(auth, R.string.string_authentication_success);
        // Submitting all three photos with a name and number succeeds and closes the form.
        assertTrue(auth.isFinishing());

        CarSelectActivity again = start(CarSelectActivity.class, new Intent());
        // The second picker must raise a new AuthDialog, not the first one, which is still
        // recorded as the latest.
        waitForAuthDialog(never).findViewById(R.id.tvAuthConfirm).performClick();
        assertTrue(again.isFinishing());
        // Confirming this time closes the picker and opens the review screen, which shows the
        // pending state.
        ReviewActivity review = startNext(again, ReviewActivity.class);
        assertEquals("审核中", ((TextView) review.findViewById(R.id.tv_review_status)).getText().toString());
    }

    @Test
    public void theIdentityFormChecksPhotosThenNameThenNumberThenTheCar() throws IOException {
        signIn("13800000009");
        PeopleAuthenticationActivity auth = start(PeopleAuthenticationActivity.class, new Intent());
        View submit = auth.findViewById(R.id.btn_authentication);
        // Photos are checked first, one toast for each missing image, in the order front, back,
        // licence.
        assertToast(submit, R.string.string_please_select_idcard_front_img);
        photo(auth, R.id.tv_idcard_front);
        assertToast(submit, R.string.string_please_select_idcard_back_img);
        photo(auth, R.id.tv_idcard_back);
        assertToast(submit, R.string.string_please_select_driving_license);
        photo(auth, R.id.tv_driving_license);
        submit.performClick();
        assertError(auth, R.id.et_name, R.string.string_please_input_idcard_name);
        ((EditText) auth.findViewById(R.id.et_name)).setText("王五");
        submit.performClick();
        assertError(auth, R.id.et_idcard_number, R.string.string_please_input_idcard_num);
        ((EditText) auth.findViewById(R.id.et_idcard_number)).setText("110101199202023456");
        ((CheckBox) auth.findViewById(R.id.cb_have_car)).setChecked(true);
        // Ticking have-car makes the car section required, so the next stop is the brand.
        submit.performClick();
        assertError(auth, R.id.et_brand, R.string.string_please_input_car_brand);
        vehicleFieldsAreCheckedInOrder(auth, submit, "粤B77777");
    }

    /** The vehicle part of a form, from the brand on: each field left empty in turn stops the submit. */
    private static void vehicleFieldsAreCheckedInOrder(Activity form, View submit, String plate) {
        ((EditText) form.findViewById(R.id.et_brand)).setText("东风");
        // Each step fills the field the form last complained about and submits again; text fields
        // report through setError, choice rows through a toast.
        submit.performClick();
        assertError(form, R.id.et_carlicense, R.string.string_input_car_license);
        ((EditText) form.findViewById(R.id.et_carlicense)).setText(plate);
        assertToast(submit, R.string.string_please_select_car_type);
        waitForClick(form, R.id.ll_car_type);
        pick(form, R.id.ll_car_type, 0);
        assertToast(submit, R.string.string_please_select_carlicense_color);
        pick(form, R.id.ll_car_color, 0);
        submit.performClick();
        assertError(form, R.id.et_start_km, R.string.string_please_input_start_kms);
        ((EditText) form.findViewById(R.id.et_start_km)).setText("100");
        assertToast(submit, R.string.string_please_select_insurance_company);
        pick(form, R.id.ll_insurance_company, 0);
        // The form is left at the licence-photo toast: every typed and picked field passes, and
        // the photos are still missing.
        assertToast(submit, R.string.string_please_select_vehicle_license);
    }

    private static String string(int id) {
        // Resolves text through the app's AppUtils, so the expected messages follow the app's own
        // resources.
        return AppUtils.INSTANCE.getString(id);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass fills in the component, so callers can pass a bare Intent or one that carries
        // extras.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the given one asked for, with the intent it sent. */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // If the screen started some other activity, this fails with a clear assertion.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static int indexOf(CarSelectActivity select, String plate) {
        for (int i = 0; i < select.getUnBindCars().size(); i++) {
            UnBindCarsContentBean car = select.getUnBindCars().get(i);
            if (plate.equals(car.getVerBondNo())) return i;
        }
        // A plate that is not among the unbound cars fails the test here.
        throw new AssertionError(plate + " not listed");
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // A measure and layout pass, 720 px wide and at most 4000 tall, binds rows so a view
        // holder exists for the position; a row beyond what fits would still come back null.
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the drop-down of a row and taps one of its entries. */
    private static void pick(Activity activity, int row, int position) {
        activity.findViewById(row).performClick();
        // The popup is the application's latest one, shown by the row tap; picking an entry must
        // close it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        clickRow((RecyclerView) popup.getContentView(), position);
        assertTrue(!popup.isShowing());
    }

    /** Takes a photo for a tile: album, the picker's result callback with a small file, preview, upload. */
    private void photo(Activity activity, int tile) throws IOException {
        forgetLastTaps();
        activity.findViewById(tile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAlbum).performClick();
        // Album is chosen in the source dialog, and photoPicked then supplies the picker's result.
        photoPicked();
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.btn_secondary).performClick();
        // The preview's secondary button sends the upload, and the wait ends when the preview
        // closes.
        waitFor(() -> !preview.isShowing());
    }

    private static Dialog waitForAuthDialog(Dialog previous) {
        // The dialogs are compared by identity, so a dialog already shown does not count again.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the success message, checks its text and presses its button. */
    private static void confirmMessage(KotlinBaseActivity activity, int message) {
        // messageDialog is a field on the base activity; it is non-null once the success dialog
        // exists.
        waitFor(() -> activity.messageDialog != null);
        assertEquals(string(message), ((TextView) activity.messageDialog.findViewById(R.id.tv_message)).getText().toString());
        activity.messageDialog.findViewById(R.id.tv_yes).performClick();
        // The looper is idled so whatever the yes button posts, such as finishing the screen, has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row gets its click in a pre-draw listener that the screen adds once the car types arrive. */
    private static void waitForClick(Activity activity, int row) {
        View view = activity.findViewById(row);
        waitFor(() -> {
            // Pre-draw listeners run only on a draw, so the event is dispatched by hand on each
            // poll until the listener has set the click.
            view.getViewTreeObserver().dispatchOnPreDraw();
            return view.hasOnClickListeners();
        });
    }

    private static void assertError(Activity activity, int field, int message) {
        // String.valueOf turns a missing error into "null", which fails the comparison instead of
        // throwing.
        assertEquals(string(message), String.valueOf(((EditText) activity.findViewById(field)).getError()));
    }

    private static void assertToast(View submit, int message) {
        // forgetLastTaps is called before each click, so every submit in a sequence is made.
        forgetLastTaps();
        submit.performClick();
        assertEquals(string(message), ShadowToast.getTextOfLatestToast());
    }
}
