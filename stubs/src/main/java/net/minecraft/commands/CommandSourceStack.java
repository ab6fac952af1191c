// Stand-in for the game's class: who runs a command (a player or the server console) and where
// its answers go, and the permission level it holds (0 a plain player, 2 and up an operator).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Consumer<Component> output;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, Consumer<Component> output, int permissionLevel) {
        this.player = player;
        this.output = output;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission: whether the source holds at least this level. */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { output.accept(message.get()); }

    /** sendFailure: shown in red. */
    public void m_81352_(Component message) {
        output.accept(Component.m_237113_("").m_7220_(message).m_130938_(style -> style.m_178520_(0xFF5555)));
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here", null, -1);
        return player;
    }
}
