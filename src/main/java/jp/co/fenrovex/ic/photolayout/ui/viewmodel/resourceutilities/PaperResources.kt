package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

//アプリケーション内で使用する用紙の画像・名称などを定義する
//図柄画像・極小サムネイル・アプリ内での表示名・Product name
interface PaperResources {
    val iconId: Int            // 用紙図柄
    val smallIconId: Int       // 極小サムネイル
    /**
     * Display name and product name are separate values, so they may differ.
     */
    val name: String           // アプリ内での表示用
    val productName: String    // product name
}
