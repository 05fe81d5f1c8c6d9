package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import jp.co.fenrovex.ic.photolayout.model.application.FreeSizeSettingUnit

// Extension Function
fun FreeSizeSettingUnit.Companion.toStringResourceKey(unit: String): String = when (toEnum(unit)) {
    // Any unit that toEnum does not map to Mm or Inch also falls back to the millimetre key.
    FreeSizeSettingUnit.Mm -> "gl_Mm"
    FreeSizeSettingUnit.Inch -> "gl_Inch"
    else -> "gl_Mm"
}
