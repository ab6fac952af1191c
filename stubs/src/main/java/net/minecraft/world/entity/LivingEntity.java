// Stand-in for the game's class: an entity with health, armor, attributes and effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float health;
    private int armor;

    protected LivingEntity(Level level, UUID uuid, String name, float maxHealth, float width, float height) {
        super(level, uuid, name, width, height);
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_, maxHealth));
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_, 0.1D));
        attributes.put(Attributes.f_22283_, new AttributeInstance(Attributes.f_22283_, 4.0D));
        health = maxHealth;
    }

    public float m_21223_() { return health; }

    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).getValue(); }

    public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }

    public int m_21230_() { return armor; }

    public void setArmor(int armor) { this.armor = armor; }

    /**
     * Appends even when the same effect is already active, while the game merges it into the
     * active one.
     */
    public boolean m_7292_(MobEffectInstance effect) { return effects.add(effect); }

    public List<MobEffectInstance> getActiveEffects() { return effects; }

    public void m_5634_(float amount) {
        if (m_6084_()) m_21153_(health + amount);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** Posts LivingHurtEvent (which may change the amount), takes armor off, then LivingDeathEvent at 0 health. */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        // Only LivingHurtEvent is posted here, while Forge also posts LivingAttackEvent before it
        // and LivingDamageEvent after armor.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0) return false;
        float damage = event.getAmount();
        // Armor toughness counts as zero here, and no invulnerability ticks block repeated hits,
        // unlike the game.
        float absorbed = Math.max(armor * 0.2F, Math.min(20.0F, armor - damage / 2.0F));
        m_21153_(health - damage * (1.0F - absorbed / 25.0F));
        if (health <= 0) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }
}
