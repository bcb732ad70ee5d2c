/*
 * Declares the HTTP API the driver app calls, as a Retrofit service interface whose methods each
 * map one endpoint to an rx.Observable of a response bean. Retrofit builds the implementation at
 * runtime, so the interface holds no state of its own. Callers get an Observable, and the request
 * goes out only when it is subscribed, once per subscription. Request data reaches the server in
 * four ways: path segments such as page and size, query parameters built from method arguments,
 * JSON bodies built from parameter beans, and multipart bodies for file uploads. Several endpoints
 * are reached by more than one method, and these methods differ only in which parameters they
 * send.
 */
package com.bralario.retrofit

import com.galsavik.driver.bean.AddBankCardNumBean
import com.galsavik.driver.bean.AppVersionDownLoadUrlBean
import com.galsavik.driver.bean.BankCardResultBean
import com.galsavik.driver.bean.BannerResultBean
import com.galsavik.driver.bean.CalcDeliverBean
import com.galsavik.driver.bean.CalcKabanDeliverBean
import com.galsavik.driver.bean.CancelNormalOrderResultBean
import com.galsavik.driver.bean.CancelReturnOrderResultBean
import com.galsavik.driver.bean.CarLastUseInfoBean
import com.galsavik.driver.bean.CarTypeBean
import com.galsavik.driver.bean.ChangeNormalOrderResultBean
import com.galsavik.driver.bean.DriverCancelReason
import com.galsavik.driver.bean.DriverGrabOrderBean
import com.galsavik.driver.bean.DriverGrabbableOrderBean
import com.galsavik.driver.bean.DriverInfoAndOrderInfoBean
import com.galsavik.driver.bean.DriverOrderBean
import com.galsavik.driver.bean.DriverOrderStatisticsBean
import com.galsavik.driver.bean.DriverReturnOrderBean
import com.galsavik.driver.bean.DriverUpadateBean
import com.galsavik.driver.bean.EnableOilCardResultBean
import com.galsavik.driver.bean.EvaluateResultBean
import com.galsavik.driver.bean.FeeTypesBean
import com.galsavik.driver.bean.FindIsQrcodeUsedBean
import com.galsavik.driver.bean.GetDriverCarsBean
import com.galsavik.driver.bean.GetOilPriceResultBean
import com.galsavik.driver.bean.HasNotReadMsgBean
import com.galsavik.driver.bean.HistoryOrderNumsBean
import com.galsavik.driver.bean.HomeUseCarResultBean
import com.galsavik.driver.bean.IncomeList
import com.galsavik.driver.bean.IncomeSubList
import com.galsavik.driver.bean.IsDriverAuthBean
import com.galsavik.driver.bean.LoadingArrivedBean
import com.galsavik.driver.bean.LoadingCofirmUploadParamsBean
import com.galsavik.driver.bean.LoadingConfirmBean
import com.galsavik.driver.bean.LoadingOnwayBean
import com.galsavik.driver.bean.LoginBean
import com.galsavik.driver.bean.MessageBean
import com.galsavik.driver.bean.NormalResultBean
import com.galsavik.driver.bean.OrderDetailBean
import com.galsavik.driver.bean.OrderDetailContentBean
import com.galsavik.driver.bean.OrderDetailUpdateBean
import com.galsavik.driver.bean.OrderIncomeListBean
import com.galsavik.driver.bean.OrderIncomesTotalBean
import com.galsavik.driver.bean.OrderTypeNumbersBean
import com.galsavik.driver.bean.ParamsAddBankCardBean
import com.galsavik.driver.bean.ParamsAddCarBean
import com.galsavik.driver.bean.ParamsBillImgBean
import com.galsavik.driver.bean.ParamsCancelOrderBean
import com.galsavik.driver.bean.ParamsCancelReturnOrderBean
import com.galsavik.driver.bean.ParamsChangeNormalOrderBean
import com.galsavik.driver.bean.ParamsDeclareFailureBean
import com.galsavik.driver.bean.ParamsDriverBindCarBean
import com.galsavik.driver.bean.ParamsDriverGrabOrderBean
import com.galsavik.driver.bean.ParamsDriverGrabOrderBeanV3
import com.galsavik.driver.bean.ParamsEvaruateBean
import com.galsavik.driver.bean.ParamsHomeFinishUseCarBean
import com.galsavik.driver.bean.ParamsHomeUseCarBean
import com.galsavik.driver.bean.ParamsInputExpenseBean
import com.galsavik.driver.bean.ParamsLoadingOnwayBean
import com.galsavik.driver.bean.ParamsOnlyPeopleAuthenticationBean
import com.galsavik.driver.bean.ParamsPeopleAndCarAuthenticationBean
import com.galsavik.driver.bean.ParamsPostLngAndLatBean
import com.galsavik.driver.bean.ParamsReturnLoadingBean
import com.galsavik.driver.bean.ParamsReturnUploadReceiptBean
import com.galsavik.driver.bean.ParamsUpdateMultiCollectOrderLoadedBean
import com.galsavik.driver.bean.ParamsUpdateMultiCollectOrderLoadingArrivedBean
import com.galsavik.driver.bean.ParamsUpdateMultiCollectOrderUnloadingArrivedBean
import com.galsavik.driver.bean.ParamsUpdateMultiCollectOrderUploadReceiptBean
import com.galsavik.driver.bean.ParamsUploadOilBean
import com.galsavik.driver.bean.ParamsWithdrawBean
import com.galsavik.driver.bean.ParamsloginOutClearPushIdBean
import com.galsavik.driver.bean.QueryInputOrderFeeBean
import com.galsavik.driver.bean.ReturnOrderDetailBean
import com.galsavik.driver.bean.ReturnOrderLoadedResultBean
import com.galsavik.driver.bean.ReturnOrderLoadingCofirmUploadParamsBean
import com.galsavik.driver.bean.ReturnUploadReceiptResultBean
import com.galsavik.driver.bean.SmscodeBean
import com.galsavik.driver.bean.TodaysCarBean
import com.galsavik.driver.bean.TodaysOrderNumsBean
import com.galsavik.driver.bean.UnBindCarsBean
import com.galsavik.driver.bean.UnLoadingCofirmUploadParamsBean
import com.galsavik.driver.bean.UnLoadingConfirmBean
import com.galsavik.driver.bean.UnloadingArrivedBean
import com.galsavik.driver.bean.UploadFileResultBean
import com.galsavik.driver.bean.UploadMultiFileResultBean
import com.galsavik.driver.bean.UploadOilResultBean
import com.galsavik.driver.bean.WithdrawResultBean
import com.galsavik.driver.bean.WithdrawlDetailBean
import com.galsavik.driver.bean.YesterdayUseCarInfoBean

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

