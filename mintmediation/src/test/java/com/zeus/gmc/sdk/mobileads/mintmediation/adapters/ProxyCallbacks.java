package com.zeus.gmc.sdk.mobileads.mintmediation.adapters;

import com.zeus.gmc.sdk.mobileads.mintmediation.mediation.AdapterError;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks for the Mintegral and Bigo tests, as proxies of any callback type: each call is
 * written down in order (events) as its name and its plain arguments, and its arguments are kept
 * by name (args).
 */
class ProxyCallbacks {
    final List<String> events = new ArrayList<>();
    final Map<String, Object[]> args = new HashMap<>();

    /** A callback that writes down each call: its name and its plain arguments. */
    <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            StringBuilder event = new StringBuilder(method.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                Object a = args[i];
                boolean plain = a == null || a instanceof String || a instanceof Number || a instanceof AdapterError;
                event.append(i == 0 ? "[" : ", ").append(plain ? a : a.getClass().getSimpleName())
                        .append(i == args.length - 1 ? "]" : "");
            }
            events.add(event.toString());
            this.args.put(method.getName(), args);
            return null;
        }));
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> extras(Object... keysAndValues) {
        Map<String, V> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }
}
