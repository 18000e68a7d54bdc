/*
 * Keeps a ViewModel initializer's extras in a public map keyed by any object; Empty is one shared
 * instance that starts with no entries.
 */
package app.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extras handed to a ViewModel initializer, kept in a map.
 */
public abstract class CreationExtras {
    /**
     * A LinkedHashMap, so entries come back in the order they were put.
     */
    public final Map<Object, Object> map = new LinkedHashMap<>();

    /**
     * Extras with no entries.
     */
    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
