/*
 * Checks each requirement kind against fresh player data, each before and after the player meets
 * it, and then how JSON lists turn into requirements. A null player fails everything, and a null
 * list passes. Attribute thresholds are inclusive. For targets that don't exist, such as an
 * unknown attribute, an unheld class or a missing proficiency, a floor of 0 still fails.
 */
package com.renbemex.core.requirement;

import static com.renbemex.core.Play.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.player.BamsPlayerData;

import java.util.List;

import org.junit.jupiter.api.Test;

class RequirementRulesTest {
    @Test
    void eachTypeChecksItsOwnPartOfThePlayerWithItsFloor() {
        BamsPlayerData d = new BamsPlayerData();
        assertFalse(BamsRequirementEvaluator.meetsAll(null, List.of()));
        assertTrue(BamsRequirementEvaluator.meetsAll(d, null));
        // Fresh data is at level 1, so a level-0 requirement passes and a level-2 one fails.
        assertTrue(BamsRequirementEvaluator.meets(d, BamsRequirement.playerLevel(0)));
        assertFalse(BamsRequirementEvaluator.meets(d, BamsRequirement.playerLevel(2)));
        assertFalse(BamsRequirementEvaluator.meets(d, BamsRequirement.classLevel(id("warrior"), 0)));
        d.addClass(id("warrior"));
        assertTrue(BamsRequirementEvaluator.meets(d, BamsRequirement.classLevel(id("warrior"), 1)));
        assertFalse(BamsRequirementEvaluator.meets(d, BamsRequirement.attribute(id("strength"), 3)));
        d.setAttribute(BamsAttributeType.STRENGTH, 3);
        assertTrue(BamsRequirementEvaluator.meets(d, BamsRequirement.attribute(id("strength"), 3)));
        // Charm is not an attribute, so even a 0 threshold fails.
        assertFalse(BamsRequirementEvaluator.meets(d, BamsRequirement.attribute(id("charm"), 0)));
        assertFalse(BamsRequirementEvaluator.meets(d, BamsRequirement.origin(id("human"))));
        d.setOrigin(id("human"));
        assertTrue(BamsRequirementEvaluator.meets(d, BamsRequirement.origin(id("human"))));
        assertFalse(BamsRequirementEvaluator.meets(d, BamsRequirement.ability(id("toughness"))));
        assertFalse(BamsRequirementEvaluator.meets(d, BamsRequirement.proficiencyLevel(id("archery"), 0)));
        d.getOrCreateProficiency(id("archery"));
        // Once the proficiency entry exists, a level-0 requirement passes.
        assertTrue(BamsRequirementEvaluator.meets(d, BamsRequirement.proficiencyLevel(id("archery"), 0)));
        assertTrue(BamsRequirementEvaluator.meets(d, BamsRequirement.reincarnations(0)));
        assertFalse(BamsRequirementEvaluator.meets(d, BamsRequirement.classLegacy(id("warrior"), 0)));
        // One failed entry, here an item that the bare data doesn't have, fails the whole list.
        assertFalse(BamsRequirementEvaluator.meetsAll(d, List.of(BamsRequirement.playerLevel(1), BamsRequirement.item(id("stick"), 1))));
    }

    @Test
    void jsonGivesTargetsTheModNamespaceAndValuesADefault() {
        List<BamsRequirement> parsed = BamsRequirementJson.parse(JsonParser.parseString(
                "{\"r\": [{\"type\": \"class_level\", \"target\": \"warrior\", \"value\": 5}, {\"type\": \"REINCARNATION_COUNT\"}, 3, {\"value\": 2}]}")
                .getAsJsonObject(), "r");
        // Of the four entries, only the two with a type are parsed. The bare number and the object
        // without a type are skipped, the uppercase type name is accepted, and the bare "warrior"
        // gets the same namespace that id builds.
        assertEquals(2, parsed.size());
        assertEquals(id("warrior"), parsed.get(0).target());
        assertEquals(5, parsed.get(0).value());
        // A missing value defaults to 1.
        assertEquals(1, parsed.get(1).value());
        // An unknown type throws rather than being skipped.
        assertThrows(IllegalArgumentException.class, () -> BamsRequirementJson.parse(
                JsonParser.parseString("{\"r\": [{\"type\": \"hunger\"}]}").getAsJsonObject(), "r"));
    }
}
