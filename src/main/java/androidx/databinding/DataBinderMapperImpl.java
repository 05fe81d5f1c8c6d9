package androidx.databinding;

/**
 * The entry point DataBindingUtil loads, as the data-binding compiler generates it: it hands on
 * to the app's own mapper (jp.co.fenrovex.ic.photolayout.DataBinderMapperImpl).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new jp.co.fenrovex.ic.photolayout.DataBinderMapperImpl());
    }
}