/**
 * The rx.Observable return types need an RxJava 1 call adapter on the Retrofit builder, and the
 * beans need a converter such as a JSON one; without both, creating the service fails. Retrofit
 * drops a query parameter whose argument is null, which is how the nullable overloads leave
 * filters out: getDriverOrders2 called with a null status sends no status parameter at all. A List
 * argument such as verBondTypeList becomes one repeated query pair per element. Query values
 * marked encoded = true are sent as given, so the caller must percent-encode them first.
 */
interface RetrofitService {


    /**
     * 检查版本更新
     */
    @GET("/other/getAppVersion")
    fun getAppVersion():Observable<AppVersionDownLoadUrlBean>

    /**
     * 司机报修
     */
    @Headers("Content-Type: application/json")
    @POST("/app/verBond/addVehicleReportError")
    fun declareFailure(@Body params:ParamsDeclareFailureBean):Observable<NormalResultBean>

    /**
     * 司机确认账单
     */
    @Headers("Content-Type: application/json")
    @POST("/app/driver/bill/billChecked")
    fun billChecked(@Body params:ParamsBillImgBean):Observable<NormalResultBean>

    /**
     * 汽车加油上传
     */
    @Headers("Content-Type: application/json")
    @POST("/app/verBond/vehicleOilRecord")
    fun uploadOilRecord(@Body params:ParamsUploadOilBean): Observable<UploadOilResultBean>


    /**
     * 司机开启GPS服务记录
     */
    @GET("/app/sys/config/getConfigValue/gpsReport")
    fun gpsReport():Observable<NormalResultBean>

