/*
 * Returns a value chosen by the index given at construction, each time invoke is called. Indexes 0
 * to 17 map to fixed results: LiveData sources from fragment view models and debug settings, the
 * shared analytics instance, constants, two lists of size combinations and a brand check. Any
 * other index reads a system property and turns it into a set of bit positions. invoke keeps no
 * result of its own, so each call runs the selected branch again.
 */
package jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment

import android.os.Build

import androidx.lifecycle.g1_2

import com.bumptech.glide.g_2

import java.util.BitSet

import jp.co.fenrovex.ic.photolayout.model.debug.DebugUtil
import jp.co.fenrovex.ic.photolayout.model.firebase.FirebaseAnalytics
import jp.co.fenrovex.ic.photolayout.model.layout.IdSwitchFunction

import k3.b_2

import n0.f2_2
import n0.g2_2
import n0.i2_2
import n0.j2_2

import app.camera3.w_2

import vb.u_2

import camera.capture.m0_2

/**
 * インデックスに応じた値を返す関数.
 */
class DefaultValueSupplier(val index: Int) : Function0<Any?> {

  constructor(index: Int, owner: Any?) : this(index)

  override fun invoke(): Any? {
    return when (index) {
      0 -> PrintPreviewFragmentViewModel.connectedLiveData()
      1 -> PrintPreviewFragmentViewModel.enabledBorderPaperLiveData()
      2 -> PrinterInfoFragmentViewModel.printerReceiverLiveData()
      3 -> SelectImageFragmentViewModel.allSelectedLiveData()
      4 -> SelectImageLocationFragmentViewModel.allItemList()
      5 -> SplitPreviewFragmentViewModel.canRemovePhotoLiveData()
      6 -> SplitPreviewFragmentViewModel.canSelectEffectLiveData()
      7 -> g1_2()
      8 -> {
        // Case 8 registers IdSwitchFunction(20) as the initializer for b_2 on the builder and
        // returns whatever c() produces from it.
        val factoryBuilder = e3.e_2(0)
        val initializer = IdSwitchFunction(20)
        factoryBuilder.a(b_2::class, initializer)
        factoryBuilder.c()
      }
      9 -> DebugUtil.useCasaViewLiveData()
      10 -> FirebaseAnalytics.getShared()
      11 -> Unit
      12 -> true
      // The result starts with two single-entry combinations, PRIV at 1080p 16:9 and then at 720p
      // 16:9. After them come the results of w_2.a for each size pair, in the listed order.
      13 -> {
        val combinations = ArrayList<f2_2>()
        val combination1080p = f2_2()
        val privType = i2_2.PRIV
        val size1080p = g2_2.S1080P_16_9
        val defaultOption = j2_2.e
        combination1080p.a(m0.e_2.g(privType, size1080p, defaultOption))
        combinations.add(combination1080p)
        val combination720p = f2_2()
        val size720p = g2_2.S720P_16_9
        combination720p.a(m0.e_2.g(privType, size720p, defaultOption))
        combinations.add(combination720p)
        val sizeMaximum16x9 = g2_2.MAXIMUM_16_9
        combinations.addAll(w_2.a(size1080p, sizeMaximum16x9))
        val sizeUhd = g2_2.UHD
        combinations.addAll(w_2.a(size1080p, sizeUhd))
        combinations.addAll(w_2.a(size1080p, g2_2.S1440P_16_9))
        combinations.addAll(w_2.a(size1080p, size1080p))
        combinations.addAll(w_2.a(size720p, sizeMaximum16x9))
        combinations.addAll(w_2.a(size720p, sizeUhd))
        combinations.addAll(w_2.a(size720p, size1080p))
        val sizeXVga = g2_2.X_VGA
        val sizeMaximum4x3 = g2_2.MAXIMUM_4_3
        combinations.addAll(w_2.a(sizeXVga, sizeMaximum4x3))
        combinations.addAll(w_2.a(g2_2.S1080P_4_3, sizeMaximum4x3))
        combinations
      }
      // The first entry is filled through e.e_2.w and passed with the list to e.e_2.o. Its return
      // value is filled and added, followed by a 1080p plus UHD entry and one that also holds a
      // YUV 1080p item.
      14 -> {
        val combinations = ArrayList<f2_2>()
        val firstCombination = f2_2()
        val privType = i2_2.PRIV
        val size1080p = g2_2.S1080P_16_9
        val defaultOption = j2_2.e
        e.e_2.w(firstCombination, m0.e_2.g(privType, size1080p, defaultOption), privType, size1080p, defaultOption)
        val secondCombination = e.e_2.o(combinations, firstCombination)
        secondCombination.a(m0.e_2.g(privType, size1080p, defaultOption))
        secondCombination.a(m0.e_2.g(privType, g2_2.S1440P_16_9, defaultOption))
        combinations.add(secondCombination)
        val thirdCombination = f2_2()
        thirdCombination.a(m0.e_2.g(privType, size1080p, defaultOption))
        thirdCombination.a(m0.e_2.g(privType, g2_2.UHD, defaultOption))
        combinations.add(thirdCombination)
        val fourthCombination = f2_2()
        fourthCombination.a(m0.e_2.g(privType, size1080p, defaultOption))
        e.e_2.w(fourthCombination, m0.e_2.g(i2_2.YUV, size1080p, defaultOption), privType, size1080p, defaultOption)
        combinations.add(fourthCombination)
        combinations
      }
      15 -> x1.a_2()
      16 -> m0_2()
      // The comparison is exact and case-sensitive, so only a brand string of exactly google gives
      // true.
      17 -> Build.BRAND == "google"
      else -> {
        // システムプロパティのカンマ区切りの数値から、立っているビットの位置を集める.
        var aliasBitset = ""
        // SystemProperties is reached by reflection. Any exception, such as a missing class or
        // method, is swallowed and leaves the empty string in place.
        try {
          val systemProperties = Class.forName("android.os.SystemProperties")
          val property = systemProperties.getMethod("get", String::class.java, String::class.java)
            .invoke(systemProperties, "ro.build.backported_fixes.alias_bitset.long_list", "")
          aliasBitset = property as String
        } catch (e: Exception) {
        }
        val aliasValues = g_2.d()
        // Parts are parsed in order, and the loop stops at the first one that is not a valid Long.
        // Any numbers after it are dropped even if they are valid.
        for (part in rc.j_2.k0(aliasBitset, charArrayOf(','))) {
          try {
            aliasValues.add(part.toLong())
          } catch (e: NumberFormatException) {
            break
          }
        }
        val bits = BitSet.valueOf(vb.k_2.s0(g_2.b(aliasValues)))
        val size = bits.size()
        // A zero size means the bit set holds no words, so u_2.x is returned instead of walking
        // bits.
        if (size != 0) {
          val setBits = wb.i(wb.f_2(size))
          var bitIndex = 0
          // Bit 0 is tested directly, then nextSetBit jumps to each following set bit. It returns
          // -1 when none remain, which ends the loop. For a bit set whose only word is 5 (binary
          // 101), positions 0 and 2 are collected.
          while (bitIndex >= 0) {
            if (bits.get(bitIndex)) {
              setBits.add(bitIndex)
            }
            // Stops here so that bitIndex++ cannot overflow into a negative index.
            if (bitIndex == Int.MAX_VALUE) {
              break
            }
            bitIndex++
            bitIndex = bits.nextSetBit(bitIndex)
          }
          d0.j_2.a(setBits)
        } else {
          u_2.x
        }
      }
    }
  }
}
