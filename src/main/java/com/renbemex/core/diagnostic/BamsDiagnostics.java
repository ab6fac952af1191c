/*
 * Builds a one-line status string from CORE_VERSION and the counts held by the origin, bloodline
 * and ability registries at call time.
 */
package com.renbemex.core.diagnostic;

import com.renbemex.core.ability.BamsAbilityRegistry;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.origin.BamsOriginRegistry;

public final class BamsDiagnostics {

    public static final String CORE_VERSION = "1.0.0";

    private BamsDiagnostics() {
    }

    /**
     * Example: "BAMS Core 1.0.0 | origins=3 | bloodlines=2 | abilities=5".
     */
    public static String summary() {
        return "BAMS Core "
                + CORE_VERSION
                + " | origins="
                + BamsOriginRegistry.all().size()
                + " | bloodlines="
                + BamsBloodlineRegistry.all().size()
                + " | abilities="
                + BamsAbilityRegistry.size();
    }
}
