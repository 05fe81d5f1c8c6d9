/*
 * Applies color adjustments to an ImageItem: brightness, contrast, saturation, color temperature
 * and a named filter. It also keeps a local list of favorite adjustments that mirrors
 * FavoritesManager. Every change rewrites the item's correction info or filter name and then, when
 * originImage exists, rebuilds filterBitmap through ImageItemCreator. The favorites list is loaded
 * at construction and reloaded from FavoritesManager after each add or delete. One snapshot at a
 * time can be taken before editing, then restored or discarded.
 */
package jp.co.fenrovex.ic.photolayout.model.layout

import jp.co.fenrovex.ic.photolayout.extensions.filter
import jp.co.fenrovex.ic.photolayout.extensions.getPx
import jp.co.fenrovex.ic.photolayout.extensions.getResizedBitmap
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.application.FavoritesManager
import jp.co.fenrovex.ic.photolayout.model.layout.layoutitems.ImageItem

/**
 * どこかで使い回したいときはインスタンス化する。
 * インスタンスからはどのItemの色調整を設定・解除できる。
 */
class ColorAdjustProvider {

    enum class RegisterResult {
        SUCCESS,
        EXCEEDED_LIMIT,
        NO_SET,
        FAILURE
    }

    data class Snapshot(
        val colorAdjustmentInfo: ColorAdjustmentInfo
    )

    /**
     * In-memory copy of the stored favorites; lookups and deletions use the name field as the key.
     */
    private var favorites: MutableList<ColorAdjustmentInfo>
    /**
     * Holds at most one saved state; each call to createRestoreSnapshot replaces the previous one.
     */
    private var snapshot: Snapshot? = null

    init {
        val favorites = FavoritesManager.getInstance().fetchColorAdjust()

        this.favorites = favorites.toMutableList()
    }

    /**
     * Changes only the one correction field picked by adjustConfig; the filter name and the other
     * values stay as they are.
     */
    fun changeColorAdjust(item: ImageItem, adjustConfig: AdjustImageConfig, value: Float) {
        when (adjustConfig) {
            AdjustImageConfig.BRIGHTNESS -> item.correctionInfo.brightness = value
            AdjustImageConfig.CONTRAST -> item.correctionInfo.contrast = value
            AdjustImageConfig.SATURATION -> item.correctionInfo.saturation = value
            AdjustImageConfig.COLOR_TEMPERATURE -> item.correctionInfo.colorTemperature = value
        }


        // When originImage is null the value still changes, but filterBitmap keeps its old
        // content.
        item.originImage?.let { bitmap ->
            item.filterBitmap = ImageItemCreator.getBitmapByAdjustFilter(item, bitmap)
        }
    }

    /**
     * お気に入りに登録されている調節情報をitemに適用する。
     * itemにお気に入りに登録されている調整を設定する時に使う。
     */
    fun setFavorite(item: ImageItem, favoriteName : String) {
        val info = favorites.firstOrNull { it.name == favoriteName }
        // An unknown name leaves the settings as they were, but the bitmap below is still rebuilt.
        if(info != null) {
            // A null filter name is stored as an empty string.
            item.filterName = info.filterName ?: ""
            item.correctionInfo = CorrectionInfoConverter().toCorrectionInfo(info)
        }

        item.originImage?.let { bitmap ->
            item.filterBitmap = ImageItemCreator.getBitmapByAdjustFilter(item, bitmap)
        }
    }

    /**
     * itemに設定されている調整からお気に入りにする調整を作成してリストに追加する
     *
     * itemに色調整を設定してからこのメソッドを呼ぶことで、設定した色調整を追加できる。
     *
     * 色調整に名前をつける場合に使う。
     * 上限に達している場合はエラーを返す。
     *
     */
    fun registerFavorite(item: ImageItem) : RegisterResult {
        val info = toColorAdjustment(item)
        if(!info.hasChanges) {
            // 何も設定が変更されていないなら登録しない
            return RegisterResult.NO_SET
        }

        // 重複排除
        val duplication = favorites.firstOrNull { info.isDuplicate(it) }
        // A favorite with the same settings is removed from both the list and storage before the
        // limit check, so registering it again does not use a second slot. If the limit is then
        // reached, the removed entry is not put back.
        if(duplication != null) {
            favorites.removeIf {
                it == duplication
            }

            FavoritesManager.getInstance().deleteColorAdjust(duplication.name)
        }

        // With ADDITION_LIMIT at 5, a list that already holds 5 entries refuses the new one, while
        // a list of 4 accepts it and grows to 5.
        val limit = ADDITION_LIMIT <= favorites.size
        if(limit) {
            return RegisterResult.EXCEEDED_LIMIT
        }

        val favoritesManager = FavoritesManager.getInstance()
        favoritesManager.addColorAdjust(info)

        // Reloads the list instead of appending to it, so the list matches the contents and order
        // that FavoritesManager stores.
        val newFavorites = favoritesManager.fetchColorAdjust()
        favorites = newFavorites.toMutableList()

        return RegisterResult.SUCCESS
    }

    /**
     * プレビューなどのUI表示で使う調整済みBitmapfを更新する。
     */
    fun changeFilterConfig(item: ImageItem, filter: String) {
        item.filterName = filter

        item.originImage?.let { bitmap ->
            item.filterBitmap = ImageItemCreator.getBitmapByAdjustFilter(item, bitmap)
        }
    }

