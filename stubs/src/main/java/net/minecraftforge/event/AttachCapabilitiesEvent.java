// Stand-in for Forge's class: lets mods attach capability providers to a new object.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent<T> extends Event {
    private final Class<T> type;
    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public AttachCapabilitiesEvent(Class<T> type, T object) {
        this.type = type;
        this.object = object;
    }

    public T getObject() { return object; }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        if (caps.putIfAbsent(key, provider) != null) throw new IllegalStateException("Duplicate Capability Key: " + key);
    }

    /** The runnable is run when the object's capabilities are invalidated. */
    public void addListener(Runnable listener) { listeners.add(listener); }

    /**
     * Returns the live map, which callers can change, and getListeners returns the live list;
     * Forge hands out unmodifiable views of both.
     */
    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() { return caps; }

    public List<Runnable> getListeners() { return listeners; }
}
