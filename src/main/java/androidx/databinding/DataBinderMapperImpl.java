package androidx.databinding;

/**
 * Loaded by DataBindingUtil; hands each layout of the app to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calnerel.screentranslator.DataBinderMapperImpl());
    }
}
