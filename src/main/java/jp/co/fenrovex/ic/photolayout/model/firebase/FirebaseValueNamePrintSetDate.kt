/*
 * Enum of date-format value names with their strings, plus a converter from DateFormatValues.
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

import jp.co.fenrovex.ic.photolayout.model.application.DateFormatValues

/**
 * FirebaseValueNamePrintSetDate
 */
enum class FirebaseValueNamePrintSetDate(val value: String) {
    PrtsetDateNA("N/A"),
    PrtsetDateUnuse("unuse"),
    PrtsetDateYyyymmdd("yyyymmdd"),
    PrtsetDateMmddyyyy("mmddyyyy"),
    PrtsetDateDdmmyyyy("ddmmyyyy");

    companion object {
        fun toEnum(dateFormatValues: DateFormatValues): FirebaseValueNamePrintSetDate {
            // Ymd, Mdy and Dmy map onto the three concrete formats; every other entry, including
            // the Caption values handled by FirebaseValueNamePrintSetCaption, gives
            // PrtsetDateUnuse.
            when (dateFormatValues) {
                DateFormatValues.Ymd -> { return PrtsetDateYyyymmdd }
                DateFormatValues.Mdy -> { return PrtsetDateMmddyyyy }
                DateFormatValues.Dmy -> { return PrtsetDateDdmmyyyy }
                else -> { return PrtsetDateUnuse }
            }
        }
    }
}
