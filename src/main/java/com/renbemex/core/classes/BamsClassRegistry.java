/*
 * Keeps one process-wide map of the active class definitions, keyed by class id. The JSON loader
 * refills it on each reload, and BamsClassEvolution reads from it. The map keeps insertion order,
 * so all() lists classes in the order they were registered.
 */
package com.renbemex.core.classes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class BamsClassRegistry {

    private static final Map<ResourceLocation, BamsClassDefinition> ACTIVE_CLASSES =
            new LinkedHashMap<>();

    private BamsClassRegistry() {
    }

    /**
     * Empties the map, so definitions added through register before a reload are lost once the
     * reload starts.
     */
    public static void beginDataReload() {
        ACTIVE_CLASSES.clear();
        System.out.println("[BAMS] Beginning class registry data reload.");
    }

    /**
     * A second definition with the same id replaces the first and keeps the first one's position
     * in iteration order.
     */
    public static void registerDataClass(BamsClassDefinition definition) {
        if (definition == null || definition.id() == null) {
            System.err.println("[BAMS] Attempted to register a null class definition.");
            return;
        }

        BamsClassDefinition previous =
                ACTIVE_CLASSES.put(
                        definition.id(),
                        definition
                );

        if (previous != null) {
            System.out.println(
                    "[BAMS] Replaced class definition: "
                            + definition.id()
            );
        } else {
            System.out.println(
                    "[BAMS] Registered class definition: "
                            + definition.id()
            );
        }
    }

    public static void finishDataReload() {
        System.out.println("[BAMS] Finished class registry data reload.");
        System.out.println("[BAMS] Total active classes: " + ACTIVE_CLASSES.size());
    }

    /**
     * Uses the same path as data classes; there is no separate built-in store, which is why
     * builtInSize is 0 and isDataDriven gives the same answer as exists.
     */
    public static void register(BamsClassDefinition definition) {
        registerDataClass(definition);
    }

    public static Optional<BamsClassDefinition> get(ResourceLocation id) {
        if (id == null) {
            return Optional.empty();
        }

        return Optional.ofNullable(
                ACTIVE_CLASSES.get(id)
        );
    }

    public static boolean exists(ResourceLocation id) {
        if (id == null) {
            return false;
        }

        return ACTIVE_CLASSES.containsKey(id);
    }

    /**
     * Returns a copy, so later reloads do not change a list that has already been handed out.
     */
    public static Collection<BamsClassDefinition> all() {
        return Collections.unmodifiableList(
                new ArrayList<>(ACTIVE_CLASSES.values())
        );
    }

    public static int size() {
        return ACTIVE_CLASSES.size();
    }

    public static int dataSize() {
        return ACTIVE_CLASSES.size();
    }

    public static int builtInSize() {
        return 0;
    }

    public static boolean isDataDriven(ResourceLocation id) {
        return exists(id);
    }

    public static boolean isBuiltIn(ResourceLocation id) {
        return false;
    }

    public static void clear() {
        ACTIVE_CLASSES.clear();
    }
}
