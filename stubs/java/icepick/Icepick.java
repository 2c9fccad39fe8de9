package icepick;

import android.os.Bundle;

/**
 * Stand-in for frankiesardo's Icepick, which no registry serves: finds the committed
 * {@code <TargetClass>$$Icepick} of the target (or of its nearest superclass that has one) and lets it
 * save or restore the annotated fields.
 */
public final class Icepick {
    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injector(target).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injector(target).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static <T> Injector.Object<T> injector(T target) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return (Injector.Object<T>) Class.forName(c.getName() + "$$Icepick", true, c.getClassLoader()).newInstance();
            } catch (ClassNotFoundException e) {
                // Try the superclass.
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        return new Injector.Object<>();
    }
}
