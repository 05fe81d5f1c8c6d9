package jp.co.fenrovex.ic.photolayout.ui.viewmodel.livedata;

/**
 * 一度しか読み取れないLiveDataからのイベント。
 * 一度目のみコンテンツを返し、以降はnullを返す。
 */
public class SingleEvent<T> {

    private final T content;

    /**
     * Starts false and is never reset, so the content is handed out at most once.
     */
    private boolean hasBeenHandled;

    /**
     * Creates a new {@code SingleEvent} with the {@code content}.
     */
    public SingleEvent(T content) {
        this.content = content;
    }

    /**
     * 未処理の場合、コンテンツを返し、コンテンツを処理済としてマークします。
     *
     * @return 未処理の場合はコンテンツ、既に処理済みの場合はnull
     */
    public final T getContentIfNotHandled() {
        if (this.hasBeenHandled) {
            // When content itself is null, callers cannot tell it from an already handled event.
            return null;
        } else {
            this.hasBeenHandled = true;
            return this.content;
        }
    }

    /**
     * 処理済みかどうかに関わらずコンテンツを返します。
     *
     * @return コンテンツ
     */
    public final T getContent() {
        return content;
    }
}
