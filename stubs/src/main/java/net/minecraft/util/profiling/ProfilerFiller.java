// Stand-in for the game's class: the profiler handed to reload listeners; this one records nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() { };
}
