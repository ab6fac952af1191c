/*
 * Process-wide table of ability definitions keyed by id that keeps insertion order. Registering an
 * id again replaces its definition but keeps its original position, and null definitions are
 * ignored.
 */
package com.renbemex.core.ability;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsAbilityRegistry {
    private static final Map<ResourceLocation, BamsAbilityDefinition> VALUES = new LinkedHashMap<>();

    private BamsAbilityRegistry() {
    }

    public static void register(BamsAbilityDefinition definition) {
        if (definition != null) {
            VALUES.put(definition.id(), definition);
        }
    }

    public static Optional<BamsAbilityDefinition> get(ResourceLocation id) {
        return Optional.ofNullable(VALUES.get(id));
    }

    public static Collection<BamsAbilityDefinition> values() {
        // Returns an immutable snapshot, so later registrations do not appear in it and callers
        // cannot change the table through it.
        return List.copyOf(VALUES.values());
    }

    public static int size() {
        return VALUES.size();
    }
}
