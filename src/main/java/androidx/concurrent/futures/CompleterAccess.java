/*
 * Lets code outside this package create a Completer and its future and wire them together.
 * newCompleter builds the Completer and newFuture wraps it in a SafeFuture. The get/set pairs read
 * and write the Completer's future, tag and cancellationFuture. tag is accessed directly, while
 * future and cancellationFuture go through Field lookups.
 */
package androidx.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches CallbackToFutureAdapter's package-private Completer members and its private SafeFuture
 * (by reflection) for AppHelpers.executeRequest, which builds them as CallbackToFutureAdapter.getFuture does.
 */
public final class CompleterAccess {
    /**
     * The binary nested-class form with $, which Class.forName needs.
     */
    private static final String SAFE_FUTURE = "androidx.concurrent.futures.CallbackToFutureAdapter$SafeFuture";

    private CompleterAccess() {
    }

    /**
     * This compiles only because this class shares the Completer's package.
     */
    public static <T> CallbackToFutureAdapter.Completer<T> newCompleter() {
        return new CallbackToFutureAdapter.Completer<>();
    }

    @SuppressWarnings("unchecked")
    public static <T> ListenableFuture<T> newFuture(CallbackToFutureAdapter.Completer<T> completer) {
        try {
            // Looks up the constructor that takes exactly one Completer; the lookup runs again on
            // every call because nothing is cached.
            Constructor<?> constructor = Class.forName(SAFE_FUTURE)
                    .getDeclaredConstructor(CallbackToFutureAdapter.Completer.class);
            constructor.setAccessible(true);
            // The cast to ListenableFuture<T> is unchecked for T; only the raw type is checked at
            // runtime.
            return (ListenableFuture<T>) constructor.newInstance(completer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ListenableFuture<T> getFuture(CallbackToFutureAdapter.Completer<T> completer) {
        return (ListenableFuture<T>) get(completer, "future");
    }

    public static <T> void setFuture(CallbackToFutureAdapter.Completer<T> completer, ListenableFuture<T> future) {
        set(completer, "future", future);
    }

    public static Object getTag(CallbackToFutureAdapter.Completer<?> completer) {
        return completer.tag;
    }

    public static void setTag(CallbackToFutureAdapter.Completer<?> completer, Object tag) {
        completer.tag = tag;
    }

    /** SafeFuture.setException: fails the future through its delegate. */
    public static boolean setException(ListenableFuture<?> future, Throwable t) {
        try {
            // The method belongs to SafeFuture, so future must be a SafeFuture, such as one from
            // newFuture; any other object makes invoke throw an uncaught IllegalArgumentException.
            Method method = Class.forName(SAFE_FUTURE).getDeclaredMethod("setException", Throwable.class);
            method.setAccessible(true);
            return (Boolean) method.invoke(future, t);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static ResolvableFuture<Void> getCancellationFuture(CallbackToFutureAdapter.Completer<?> completer) {
        return (ResolvableFuture<Void>) get(completer, "cancellationFuture");
    }

    public static void setCancellationFuture(CallbackToFutureAdapter.Completer<?> completer, ResolvableFuture<Void> future) {
        set(completer, "cancellationFuture", future);
    }

    private static Object get(CallbackToFutureAdapter.Completer<?> completer, String name) {
        try {
            return field(name).get(completer);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(CallbackToFutureAdapter.Completer<?> completer, String name, Object value) {
        try {
            field(name).set(completer, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getDeclaredField searches only Completer itself, not its superclasses, and the lookup
     * repeats on every get or set.
     */
    private static Field field(String name) {
        try {
            Field field = CallbackToFutureAdapter.Completer.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
