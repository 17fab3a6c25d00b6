/*
 * Adds the app's mapper to the merged mapper, so that DataBindingUtil looks up the app's layouts,
 * and the layouts of its dependencies, through it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates in its static initializer. The data-binding compiler
 * is not run, so this class is kept by hand: it merges the app's mapper, which in turn brings in
 * the base adapters' mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.raldefen.lwp.music.apple.DataBinderMapperImpl());
    }
}
