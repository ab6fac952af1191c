/*
 * Lists the kinds a skill can have, and both the loader and the record default to PASSIVE.
 */
package com.renbemex.core.skill;

public enum BamsSkillType { ACTIVE, PASSIVE, MASTERY, ULTIMATE }
