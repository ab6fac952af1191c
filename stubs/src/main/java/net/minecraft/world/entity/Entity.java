// Stand-in for the game's class: anything in the world, with position, look, box and the
// capabilities Forge attaches to it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity {
    public int f_19797_;
    private final UUID uuid;
    private final Level level;
    private final String name;
    private final float width;
    private final float height;
    private double x, y, z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private int remainingFireTicks;
    protected boolean removed;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private final List<Runnable> capabilityListeners = new ArrayList<>();
    private boolean capabilitiesValid = true;

    protected Entity(Level level, UUID uuid, String name, float width, float height) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        this.width = width;
        this.height = height;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
        capabilityListeners.addAll(event.getListeners());
    }

    public String getName() { return name; }

    public UUID m_20148_() { return uuid; }

    public Level m_9236_() { return level; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double m_20188_() { return y + height * 0.85F; }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    /** Look direction: entities here do not turn, so every one looks along +z. */
    public Vec3 m_20154_() { return new Vec3(0, 0, 1); }

    public AABB m_20191_() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }

    public float m_20206_() { return height; }

    public boolean m_6084_() { return !removed; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void m_5997_(double dx, double dy, double dz) { deltaMovement = deltaMovement.m_82549_(new Vec3(dx, dy, dz)); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    /**
     * Makes a new DamageSources on each call, while the game returns the level's shared one.
     */
    public DamageSources m_269291_() { return new DamageSources(); }

    /**
     * Takes no removal reason, unlike the game's remove.
     */
    public void remove() {
        removed = true;
        invalidateCaps();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> answer = provider.getCapability(cap, null);
            if (answer.isPresent()) return answer;
        }
        return LazyOptional.empty();
    }

    public void reviveCaps() { capabilitiesValid = true; }

    public void invalidateCaps() {
        capabilitiesValid = false;
        capabilityListeners.forEach(Runnable::run);
    }

    /** Saves the attached capabilities the way the game saves them with the entity ("ForgeCaps"). */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes only ForgeCaps, while the game also saves position, motion, UUID and other entity
        // data.
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> s) caps.m_128365_(id.toString(), s.serializeNBT());
        });
        tag.m_128365_("ForgeCaps", caps);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void load(CompoundTag tag) {
        // Reads only ForgeCaps, and position and other saved fields stay as they are.
        CompoundTag caps = tag.m_128469_("ForgeCaps");
        capabilities.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> s && caps.contains(id.toString())) {
                ((INBTSerializable<Tag>) s).deserializeNBT(caps.m_128469_(id.toString()));
            }
        });
    }
}
