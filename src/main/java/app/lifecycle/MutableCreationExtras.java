/*
 * A CreationExtras whose map starts with the entries of another extras object, or empty with the
 * no-argument constructor.
 */
package app.lifecycle;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        map.putAll(initialExtras.map);
    }
}
