/*
 * Enumerates seven player attributes, each carrying a fixed lowercase string id that id() returns
 * unchanged.
 */
package com.renbemex.core.attribute;

public enum BamsAttributeType {
    STRENGTH("strength"),
    DEFENSE("defense"),
    VITALITY("vitality"),
    DEXTERITY("dexterity"),
    INTELLIGENCE("intelligence"),
    WISDOM("wisdom"),
    LUCK("luck");

    private final String id;

    BamsAttributeType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }
}
