/*
 * Shows a full-screen, undimmed dialog containing an optional title and message taken from the
 * fragment arguments, optional header and accessory views, and a row of buttons built from
 * MessageAction entries. Callers create it with newInstance and then configure actions, bindings,
 * margins and callbacks before the view is created, because onViewCreated reads all of them once.
 * After that, createButton builds the buttons from the shared buttonActions list, and
 * recreateButton and onConfigurationChanged rebuild them from the same list. Tapping outside the
 * box never dismisses it. Such taps go only to onOnTouchOutside, and back-press cancelling is tied
 * to whether onCancelCallback is set.
 */
package jp.co.fenrovex.ic.photolayout.ui.view.dialog

import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import jp.co.fenrovex.ic.photolayout.R
import jp.co.fenrovex.ic.photolayout.databinding.FragmentMessageBinding
import jp.co.fenrovex.ic.photolayout.extensions.enable
import jp.co.fenrovex.ic.photolayout.extensions.px
import jp.co.fenrovex.ic.photolayout.ui.view.customview.MessageButton

/**
 * メッセージダイアログ用フラグメント
 *
 * ## 説明
 * メッセージダイアログ用のフラグメントクラスです。
 *
 */
open class MessageFragment : BaseDialogFragment() {

    /** ダイアログが表示されたときに呼び出されるリスナーインタフェース */
    fun interface Listener {
        /** ダイアログが表示された時に呼び出されるコールバック */
        fun onViewCreatedInDialog()
    }

    /**
     * ボタンスタイル用の定数クラス
     *
     * ## 説明
     *
     * MessageDialog のボタンスタイルを指定するための定数クラスとして使用します
     */
    enum class CapsuleButton {
        /** ボタンを Primary 用の色にします */
        Primary,

        /** ボタンを Secondary 用の色にします */
        Secondary,

        /** ボタンを Passive 用の色にします */
        Passive
    }

    /**
     * メッセージボックスのボタン情報を保持するクラス
     *
     * ## 説明
     *
     * メッセージボックスのボタン情報を保持するクラスです。
     * ボタンのタイトル、スタイル、ハンドラーなどの情報を含みます。
     *
     * @property title ボタンのタイトル
     * @property style ボタンのスタイル
     * @property isEnabled ボタンの有効化状態
     * @property autoClose ボタンクリック時にダイアログを閉じるかどうか
     * @property handler ボタンクリック時の処理
     */
    class MessageAction {

        /** ボタンタイトルの取得 */
        var title: String? = null

        /** ボタンのスタイルを示す値の取得 */
        var style = CapsuleButton.Primary

        /** ボタンの有効化状態の取得 */
        var isEnabled = true

        /** ボタン押下時にダイアログを閉じるかどうかの取得 */
        var autoClose = true

        /** ボタン押下時のコールバックの取得 */
        var handler: ((MessageAction) -> Unit)? = null

        companion object {

            /**
             * MessageAction の初期化関数
             *
             * @param title ボタンのタイトル
             * @param style ボタンのスタイル
             * @param callback ボタンクリック時の処理
             * @return MessageAction オブジェクト
             */
            fun init(
                title: String? = null,
                style: CapsuleButton,
                callback: ((MessageAction) -> Unit)? = null
            ): MessageAction {
                // isEnabled and autoClose keep their defaults of true here, so callers must change
                // them on the returned object.
                return MessageAction().apply {
                    this.title = title
                    this.style = style
                    this.handler = callback
                }
            }
        }
    }

    /**
     * Assigned in onCreateView, so findButton, recreateButton and replaceAccessoryView fail if
     * called before the view exists.
     */
    lateinit var binding: FragmentMessageBinding

    /**
     * These are attached only in onViewCreated, so they must be set before the dialog is shown;
     * replaceAccessoryView swaps the accessory afterwards.
     */
    var accessoryViewBinding: ViewBinding? = null
    var headerViewBinding: ViewBinding? = null

