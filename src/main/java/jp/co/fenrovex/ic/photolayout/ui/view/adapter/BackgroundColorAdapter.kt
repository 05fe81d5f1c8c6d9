/*
 * Lists selectable background colours in a RecyclerView, with an add-colour button in front of
 * them. setColorList rebuilds the backing list with a placeholder entry at index 0, which bindData
 * draws as the button. Every other row draws its colour, plus a check mark when it is the
 * selection. The selection is stored as one SelectableBackground and is found again by comparing
 * colour values, so it survives a list rebuild as long as the same colour is still present. Clicks
 * go through setItemSelected, which refreshes the old and new rows, and are then passed to the
 * caller's listener.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.adapter

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.ShapeAppearanceModel
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.ItemBackgroundColorBinding
import jp.co.fenrovex.ic.photolayout.model.layout.SelectableBackground
import jp.co.fenrovex.ic.photolayout.ui.SPLApplication

class BackgroundColorAdapter() :
    RecyclerView.Adapter<BackgroundColorAdapter.BackgroundViewHolder>() {

    /**
     * 背景色項目
     */
    private val bgColorList = ArrayList<SelectableBackground>()

    // 選択中の背景色項目
    private var selectedBackground: SelectableBackground? = null

    // カラー追加項目のクリックイベント
    var onClickAddColor: (() -> Unit)? = null

    // カラー選択リスナー
    var onColorSelectListener: ((SelectableBackground) -> Unit)? = null


    /**
     * カラーリストを取得する.
     */
    fun getColorList(): List<SelectableBackground> {
        // Returns the adapter's own backing list, so index 0 is the add-colour placeholder and
        // indexes match adapter positions.
        return bgColorList
    }

    /**
     * 選択している背景色項目を取得する.
     */
    fun getCurrentColor(): SelectableBackground? {
        return selectedBackground
    }

    /**
     * 選択している背景色项目の位置を取得する.
     */
    fun getCurrentPosition(): Int? {
        // Returns null when nothing is selected and -1 when the selected colour is no longer in
        // the list. If several entries share a colour, the first match wins.
        val currentColor = selectedBackground ?: return null
        return bgColorList.indexOfFirst {
            it.backgroundColorInfo.color == currentColor.backgroundColorInfo.color
        }
    }

    inner class BackgroundViewHolder(val binding: ItemBackgroundColorBinding) :
        RecyclerView.ViewHolder(binding.root) {
            fun bindData(layoutPosition: Int) {
                if(layoutPosition == ITEM_ADD_COLOR) {
                    // カラー追加ボタン
                    binding.backgroundColorView.setBackgroundResource(R.drawable.select_color_selector)
                    // The border and check mark are hidden because this holder may have been
                    // recycled from a colour row that showed them.
                    binding.backgroundColorTipBorderView.visibility = View.INVISIBLE
                    binding.checkedImageView.visibility = View.INVISIBLE

                    binding.root.setOnClickListener {
                        onClickAddColor?.invoke()
                    }
                } else {
                    // カラーアイテムの背景色の設定
                    val itemBackgroundColor = bgColorList.getOrNull(layoutPosition)
                        ?: return

                    itemBackgroundColor.apply {
                        binding.backgroundColorView.setBackgroundColor(
                            backgroundColorInfo.color
                        )

                        // カラーアイテムの選択状態を設定
                        val selected = layoutPosition == (getCurrentPosition() ?: -2)
                        // The check above uses -2 for no selection, a value no row position can
                        // equal. A result of -1, for a selected colour missing from the list,
                        // likewise checks no row.
                        binding.checkedImageView.visibility =
                            if(selected) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }

                        // ユーザが追加したアイテムの場合は円形、それ以外は四角形にする
                        if(backgroundColorInfo.isUserDefined) {
                            // Each shape branch gives the colour view and its border view the same
                            // model, so the two outlines match.
                            val newShapeModel = ShapeAppearanceModel.builder(
                                ContextThemeWrapper(SPLApplication.applicationContext(), R.style.circleShapeImageView),
                                0,
                                0
                            ).build()
                            binding.backgroundColorView.shapeAppearanceModel = newShapeModel
                            binding.backgroundColorTipBorderView.shapeAppearanceModel = newShapeModel
                        } else {
                            val newShapeModel = ShapeAppearanceModel.builder(
                                ContextThemeWrapper(SPLApplication.applicationContext(), R.style.squareShapeImageView),
                                0,
                                0
                            ).build()
                            binding.backgroundColorView.shapeAppearanceModel = newShapeModel
                            binding.backgroundColorTipBorderView.shapeAppearanceModel = newShapeModel
                        }
                    }

                    binding.root.setOnClickListener {
                        // クリック時点で未選択の場合のみ選択する
                        if(getCurrentPosition() != layoutPosition) {
                            // The selection is stored before the listener runs, so getCurrentColor
                            // called inside the listener already returns the clicked colour.
                            setItemSelected(itemBackgroundColor)

                            onColorSelectListener?.invoke(itemBackgroundColor)
                        }
                    }
                }
            }
    }

    override fun getItemCount(): Int = bgColorList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val binding = ItemBackgroundColorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BackgroundViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: BackgroundViewHolder,
        position: Int
    ) {
        holder.bindData(position)
    }

    /**
     * 背景色リストを設定する.
     * @param colorList 背景色リスト
     */
    fun setColorList(colorList: List<SelectableBackground>) {
        // 背景色テーブルのリセットと加色ボタンの追加
        bgColorList.clear()
        // Index 0 is the add-colour entry that ITEM_ADD_COLOR refers to in bindData. The current
        // selection is kept, so a selected colour at colorList index 2 shows its check mark at
        // position 3.
        bgColorList.add(SelectableBackground())

        // 背景色リストを追加
        bgColorList.addAll(colorList)

        // カラーリスト表示更新
        notifyDataSetChanged()
    }

    /**
     * 背景色を選択する.
     * @param selectedItem 選択する背景色
     */
    fun setItemSelected(selectedItem: SelectableBackground?) {
        // 前回の選択しているアイテムが表す原位置を取得
        var lastIndex: Int? = null
        // The old index must be found before selectedBackground is overwritten. Looking it up
        // afterwards would find the new row instead and leave the old check mark on screen.
        if(selectedBackground != null) {
            lastIndex = bgColorList.indexOfFirst {
                it.backgroundColorInfo.color == selectedBackground!!.backgroundColorInfo.color
            }
        }

        // 選択するアイテムが表す原位置を取得
        var currentIndex = bgColorList.indexOfFirst {
            it.backgroundColorInfo.let {  currentInfo ->
                val selectedInfo = selectedItem?.backgroundColorInfo

                selectedInfo != null && currentInfo.color == selectedInfo.color
            }
        }

        selectedBackground = selectedItem

        // リサイクラービューが新しい選択状態を反映するためにアイテムを更新
        if(lastIndex != null) {
            // This range check discards the -1 that indexOfFirst returns when there is no match.
            if((lastIndex >= 0) && (lastIndex < bgColorList.size)) {
                notifyItemChanged(lastIndex)
            }
        }

        if((currentIndex >= 0) && (currentIndex < bgColorList.size)) {
            notifyItemChanged(currentIndex)
        }
    }

    /**
     * 特定した位置の背景色項目を選択する.
     * @param position 選択する背景色項目の位置
     * @return ture: 選択に成功、 false:選択に失敗
     */
    fun setSelectedColor(position: Int): Boolean {
        // 特定した位置の背景色項目を取得
        val selectedItem = bgColorList.getOrNull(position)
        // With the placeholder counted, a list built from four colours has size 5, so position 5
        // returns false and the selection stays unchanged.
        if(selectedItem == null) {
            return false
        }

        setItemSelected(selectedItem)

        return true
    }

    /**
     * ITEM_ADD_COLOR equals the index where setColorList inserts the placeholder. Changing one
     * without the other makes bindData draw the button on the wrong row.
     */
    companion object {
        // カラー追加ボタン
        const val ITEM_ADD_COLOR = 0
    }
}
