/*
 * Converts between color choices and packed ARGB ints using the per-printer map given at
 * construction, and derives the palettes offered for backgrounds, painting, stamps and text. Every
 * palette getter rebuilds its list or array on each read, so callers get a fresh copy and nothing
 * is cached.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.resourceutilities

import android.graphics.Color
import jp.co.fenrovex.ic.photolayout.model.application.ColorValues

// Colors
@Suppress("UseKtx")
class PrinterColors(private val availableColors : Map<ColorValues, Int>) {

    fun toColor(value : ColorValues) : Int? {
        return availableColors[value]
    }

    /**
     * Linear reverse scan over the map; if two keys share one int, the first in iteration order
     * wins, and an int absent from the map gives null.
     */
    fun toColorValues(value: Int): ColorValues? {
        for ((key, color) in availableColors) {
            if (color == value) {
                return key
            }
        }
        return null
    }

    /**
     * Fixed gradient stops that ignore the printer's map, so every printer gets the same seven
     * colors.
     */
    val gradientColor1 : IntArray
        get() {
            return intArrayOf(
                Color.rgb(255, 238, 51),
                Color.rgb(255, 180, 56),
                Color.rgb(255, 103, 51),
                Color.rgb(255, 38, 38),
                Color.rgb(255, 38, 179),
                Color.rgb(255, 56, 255),
                Color.rgb(255, 140, 186)
            )
        }

    val gradientColor2 : IntArray
        get() {
            return intArrayOf(
                Color.rgb(70, 148, 209),
                Color.rgb(119, 174, 223),
                Color.rgb(84, 195, 241),
                Color.rgb(140, 198, 109),
                Color.rgb(137, 201, 151),
                Color.rgb(116, 198, 190),
                Color.rgb(84, 195, 241)
            )
        }

    val gradientColor3 : IntArray
        get() {
            return intArrayOf(
                Color.rgb(255, 204, 214).toInt(),
                Color.rgb(214, 204, 255).toInt(),
                Color.rgb(179, 215, 255).toInt(),
                Color.rgb(191, 255, 231).toInt(),
                Color.rgb(223, 255, 179).toInt(),
                Color.rgb(255, 238, 166).toInt(),
                Color.rgb(255, 204, 179).toInt()
            )
        }

    /**
     * Keeps this order but drops any value the map lacks, so the result can hold fewer than nine
     * colors.
     */
    val backgroundColors : List<Int>
        get() {
            val backgroundColorValues = listOf(
                ColorValues.Yellow,
                ColorValues.Green,
                ColorValues.Blue,
                ColorValues.Purple,
                ColorValues.Pink,
                ColorValues.Red,
                ColorValues.Black,
                ColorValues.LightGray,
                ColorValues.White
            )

            return backgroundColorValues.mapNotNull { colorValue ->
                availableColors.get(colorValue)
            }
        }

    val paintColors : List<Int>
        get() = drawableColors

    val stampFillColors : List<Int>
        get() = drawableColors

    val textForegroundColors : List<Int>
        get() = drawableColors

    val textBackgroundColors : List<Int>
        get() {
            // 0 is ARGB with zero alpha, i.e. transparent, so this list is one entry longer than
            // drawableColors and starts with transparent.
            return listOf(0, *drawableColors.toTypedArray())
        }

    private val drawableColors : List<Int>
        get() {
            return availableColors.values.toList()
        }
}
