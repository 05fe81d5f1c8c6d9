/*
 * Holds the name of a template design, which Gson stores under the key "name" and which can be
 * passed through a Parcel or Java serialization.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class TemplateDesignInfo(

    /**
     * テンプレートデザインの名前
     */
    @SerializedName("name")
    var name: String,

    ) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TemplateDesignInfo> {
        override fun createFromParcel(parcel: Parcel): TemplateDesignInfo {
            // The name is read back with !!, so a null string in the parcel throws instead of
            // creating the object.
            return TemplateDesignInfo(
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<TemplateDesignInfo?> {
            return arrayOfNulls(size)
        }
    }
}
