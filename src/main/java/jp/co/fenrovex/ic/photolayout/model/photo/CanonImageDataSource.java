package jp.co.fenrovex.ic.photolayout.model.photo;

// Canon Image の DataSource の実装
public final class CanonImageDataSource extends RemoteDataSource {
}
