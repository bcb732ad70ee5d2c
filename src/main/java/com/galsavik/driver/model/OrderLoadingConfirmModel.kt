/*
 * Confirms cargo loading, either for a normal order or for a return-to-warehouse load.
 * confirmLoading fills a LoadingCofirmUploadParamsBean from the caller's codes, the position held
 * in MainActivity.LocationHolder and the cached driver info, then posts it to
 * "orderLoadingConfirm". confirmReturnLoading turns a comma-separated QR string into a list and
 * posts it to "returnOrderLoadingConfirm". Both store the LoadingConfirmBean and mark success only
 * when isResultOk accepts the reply.
 */
package com.galsavik.driver.model

import com.galsavik.driver.MainActivity
import com.galsavik.driver.bean.LoadingCofirmUploadParamsBean
import com.galsavik.driver.bean.LoadingConfirmBean
import com.galsavik.driver.bean.ReturnOrderLoadingCofirmUploadParamsBean
import com.bralario.retrofit.BaseDataResultListener
import app.util.DriverCache
import app.util.Logger

class OrderLoadingConfirmModel(dataResultListener:BaseDataResultListener<LoadingConfirmBean>):BaseModel<LoadingConfirmBean>(dataResultListener){
    /*确认装货Model
    * returnBillURL:回单号地址
    * qrCodes:二维码
    */
    fun confirmLoading(code:String,returnBillURL:String,qrCodes:String,isOtherProvider:String?,collectAddressInfoCode:String?){
        val params:LoadingCofirmUploadParamsBean
        // The branches differ only in whether isOtherProvider is passed. A null value picks the
        // constructor without it. Longitude and latitude are read at call time and converted to
        // strings.
        if(isOtherProvider==null)
        {
            val locationHolder = MainActivity.LocationHolder
            params= LoadingCofirmUploadParamsBean(code,returnBillURL,qrCodes,locationHolder.longitude.toString(),locationHolder.latitude.toString())
        }else{
            val locationHolder = MainActivity.LocationHolder
            params= LoadingCofirmUploadParamsBean(code,returnBillURL,qrCodes,locationHolder.longitude.toString(),locationHolder.latitude.toString(),isOtherProvider)
        }
        // With no cached driver info, driverCode, driverName and verBondNo keep whatever the
        // constructor gave them. verBondNo becomes null when driverVerBond is absent.
        val driverBean=DriverCache.getDriverInfo()
        driverBean?.let{
            params.driverCode=it.data.driverInfo.code
            params.driverName=it.data.driverInfo.name
            params.verBondNo = it.data.driverVerBond?.verBondNo
        }
        // A null or empty code is sent as null, so the field holds either null or a non-empty
        // string.
        if(collectAddressInfoCode.isNullOrEmpty()){
            params.collectAddressInfoCode=null
        }else{
            params.collectAddressInfoCode=collectAddressInfoCode
        }


        requestWithBody(params,"orderLoadingConfirm",object:OnSuccessCallback<LoadingConfirmBean>{
            override fun onSuccess(t:LoadingConfirmBean){
                if(isResultOk(t.code,t.msg)){
                    getDataResultListener().queryStatus="QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData=t
                }


            }

        })
    }

    /**
     * 确认回仓装货
     * @param driverCode 司机编码
     * @param qrCodes 二维码
     */
    fun confirmReturnLoading(driverCode: String, qrCodes: String) {
        val codeList = arrayListOf<String>()
        // For example, "A,B" gives ["A","B"]. Because split always returns at least one element,
        // an empty qrCodes gives a one-item list holding an empty string, and a trailing comma
        // adds an empty last entry.
        qrCodes.split(",").toTypedArray().forEach {
            try {
                codeList.add(it)
                Logger.infoWithTag("sssss","list.add:$it")
            }catch (e:Exception){
                Logger.infoWithTag("sssss","list.add:$it error")
            }

        }

        val params = ReturnOrderLoadingCofirmUploadParamsBean(driverCode, codeList)
        requestWithBody(params, "returnOrderLoadingConfirm", object : OnSuccessCallback<LoadingConfirmBean>{
            override fun onSuccess(t: LoadingConfirmBean) {
                if (isResultOk(t.code, t.msg)){
                    getDataResultListener().queryStatus = "QUERYSTATUSSUCCESS"
                    getDataResultListener().resultData = t
                }
            }

        })

    }



}
