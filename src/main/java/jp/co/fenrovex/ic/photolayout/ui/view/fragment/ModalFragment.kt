/*
 * Base for full-screen overlay fragments that inflate a data-binding layout, block touches from
 * passing through, and remove themselves with a slide animation.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import jp.co.fenrovex.ic.photolayout.R

abstract class ModalFragment<DataBinding : ViewDataBinding> : Fragment() {

    abstract fun getLayoutId(): Int

    abstract fun initViewModel()

    private var _binding: DataBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroy.
     */
    val binding: DataBinding  get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        _binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)

        //タッチイベントをfragment後ろのフラグメントに透さない
        binding.root.setOnClickListener { }

        // Runs after the binding exists, so subclasses can use binding inside initViewModel.
        initViewModel()
        return binding.root
    }

    /**
     * Commits the removal on parentFragmentManager, so the fragment passed in must belong to that
     * manager. A removal uses only the exit animation, and the zeros turn off pop animations.
     */
    fun hide(fragment: Fragment) {
        parentFragmentManager.commit {

            //enter/exit,pop enter/exit
            setCustomAnimations(R.anim.bottom_bar_enter_anim, R.anim.bottom_bar_exit_anim, 0, 0)

            remove(fragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        _binding = null
    }
}
