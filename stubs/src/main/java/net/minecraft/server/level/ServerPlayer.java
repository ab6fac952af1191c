// Stand-in for the game's class: the player on the server side.
package net.minecraft.server.level;

import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final Consumer<Component> chat;

    /** chat receives what the game shows this player in chat. */
    public ServerPlayer(ServerLevel level, UUID uuid, String name, Consumer<Component> chat) {
        super(level, uuid, name);
        this.chat = chat;
    }

    public void m_213846_(Component message) { chat.accept(message); }
}
