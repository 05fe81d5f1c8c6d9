package jp.co.fenrovex.ic.photolayout.model.printer.internal.acceptor;

import jp.co.fenrovex.ic.photolayout.model.printer.SearchCallback;
import jp.co.fenrovex.ic.photolayout.model.printer.SearchResult;
import jp.co.fenrovex.ic.photolayout.model.printer.internal.operation.Search;

public interface SearchAcceptor extends PrinterAcceptor {
    public void setStayConnect(boolean stay);
    public boolean getStayConnect();

    public void setSearchCallback(SearchCallback callback);
    public SearchCallback getSearchCallback();

    public void setUpdater(UpdateAcceptor updater);
    public UpdateAcceptor getUpdater();

    public SearchResult search(Search operation);
    public double getSearchTimeout();
    /**
     * Declares the same two packet getters as UpdateAcceptor. SearchAcceptor does not extend
     * UpdateAcceptor, so implementations must supply both.
     */
    public byte[] getPacketGetNicInfo();
    public byte[] getPacketCheckGetNicInfo();
}
