/*
 * Shows a full-screen viewer that pages through photos in a ViewPager2, loads the original of the
 * page in view, and lets the user tick it as selected. The host calls setPhotoData before the view
 * exists. onViewCreated then hands that list to the view model and opens the pager on the chosen
 * photo. Every exit path (back, the hide button, swipe down) first cancels any pending
 * original-photo load, then reports the current photo id through onCloseActionCallback. Selecting
 * is handed to onSelectZoomImageAction, and the pair it returns updates the view model's list.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentZoomImageBinding
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.ContentWrapPhoto
import jp.co.fenrovex.ic.photolayout.ui.view.adapter.PreviewImageAdapter
import jp.co.fenrovex.ic.photolayout.ui.view.dialog.MessageFragment
import jp.co.fenrovex.ic.photolayout.ui.viewmodel.fragment.ZoomPhotoFragmentViewModel

class ZoomPhotoFragment: ModalFragment<FragmentZoomImageBinding>() {

    private lateinit var zoomPhotoViewModel: ZoomPhotoFragmentViewModel
    private var backPressedCallback: OnBackPressedCallback? = null

    private val listPhotos = mutableListOf<ContentWrapPhoto>()
    private var selectedPhoto: ContentWrapPhoto? = null
    var onCloseActionCallback: (String?) -> Unit = {}
    private var previewAdapter: PreviewImageAdapter? = null
    /**
     * Receives the photo on screen and whether its original is still loading. A null result, or a
     * null first element, leaves the list unchanged.
     */
    var onSelectZoomImageAction: ((ContentWrapPhoto, Boolean) -> Pair<ContentWrapPhoto?, ContentWrapPhoto?>?)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_zoom_image
    }

    override fun initViewModel() {
        zoomPhotoViewModel = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras
        )[ZoomPhotoFragmentViewModel::class.java]
        binding.viewModel = zoomPhotoViewModel
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * Removes the back callback so it cannot outlive the view. It also clears every photo's load
     * callbacks so none still points at the destroyed UI, then writes each photo back into its
     * bindingContent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback?.remove()
        backPressedCallback = null
        listPhotos.forEach { photo ->
            photo.onLoadImageCompleted = null
            photo.onLoadImageFail = null
            photo.bindingContent.set(photo)
        }
        selectedPhoto?.onLoadImageCompleted = null
        selectedPhoto?.onLoadImageFail = null
        selectedPhoto?.bindingContent?.set(selectedPhoto)
        previewAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBackPressedCallback()

        initListener()

        initObservers()

        // With an empty list the view model's list is left as it is.
        if (listPhotos.isNotEmpty()) {
            zoomPhotoViewModel.setListPhotos(listPhotos)
        }

        // Runs after setListPhotos because the adapter is built from
        // zoomPhotoViewModel.listPhotos.
        initViewPager()
    }

    private fun initBackPressedCallback() {
        // Enabled from the start, so it takes every back press in the activity until onDestroyView
        // removes it.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                zoomPhotoViewModel.cancelLoadZoomPhoto()
                handleCloseZoomFragment()
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback!!)
    }

    private fun initListener() {
        binding.imageSelectImageView.setOnClickListener {
            selectPhoto()
        }

        binding.previousImageImageView.setOnClickListener {
            // Back to the previous image
            if (zoomPhotoViewModel.listPhotos.getOrNull(binding.previewImageViewPager.currentItem - 1) != null) {
                zoomPhotoViewModel.cancelLoadZoomPhoto()
                binding.previewImageViewPager.setCurrentItem(binding.previewImageViewPager.currentItem - 1)
            }
        }

        binding.nextImageImageView.setOnClickListener {
            // Move to the next image
            if (zoomPhotoViewModel.listPhotos.getOrNull(binding.previewImageViewPager.currentItem + 1) != null) {
                zoomPhotoViewModel.cancelLoadZoomPhoto()
                binding.previewImageViewPager.setCurrentItem(binding.previewImageViewPager.currentItem + 1)
            }
        }

        binding.hideImageView.setOnClickListener {
            // Back to the previous page
            zoomPhotoViewModel.cancelLoadZoomPhoto()
            handleCloseZoomFragment()
        }

        binding.swipeLayout.setOnSwipeDownListener {
            zoomPhotoViewModel.cancelLoadZoomPhoto()
            handleCloseZoomFragment()
        }
    }

    private fun initObservers() {

        // updateUI runs only when the emitted photo's id matches the id of zoomPhoto's current
        // value.
        zoomPhotoViewModel.zoomPhoto.observe(viewLifecycleOwner) { newPhoto ->
            if (newPhoto.photo.id == zoomPhotoViewModel.zoomPhoto.value?.photo?.id) {
                updateUI(newPhoto)
            }
        }

        zoomPhotoViewModel.loadingZoomPhotoLiveData.observe(viewLifecycleOwner) { isLoading ->
            binding.loadingOriginalPhotoView.isVisible = isLoading
        }

        zoomPhotoViewModel.errorLiveData.observe(viewLifecycleOwner) {
            // Returns early when no unhandled message is available.
            val errorString = it.getContentIfNotHandled() ?: return@observe
            val fragmentMessage = MessageFragment.newInstance(message = errorString)
            fragmentMessage.addButtonAction(MessageFragment.MessageAction.init(
                title = getString(R.string.gl_OK),
                style = MessageFragment.CapsuleButton.Secondary))
            // Back cannot dismiss the dialog. Only its button or a touch outside, through
            // onOnTouchOutside, closes it.
            fragmentMessage.isCancelable = false
            fragmentMessage.onOnTouchOutside = {
                fragmentMessage.dismiss()
            }
            fragmentMessage.show(childFragmentManager, null)
        }
    }

    private fun updateUI(photo: ContentWrapPhoto) {
        changeImageTickerIcon(photo)
        // Hides the previous arrow on the first photo and the next arrow on the last, matching the
        // bounds checks in initListener.
        binding.previousImageImageView.isVisible = !zoomPhotoViewModel.isFirstPhotoInList(photo)
        binding.nextImageImageView.isVisible = !zoomPhotoViewModel.isLastPhotoInList(photo)
    }

    private fun selectPhoto() {
        val currentPhotoInPreview = zoomPhotoViewModel.listPhotos.getOrNull(binding.previewImageViewPager.currentItem)
        val callback = onSelectZoomImageAction
        if (currentPhotoInPreview != null && callback != null) {
            // The loading flag comes from the loading view's visibility, which
            // loadingZoomPhotoLiveData drives.
            val selectedPhotos = callback.invoke(currentPhotoInPreview, binding.loadingOriginalPhotoView.isVisible)
            if (selectedPhotos != null) {
                val (firstPhoto, secondPhoto) = selectedPhotos
                if (firstPhoto != null) {
                    zoomPhotoViewModel.updateListPhotos(firstPhoto, secondPhoto)
                }
            }
        }
    }

    private fun initViewPager() {
        val viewPager = binding.previewImageViewPager
        previewAdapter = PreviewImageAdapter(zoomPhotoViewModel.listPhotos) {

            selectPhoto()

        }

        viewPager.adapter = previewAdapter
        viewPager.registerOnPageChangeCallback( object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                zoomPhotoViewModel.cancelLoadZoomPhoto()
                // Resets the tick to off until the photo for the new page is emitted and updateUI
                // sets it from isSelected.
                binding.imageSelectImageView.setImageResource(R.drawable.check_off_selector)
                zoomPhotoViewModel.loadOriginalPhoto(position)
            }
        } )

        // Set current item
        val selectedPhotoIndex = zoomPhotoViewModel.listPhotos.indexOfFirst { it.photo.id == selectedPhoto?.photo?.id }
        viewPager.setCurrentItem(selectedPhotoIndex, false)
    }

    private fun changeImageTickerIcon(item: ContentWrapPhoto) {
        // Display Ticker
        binding.imageSelectImageView.setImageResource(
            if (item.isSelected) R.drawable.check_on_selector else R.drawable.check_off_selector
        )
    }

    private fun handleCloseZoomFragment() {
        // Passes null when no photo has been emitted yet.
        onCloseActionCallback.invoke(zoomPhotoViewModel.zoomPhoto.value?.photo?.id)
        hide(this)
    }

    /**
     * Must be called before onViewCreated to take effect. It copies the items into this fragment's
     * own list and replaces any earlier data.
     */
    fun setPhotoData(listPhotos: List<ContentWrapPhoto>, selectedPhoto : ContentWrapPhoto) {
        this.listPhotos.clear()
        this.listPhotos.addAll(listPhotos)
        this.selectedPhoto = selectedPhoto
    }
}
