/*
 * Re-exports view ids from the generated R.id class as public int constants on one final class, so
 * screens can hand ViewIds fields to view lookups. Each field is final and holds exactly one R.id
 * value, and nothing else in the class uses or changes them.
 */
package adapter;

import com.galsavik.driver.R;

/**
 * View ids that the fragments, dialogs and activities look up under their layout names.
 */
public final class ViewIds {
    /**
     * Each constant holds the R.id entry with the same name, so a lookup through ViewIds finds the
     * same view as one through R.id. The entries are in alphabetical order of field name.
     */
    public static final int allOrdersLayout = R.id.allOrdersLayout;
    public static final int authLayout = R.id.authLayout;
    public static final int avatarImage = R.id.avatarImage;
    public static final int bindCarLayout = R.id.bindCarLayout;
    public static final int bindCarNowLayout = R.id.bindCarNowLayout;
    public static final int btn_submit = R.id.btn_submit;
    public static final int canceledOrderList = R.id.canceledOrderList;
    public static final int collectOrderLayout = R.id.collectOrderLayout;
    public static final int confirmText = R.id.confirmText;
    public static final int currMonthCommissionText = R.id.currMonthCommissionText;
    public static final int dailyPaperLayout = R.id.dailyPaperLayout;
    public static final int declareFailureLayout = R.id.declareFailureLayout;
    public static final int et_brand = R.id.et_brand;
    public static final int et_carlicense = R.id.et_carlicense;
    public static final int et_start_km = R.id.et_start_km;
    /**
     * The fl_ and iv_ entries below are separate ids with their own R.id entries, even where the
     * rest of the name matches.
     */
    public static final int fl_car_front = R.id.fl_car_front;
    public static final int fl_car_left_side = R.id.fl_car_left_side;
    public static final int fl_car_right_side = R.id.fl_car_right_side;
    public static final int fl_car_trail = R.id.fl_car_trail;
    public static final int fl_driving_license = R.id.fl_driving_license;
    public static final int fl_insurance_policy = R.id.fl_insurance_policy;
    public static final int gradeRatingBar = R.id.gradeRatingBar;
    public static final int houbuOrderLayout = R.id.houbuOrderLayout;
    public static final int iv_arrow_car_type = R.id.iv_arrow_car_type;
    public static final int iv_arrow_carlicense = R.id.iv_arrow_carlicense;
    public static final int iv_car_front = R.id.iv_car_front;
    public static final int iv_car_left_side = R.id.iv_car_left_side;
    public static final int iv_car_right_side = R.id.iv_car_right_side;
    public static final int iv_car_trail = R.id.iv_car_trail;
    public static final int iv_driving_license = R.id.iv_driving_license;
    public static final int iv_insurance_company = R.id.iv_insurance_company;
    public static final int iv_insurance_policy = R.id.iv_insurance_policy;
    public static final int lastMonthCommissionText = R.id.lastMonthCommissionText;
    public static final int lastMonthOrderCountText = R.id.lastMonthOrderCountText;
    public static final int ll_buy_date = R.id.ll_buy_date;
    public static final int ll_car_color = R.id.ll_car_color;
    public static final int ll_car_type = R.id.ll_car_type;
    public static final int ll_insurance_company = R.id.ll_insurance_company;
    public static final int ll_insurance_validate = R.id.ll_insurance_validate;
    public static final int loginLayout = R.id.loginLayout;
    public static final int loginStateIcon = R.id.loginStateIcon;
    /**
     * Only this field is named differently from its R.id entry. A lookup with messageConfirmText
     * finds the view whose id is button_message_confirm, so searching or renaming must use that
     * resource name.
     */
    public static final int messageConfirmText = R.id.button_message_confirm;
    public static final int mineIncomeLayout = R.id.mineIncomeLayout;
    public static final int nameText = R.id.nameText;
    public static final int orderIncomeLayout = R.id.orderIncomeLayout;
    public static final int p2pOrderLayout = R.id.p2pOrderLayout;
    public static final int phoneText = R.id.phoneText;
    public static final int recommendAmtText = R.id.recommendAmtText;
    public static final int recommendCountText = R.id.recommendCountText;
    public static final int recommendLayout = R.id.recommendLayout;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int refuelingLayout = R.id.refuelingLayout;
    public static final int returnBillList = R.id.returnBillList;
    public static final int returnOrderLayout = R.id.returnOrderLayout;
    public static final int settingButton = R.id.settingButton;
    public static final int thisMonthOrderCountText = R.id.thisMonthOrderCountText;
    /**
     * titleText and tv_title further down are two distinct R.id entries and so two distinct
     * constants.
     */
    public static final int titleText = R.id.titleText;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_buy_date = R.id.tv_buy_date;
    public static final int tv_car_license_color = R.id.tv_car_license_color;
    public static final int tv_car_type = R.id.tv_car_type;
    public static final int tv_insurance_company = R.id.tv_insurance_company;
    public static final int tv_insurance_validate = R.id.tv_insurance_validate;
    /**
     * tv_title is a separate constant from titleText above, because it copies a different R.id
     * entry.
     */
    public static final int tv_title = R.id.tv_title;
    public static final int verBondNoText = R.id.verBondNoText;
    public static final int walletLayout = R.id.walletLayout;
}
