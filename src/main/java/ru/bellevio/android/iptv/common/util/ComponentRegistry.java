/*
 * Maps a component type and a host class to a registered instance, so a fragment can reach a
 * collaborator other than its own context. register and registerFragment fill one static two-level
 * map. lookup returns the registered instance, or else the context itself. The unregister calls
 * remove an entry only if that same instance is still stored. Every access synchronizes on the
 * map.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ru.bellevio.android.iptv.common.CategoriesSelectorFragment;

public final class ComponentRegistry {

    /**
     * The outer key is the component type and the inner key is the host class. Because classes
     * rather than instances are keys, two live activities of one class share one slot, and the
     * later registration wins.
     */
    private static final HashMap<Class<?>, Map<Class<?>, Object>> registry = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T lookup(Context context, @NonNull Class<?> activityClass,
                               @NonNull Class<T> casTo) {
        Object result = context;
        synchronized (registry) {
            Map<Class<?>, Object> res = registry.get(casTo);
            if (res != null) {
                Object registered = res.get(activityClass);
                if (registered != null) {
                    result = registered;
                }
                // If the component type has a map but no entry for this host, the context is
                // returned. For example, a lookup for MainActivity when only another host is
                // registered yields the context cast to T. The cast is unchecked here, so a
                // mismatch only fails where the caller uses the result.
                return (T) result;
            }
            return (T) context;
        }
    }

    public static <T> T lookupForFragment(Fragment fragment, Class<T> casTo) {
        // The parent fragment's class is used as the host key. Only a fragment with no parent
        // falls back to its activity's class.
        Fragment parentFragment = fragment.getParentFragment();
        Class<?> parentClass = parentFragment != null ? parentFragment.getClass() : null;

        if (parentClass == null) {
            parentClass = fragment.getActivity().getClass();
        }

        return lookup(fragment.getContext(), parentClass, casTo);
    }

    public static <T> void register(@NonNull Activity activity,
                                    @NonNull Class<T> component, @NonNull T instance) {
        synchronized (registry) {
            Map<Class<?>, Object> actComp = registry.get(component);
            if (actComp == null) {
                registry.put(component, actComp = new HashMap<>());
            }
            actComp.put(activity.getClass(), instance);
        }
    }

    public static void registerFragment(@NonNull Fragment f,
                                        Object instance) {
        synchronized (registry) {
            // Fragments always register under the CategorySelector component type, keyed by the
            // fragment's class, whatever the instance is.
            Map<Class<?>, Object> actComp = registry.get(CategoriesSelectorFragment.CategorySelector.class);
            if (actComp == null) {
                registry.put(CategoriesSelectorFragment.CategorySelector.class, actComp = new HashMap<>());
            }
            actComp.put(f.getClass(), instance);
        }
    }

    private static <T> void removeEntries(@NonNull Class<?> parent, T instance) {
        synchronized (registry) {
            for (Map<Class<?>, Object> entries : registry.values())
                for (Iterator<Map.Entry<Class<?>, Object>> iterator = entries.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<Class<?>, Object> entry = iterator.next();
                    // The identity check leaves alone an entry that a newer instance has replaced,
                    // so a late unregister from an old host cannot remove its successor. Inner
                    // maps that become empty stay in the registry.
                    if (entry.getKey().equals(parent) && entry.getValue() == instance)
                        iterator.remove();
                }
        }
    }

    public static <T> void unregisterActivity(Activity act, T instance) {
        removeEntries(act.getClass(), instance);
    }

    public static <T> void unregisterFragment(Fragment f, T instance) {
        removeEntries(f.getClass(), instance);
    }
}