    /**
     * 根据车牌号，获取可绑定车辆列表
     */
    @GET("/app/verBond/findNoBindVehicle")
    fun findNoBindCars(@Query("verBondNo")plantNum: String,@Query("driverCode")driverCode:String): Observable<UnBindCarsBean>

    /**
     * 司机绑定车辆
     */
    @Headers("Content-Type: application/json")
    @POST("/app/verBond/bindVehicle")
    fun driverBindCar(@Body params:ParamsDriverBindCarBean): Observable<NormalResultBean>

    /**
     * 司机添加车辆
     */
    @Headers("Content-Type: application/json")
    @POST("/app/driver/driverAddVerBond")
    fun driverAddCar(@Body params: ParamsAddCarBean): Observable<NormalResultBean>

    /**
     * 获取司机绑定的车辆列表
     */
    @GET("/app/driver/driverVerBondList")
    fun getDriverCars(@Query("driverCode")driverCode:String): Observable<GetDriverCarsBean>

    /**
     * 发送短信验证码
     */
    @GET("other/code")
    fun sendSmscode(@Query("phone") phone:String?):Observable<SmscodeBean>

    /**
     * 登陆或注册
     */
    @GET("app/driver/register")
    fun startLogin(@Query("type") type:String, @Query("openId") openId:String, @Query("phone") phone:String, @Query("code") code:String,@Query("wxName") wxName:String
                   ,@Query("registrationId") registrationId:String):Observable<LoginBean>

    /**
     * 获取汽车最近一次用车结束里程
     */
    @GET("/app/verBond/findVehicleLastUse")
    fun getCarLastEndMiles(@Query("verBondCode") verBondCode: String):Observable<CarLastUseInfoBean>

    /**
     * 车辆费用类型
     */
    @GET("/app/verBond/findAllVehicleFeeType")
    fun findAllVehicleFeeType():Observable<FeeTypesBean>

    /**推送退出时，清空司机pushId**/
    @Headers("Content-Type: application/json")
    @POST("/app/driver/update")
    fun loginOutClearPushId(@Body params:ParamsloginOutClearPushIdBean):Observable<NormalResultBean>


    //是否完成认证
    @GET("/app/driver//isAuthV3")
    fun isDriverAuth(@Query("driverCode")driverCode:String):Observable<IsDriverAuthBean>

    //根据订单号与录入数量报价
    @GET("/verBondFeeDetail/verBondFeeCostTruckageFee")
    fun calcDeliveryFeeOnlyOrderNo(@Query("orderNo")orderNo:String,@Query("inputNum")packageNumber:String): Observable<CalcDeliverBean>

    //根据录入数量报价
    @GET("/verBondFeeDetail/verBondFeeCostTruckageFee")
    fun calcDeliveryFeeOnlyInputNumber(@Query("inputNum")packageNumber:String): Observable<CalcDeliverBean>

    //根据录入的所有参数报价
    @GET("/verBondFeeDetail/verBondFeeCostTruckageFee")
    fun calcDeliveryFeeAllParams(@Query("orderCode")orderCode:String,@Query("orderNo")orderNo:String,@Query("inputNum")packageNumber:String): Observable<CalcDeliverBean>

    //司机端订单统计数量
    @GET("/app/order/getDriverOrderTypeTotal")
    fun getHomeOrderNums(@Query("driverCode")driverCode:String?):Observable<OrderTypeNumbersBean>

    //车辆类型
    @GET("/app/verBondType/findAll")
    fun getCarType():Observable<CarTypeBean>

    //司机抢单
    @POST("/app/driverRobOrder/driverRobOrder")
    fun driverRobOrder(@Body params:ParamsDriverGrabOrderBean):Observable<DriverGrabOrderBean>

    //司机抢单v3
    @POST("/app/driverRobOrder/driverRobOrderV3")
    fun driverRobOrderV3(@Body params:ParamsDriverGrabOrderBeanV3):Observable<DriverGrabOrderBean>

    /**
     * changeNormalOrder posts a ParamsChangeNormalOrderBean as JSON to /app/order/update and
     * yields a ChangeNormalOrderResultBean. It is a different endpoint from /order/update, which
     * loadingOnway uses, and from /app/driver/update, which loginOutClearPushId uses, even though
     * the names look alike. All three paths start with a slash, so each resolves against the host
     * alone, and a base URL that later gains a sub-path does not change where they go.
     */
    @Headers("Content-Type: application/json")
    @POST("/app/order/update")
    fun changeNormalOrder(@Body params:ParamsChangeNormalOrderBean):Observable<ChangeNormalOrderResultBean>

