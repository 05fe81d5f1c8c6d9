package jp.co.fenrovex.ic.photolayout.model.photo

// Canon Image の DataSource の実装
class CanonImageDataSource : RemoteDataSource()
