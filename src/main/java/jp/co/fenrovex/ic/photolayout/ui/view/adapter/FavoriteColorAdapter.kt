/*
 * Shows the favorite color adjustments as a row: a register button, a reset button, then one cell
 * per saved favorite. submitList pads every submitted list with two null entries, so adapter
 * positions 0 and 1 are the buttons. onBindViewHolder therefore picks how to bind a cell by its
 * position, not by view type. The selected favorite is held outside the list in selectedColorInfo
 * and drives the check marks. It changes only through updateSelect, which rebinds every cell, and
 * taps are reported through three nullable callbacks.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemFavoriteBinding
import jp.co.fenrovex.ic.photolayout.model.application.ColorAdjustmentInfo
import jp.co.fenrovex.ic.photolayout.model.layout.ColorAdjustmentItem
import jp.co.fenrovex.ic.photolayout.ui.view.drawablePressed

/**
 * お気に入り色味アダプター
 */
class FavoriteColorAdapter: ListAdapter<ColorAdjustmentItem, FavoriteColorAdapter.ViewHolder>(diff) {

    companion object {
        val diff = object : DiffUtil.ItemCallback<ColorAdjustmentItem>() {
            // Identity is the name alone, so renaming a favorite looks to the differ like a
            // removal plus an insertion.
            override fun areItemsTheSame(
                oldItem: ColorAdjustmentItem,
                newItem: ColorAdjustmentItem
            ): Boolean {
                // 名前だけで判断
                return oldItem.colorAdjustmentInfo.name == newItem.colorAdjustmentInfo.name
            }

            override fun areContentsTheSame(
                oldItem: ColorAdjustmentItem,
                newItem: ColorAdjustmentItem
            ): Boolean {
                // ColorAdjustmentItemの中の ColorAdjustmentInfo の全てのプロパティの比較とViewの表示が同じなら同じとみなす
                return oldItem.colorAdjustmentInfo == newItem.colorAdjustmentInfo && oldItem.bitmapId == newItem.bitmapId
            }
        }
    }

    /**
     * お気に入り色味項目
     */
    enum class ItemIndex(val index: Int) {
        /**
         * These positions hold only because submitList inserts exactly two null entries ahead of
         * the favorites.
         */
        REGISTRATION(0),
        RESET(1),
    }

    /**
     * お気に入りの色味が選択された時
     */
    var onSelectFavoriteColor: ((ColorAdjustmentInfo) -> Unit)? = null
    /**
     * お気に入り色味登録ボタン
     */
    var onRegisterFavoriteColor: (() -> Unit)? = null
    /**
     * お気に入り色味のリセット処理コールバック
     */
    var onResetFavoriteColor: (() -> Unit)? = null

    // 現在選択中のお気に入り色味
    private var selectedColorInfo = ColorAdjustmentInfo()

    /**
     * 現在選択中なお気に入り色味ステータスからセルの位置取得<br>
     * 見つからない場合は先頭のセルの位置
     *
     * @return 現在選択中の位置
     */
    fun getSelectedItemIndex(): Int {
        // The search runs over the padded list, so the result is already an adapter position. For
        // example, a match on the third favorite returns 4.
        var index = this.currentList.indexOfFirst {
            return@indexOfFirst it?.colorAdjustmentInfo?.name == selectedColorInfo.name
        }

        // 見つからない場合は先頭にする
        if (index < 0) {
            index = 0
        }
        return index
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every cell uses the same layout, so the position alone decides how a cell is bound.
        when(position) {
            // 新規登録
            ItemIndex.REGISTRATION.index -> {
                holder.bindItemRegistrationFavoriteColor()
            }
            // リセット
            ItemIndex.RESET.index -> {
                holder.bindItemReset()
            }
            // お気に入り色味
            else -> {
                // Favorites start at position 2. With three favorites submitted, positions 2 to 4
                // map to entries 0 to 2 of the caller's list.
                holder.bindItemFavoriteColor(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFavoriteBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun submitList(list: List<ColorAdjustmentItem?>?) {
        submitList(list, null)
    }

    override fun submitList(list: List<ColorAdjustmentItem?>?, commitCallback: Runnable?) {
        // headerのダミー分追加
        val resultList = mutableListOf<ColorAdjustmentItem?>(null, null)
        // お気に入り色味追加
        if (list != null) {
            resultList.addAll(list)
        }
        // Both submitList overloads end here, so every list the differ sees carries the two
        // placeholders.
        super.submitList(resultList, commitCallback)
    }

    /**
     * This is an inner class so the binders can read selectedColorInfo and the adapter's
     * callbacks.
     */
    inner class ViewHolder (val binding: ItemFavoriteBinding): RecyclerView.ViewHolder(binding.root) {
        /**
         * お気に入り色味セルの設定処理
         */
        fun bindItemFavoriteColor(position: Int) {
            val colorAdjustmentData = this@FavoriteColorAdapter.getItem(position)
            colorAdjustmentData?.let { item ->
                binding.apply {
                    favoriteColorImageView.setImageBitmap(item.bitmap)
                    // 選択済みマークの設定
                    val isDuplicate = item.colorAdjustmentInfo.isDuplicate(this@FavoriteColorAdapter.selectedColorInfo)
                    // The mark shows only when this favorite isDuplicate of the current selection.
                    // isInvisible keeps the mark's space, so cells do not shift when the selection
                    // changes.
                    checkedImageView.isInvisible = !isDuplicate
                    // 選択処理
                    root.setOnClickListener {
                        onSelectFavoriteColor?.invoke(item.colorAdjustmentInfo)
                    }
                }
            }
        }

        /**
         * お気に入り色味登録ボタン
         */
        fun bindItemRegistrationFavoriteColor() {
            binding.apply {
                // 画像設定
                favoriteColorImageView.setImageResource(R.drawable.register_item)
                // 選択済みマークの設定
                checkedImageView.isInvisible = true
                // 登録ボタンはpress状態にする
                val pressDrawable = binding.root.context.getDrawable(R.drawable.register_item_dwn)
                pressDrawable?.let {  drawable ->
                    favoriteColorImageView.drawablePressed(drawable)
                }
                // 選択処理
                root.setOnClickListener {
                    onRegisterFavoriteColor?.invoke()
                }
            }

        }

        /**
         * リセットボタン
         */
        fun bindItemReset() {
            binding.apply {
                // 画像設定
                favoriteColorImageView.setImageResource(R.drawable.no_effect)
                // 選択済みマークの設定
                checkedImageView.isInvisible = this@FavoriteColorAdapter.selectedColorInfo.hasChanges

                // 選択処理
                root.setOnClickListener {
                    onResetFavoriteColor?.invoke()
                }
            }

        }
    }

    /**
     * お気に入り色味選択状態更新
     *
     * @param colorInfo 選択状態にするお気に入りの色味
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateSelect(colorInfo: ColorAdjustmentInfo) {
        this.selectedColorInfo = colorInfo
        // The selection lives outside the items, so the differ cannot see it change. All cells are
        // rebound, including the reset cell, whose mark depends on hasChanges.
        notifyDataSetChanged()
    }
}
