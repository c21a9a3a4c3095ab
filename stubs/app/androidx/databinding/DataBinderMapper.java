package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the data-binding runtime: maps a layout and its root view to the
 * binding class of that layout, or answers null for a layout it does not know.
 */
public abstract class DataBinderMapper {

    public DataBinderMapper() {
    }

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** The mappers of the libraries this one builds on, asked after it. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