    //司机抢单获取
    @GET("/app/driverRobOrder/getDriverRobOrder/{page}/{size}")
    fun getDriverRobOrder(@Path("page") page:String,@Path("size") size:String,@Query("sourceAddr")sourceCity:String?,  @Query("sourceBuildingName")sourcePoi:String?):Observable<DriverGrabbableOrderBean>


    //司机抢单获取v3
    @GET("/app/driverRobOrder/getDriverRobOrderV3/{page}/{size}")
    fun getDriverRobOrderV3(@Path("page") page:String,@Path("size") size:String,@Query("driverCode")driverCode:String?,  @Query("queryFlag")queryFlag:String,
                            @Query("sortFlag")sortFlag:String, @Query("verBondTypeList")verBondTypeList:List<String>,
                            @Query("driverLat")driverLat:String, @Query("driverLng")driverLng:String, @Query("driverVerBondType")driverVerBondType:String?   ):Observable<DriverGrabbableOrderBean>

    //司机订单获取
    @GET("app/order/getDriverRouterOrder/{page}/{size}")
    fun getDriverOrders(@Path("page") page:String,@Path("size") size:String,
                        @Query("driverCode")driverCode:String?,
                        @Query("name")name:String?,
                        @Query(value = "orderDate",encoded = true)orderDate:String?,
                        @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?,
                        @Query("statusList")statusOLists:String,
                        @Query("downOrderType")ordertype:String?):Observable<DriverOrderBean>

    //司机订单获取（按status查询）
    @GET("app/order/getDriverRouterOrder/{page}/{size}")
    fun getDriverOrders2(@Path("page") page:String,@Path("size") size:String,
                         @Query("driverCode")driverCode:String?,
                         @Query("name")name:String?,
                         @Query(value = "orderDate",encoded = true)orderDate:String?,
                         @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?,
                         @Query("status")status:String?,
                         @Query("downOrderType")ordertype:String?):Observable<DriverOrderBean>

    //司机历史订单获取
    @GET("app/order/getDriverOrder/{page}/{size}")
    fun getHistoryDriverOrders(@Path("page") page:String,@Path("size") size:String,
                               @Query("driverCode")driverCode:String?,
                               @Query("name")name:String?,
                               @Query(value = "orderDate",encoded = true)orderDate:String?,
                               @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?,
                               @Query("statusList")statusOLists:String?,
                               @Query("downOrderType")ordertype:String?):Observable<DriverOrderBean>


    //司机订单获取（同时查询downOrderType与orDownOrderType两种订单类型）
    @GET("app/order/getDriverRouterOrder/{page}/{size}")
    fun getPointMultiPointDriverOrders(@Path("page") page:String,@Path("size") size:String,
                                    @Query("driverCode")driverCode:String?,
                                    @Query("name")name:String?,
                                    @Query(value = "orderDate",encoded = true)orderDate:String?,
                                    @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?,
                                    @Query("statusList")statusOLists:String?,
                                    @Query("downOrderType")ordertype:String?,@Query("orDownOrderType")orDownOrderType:String?):Observable<DriverOrderBean>

    //司机订单获取（同时查询两种订单类型，statusList换成status）
    @GET("app/order/getDriverRouterOrder/{page}/{size}")
    fun getPointMultiPointDriverOrders2(@Path("page") page:String,@Path("size") size:String,
                                       @Query("driverCode")driverCode:String?,
                                       @Query("name")name:String?,
                                       @Query(value = "orderDate",encoded = true)orderDate:String?,
                                       @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?,
                                       @Query("status")status:String?,
                                       @Query("downOrderType")ordertype:String?,@Query("orDownOrderType")orDownOrderType:String?):Observable<DriverOrderBean>

