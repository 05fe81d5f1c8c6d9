/*
 * Hands out successive polling waits from one counter that reset sets back to zero; each instance
 * keeps its own sequence, and nothing guards the counter for shared use.
 */
package jp.co.fenrovex.ic.photolayout.model.printer.internal.cpnp;

/**
 * CPNP クライアントのポーリング時間計算クラス
 * 最初の10回は10ms、以降は倍々に延ばし、上限は1000ms。
 */
public final class CPNPPollingTime {
    private int _counter = 0;

    public long getPollingTime() {
        if(this._counter < 10)
        {
            this._counter++;
            return 10;
        }
        // Once the counter reaches 10 this yields 20, then 40, 80 and so on up to 640. At counter
        // 16 it gives 1280, which is capped to 1000, and the counter stops growing, so 1000
        // repeats until reset.
        long ret = 10L << (this._counter - 9);
        if (ret < 1000) {
            this._counter++;
        } else {
            ret = 1000;
        }

        return ret;
    }

    public void reset() {
        this._counter = 0;
    }
}