    /** フラグメントのリスナ */
    var listener: Listener? = null

    override fun getTheme(): Int {
        return R.style.MessageBox
    }

    /**
     * Kept in insertion order, but createButton inserts each button at index 0, so the buttons
     * appear in reverse order on screen.
     */
    private val buttonActions = mutableListOf<MessageAction>()

    var onCancelCallback: (() -> Unit)? = null
        set(onCancelCallback) {
            // A non-null callback makes the dialog cancelable; assigning null makes it
            // non-cancelable.
            field = onCancelCallback
            isCancelable = onCancelCallback != null;
        }

    /**
     * Called for taps on the root outside the message box; it does not dismiss the dialog by
     * itself.
     */
    var onOnTouchOutside: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the listener so that it is neither held nor called after the fragment detaches.
        listener = null;
    }

    override fun onCancel(dialog: DialogInterface) {
        // The caller's callback runs before the default cancel handling.
        onCancelCallback?.invoke()
        super.onCancel(dialog)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // map makes a copy; passing buttonActions itself would empty it, because recreateButton
        // clears the list before iterating actions. The rebuild also picks up the new screen
        // width.
        recreateButton(buttonActions.map { it })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateLayout()

        // A missing title key, or a stored null, hides the title view.
        arguments?.getString(TITLE_KEY)?.let {
            binding.titleTextView.text = it
            binding.titleTextView.visibility = View.VISIBLE
        } ?: run {
            binding.titleTextView.visibility = View.GONE
        }

        arguments?.getString(MESSAGE_KEY)?.let {
            binding.messageTextView.text = it
            binding.messageTextView.visibility = View.VISIBLE
        } ?: run {
            binding.messageTextView.visibility = View.GONE
        }

        headerViewBinding?.let {
            binding.headerView.addView(it.root)
            binding.headerView.visibility = View.VISIBLE
        } ?: run {
            binding.headerView.visibility = View.GONE
        }

        accessoryViewBinding?.let {
            binding.accessoryView.addView(it.root)
            binding.accessoryView.visibility = View.VISIBLE
        } ?: run {
            binding.accessoryView.visibility = View.GONE
        }

        // Margins are applied only when the parent uses ConstraintLayout params; a null margin
        // field keeps the value from the layout.
        val lp = binding.accessoryView.layoutParams as? ConstraintLayout.LayoutParams
        lp?.let {
            accessoryViewMarginLeft?.let { left ->
                it.leftMargin = left
            }
            accessoryViewMarginRight?.let { right ->
                it.rightMargin = right
            }
            accessoryViewMarginTop?.let { top ->
                it.topMargin = top
            }
            accessoryViewMarginBottom?.let { bottom ->
                it.bottomMargin = bottom
            }
            // Assigning the params back makes the view lay itself out again with the new margins.
            binding.accessoryView.layoutParams = it
        }

        // Consume taps on the message box so they don't reach the root's outside-touch handler
        binding.messageBoxView.setOnClickListener { }
        // The message box consumes its own clicks, so only taps on the surrounding area reach this
        // handler.
        binding.root.setOnClickListener { view ->
            onOnTouchOutside?.invoke()
        }

        createButton()
        // Outside taps never cancel the dialog; they go through the root click handler instead.
        dialog?.setCanceledOnTouchOutside(false)
        listener?.onViewCreatedInDialog()
    }

    /**
     * Returns this for chaining; the action appears only when createButton next runs, either in
     * onViewCreated or in recreateButton.
     */
    fun addButtonAction(action: MessageAction): MessageFragment {
        buttonActions.add(action)
        return this
    }

    /**
     * Returns the first child whose text equals title, or null if none does.
     */
    fun findButton(title: String) : MessageButton? {
        for (i in 0 until  binding.buttonsView.childCount) {
            (binding.buttonsView.getChildAt(i) as MessageButton?)?.let {
                if (it.text == title) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Replaces the whole action list and rebuilds every button from scratch.
     */
    fun recreateButton(actions: List<MessageAction>) {
        buttonActions.clear()
        actions.forEach {
            addButtonAction(it)
        }
        binding.buttonsView.removeAllViews()
        createButton()
    }

    /**
     * Removes the previous accessory root, if any, so that only one accessory is shown at a time.
     */
    fun replaceAccessoryView(newViewBinding: ViewBinding) {
        accessoryViewBinding?.let {
            binding.accessoryView.removeView(it.root)
        }
        accessoryViewBinding = newViewBinding
        binding.accessoryView.addView(newViewBinding.root)
        binding.accessoryView.visibility = View.VISIBLE
    }

    private var accessoryViewMarginLeft: Int? = null
    private var accessoryViewMarginTop: Int? = null
    private var accessoryViewMarginRight: Int? = null
    private var accessoryViewMarginBottom: Int? = null

    /**
     * Any omitted side becomes null and keeps its layout margin; the values are read only in
     * onViewCreated.
     */
    fun setAccessoryViewMargin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        accessoryViewMarginLeft = left
        accessoryViewMarginTop = top
        accessoryViewMarginRight = right
        accessoryViewMarginBottom = bottom
    }

    /**
     * レイアウト更新
     */
    private fun updateLayout() {
        // The window is null until the dialog exists; MATCH_PARENT lets the root cover the screen
        // so outside taps land on it, and a dim of 0 removes the shading.
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setDimAmount(0f)
        }
    }

    private fun createButton() {
        if (buttonActions.isNotEmpty()) {
            // Example: if the width is 1080 and 64f.px is 192, then three buttons give (1080 -
            // 192) / 3 = 296 each, with integer division dropping any remainder.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val btnWidth = (screenWidth.minus(64f.px.toInt())).div(buttonActions.size);
            val btnHeight = 44f.px.toInt();

            for ((idx, button) in buttonActions.withIndex()) {
                val mBtn = MessageButton(requireContext())
                mBtn.setText(button.title)
                mBtn.setOnClickListener {
                    // Clicks on a disabled button do nothing; otherwise the handler runs before
                    // any dismissal.
                    if (mBtn.isEnabled) {
                        button.handler?.invoke(button)
                        if (button.autoClose) {
                            dismiss()
                        }
                    }
                }

                mBtn.enable(button.isEnabled)
                mBtn.setStyle(button.style)

                val lp = LinearLayout.LayoutParams(btnWidth, btnHeight)
                // A single button keeps its computed fixed width; with more than one, weight 1
                // lets them share the row.
                if (buttonActions.size == 1) {
                    lp.weight = 0f
                } else {
                    lp.weight = 1f
                }

                // Every button except the last added gets a left margin. With actions A, B and C
                // the row is C, B, A, so only the leftmost button, C, has no gap before it.
                if (buttonActions.size > 1 && idx < buttonActions.size - 1) {
                    lp.setMargins(8f.px.toInt(), 0, 0, 0)
                }
                mBtn.layoutParams = lp
                binding.buttonsView.addView(mBtn, 0)
            }
            binding.buttonsView.visibility = View.VISIBLE
        } else {
            binding.buttonsView.visibility = View.GONE
        }
    }

    companion object {
        /** タイトルキー */
        const val TITLE_KEY = "Title"

        /** メッセージキー */
        const val MESSAGE_KEY = "Message"

        /**
         * MessageFragment のファクトリーメソッド
         *
         * @param title ダイアログのタイトル
         * @param message ダイアログのメッセージ
         */
        fun newInstance(title: String? = null, message: String? = null): MessageFragment =
            MessageFragment().apply {
                // Null arguments are stored as null and read back as null in onViewCreated, which
                // hides that view.
                arguments = Bundle().apply {
                    putString(TITLE_KEY, title)
                    putString(MESSAGE_KEY, message)
                }
            }
    }
}
