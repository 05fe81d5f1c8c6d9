/*
 * Turns a custom stamp permeation amount into one of eleven signed labels, from "+10" down to "0",
 * for Firebase. The default is "0".
 */
package jp.co.fenrovex.ic.photolayout.model.firebase

//カスタムスタンプの透過率
enum class FirebaseValueMakeCustomStampPermeationRate (val value: String) {

	CustomStampPermeationRateP10  ("+10"),
	CustomStampPermeationRateP9   ("+9"),
	CustomStampPermeationRateP8   ("+8"),
	CustomStampPermeationRateP7   ("+7"),
	CustomStampPermeationRateP6   ("+6"),
	CustomStampPermeationRateP5   ("+5"),
	CustomStampPermeationRateP4   ("+4"),
	CustomStampPermeationRateP3   ("+3"),
	CustomStampPermeationRateP2   ("+2"),
	CustomStampPermeationRateP1   ("+1"),
	CustomStampPermeationRate0    ("0");

	companion object {

		fun  getDefaultValue(): String {

			return FirebaseValueMakeCustomStampPermeationRate.CustomStampPermeationRate0.value
		}

		/**
		 * Formats the amount with FirebaseValueConverter.formatSignedInt and compares the
		 * resulting string with each label. A string like "+4" is returned as is, while one that
		 * no entry holds, such as "-2" or "+11", falls back to "0".
		 */
		fun toValue(amount: Float): String {

			val signedInt = FirebaseValueConverter.formatSignedInt(amount)

			val permeationRate = FirebaseValueMakeCustomStampPermeationRate.entries.firstOrNull { thickness ->
				thickness.value == signedInt
			}
			permeationRate?.let {
				return permeationRate.value
			}
			// 定義外の値は既定値とする
			return getDefaultValue()
		}
	}
}