    /**
     * itemに設定されている調整をリセットする。
     * コントラスト・フィルターなど全てリセットされる。
     */
    fun clearColorAdjustment(item: ImageItem) {
        // This method does not rebuild filterBitmap itself; whether that happens depends on
        // resetColoAdjustment.
        item.resetColoAdjustment()
    }

    /**
     * scale のサイズにした originImage を参照して色調節フィルターのサムネイルを作成する。
     */
    fun createThumbnails(item: ImageItem, scale: Int = getPx(64f).toInt()) : List<ColorAdjustmentItem> {
        // Returns an empty list when originImage is null or resizing returns null. Otherwise it
        // returns one entry for each favorite, in list order, each drawn from the same square
        // scale-by-scale copy of the image.
        val result : MutableList<ColorAdjustmentItem> = mutableListOf()

        item.originImage?.let {
            it.getResizedBitmap(scale, scale)?.let { resized ->
                val id = item.photo?.id

                val converter = CorrectionInfoConverter()
                favorites.forEach { adjustInfo ->
                    val filterName = adjustInfo.filterName ?: ""
                    val correctionInfo = converter.toCorrectionInfo(adjustInfo)
                    val thumbnail = ImageItemCreator.getBitmapByCorrectionInfo(
                        correctionInfo,
                        filterName,
                        resized
                    )
                    result.add(ColorAdjustmentItem(adjustInfo, id, thumbnail))
                }
            }
        }

        return result
    }

    /**
     * colorInfo と重複するお気に入りの色調整を取得する。
     */
    fun getFavorite(colorInfo: ColorAdjustmentInfo) : ColorAdjustmentInfo? {
        // Matches with isDuplicate rather than by name and returns the first favorite with
        // equivalent settings.
        return favorites.firstOrNull { it.isDuplicate(colorInfo) }
    }

    /**
     * itemに設定されている色調整を返す。
     */
    fun getFavorite(item: ImageItem) : ColorAdjustmentInfo? {
        // Converts the item's current settings first, so this returns the favorite the item now
        // matches, or null.
        val itemAdjustment = toColorAdjustment(item)
        return favorites.firstOrNull { it.isDuplicate(itemAdjustment) }
    }

    /**
     * Every name is passed to deleteColorAdjust whether or not it is in the list; the list is
     * reloaded once, after all deletions.
     */
    fun deleteFavorite(favoriteNames : List<String>) {
        val favoritesManager = FavoritesManager.getInstance()
        favoriteNames.forEach{
            favoritesManager.deleteColorAdjust(it)
        }

        val newFavorites = favoritesManager.fetchColorAdjust()
        favorites = newFavorites.toMutableList()
    }

    /**
     * Call this before an edit; restoreColorAdjustment returns to this state until discardSnapshot
     * clears it.
     */
    fun createRestoreSnapshot(item: ImageItem) {
        val info = toColorAdjustment(item)
        snapshot = Snapshot(info)
    }

    fun restoreColorAdjustment(item : ImageItem) {
        // With no snapshot, this returns without touching the item.
        val information = snapshot?.colorAdjustmentInfo ?: return

        item.filterName = information.filterName ?: ""
        item.correctionInfo = CorrectionInfoConverter().toCorrectionInfo(information)

        item.originImage?.let { bitmap ->
            item.filterBitmap = ImageItemCreator.getBitmapByAdjustFilter(item, bitmap)
        }
    }

    fun discardSnapshot() {
        snapshot = null
    }

    fun getFilters(
        imageItem: ImageItem,
        scale: Int = getPx(64f).toInt()
    ) : ArrayList<FilterItem> {
        // Builds one FilterItem for each entry of EFFECT_CONFIGS, in that order, by applying that
        // filter to a resized copy. It returns an empty list when the image or the resize is
        // missing. Unlike createThumbnails, it ignores the favorites and the item's correction
        // values.
        imageItem.originImage?.let {
            it.getResizedBitmap(scale, scale)?.let { resized ->
                val filterConfigs = EFFECT_CONFIGS
                val filters = filterConfigs.map { filterName ->
                    val filtered = resized.filter(filterName)
                    FilterItem(imageItem.photo?.id, filtered, filterName)
                }

                val result = ArrayList(filters)
                return result
            }
        }

        return arrayListOf()
    }

    fun hasColorAdjustmentChanges(item: ImageItem) : Boolean {
        // Uses the same hasChanges test that makes registerFavorite return NO_SET.
        val current = toColorAdjustment(item)
        return current.hasChanges
    }

    companion object {
        /**
         * 登録できる上限の数
         */
        private const val ADDITION_LIMIT = 5

        /**
         * Converts an item's correctionInfo and filterName into the form stored as a favorite.
         * registerFavorite, getFavorite by item, createRestoreSnapshot and
         * hasColorAdjustmentChanges all use it.
         */
        fun toColorAdjustment(item: ImageItem) : ColorAdjustmentInfo {
            val correctionInfo = item.correctionInfo
            return CorrectionInfoConverter().toColorAdjustment(correctionInfo, item.filterName)
        }
    }
}
