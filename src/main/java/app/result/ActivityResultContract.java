/*
 * Base for a contract that turns an input into an Intent to launch, then parses the returned
 * result code and Intent into an output. getSynchronousResult lets a subclass answer without
 * launching anything.
 */
package app.result;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public static final class SynchronousResult<T> {
        public final T value;

        public SynchronousResult(final T value) {
            this.value = value;
        }
    }

    public abstract Intent createIntent(Context context, I input);

    // No immediate result by default; the intent has to be launched.
    public SynchronousResult<O> getSynchronousResult(Context context,
            I input) {
        return null;
    }

    public abstract O parseResult(int resultCode, Intent intent);
}
