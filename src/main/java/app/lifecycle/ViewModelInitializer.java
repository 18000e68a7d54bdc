/*
 * Pairs a ViewModel class with a function that builds an instance from CreationExtras.
 * InitializerViewModelFactory matches on viewModelClass and then calls initializer.
 */
package app.lifecycle;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

public final class ViewModelInitializer<T extends ViewModel> {
    public final Class<T> viewModelClass;

    public final Function1<CreationExtras, T> initializer;

    public ViewModelInitializer(Class<T> viewModelClass,
            Function1<? super CreationExtras, ? extends T> initializer) {
        this.viewModelClass = viewModelClass;
        this.initializer = (Function1<CreationExtras, T>) initializer;
    }
}
