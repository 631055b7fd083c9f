/*
 * Coroutine exception handler that passes an uncaught coroutine exception to the platform thread
 * pre-handler. It does this only on API 26 and 27 (O up to, but not including, P). On those
 * versions the pre-handler is found by reflection through Thread's getUncaughtExceptionPreHandler
 * and is called with the current thread. The lookup result is cached in a volatile field. On other
 * versions, or when no handler is found, the exception is left alone.
 */
package app.errors;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtExceptionPreHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    // Holds "this" until the pre-handler getter has been looked up, then the cached Method or null
    private volatile Object _preHandler = this;

    @Override
    public void handleException(CoroutineContext context, Throwable e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Thread.UncaughtExceptionHandler preHandler;
            Method method;
            Object obj2 = this._preHandler;
            // Any value other than this means the lookup already ran. A cached null skips
            // reflection and the method below returns early.
            if (obj2 != this) {
                method = (Method) obj2;
            } else {
                Object runtimeException;
                try {
                    Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // The getter is used only if it is public and static, because it is later
                    // invoked with a null receiver.
                    boolean z = Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers());
                    if (!z) {
                        declaredMethod = null;
                    }
                    runtimeException = declaredMethod;
                } catch (Throwable unused) {
                    runtimeException = null;
                }
                this._preHandler = runtimeException;
                method = (Method) runtimeException;
            }
            if (method != null) {
                Object invoke;
                try {
                    invoke = method.invoke(null, new Object[0]);
                } catch (IllegalAccessException | InvocationTargetException failure) {
                    invoke = null;
                }
                if (invoke instanceof Thread.UncaughtExceptionHandler) {
                    preHandler = (Thread.UncaughtExceptionHandler) invoke;
                } else {
                    preHandler = null;
                }
            } else {
                preHandler = null;
            }
            if (preHandler == null) {
                return;
            }
            preHandler.uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Registers under CoroutineExceptionHandler.Key so coroutines find this element as their
     * exception handler.
     */
    public UncaughtExceptionPreHandler() {
        super(CoroutineExceptionHandler.Key);
    }
}
