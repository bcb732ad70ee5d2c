/*
 * Maps a JSON reply onto Java objects: an envelope whose data field holds two summary strings and
 * three lists, each list element being one of the nested record classes. Gson fills the private
 * fields by reflection, matching each @SerializedName key, and any field whose key is missing
 * stays null. Every class here implements Serializable, so the whole object tree can go through
 * Java serialization.
 */
package com.galsavik.driver.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping a field changes it, and copies serialized earlier then fail to deserialize.
 */
public class DriverOrderStatisticsBeanNew implements Serializable {

    /**
     * Boxed Integer: an absent key leaves null, and unboxing that to int throws
     * NullPointerException; a fractional value such as 1.5 makes Gson fail the whole parse.
     */
    @SerializedName("code")
    private Integer code;
    /**
     * A missing or null data key leaves this null, so check it before reading the counts or lists
     * inside.
     */
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("msg")
    private String msg;
    /**
     * Typed Object, so Gson picks the Java type from the JSON token: by default a string stays
     * String, a number becomes Double (7 becomes 7.0), true/false becomes Boolean, an array
     * becomes ArrayList and an object becomes LinkedTreeMap. Check the type before casting.
     */
    @SerializedName("orderId")
    private Object orderId;
    @SerializedName("success")
    private Object success;

    public static class DataDTO implements Serializable {

        /**
         * String fields also accept JSON numbers, and Gson keeps the literal text, so 12.5 becomes
         * "12.5"; a JSON object or array here makes the parse fail.
         */
        @SerializedName("collectCount")
        private String collectCount;
        @SerializedName("collectWeight")
        private String collectWeight;
        /**
         * A missing or null key leaves the list null rather than empty, while [] gives an empty
         * list, so check for null before iterating.
         */
        @SerializedName("driverDelivery")
        private List<DriverDeliveryDTO> driverDelivery;
        @SerializedName("todayAllVerBondFeeDetailList")
        private List<TodayAllVerBondFeeDetailListDTO> todayAllVerBondFeeDetailList;
        @SerializedName("verBondFeeDetailList")
        private List<VerBondFeeDetailListDTO> verBondFeeDetailList;

        /**
         * Element type of driverDelivery. Only code, createTime, delStatus, deliveryCount,
         * deliveryWeight, driverCode, startKilometer and the three verBond fields are String; the
         * rest are Object and follow the typing rules noted on orderId.
         */
        public static class DriverDeliveryDTO implements Serializable {

            @SerializedName("code")
            private String code;
            /**
             * These two are Object here but String in DataDTO, so the same JSON number 3 arrives
             * as the Double 3.0 here and as "3" there.
             */
            @SerializedName("collectCount")
            private Object collectCount;
            @SerializedName("collectWeight")
            private Object collectWeight;
            @SerializedName("createTime")
            private String createTime;
            @SerializedName("createTimeEnd")
            private Object createTimeEnd;
            @SerializedName("delStatus")
            private String delStatus;
            @SerializedName("deliveryCount")
            private String deliveryCount;
            @SerializedName("deliveryWeight")
            private String deliveryWeight;
            @SerializedName("driverCode")
            private String driverCode;
            @SerializedName("driverName")
            private Object driverName;
            @SerializedName("endKilometer")
            private Object endKilometer;
            @SerializedName("finishTime")
            private Object finishTime;
            @SerializedName("finishTimeEnd")
            private Object finishTimeEnd;
            @SerializedName("groupCode")
            private Object groupCode;
            @SerializedName("groupName")
            private Object groupName;
            @SerializedName("merchantCodeList")
            private Object merchantCodeList;
            @SerializedName("number")
            private Object number;
            @SerializedName("oilCardNo")
            private Object oilCardNo;
            @SerializedName("oilCost")
            private Object oilCost;
            @SerializedName("orgCode")
            private Object orgCode;
            @SerializedName("orgCodeList")
            private Object orgCodeList;
            @SerializedName("orgName")
            private Object orgName;
            @SerializedName("parkingFee")
            private Object parkingFee;
            @SerializedName("pointToPointCount")
            private Object pointToPointCount;
            @SerializedName("pointToPointKiloMeter")
            private Object pointToPointKiloMeter;
            @SerializedName("remarks")
            private Object remarks;
            /**
             * startKilometer is String while endKilometer is Object, so numeric values arrive as
             * text for the start and as Double for the end.
             */
            @SerializedName("startKilometer")
            private String startKilometer;
            @SerializedName("status")
            private Object status;
            @SerializedName("todayKiloMeter")
            private Object todayKiloMeter;
            @SerializedName("tollFee")
            private Object tollFee;
            @SerializedName("verBondCode")
            private String verBondCode;
            @SerializedName("verBondNo")
            private String verBondNo;
            @SerializedName("verBondType")
            private String verBondType;
        }

