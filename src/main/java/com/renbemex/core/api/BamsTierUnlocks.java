package com.renbemex.core.api;

/**
 * Which lineage tiers a character may take: tier 1 is open to a new character, and each tier above
 * it needs one more reincarnation.
 */
public final class BamsTierUnlocks {
    private BamsTierUnlocks() {
    }

    /**
     * Tier 1 gives 0 and tier 6 gives 5. Out-of-range tiers give a plain number too (never a
     * negative one), so the definitions' own 1..6 check is the one that rejects them.
     */
    public static int minimumReincarnation(int tier) {
        return Math.max(0, tier - 1);
    }

    public static boolean unlocked(int tier, int reincarnations) {
        return reincarnations >= minimumReincarnation(tier);
    }
}
