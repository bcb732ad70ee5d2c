/*
 * Builds lists of ParamsInputExpenseBean fee records and sends each list in one BaseModel.request
 * call, picking updateVehicleFeeDetail or addVehicleFeeDetail by the isUpdate flag.
 * saveVehicleFeeDetail copies every fee entry together with the shared driver, date and delivery
 * fields, and stamps each record with a creation time. saveVehicleFeeDetailList also appends an
 * optional second list, sends null order number and code for collect-type orders, and in add mode
 * drops zero-amount entries except those with one fee code. In both methods, a response passing
 * checkResponseCode sets success and the result on the listener.
 */
package com.galsavik.driver.model

import app.util.DateUtils
import app.util.Logger
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.ParamsFeeInfoBean
import com.galsavik.driver.bean.ParamsInputExpenseBean
import com.bralario.retrofit.BaseDataResultListener

class AddVehicleFeeDetailModel(dataResultListener: BaseDataResultListener<NormalResultBean>) : BaseModel<NormalResultBean>(dataResultListener) {
    /**
     * 添加运费信息（多条）
     */
    fun saveVehicleFeeDetail(driverCode: String, driverName: String, date: String, remarks: String, verBondNo: String, deliveryCount: String, deliveryWeight: String, paramsFeeInfoBeans: ArrayList<ParamsFeeInfoBean>, isUpdate: Boolean, orgCode: String) {
        // One record per input entry, in input order; an empty paramsFeeInfoBeans still sends an
        // empty list.
        val paramsAddVehicleFeeDetailBeans: MutableList<ParamsInputExpenseBean> = mutableListOf()
        for (i in 0 until paramsFeeInfoBeans.size) {

            val paramsAddVehicleFeeDetailBean = ParamsInputExpenseBean(paramsFeeInfoBeans[i].code,
                    driverCode,
                    driverName,
                    date,
                    paramsFeeInfoBeans[i].verBondFeeCode,
                    paramsFeeInfoBeans[i].verBondFeeName,
                    paramsFeeInfoBeans[i].amt,
                    remarks,
                    paramsFeeInfoBeans[i].imgUrl,
                    verBondNo,
                    deliveryCount,
                    deliveryWeight,
                    orgCode
            )
            // The caller's date argument and this createTime are separate fields: date comes in
            // from the caller, and createTime is set on each record after it is built.
            paramsAddVehicleFeeDetailBean.createTime = DateUtils.currentDateTime()
            paramsAddVehicleFeeDetailBeans.add(paramsAddVehicleFeeDetailBean)
        }

        // isUpdate only changes the method name; the payload is built the same way in both cases.
        val method = if (isUpdate) {
            "updateVehicleFeeDetail"
        } else {
            "addVehicleFeeDetail"
        }
        request(paramsAddVehicleFeeDetailBeans, method, object : BaseModel.OnSuccessCallback<NormalResultBean> {
            override fun onSuccess(t: NormalResultBean) {
                if (checkResponseCode(t.code, t.msg)) {
                    listener?.queryStatus = "QUERYSTATUSSUCCESS"
                    listener?.resultData = t
                }
            }
        })
    }


