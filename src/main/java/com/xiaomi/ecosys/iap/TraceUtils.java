package com.xiaomi.ecosys.iap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives each public purchase call a track id and ends the call when its callback answers: the
 * busy flag of the operation is cleared, so the next call of the same kind is accepted.
 */
public class TraceUtils {
    private static final Map<String, String> trackIds = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T wrapWithTrace(final T callback, final String opName) {
        String trackId = UUID.randomUUID().toString();
        trackIds.put(opName, trackId);
        PaymentTracker.getInstance().setTrackId(trackId);
        if (callback == null) {
            return null;
        }
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        return (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]),
                (proxy, method, args) -> {
                    // A call refused as busy (-18006) leaves the flag to the call still running.
                    boolean refusedAsBusy = "onFail".equals(method.getName()) && Integer.valueOf(-18006).equals(args[0]);
                    if (method.getDeclaringClass() != Object.class && !refusedAsBusy) {
                        IapClient.getInstance().setOperationState(opName, false);
                    }
                    try {
                        return method.invoke(callback, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    /** The track id of the latest call of this operation, or null. */
    public static String getTrackId(String opName) {
        return trackIds.get(opName);
    }
}
