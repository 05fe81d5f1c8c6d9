/*
 * Shows a stamp picker: a category strip above a ViewPager2 whose pages are built per category,
 * and returns the chosen stamp to the caller as a fragment result before popping itself off the
 * navigation back stack. onViewCreated wires the back callback, the pager and the strip, then
 * starts the category load. The observed LiveData list feeds both adapters and restores the view
 * model's selected index. Original, custom and downloaded stamps each use their own result key,
 * and closing without a choice still posts the names of custom stamps marked for deletion.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import jp.co.fenrovex.ic.photolayout.databinding.FragmentStampBinding
import jp.co.fenrovex.ic.photolayout.model.layout.CustomStampInfo
import jp.co.fenrovex.ic.photolayout.ui.BundleKeys
import jp.co.fenrovex.ic.photolayout.ui.RequestKeys
import jp.co.fenrovex.ic.photolayout.ui.ResourceStamp
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.StampCategoryAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.CanonIdLoginPopupFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampCategory
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampFragmentViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampSourceData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.stableId

class StampFragment: BaseFragment() {
    private var _binding: FragmentStampBinding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, so only touch it while the view
     * exists.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: StampFragmentViewModel
    private var backPressedCallback: OnBackPressedCallback? = null

    private var pagerAdapter: StampViewPagerAdapter? = null
    private var stampCategoryAdapter: StampCategoryAdapter? = null

    /**
     * Each selection callback posts its result first and then pops. The listener on the previous
     * screen receives the bundle once that screen is started again.
     */
    private val onSelectedOriginalStamp: (ResourceStamp) -> Unit = { stamp ->
        // スタンプ選択
        setFragmentResult(
            RequestKeys.SELECT_ORIGINAL_STAMP.value,
            bundleOf(
                "RESOURCE_STAMP" to stamp
            )
        )
        // Stampフラグメントを閉じる
        findNavController().popBackStack()
    }
    private val onSelectedCustomStamp: (CustomStampInfo) -> Unit = { info ->
        // スタンプ選択
        setFragmentResult(
            RequestKeys.SELECT_CUSTOM_STAMP.value,
            bundleOf(
                BundleKeys.STAMP_NAME.value to info.name
            )
        )
        // Stampフラグメントを閉じる
        findNavController().popBackStack()
    }
    /**
     * A null downloadContent or a false flag counts as needing no sign-in, so the stamp is
     * selected at once. When sign-in is needed but missing, canonIdAction chooses between opening
     * the login popup, selecting anyway, or ignoring the tap.
     */
    private val onSelectedDownloadStamp: (StampSourceData) -> Unit = { data ->
        // サインインが必要なスタンプか
        if (data.downloadContent?.canonId == true) {
            if (!viewModel.signedInToCanonId) {
                // サインインしていない
                when(viewModel.canonIdAction) {
                    StampFragmentViewModel.CanonIdAction.SHOW_SIGNIN ->
                        showSignInToCanonId()
                    StampFragmentViewModel.CanonIdAction.SELECT_STAMP ->
                        selectDownloadStamp(data)
                    StampFragmentViewModel.CanonIdAction.SUPPRESS -> {}
                }
            } else {
                // サインイン済み
                selectDownloadStamp(data)
            }
        } else {
            // スタンプ選択
            selectDownloadStamp(data)
        }
    }

    /**
     * Builds the page for one category. The pager calls this through
     * StampViewPagerAdapter.createFragment, so each page's callbacks lead back into this fragment.
     */
    private val onCreateFragment: (StampCategory) -> Fragment = { category ->
        when(category) {
            StampCategory.OriginalStamp ->
                OriginalStampFragment().apply {
                    setOnSelectedStamp(onSelectedOriginalStamp)
                }
            StampCategory.CustomStamp ->
                CustomStampFragment().apply {
                    setOnChooseStamp(onSelectedCustomStamp)
                    setOnDeleteStamp(::onDeleteCustomStamps)
                    setOnSelectingCustomStamp(::onSelectingCustomStamp)
                }
            is StampCategory.DownloadStamp ->
                DownloadStampFragment().apply {
                    arguments = bundleOf("CATEGORY_ID" to category.downloadCategoryItem)
                    setOnSelectedDownloadStamp(onSelectedDownloadStamp)
                }
        }
    }

    /**
     * Only records the stamps in the view model; their names are reported later by back().
     */
    private fun onDeleteCustomStamps(list: List<CustomStampInfo>) {
        viewModel.addDeleteCustomStamp(list)
    }

    private fun downloadCategories() {
        viewModel.downloadCategories()
    }

    private fun initBackPressedCallback() {
        // Enabled from the start, so every system back press goes through back() while this view
        // exists.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
               back()
            }
        }
        backPressedCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    private fun initListener() {
        binding.closeImageView.setOnClickListener {
            back()
        }
    }

    private fun initObserver() {
        viewModel.downloadStampCategoriesLiveData.observe(viewLifecycleOwner) { list ->
            list ?: return@observe

            // オフスクリーンページリミットを設定
            binding.viewPager.offscreenPageLimit = list.size

            // ViewPagerにリストを設定
            pagerAdapter?.submitList(list)

            // CategoryStampRecyclerViewにリストを設定
            stampCategoryAdapter?.submitList(list)

            // ViewModelから選択されたインデックスを取得
            val selectedIndex = viewModel.selectedCategoryIndex

            // ViewPagerの現在のアイテムを選択されたインデックスに設定
            binding.viewPager.setCurrentItem(selectedIndex, false)

            // StampCategoryAdapterに選択されたインデックスを設定
            stampCategoryAdapter?.setSelectedCategoryIndex(selectedIndex)
        }
    }

    private fun initUI() {
        // ViewPagerの設定
        pagerAdapter = StampViewPagerAdapter(this, onCreateFragment)
        binding.viewPager.also { vp ->
            vp.adapter = pagerAdapter
            vp.isUserInputEnabled = false  // 指によるスクロールを無効にする

            vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Looks for the resumed child instead of mapping the position to a fragment. A
                    // download page found this way refetches its stamps each time it is shown.
                    val fragment = childFragmentManager.fragments.firstOrNull{ it.isResumed }
                    when (fragment) {
                        is DownloadStampFragment ->
                            fragment.fetchStamp()
                    }
                }
            })
        }

        // スタンプカテゴリーの設定
        stampCategoryAdapter = StampCategoryAdapter().apply {
            onCategorySelected = ::onCategoryIndexSelected
        }
        binding.categoryStampRecyclerView.adapter = stampCategoryAdapter
    }

    /**
     * Called by the strip. It jumps without animation and saves the index so the observer can
     * restore it later.
     */
    private fun onCategoryIndexSelected(item: StampCategory, index: Int) {
        binding.viewPager.setCurrentItem(index, false)
        viewModel.selectedCategoryIndex = index
    }

    /**
     * Used by the close icon and by the system back press. The result is sent even when nothing
     * was marked, so the listener then receives an empty list.
     */
    fun back() {
        // 一時的に削除したカスタムスタンプを削除するか保留
        val deletedStampNameList = viewModel.getDeletedStampList().map { it.name }
        setFragmentResult(
            RequestKeys.DELETE_CUSTOM_STAMP.value,
            bundleOf(
                BundleKeys.DELETED_STAMP_NAMES.value to deletedStampNameList
            )
        )
        // Stampフラグメントを閉じる
        findNavController().popBackStack()
    }

    private fun selectDownloadStamp(data: StampSourceData) {
        // スタンプ選択
        setFragmentResult(
            RequestKeys.SELECT_DOWNLOAD_STAMP.value,
            bundleOf(
                "DOWNLOAD_CONTENT_INFO" to data
            )
        )
        // Stampフラグメントを閉じる
        findNavController().popBackStack()
    }

    /**
     * The login button only calls the view model's sign-in; this popup itself selects no stamp.
     */
    private fun showSignInToCanonId() {
        CanonIdLoginPopupFragment().apply {
            addCanonIdLoginButtonAction {
                viewModel.signInToCanonId()
            }
            isCancelable = true
        }.show(childFragmentManager, null)
    }

    /**
     * While the custom page is in selection mode, the category strip, footer and header line are
     * hidden so only that page's controls remain.
     */
    private fun onSelectingCustomStamp(isSelecting: Boolean) {
        binding.categoryLayout.visibility = if (isSelecting) View.GONE else View.VISIBLE
        binding.footerView.visibility = if (isSelecting) View.GONE else View.VISIBLE
        binding.headerLine.visibility = if (isSelecting) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentStampBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the selected index and the deletion list outlive a rebuilt
        // view but not the fragment itself.
        viewModel = ViewModelProvider(this)[StampFragmentViewModel::class.java]
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        stampCategoryAdapter = null
        pagerAdapter = null

        // Must run before _binding is cleared, because the binding getter throws afterwards.
        binding.viewPager.adapter = null

        // Removing the callback stops back presses from reaching back() once the view is gone.
        backPressedCallback?.remove()
        backPressedCallback = null

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapters must exist before the observer submits lists into them, and the load comes
        // last so its result finds everything wired.
        initBackPressedCallback()
        initUI()
        initListener()
        initObserver()
        downloadCategories()
    }

    /**
     * Pages are keyed by each category's stableId, which lets FragmentStateAdapter keep or drop
     * saved page state when the list changes.
     */
    class StampViewPagerAdapter(
        fragment: Fragment,
        val onCreateFragment: (StampCategory) -> Fragment,
    ): FragmentStateAdapter(fragment) {
        private var items = emptyList<StampCategory>()
        override fun getItemId(position: Int): Long {
            return items[position].stableId()
        }

        override fun containsItem(itemId: Long): Boolean {
            return items.any { it.stableId() == itemId }
        }

        override fun getItemCount(): Int = items.size
        override fun createFragment(position: Int): Fragment = onCreateFragment(items[position])
        /**
         * Treats the new list as the old one plus appended entries. Old size 0 and new size 5
         * notifies an insert of 5 at position 0; old size 3 and new size 5 inserts 2 at position
         * 3.
         */
        fun submitList(newList: List<StampCategory>) {
            val oldList = items
            val positionStart = oldList.size
            items = newList
            notifyItemRangeInserted(positionStart, newList.size - positionStart)
        }
    }
}