    /**
     * 添加运费信息（多条）
     */
    fun saveVehicleFeeDetailList(transOrderNumber: String, driverCode: String, driverName: String, code: String, customerName: String, verBondNo: String, createTime: String, remarks: String, paramsFeeInfoBeans: ArrayList<ParamsFeeInfoBean>, lists2: List<ParamsFeeInfoBean>?, isUpdate: Boolean, orgCode: String, transOrderType: String) {
        val paramsAddVehicleFeeDetailBeans: MutableList<ParamsInputExpenseBean> = mutableListOf()
        for (i in 0 until paramsFeeInfoBeans.size) {

            // The log runs before any filtering, so entries that add mode later drops still appear
            // in it.
            Logger.infoWithTag("sssss", "----------driverCode:$driverCode driverName:$driverName code:$code customerName:$customerName createTime:$createTime verBondFeeCode:${paramsFeeInfoBeans[i].verBondFeeCode} verBondFeeName:${paramsFeeInfoBeans[i].verBondFeeName} amt:${paramsFeeInfoBeans[i].amt} remarks:$remarks imgUrl:${paramsFeeInfoBeans[i].imgUrl} verBondNo:$verBondNo")
            // In update mode every entry is kept whatever its amount is.
            if (isUpdate) {
                // When transOrderType is ORDER_TYPE_COLLECT, the transOrderNumber and code slots
                // are sent as null; for any other type both values pass through. The same rule
                // applies to every record built in this method.
                paramsAddVehicleFeeDetailBeans.add(ParamsInputExpenseBean(paramsFeeInfoBeans[i].code,
                        if (transOrderType == "ORDER_TYPE_COLLECT") null else transOrderNumber,
                        driverCode,
                        driverName,
                        if (transOrderType == "ORDER_TYPE_COLLECT") null else code,
                        customerName,
                        createTime,
                        paramsFeeInfoBeans[i].verBondFeeCode,
                        paramsFeeInfoBeans[i].amt,
                        remarks,
                        paramsFeeInfoBeans[i].imgUrl,
                        verBondNo,
                        paramsFeeInfoBeans[i].inputDeliveryNumber,
                        orgCode,
                        paramsFeeInfoBeans[i].carryFeeType
                ))

            } else {
                // In add mode, entries with fee code VBT673393989 are always kept; all other
                // entries must pass the amount check below.
                if (paramsFeeInfoBeans[i].verBondFeeCode != "VBT673393989") {
                    // Skip entries without a non-zero amount
                    if (paramsFeeInfoBeans[i].amt != null && paramsFeeInfoBeans[i].amt != "" && (paramsFeeInfoBeans[i].amt!!.toDoubleOrNull() ?: 0.0)!=0.00) {
                        paramsAddVehicleFeeDetailBeans.add(ParamsInputExpenseBean(paramsFeeInfoBeans[i].code,
                                if (transOrderType == "ORDER_TYPE_COLLECT") null else transOrderNumber,
                                driverCode,
                                driverName,
                                if (transOrderType == "ORDER_TYPE_COLLECT") null else code,
                                customerName,
                                createTime,
                                paramsFeeInfoBeans[i].verBondFeeCode,
                                paramsFeeInfoBeans[i].amt,
                                remarks,
                                paramsFeeInfoBeans[i].imgUrl,
                                verBondNo,
                                paramsFeeInfoBeans[i].inputDeliveryNumber,
                                orgCode,
                                paramsFeeInfoBeans[i].carryFeeType
                        ))

                    }

                } else {
                    paramsAddVehicleFeeDetailBeans.add(ParamsInputExpenseBean(paramsFeeInfoBeans[i].code,
                            if (transOrderType == "ORDER_TYPE_COLLECT") null else transOrderNumber,
                            driverCode,
                            driverName,
                            if (transOrderType == "ORDER_TYPE_COLLECT") null else code,
                            customerName,
                            createTime,
                            paramsFeeInfoBeans[i].verBondFeeCode,
                            paramsFeeInfoBeans[i].amt,
                            remarks,
                            paramsFeeInfoBeans[i].imgUrl,
                            verBondNo,
                            paramsFeeInfoBeans[i].inputDeliveryNumber,
                            orgCode,
                            paramsFeeInfoBeans[i].carryFeeType
                    ))
                }
            }


        }
        // Entries of lists2 go after those from paramsFeeInfoBeans with no amount check, in both
        // add and update mode; a null lists2 adds nothing.
        if (lists2 != null) {
            for (i in 0 until lists2.size) {

                paramsAddVehicleFeeDetailBeans.add(ParamsInputExpenseBean(lists2[i].code,
                        if (transOrderType == "ORDER_TYPE_COLLECT") null else transOrderNumber,
                        driverCode,
                        driverName,
                        if (transOrderType == "ORDER_TYPE_COLLECT") null else code,
                        customerName,
                        createTime,
                        lists2[i].verBondFeeCode,
                        lists2[i].amt,
                        remarks,
                        lists2[i].imgUrl,
                        verBondNo,
                        lists2[i].inputDeliveryNumber,
                        orgCode,
                        lists2[i].carryFeeType
                ))
            }
        }
        // The method name is chosen by isUpdate alone, as in saveVehicleFeeDetail, regardless of
        // which entries were filtered out.
        val method = if (isUpdate) {
            "updateVehicleFeeDetail"
        } else {
            "addVehicleFeeDetail"
        }
        request(paramsAddVehicleFeeDetailBeans, method, object : BaseModel.OnSuccessCallback<NormalResultBean> {
            override fun onSuccess(t: NormalResultBean) {
                if (checkResponseCode(t.code, t.msg)) {
                    listener?.queryStatus = "QUERYSTATUSSUCCESS"
                    listener?.resultData = t
                }
            }
        })
    }

}
