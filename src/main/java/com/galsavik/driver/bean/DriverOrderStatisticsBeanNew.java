package com.galsavik.driver.bean;

import c6.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it and breaks reading instances serialized before the change.
 */
public class DriverOrderStatisticsBeanNew implements Serializable {

    /**
     * code is an Integer, not an int, so it may stay null.
     */
    @c_2("code")
    private Integer code;
    @c_2("data")
    private DataDTO data;
    @c_2("msg")
    private String msg;
    /**
     * Object fields accept any value, and readers must cast them. Serializing the bean fails with
     * NotSerializableException if the runtime value is not Serializable.
     */
    @c_2("orderId")
    private Object orderId;
    @c_2("success")
    private Object success;

    /**
     * The nested classes are static and Serializable. A non-static inner class would drag its
     * outer instance into serialization, and a non-Serializable one would make writing the outer
     * object throw.
     */
    public static class DataDTO implements Serializable {

        /**
         * Counts and weights are Strings here, but in DriverDeliveryDTO the same names are Object.
         * Code reading both levels cannot treat them alike.
         */
        @c_2("collectCount")
        private String collectCount;
        @c_2("collectWeight")
        private String collectWeight;
        /**
         * List is not itself Serializable. The list implementation stored here, and every element,
         * must be Serializable for the bean to serialize.
         */
        @c_2("driverDelivery")
        private List<DriverDeliveryDTO> driverDelivery;
        @c_2("todayAllVerBondFeeDetailList")
        private List<TodayAllVerBondFeeDetailListDTO> todayAllVerBondFeeDetailList;
        @c_2("verBondFeeDetailList")
        private List<VerBondFeeDetailListDTO> verBondFeeDetailList;

        public static class DriverDeliveryDTO implements Serializable {

            @c_2("code")
            private String code;
            @c_2("collectCount")
            private Object collectCount;
            @c_2("collectWeight")
            private Object collectWeight;
            @c_2("createTime")
            private String createTime;
            @c_2("createTimeEnd")
            private Object createTimeEnd;
            @c_2("delStatus")
            private String delStatus;
            @c_2("deliveryCount")
            private String deliveryCount;
            @c_2("deliveryWeight")
            private String deliveryWeight;
            @c_2("driverCode")
            private String driverCode;
            @c_2("driverName")
            private Object driverName;
            @c_2("endKilometer")
            private Object endKilometer;
            @c_2("finishTime")
            private Object finishTime;
            @c_2("finishTimeEnd")
            private Object finishTimeEnd;
            @c_2("groupCode")
            private Object groupCode;
            @c_2("groupName")
            private Object groupName;
            @c_2("merchantCodeList")
            private Object merchantCodeList;
            @c_2("number")
            private Object number;
            @c_2("oilCardNo")
            private Object oilCardNo;
            @c_2("oilCost")
            private Object oilCost;
            @c_2("orgCode")
            private Object orgCode;
            @c_2("orgCodeList")
            private Object orgCodeList;
            @c_2("orgName")
            private Object orgName;
            @c_2("parkingFee")
            private Object parkingFee;
            @c_2("pointToPointCount")
            private Object pointToPointCount;
            @c_2("pointToPointKiloMeter")
            private Object pointToPointKiloMeter;
            @c_2("remarks")
            private Object remarks;
            @c_2("startKilometer")
            private String startKilometer;
            @c_2("status")
            private Object status;
            @c_2("todayKiloMeter")
            private Object todayKiloMeter;
            @c_2("tollFee")
            private Object tollFee;
            @c_2("verBondCode")
            private String verBondCode;
            @c_2("verBondNo")
            private String verBondNo;
            @c_2("verBondType")
            private String verBondType;
        }

        /**
         * This class and VerBondFeeDetailListDTO have the same field names but are separate types.
         * Neither can be assigned to the other, and code differs: String here, Object there.
         */
        public static class TodayAllVerBondFeeDetailListDTO implements Serializable {

            @c_2("amt")
            private String amt;
            @c_2("author")
            private Object author;
            @c_2("authorRemarks")
            private Object authorRemarks;
            @c_2("authorTime")
            private Object authorTime;
            @c_2("code")
            private String code;
            @c_2("createTime")
            private Object createTime;
            @c_2("createTimeEnd")
            private Object createTimeEnd;
            @c_2("customerCode")
            private Object customerCode;
            @c_2("customerName")
            private Object customerName;
            @c_2("date")
            private Object date;
            @c_2("days")
            private Object days;
            @c_2("deliveryCount")
            private Object deliveryCount;
            @c_2("deliveryWeight")
            private Object deliveryWeight;
            @c_2("downOrderType")
            private Object downOrderType;
            @c_2("driverCode")
            private Object driverCode;
            @c_2("driverName")
            private Object driverName;
            @c_2("exportType")
            private Object exportType;
            @c_2("imgUrl")
            private String imgUrl;
            @c_2("merchantCodeList")
            private Object merchantCodeList;
            @c_2("number")
            private Object number;
            @c_2("orderCode")
            private Object orderCode;
            @c_2("orderNo")
            private Object orderNo;
            @c_2("orgCode")
            private Object orgCode;
            @c_2("orgCodeList")
            private Object orgCodeList;
            @c_2("orgName")
            private Object orgName;
            @c_2("remarks")
            private Object remarks;
            @c_2("status")
            private Object status;
            @c_2("verBondCode")
            private Object verBondCode;
            @c_2("verBondFeeCode")
            private Object verBondFeeCode;
            @c_2("verBondNo")
            private Object verBondNo;
            @c_2("verBondTypeName")
            private String verBondTypeName;
        }

        public static class VerBondFeeDetailListDTO implements Serializable {

            @c_2("amt")
            private String amt;
            @c_2("author")
            private Object author;
            @c_2("authorRemarks")
            private Object authorRemarks;
            @c_2("authorTime")
            private Object authorTime;
            /**
             * Unlike the matching field in TodayAllVerBondFeeDetailListDTO, this code is an
             * Object.
             */
            @c_2("code")
            private Object code;
            @c_2("createTime")
            private Object createTime;
            @c_2("createTimeEnd")
            private Object createTimeEnd;
            @c_2("customerCode")
            private Object customerCode;
            @c_2("customerName")
            private Object customerName;
            @c_2("date")
            private Object date;
            @c_2("days")
            private Object days;
            @c_2("deliveryCount")
            private Object deliveryCount;
            @c_2("deliveryWeight")
            private Object deliveryWeight;
            @c_2("downOrderType")
            private Object downOrderType;
            @c_2("driverCode")
            private Object driverCode;
            @c_2("driverName")
            private Object driverName;
            @c_2("exportType")
            private Object exportType;
            @c_2("imgUrl")
            private String imgUrl;
            @c_2("merchantCodeList")
            private Object merchantCodeList;
            @c_2("number")
            private Object number;
            @c_2("orderCode")
            private Object orderCode;
            @c_2("orderNo")
            private Object orderNo;
            @c_2("orgCode")
            private Object orgCode;
            @c_2("orgCodeList")
            private Object orgCodeList;
            @c_2("orgName")
            private Object orgName;
            @c_2("remarks")
            private Object remarks;
            @c_2("status")
            private Object status;
            @c_2("verBondCode")
            private Object verBondCode;
            @c_2("verBondFeeCode")
            private Object verBondFeeCode;
            @c_2("verBondNo")
            private Object verBondNo;
            @c_2("verBondTypeName")
            private String verBondTypeName;
        }
    }
}
