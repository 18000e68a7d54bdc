/*
 * Builds ViewModels from a fixed set of class-to-function pairs. The one-argument create always
 * throws, so callers must use the overload that takes CreationExtras. That overload scans every
 * initializer, runs each one whose class equals the requested class with the given extras, and
 * returns the last result if it is a ViewModel.
 */
package app.lifecycle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
    public final ViewModelInitializer<?>[] initializers;

    public InitializerViewModelFactory(ViewModelInitializer<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires "
                + "`CreationExtras` to be passed into `create` method.");
    }

    // The last initializer registered for the class wins.
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        ViewModel viewModel = null;
        for (ViewModelInitializer<?> initializer : initializers) {
            if (Objects.equals(initializer.viewModelClass, modelClass)) {
                // Every matching initializer is invoked, including ones whose result is later
                // replaced, so each one's side effects happen on every create call.
                Object initializedViewModel = initializer.initializer.invoke(extras);
                // A match that returns something other than a ViewModel resets the result to null,
                // so if the last match yields no ViewModel, create fails even when an earlier
                // match succeeded.
                viewModel = initializedViewModel instanceof ViewModel ? (ViewModel) initializedViewModel : null;
            }
        }
        // Null here means either that no entry matched modelClass or that the last match produced
        // no ViewModel.
        if (viewModel == null) {
            throw new IllegalArgumentException("No initializer set for given class "
                    + modelClass.getName());
        }
        // This cast is not checked at runtime; only the class-equality test above ties the
        // instance to T.
        @SuppressWarnings("unchecked") T result = (T) viewModel;
        return result;
    }
}