        /**
         * Element type of todayAllVerBondFeeDetailList. It has the same keys as
         * VerBondFeeDetailListDTO; the two differ only in code, which is String here and Object
         * there.
         */
        public static class TodayAllVerBondFeeDetailListDTO implements Serializable {

            /**
             * As a String, an amount sent as 10.50 keeps its exact digits "10.50" instead of
             * becoming a Double.
             */
            @SerializedName("amt")
            private String amt;
            @SerializedName("author")
            private Object author;
            @SerializedName("authorRemarks")
            private Object authorRemarks;
            @SerializedName("authorTime")
            private Object authorTime;
            @SerializedName("code")
            private String code;
            @SerializedName("createTime")
            private Object createTime;
            @SerializedName("createTimeEnd")
            private Object createTimeEnd;
            @SerializedName("customerCode")
            private Object customerCode;
            @SerializedName("customerName")
            private Object customerName;
            @SerializedName("date")
            private Object date;
            @SerializedName("days")
            private Object days;
            @SerializedName("deliveryCount")
            private Object deliveryCount;
            @SerializedName("deliveryWeight")
            private Object deliveryWeight;
            @SerializedName("downOrderType")
            private Object downOrderType;
            @SerializedName("driverCode")
            private Object driverCode;
            @SerializedName("driverName")
            private Object driverName;
            @SerializedName("exportType")
            private Object exportType;
            @SerializedName("imgUrl")
            private String imgUrl;
            @SerializedName("merchantCodeList")
            private Object merchantCodeList;
            @SerializedName("number")
            private Object number;
            @SerializedName("orderCode")
            private Object orderCode;
            @SerializedName("orderNo")
            private Object orderNo;
            @SerializedName("orgCode")
            private Object orgCode;
            @SerializedName("orgCodeList")
            private Object orgCodeList;
            @SerializedName("orgName")
            private Object orgName;
            @SerializedName("remarks")
            private Object remarks;
            @SerializedName("status")
            private Object status;
            @SerializedName("verBondCode")
            private Object verBondCode;
            @SerializedName("verBondFeeCode")
            private Object verBondFeeCode;
            @SerializedName("verBondNo")
            private Object verBondNo;
            @SerializedName("verBondTypeName")
            private String verBondTypeName;
        }

        public static class VerBondFeeDetailListDTO implements Serializable {

            @SerializedName("amt")
            private String amt;
            @SerializedName("author")
            private Object author;
            @SerializedName("authorRemarks")
            private Object authorRemarks;
            @SerializedName("authorTime")
            private Object authorTime;
            /**
             * Object here, so a numeric code such as 1001 arrives as the Double 1001.0, unlike the
             * String code in the list above.
             */
            @SerializedName("code")
            private Object code;
            @SerializedName("createTime")
            private Object createTime;
            @SerializedName("createTimeEnd")
            private Object createTimeEnd;
            @SerializedName("customerCode")
            private Object customerCode;
            @SerializedName("customerName")
            private Object customerName;
            @SerializedName("date")
            private Object date;
            @SerializedName("days")
            private Object days;
            @SerializedName("deliveryCount")
            private Object deliveryCount;
            @SerializedName("deliveryWeight")
            private Object deliveryWeight;
            @SerializedName("downOrderType")
            private Object downOrderType;
            @SerializedName("driverCode")
            private Object driverCode;
            @SerializedName("driverName")
            private Object driverName;
            @SerializedName("exportType")
            private Object exportType;
            @SerializedName("imgUrl")
            private String imgUrl;
            @SerializedName("merchantCodeList")
            private Object merchantCodeList;
            @SerializedName("number")
            private Object number;
            @SerializedName("orderCode")
            private Object orderCode;
            @SerializedName("orderNo")
            private Object orderNo;
            @SerializedName("orgCode")
            private Object orgCode;
            @SerializedName("orgCodeList")
            private Object orgCodeList;
            @SerializedName("orgName")
            private Object orgName;
            @SerializedName("remarks")
            private Object remarks;
            @SerializedName("status")
            private Object status;
            @SerializedName("verBondCode")
            private Object verBondCode;
            @SerializedName("verBondFeeCode")
            private Object verBondFeeCode;
            @SerializedName("verBondNo")
            private Object verBondNo;
            /**
             * This is one of three String fields in this class, with amt and imgUrl; all the
             * others are Object.
             */
            @SerializedName("verBondTypeName")
            private String verBondTypeName;
        }
    }
}
