/*
 * Outcomes of evolveOrigin and evolveBloodline; only SUCCESS means data changed.
 */
package com.renbemex.core.evolution;

public enum BamsEvolutionResult {
    SUCCESS,
    NO_CURRENT_FORM,
    UNKNOWN_CURRENT_FORM,
    UNKNOWN_TARGET,
    NOT_DIRECT_EVOLUTION,
    REQUIREMENTS_NOT_MET,
    ALREADY_USED_THIS_LIFE
}
