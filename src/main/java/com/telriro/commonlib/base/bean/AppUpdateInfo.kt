package com.telriro.commonlib.base.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * A new version offered by the server: where to download it ([path]), its [version], [type] 1 when the update is
 * forced, and what is new ([content]). Kept in MMKV between the check and the dialog.
 */
class AppUpdateInfo(var path: String? = null, var version: String? = null, var type: Int = 0, var content: String? = null) :
    Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeString(version)
        dest.writeInt(type)
        dest.writeString(content)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AppUpdateInfo> {
        override fun createFromParcel(source: Parcel) =
            AppUpdateInfo(source.readString(), source.readString(), source.readInt(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<AppUpdateInfo>(size)
    }
}
