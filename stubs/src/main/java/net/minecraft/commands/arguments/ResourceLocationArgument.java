// Stand-in for the game's class: a namespaced id argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument m_106984_() { return new ResourceLocationArgument(); }

    public static ResourceLocation m_107011_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override public ResourceLocation parse(String word) {
        ResourceLocation id = ResourceLocation.m_135820_(word);
        // Throws IllegalArgumentException where the game throws CommandSyntaxException with the
        // same message.
        if (id == null) throw new IllegalArgumentException("Invalid ID");
        return id;
    }
}