    //司机订单获取（同时查询两种订单类型，按status与queryPage查询）
    @GET("app/order/getDriverRouterOrder/{page}/{size}")
    fun getPointMultiPointDriverOrders3(@Path("page") page:String,@Path("size") size:String,
                                        @Query("driverCode")driverCode:String?,
                                        @Query("name")name:String?,
                                        @Query(value = "orderDate",encoded = true)orderDate:String?,
                                        @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?,
                                        @Query("status")statusOLists:String?,
                                        @Query("downOrderType")ordertype:String?,@Query("orDownOrderType")orDownOrderType:String?,@Query("queryPage")queryPage:String?):Observable<DriverOrderBean>


    //司机订单获取（同时查询两种订单类型，按statusList与queryPage查询）
    @GET("app/order/getDriverRouterOrder/{page}/{size}")
    fun getPointMultiPointDriverOrders4(@Path("page") page:String,@Path("size") size:String,
                                        @Query("driverCode")driverCode:String?,
                                        @Query("name")name:String?,
                                        @Query(value = "orderDate",encoded = true)orderDate:String?,
                                        @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?,
                                        @Query("statusList")statusOLists:String?,
                                        @Query("downOrderType")ordertype:String?,@Query("orDownOrderType")orDownOrderType:String?,@Query("queryPage")queryPage:String?):Observable<DriverOrderBean>

    //司机历史订单获取（同时查询两种订单类型）
    @GET("app/order/getDriverOrder/{page}/{size}")
    fun getHistoryPointMultiPointDriverOrders(@Path("page") page:String,@Path("size") size:String,
                                              @Query("driverCode")driverCode:String?,
                                              @Query("name")name:String?,
                                              @Query(value = "orderDate",encoded = true)orderDate:String?,
                                              @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?,
                                              @Query("statusList")statusOLists:String?,
                                              @Query("downOrderType")ordertype:String?,@Query("orDownOrderType")orDownOrderType:String?):Observable<DriverOrderBean>


    //司机端订单详情获取
    @GET("/app/order/getDriverRouterOrderDetail/{orderCode}")
    fun getDriverOrderDetail(@Path("orderCode") orderCode:String?):Observable<OrderDetailBean>

    //司机端获取各状态订单数量
    @GET("/app/order/orderStatusTotal")
    fun getSingleTypeOrderNums(@Query("driverCode")driverCode:String?,
                               @Query("downOrderType")downOrderType:String?,
                               @Query("orDownOrderType")orDownOrderType: String?,
                               @Query(value = "orderDate",encoded = true)orderDate:String?,
                               @Query(value = "orderDateEnd",encoded = true)orderDateEnd:String?):Observable<TodaysOrderNumsBean>

    //获取退货单数量
    @GET("app/returnOrder/returnOrderStatusTotal")
    fun getReturnTypeOrderNums(@Query("driverCode")driverCode:String?):Observable<TodaysOrderNumsBean>

    //司机退货单
    @GET("/app/returnOrder/getDriverReturnedOrderInfo/{page}/{size}")
    fun getReturnDriverOrders(@Path("page") page:String,@Path("size") size:String,@Query("status")status:String,@Query("driverCode") driverCode:String,@Query("cname") name:String?):Observable<DriverReturnOrderBean>

    //司机退货单详情获取
    @GET("/app/returnOrder/getDriverReturnedOrderInfoDetail/{orderCode}")
    fun getReturnDriverOrderDetail(@Path("orderCode")orderCode:String):Observable<ReturnOrderDetailBean>

    //司机统计
    @GET("/app/verBond/driverOrderStatistics")
    fun driverOrderStatistics(@Query("driverCode")driverCode:String,@Query("date")date:String):Observable<DriverOrderStatisticsBean>

    //退货单司机扫码上车
    @Headers("Content-Type: application/json")
    @POST("/app/returnOrder/returnedOrderScannerShipment")
    fun returnOrderLoading(@Body params:ParamsReturnLoadingBean):Observable<ReturnOrderLoadedResultBean>



    //退货单司机扫码确认
    @Headers("Content-Type: application/json")
    @POST("/app/returnOrder/driverScannerReturnedOrderInfo")
    fun returnOrderLoadingConfirm(@Body params:ReturnOrderLoadingCofirmUploadParamsBean):Observable<LoadingConfirmBean>


    //退货单司机上传回单
    @Headers("Content-Type: application/json")
    @POST("/app/returnOrder/returnedOrderArrive")
    fun returnUploadReceipt(@Body params:ParamsReturnUploadReceiptBean):Observable<ReturnUploadReceiptResultBean>

