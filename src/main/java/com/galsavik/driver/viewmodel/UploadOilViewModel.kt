/*
 * Records an oil entry by forwarding fourteen fields, including driver, volume, price, total and
 * image, to UploadOilModel by position. Results are typed as UploadOilResultBean.
 */
package com.galsavik.driver.viewmodel

import com.galsavik.driver.bean.UploadOilResultBean
import com.galsavik.driver.model.UploadOilModel

class UploadOilViewModel: BaseViewModel<UploadOilResultBean>() {
    private var uploadOilModel: UploadOilModel

    init {
        // The model is assigned before setModel runs, so the base class receives a built instance.
        uploadOilModel = UploadOilModel(this)
        setModel(uploadOilModel)
    }

    fun uploadOil(driverCode: String, driverName: String, verBondNo: String, recordDate: String, oilAddress: String, oilType: Int, volume: Double, price: Double, total: Double, remarks: String, img: String, oilCardNo: String, orgCode: String, degree: String) {
        uploadOilModel.uploadOil(driverCode,driverName,verBondNo,recordDate,oilAddress,oilType,volume,price,total,remarks,img,oilCardNo,orgCode,degree)
    }

}
