/*
 * Enum of caption value names with their strings, plus a converter that turns a DateFormatValues
 * choice into the matching entry.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.application.DateFormatValues

/**
 * FirebaseValueNamePrintSetCaption
 */
enum class FirebaseValueNamePrintSetCaption(val value: String) {
    PrtsetCaptionNA("N/A"),
    PrtsetCaptionUnuse("unuse"),
    PrtsetCaption1("001"),
    PrtsetCaption2("002"),
    PrtsetCaption3("003"),
    PrtsetCaption4("004"),
    PrtsetCaption5("005");

    companion object {
        fun toEnum(
            dateFormatValues: DateFormatValues,
        ): FirebaseValueNamePrintSetCaption {
            // Caption1 to Caption5 map one-to-one onto PrtsetCaption1 to PrtsetCaption5; every
            // other entry, such as the date formats Ymd, Mdy and Dmy, gives PrtsetCaptionUnuse, so
            // PrtsetCaptionNA is never returned here.
            when (dateFormatValues) {
                DateFormatValues.Caption1 -> { return PrtsetCaption1 }
                DateFormatValues.Caption2 -> { return PrtsetCaption2 }
                DateFormatValues.Caption3 -> { return PrtsetCaption3 }
                DateFormatValues.Caption4 -> { return PrtsetCaption4 }
                DateFormatValues.Caption5 -> { return PrtsetCaption5 }
                else -> { return PrtsetCaptionUnuse }
            }
        }
    }
}
