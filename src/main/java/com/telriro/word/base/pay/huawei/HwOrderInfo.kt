/*
 * Holds the fields of a payment order as mutable strings and carries them between components
 * through Android's Parcel. writeToParcel writes all eleven fields in declaration order, and
 * CREATOR reads them back in that same order, so the two lists must stay aligned. amount is the
 * only non-null field and falls back to "0.0" whenever no value is present.
 */
package com.telriro.word.base.pay.huawei

import android.os.Parcel
import android.os.Parcelable

data class HwOrderInfo (
    /**
     * 商品名称
     */
    var productName :String?=null,

    /**
     * 商品描述
     */
    var productDesc:String? =null,

    /**
     * 应用ID
     */
    var applicationId:String?=null,

    /**
     * 请求ID
     */
    var requestId:String?=null,

    /**
     * 金额
     */
    var amount:String ="0.0",
    /**
     * 商户号
     */
    var merchantId:String?=null,

    /**
     * 服务目录
     */
    var serviceCatalog:String?=null,

    /**
     * 商户名称
     */
    var merchantName:String?=null,

    /**
     * SDK渠道
     */
    var sdkChannel:String?=null,

    /**
     * 地址
     */
    var url:String?=null,

    /**
     * 额外参数
     */
    var extReserved:String?=null
): Parcelable {
    /**
     * Returns 0 because no field is a file descriptor that would need special flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel. Inserting or moving one
     * call shifts every later field into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productName)
        parcel.writeString(productDesc)
        parcel.writeString(applicationId)
        parcel.writeString(requestId)
        parcel.writeString(amount)
        parcel.writeString(merchantId)
        parcel.writeString(serviceCatalog)
        parcel.writeString(merchantName)
        parcel.writeString(sdkChannel)
        parcel.writeString(url)
        parcel.writeString(extReserved)
    }

    override fun toString(): String {
        return "HwOrderInfo{productName='$productName', productDesc='$productDesc', applicationID='$applicationId', requestId='$requestId', amount='$amount', merchantId='$merchantId', serviceCatalog='$serviceCatalog', merchantName='$merchantName', sdkChannel='$sdkChannel', url='$url', extReserved='$extReserved'}"
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
     * when it rebuilds this type.
     */
    companion object CREATOR : Parcelable.Creator<HwOrderInfo> {
        override fun createFromParcel(parcel: Parcel): HwOrderInfo {
            val orderInfo = HwOrderInfo()
            orderInfo.productName = parcel.readString()
            orderInfo.productDesc = parcel.readString()
            orderInfo.applicationId = parcel.readString()
            orderInfo.requestId = parcel.readString()
            // readString can return null, but amount is non-null, so a missing value becomes
            // "0.0", the same as the constructor default.
            orderInfo.amount = parcel.readString() ?: "0.0"
            orderInfo.merchantId = parcel.readString()
            orderInfo.serviceCatalog = parcel.readString()
            orderInfo.merchantName = parcel.readString()
            orderInfo.sdkChannel = parcel.readString()
            orderInfo.url = parcel.readString()
            orderInfo.extReserved = parcel.readString()
            return orderInfo
        }

        /**
         * Every slot starts as null, and the caller fills it.
         */
        override fun newArray(size: Int): Array<HwOrderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
