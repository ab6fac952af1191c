// Stand-in for Forge's class: an event bus that dispatches events to listeners by event type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    static IEventBus create() { return new Bus(); }

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Registers every static @SubscribeEvent method of the class, by its parameter's type. */
    void register(Class<?> type);

    /** Returns true when the event was canceled. */
    boolean post(Event event);

    final class Bus implements IEventBus {
        private record Listener(Class<?> type, Consumer<Event> action) { }

        private final List<Listener> listeners = new ArrayList<>();

        @Override @SuppressWarnings("unchecked")
        public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
            listeners.add(new Listener(type, e -> listener.accept((T) e)));
        }

        @Override public void register(Class<?> type) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Bad @SubscribeEvent method " + method);
                }
                method.setAccessible(true);
                listeners.add(new Listener(method.getParameterTypes()[0], e -> {
                    try {
                        method.invoke(null, e);
                    } catch (ReflectiveOperationException x) {
                        throw new RuntimeException(x.getCause() != null ? x.getCause() : x);
                    }
                }));
            }
        }

        /**
         * Runs listeners in registration order and stops calling them once the event is canceled,
         * unlike Forge, which also orders listeners by priority and still calls those registered
         * to receive canceled events.
         */
        @Override public boolean post(Event event) {
            for (Listener listener : List.copyOf(listeners)) {
                if (listener.type().isInstance(event) && !event.isCanceled()) listener.action().accept(event);
            }
            return event.isCanceled();
        }
    }
}
