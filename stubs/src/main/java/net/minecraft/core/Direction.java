// Stand-in for the game's class: the side a capability is asked from.
package net.minecraft.core;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