    //司机取消退货单
    @Headers("Content-Type: application/json")
    @POST("/app/returnOrder/cancelReturnedOrder")
    fun cancelReturnOrder(@Body params:ParamsCancelReturnOrderBean):Observable<CancelReturnOrderResultBean>


    //获取司机信息与订单数量
    @GET("/app/driver/driverInfo")
    fun getDriverAndOrderNumsInfo(@Query("driverCode")driverCode:String):Observable<DriverInfoAndOrderInfoBean>

    //获取客户银行卡
    @GET("/app/bankCard/findByCustomerCode")
    fun getCustomerBankcard(@Query("customerCode")customerCode:String):Observable<BankCardResultBean>

    /**
     * addBankCard's path has no leading slash, unlike getCustomerBankcard just above it, so
     * Retrofit resolves it relative to the base URL's path. With a base URL whose path is /api/,
     * this call goes to /api/app/bankCard/addBankCard, while the lookup goes to
     * /app/bankCard/findByCustomerCode. With a base URL at the host root, both land under
     * /app/bankCard. The same split applies to the other paths here that lack a slash, such as
     * other/code, app/driver/register and the getDriverRouterOrder list queries.
     */
    @Headers("Content-Type: application/json")
    @POST("app/bankCard/addBankCard")
    fun addBankCard(@Body params:ParamsAddBankCardBean):Observable<AddBankCardNumBean>

    //提现
    @Headers("Content-Type: application/json")
    @POST("/app/withdraw")
    fun startWithdraw(@Body params: ParamsWithdrawBean):Observable<WithdrawResultBean>

    //提现记录详情
    @GET("/app/withdrawDetail/{page}/{size}")
    fun getWithdrawlDetail(@Path("page") page:String,@Path("size") size:String, @Query("applyCode")  applyCode:String): Observable<WithdrawlDetailBean>



    @Multipart
    @POST("/other/upload")
    fun uploadFile(@Part file: MultipartBody.Part, @Part("type") name: RequestBody?): Observable<UploadFileResultBean>

    @POST(value = "/other/uploads")
    @Multipart
    fun uploadFiles(@Part file: List<MultipartBody.Part>, @Part("type") name: RequestBody?): Observable<UploadMultiFileResultBean>


    //订单列表司机取货
    @GET("/order/shipmentArriveV3")
    fun loadingArrived(@Query("orderCode")orderCode:String,@Query("driverCurrentLng")driverCurrentLng:String,@Query("driverCurrentLat")driverCurrentLat:String,@Query("verBondNo")verBondNo:String,@Query("calDist")calDist:String,@Query("collectAddressInfoCode")collectAddressInfoCode:String?): Observable<LoadingArrivedBean>

    //司机取货
    @GET("/order/shipmentArriveV3")
    fun loadingArrivedNoCode(@Query("orderCode")orderCode:String,@Query("driverCurrentLng")driverCurrentLng:String,@Query("driverCurrentLat")driverCurrentLat:String,@Query("verBondNo")verBondNo:String,@Query("calDist")calDist:String): Observable<LoadingArrivedBean>

    //司机装货后在途
    @Headers("Content-Type: application/json")
    @POST("/order/update")
    fun loadingOnway(@Body params: ParamsLoadingOnwayBean):Observable<LoadingOnwayBean>


    //订单列表司机卸货
    @GET("/order/unloadArriveV3")
    fun unloadingArrived(@Query("orderCode")orderCode:String,@Query("driverCurrentLng")driverCurrentLng:String,@Query("driverCurrentLat")driverCurrentLat:String,@Query("verBondNo")verBondNo:String,@Query("calDist")calDist:String,@Query("collectAddressInfoCode")collectAddressInfoCode:String?): Observable<UnloadingArrivedBean>

    //司机卸货
    @GET("/order/unloadArriveV3")
    fun unloadingArrivedNocode(@Query("orderCode")orderCode:String,@Query("driverCurrentLng")driverCurrentLng:String,@Query("driverCurrentLat")driverCurrentLat:String,@Query("verBondNo")verBondNo:String,@Query("calDist")calDist:String): Observable<UnloadingArrivedBean>

