/*
 * Names the three player resources, each with a lowercase id, and looks up a constant from its id.
 */
package com.renbemex.core.resource;

public enum BamsResourceType {
    HEALTH("health"),
    MANA("mana"),
    STAMINA("stamina");

    private final String id;

    BamsResourceType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public static BamsResourceType fromId(String id) {
        // Matching ignores case, so "Mana" and "MANA" both give MANA. Null, blank or unknown ids
        // return null rather than throwing.
        if (id == null || id.isBlank()) {
            return null;
        }

        for (BamsResourceType type : values()) {
            if (type.id.equalsIgnoreCase(id)) {
                return type;
            }
        }

        return null;
    }
}
