package com.telriro.commonlib.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A version-check reply: the APK's path, its version, type 1 for a forced update, and what is new.
 */
data class AppUpdateInfo(
    var path: String? = null,
    var version: String? = null,
    var type: Int = 0,
    var content: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(version)
        parcel.writeInt(type)
        parcel.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppUpdateInfo> {
            override fun createFromParcel(parcel: Parcel) =
                AppUpdateInfo(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<AppUpdateInfo>(size)
        }
    }
}
