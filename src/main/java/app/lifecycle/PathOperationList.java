/*
 * Collects Lottie trim-path contents and applies them to an Android Path. Percent start and end
 * values and a degree offset are converted into fractions. Every constructor starts with an empty
 * list, add appends to it, and applyTo only reads it.
 */
package app.lifecycle;

import android.graphics.Path;

import java.util.ArrayList;

import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.utils.Utils;

public final class PathOperationList {
    public final ArrayList operations;

    public PathOperationList() {
        this.operations = new ArrayList();
    }

    // Every variant starts with an empty list.
    public PathOperationList(int variant) {
        if (variant != 1) {
            if (variant != 2) {
                this.operations = new ArrayList();
                return;
            }
            this.operations = new ArrayList();
            return;
        }
        this.operations = new ArrayList();
    }

    public void add(TrimPathContent pathOperation) {
        operations.add(pathOperation);
    }

    public void applyTo(Path path) {
        // The loop runs from the last entry added to the first, so the newest trim is applied to
        // the path first.
        for (int index = operations.size() - 1; index >= 0; index--) {
            TrimPathContent pathOperation = (TrimPathContent) operations.get(index);
            // Null entries and hidden trims are skipped without affecting the others.
            if (pathOperation != null && !pathOperation.isHidden()) {
                // For example, a start of 25, an end of 75 and an offset of 90 are passed on as
                // 0.25, 0.75 and 0.25.
                Utils.applyTrimPathIfNeeded(path, pathOperation.getStart().getValue() / 100.0F,
                        pathOperation.getEnd().getValue() / 100.0F, pathOperation.getOffset().getValue() / 360.0F);
            }
        }
    }
}