    /**装货签字*/
    @Headers("Content-Type: application/json")
    @POST("/order/orderShipmentConfirmV3")
    fun orderLoadingConfirm(@Body params: LoadingCofirmUploadParamsBean?): Observable<LoadingConfirmBean?>?

    /**卸货签字*/
    @Headers("Content-Type: application/json")
    @POST("/order/orderUnloadConfirmV3")
    fun orderUnloadConfirm(@Body params: UnLoadingCofirmUploadParamsBean?): Observable<UnLoadingConfirmBean?>?

    //司机取消单
    @Headers("Content-Type: application/json")
    @POST("/app/order/cancelOrder")
    fun cancelNormalOrder(@Body params:ParamsCancelOrderBean):Observable<CancelNormalOrderResultBean>

    //司机获取取消原因
    @GET("/app/driver/driverCancelReason")
    fun getDriverCancelReason():Observable<DriverCancelReason>

    //计算尾板运费
    @GET("/order/calTailBoardTruckageFee")
    fun calTailBoardTruckageFee(@Query("num") tailNum:String?):Observable<CalcKabanDeliverBean>

    //根据订单编号查询信息
    @GET("/app/verBond/findByOrderCode")
    fun queryInputOrderFee(@Query("orderCode") orderCode: String):Observable<QueryInputOrderFeeBean>

    //查询可用油卡
    @GET("/app/oilCard/getAllEnableOilCard")
    @Headers("Content-Type: application/json")
    fun getAllEnableOilCard(@Query("oilCardNo") oilCardNo: String): Observable<EnableOilCardResultBean>

    //录入费用
    @Headers("Content-Type: application/json")
    @POST("/verBondFeeDetail/batchSave")
    fun addVehicleFeeDetail(@Body params:ArrayList<ParamsInputExpenseBean>): Observable<NormalResultBean>

    //修改费用
    @Headers("Content-Type: application/json")
    @POST("/app/verBond/updateVehicleFeeDetail")
    fun updateVehicleFeeDetail(@Body params:ArrayList<ParamsInputExpenseBean>): Observable<NormalResultBean>

    //查询历史消息
    @GET("/app/findCustomerMessage/{page}/{size}")
    fun getHistoryMessages(@Path("page") page: String,@Path("size") size:String,@Query("receiver")receiver:String?):Observable<MessageBean>

    //查询当日消息
    @GET("/app/getMessageInfos/{page}/{size}")
    fun getTodaysMessages(@Path("page") page: String,@Path("size") size:String,@Query("receiver")receiver:String?):Observable<MessageBean>

    //查询当日用车记录
    @GET("/app/verBond/findDriverUseVehicle/{page}/{size}")
    fun findDriverUseVehicle(@Path("page") page: String,@Path("size") size: String,@Query("driverCode")driverCode:String?):Observable<TodaysCarBean>

    //查询是否有未读消息
    @GET("/app/isRead")
    fun hasNotReadMsg(@Query("customerCode") customerCode: String):Observable<HasNotReadMsgBean>

    //查询二维码是否已使用
    @GET("/app/order/find/{qrcode}")
    fun findQrcodeUsed(@Path("qrcode") qrcode: String):Observable<FindIsQrcodeUsedBean>

    //修改订单
    @Headers("Content-Type: application/json")
    @POST("/order/updateOrderInfo")
    fun updateOrderInfo(@Body params: OrderDetailUpdateBean):Observable<NormalResultBean>

    /**
     * 更新司机标识
     */
    @Headers("Content-Type: application/json")
    @POST("/app/driver/updateFlag")
    fun updateFlag(@Body params: DriverUpadateBean):Observable<NormalResultBean>

    /**
     * 司机人车认证
     */
    @Headers("Content-Type: application/json")
    @POST("/app/driver/auth")
    fun peopleAndCarAuthentication(@Body params: ParamsPeopleAndCarAuthenticationBean):Observable<NormalResultBean>

    /**
     * 司机仅个人认证
     */
    @Headers("Content-Type: application/json")
    @POST("/app/driver/auth")
    fun peopleAuthentication(@Body params: ParamsOnlyPeopleAuthenticationBean):Observable<NormalResultBean>

