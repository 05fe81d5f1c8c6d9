package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

// ダウンロードスタンプ画像データ
fun SubcategoryItem.StampData.toStampSourceData(): StampSourceData {
    // Only type and name are carried into StampSourceData.
    return StampSourceData(type, name)
}
