/*
 * Shows a grid of downloadable stamps inside the parent stamp screen and passes the chosen stamp
 * back through a callback. The view model takes the fragment arguments and loads stamps when
 * fetchStamp is called. The fragment observes the list and error LiveData and a flow of UI events.
 * Selected items are converted to StampSourceData and get any content the view model holds for
 * their name. The binding, adapter and back callback exist only between onCreateView and
 * onDestroyView.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentDownloadStampBinding
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.DownloadStampAdapter
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.DownloadStampViewModel
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.StampSourceData
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.SubcategoryItem
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.toStampSourceData
import kotlinx.coroutines.launch

class DownloadStampFragment : BaseFragment() {
    private var _binding: FragmentDownloadStampBinding? = null
    /**
     * Throws when used before onCreateView or after onDestroyView, because _binding is null
     * outside that window.
     */
    private val binding get() = _binding!!

    lateinit var viewModel: DownloadStampViewModel
    private var stampAdapter: DownloadStampAdapter? = null

    private var onSelectedDownloadStamp: ((StampSourceData) -> Unit)? = null

    private var backPressedCallback: OnBackPressedCallback? = null

    // 戻るボタンの処理
    private fun initBackPressedCallback() {
        // Enabled from creation, so it takes every back press while registered; if the parent is
        // not a StampFragment, the press is consumed and nothing happens.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val parent = parentFragment as? StampFragment
                parent?.back()
            }
        }.also {
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    // region view作成
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDownloadStampBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this)[DownloadStampViewModel::class]
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments go to the view model before the observers are attached below.
        arguments?.let { args ->
            viewModel.setDataFromBundle(args)
        }

        initBackPressedCallback()
        initUI()
        initObserver()
        initCanonIdUiEventObserver()
    }

    private fun initCanonIdUiEventObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and begins again when it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.canonIdUiEvent.collect { event ->
                    when (event) {
                        // ブラウザを開く
                        is DownloadStampViewModel.UiEvent.OpenBrowser -> {
                            openBrowser(event.url)
                        }
                        is DownloadStampViewModel.UiEvent.LoginFailed -> {
                            val errorMsg = event.errorMsg
                            // A null or empty message shows nothing.
                            if (!errorMsg.isNullOrEmpty()) {
                                showSnackbar(errorMsg)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initObserver(){
        viewModel.listStampDataLiveData.observe(viewLifecycleOwner) {
            onStampListLoaded(it)
        }

        viewModel.stampErrorLiveData.observe(viewLifecycleOwner) {
            showStampError(it)
        }
    }

    private fun initUI() {
        stampAdapter = DownloadStampAdapter()
        stampAdapter?.onSelectStamp = ::onStampSelected
        binding.stampRecyclerView.adapter = stampAdapter

        // カテゴリは4列、スタンプは1列で配置
        val layoutManager = GridLayoutManager(requireContext(), 4)
        // A category takes all 4 spans and so sits alone on its row, while stamps take 1 span
        // each, so four stamps share a row; a position missing from currentList falls back to 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = stampAdapter?.currentList?.getOrNull(position)
                return when (item) {
                    is SubcategoryItem.CategoryItem -> 4 // カテゴリは4列で表示
                    else -> 1
                }
            }
        }
        binding.stampRecyclerView.layoutManager = layoutManager
    }


    // endregion

    // region onDestroy
    override fun onDestroyView() {
        super.onDestroyView()
        // The callback was added to the activity dispatcher without a lifecycle owner, so it must
        // be removed here or it would keep handling back presses after the view is gone.
        backPressedCallback?.remove()
        backPressedCallback = null
        stampAdapter = null
        _binding = null
    }

    fun setOnSelectedDownloadStamp(onSelectedDownloadStamp: (StampSourceData) -> Unit) {
        this.onSelectedDownloadStamp = onSelectedDownloadStamp
    }

    private fun onStampSelected(data: SubcategoryItem.StampData) {
        // データを変換
        val stamp = data.toStampSourceData()
        val content = viewModel.getStampContent(stamp.name)
        // When the view model has no content for this name, the stamp keeps whatever
        // downloadContent the conversion gave it.
        if (content != null) {
            stamp.downloadContent = content
        }
        // If no listener was set, the selection is dropped.
        onSelectedDownloadStamp?.invoke(stamp)
    }

    private fun onStampListLoaded(stampList: List<SubcategoryItem>?) {
        // A null list is ignored and the adapter keeps its previous list.
        if(stampList != null) {
            stampAdapter?.submitList(stampList)
        }
    }

    private fun showStampError(error: Throwable?) {
        if(error != null) {
            // The same fixed message is shown whatever the error is.
            showSnackbar(getString(R.string.ms_WebService_FileAccess_Failed))
        }
    }

    /**
     * Results come back through the LiveData observers set up in initObserver, not through a
     * return value.
     */
    fun fetchStamp() {
        viewModel.fetchStamps()
    }
}