    //查看昨日未完车辆使用情况
    @GET("/verBond/findDriverUnFinishUseVehicle/{driverCode}")
    fun findYesterdayUseCarInfos(@Path("driverCode") driverCode: String):Observable<YesterdayUseCarInfoBean>

    //首页司机开始用车
    @Headers("Content-Type: application/json")
    @POST("/app/verBond/driverBindVehicle")
    fun homeUseCar(@Body params: ParamsHomeUseCarBean):Observable<HomeUseCarResultBean>

    //首页司机完成用车
    @Headers("Content-Type: application/json")
    @POST("/app/verBond/driverFinishUseVehicle")
    fun homeFinishCar(@Body params: ParamsHomeFinishUseCarBean):Observable<NormalResultBean>

    //获取广告轮播图
    @GET("/app/adInfo/findCondition/{page}/{size}")
    fun getBanners(@Path("page") page: String, @Path("size") size: String,@Query("type") type:String):Observable<BannerResultBean>

    //查询收入账单列表
    @GET("/app/driver/bill/list")
    fun getIncomeList(@Query("driverCode") driverCode:String?,@Query("page")page:String,@Query("size")size:String):Observable<IncomeList>

    //查询收入账单明细
    @GET("/app/driver/bill/detailList")
    fun getIncomeDetailList(@Query("billCode") driverCode:String?,@Query("page")page:String,@Query("size")size:String):Observable<IncomeSubList>

    //修改多点订单件数
    @Headers("Content-Type: application/json")
    @POST("/app/order/updateNumCostTruckageFee")
    fun changeMultiPointBulkNums(@Body params: OrderDetailContentBean):Observable<NormalResultBean>

    /**
     * 订单评价
     */
    @Headers("Content-Type: application/json")
    @POST("/app/order/orderEvaluate")
    fun orderEvaluate(@Body params:ParamsEvaruateBean):Observable<EvaluateResultBean>

    /**
     * 获取油价
     */
    @GET("/app/verBond/getOilPrice")
    fun getOilPrice(@Query("date") date:String):Observable<GetOilPriceResultBean>


    //收益列表
    @GET("/app/driver/getDriverCommission/{page}/{size}")
    fun getOrderIncomes(@Path("page")page:String, @Path("size") size:String,
                        @Query("driverCode")driverCode:String,
                        @Query("downOrderTypeList")downOrderType:String):Observable<OrderIncomeListBean>

    //收益统计
    @GET("/app/driver/driverCommissionStatistics")
    fun getOrderIncomesTotal(@Query("driverCode")driverCode:String):Observable<OrderIncomesTotalBean>


    /**
     * 获取历史订单数量
     */
    @GET("/app/order/getDriverHistoryOrderInfo")
    fun getDriverHistoryOrderNums(@Query("driverCode") driverCode:String):Observable<HistoryOrderNumsBean>

    /**司机多点到达卸货点 */
    @POST("/app/order/updateMultiCollectOrder")
    @Headers("Content-Type: application/json")
    fun updateMultiCollectOrderUnloadingArrived(@Body params: ParamsUpdateMultiCollectOrderUnloadingArrivedBean):
            Observable<NormalResultBean>

    /**司机多点到达取货点 */
    @POST("/app/order/updateMultiCollectOrder")
    @Headers("Content-Type: application/json")
    fun updateMultiCollectOrderLoadingArrived(@Body params: ParamsUpdateMultiCollectOrderLoadingArrivedBean):
            Observable<NormalResultBean>

    /**司机多点装货完成 */
    @POST("/app/order/updateMultiCollectOrder")
    @Headers("Content-Type: application/json")
    fun updateMultiCollectOrderLoaded(@Body params: ParamsUpdateMultiCollectOrderLoadedBean): Observable<NormalResultBean>


    /**司机多点上传回单 */
    @POST("/app/order/updateMultiCollectOrder")
    @Headers("Content-Type: application/json")
    fun updateMultiCollectOrderUploadReceipt(@Body params: ParamsUpdateMultiCollectOrderUploadReceiptBean):
            Observable<NormalResultBean>


    /**向服务端上报司机经纬度**/
    @Headers("Content-Type: application/json")
    @POST("/app/gps/addLngAndLat")
    fun postLngAndLat(@Body params:ParamsPostLngAndLatBean):Observable<NormalResultBean>

}
