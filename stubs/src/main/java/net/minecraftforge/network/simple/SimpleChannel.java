// Stand-in for Forge's class: a channel that turns each message into bytes, carries them to the
// other side of the single-player connection, and decodes and handles them there.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Keeps every sent message as bytes in one in-memory queue until deliver is called, unlike Forge,
 * which writes each message to the network connection of its side.
 */
public class SimpleChannel {
    private record Codec<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) { }

    private record InFlight(NetworkDirection direction, byte[] bytes) { }

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final List<Codec<?>> codecs = new ArrayList<>();
    private final Deque<InFlight> inFlight = new ArrayDeque<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    /** Both sides accept this channel's version, as checked when a player connects. */
    public boolean versionsAccepted() { return clientAccepts.test(version) && serverAccepts.test(version); }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (codecs.stream().anyMatch(c -> c.id() == id || c.type() == type)) throw new IllegalArgumentException("Duplicate message " + id + " " + type);
        codecs.add(new Codec<>(id, type, encoder, decoder, handler, direction));
    }

    /**
     * The target is ignored: every message joins the same queue, and deliver hands server-bound
     * ones the player it is given, unlike Forge, which sends each message only to the target's
     * connection.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) { inFlight.add(new InFlight(NetworkDirection.PLAY_TO_CLIENT, encode(message))); }

    public <M> void sendToServer(M message) { inFlight.add(new InFlight(NetworkDirection.PLAY_TO_SERVER, encode(message))); }

    @SuppressWarnings("unchecked")
    public <M> byte[] encode(M message) {
        Codec<M> codec = (Codec<M>) codecs.stream().filter(c -> c.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name));
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(codec.id());
        codec.encoder().accept(message, buf);
        byte[] bytes = new byte[buf.unwrap().readableBytes()];
        buf.unwrap().readBytes(bytes);
        return bytes;
    }

    /** Decodes a message from its bytes, as the receiving side does. */
    public Object decode(byte[] bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        return codec(buf.m_130242_()).decoder().apply(buf);
    }

    private Codec<?> codec(int id) {
        return codecs.stream().filter(c -> c.id() == id).findFirst().orElseThrow(() -> new IllegalStateException("Unknown message id " + id));
    }

    /** Delivers every message in flight (and those their handlers send); player is the server side's player. */
    @SuppressWarnings("unchecked")
    public void deliver(ServerPlayer player) {
        while (!inFlight.isEmpty()) {
            InFlight packet = inFlight.removeFirst();
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.bytes()));
            Codec<Object> codec = (Codec<Object>) codec(buf.m_130242_());
            if (codec.direction().isPresent() && codec.direction().get() != packet.direction()) {
                System.err.println("[network] dropped " + codec.type().getSimpleName() + " sent the wrong way");
                continue;
            }
            Object message = codec.decoder().apply(buf);
            boolean toServer = packet.direction() == NetworkDirection.PLAY_TO_SERVER;
            NetworkEvent.Context context = new NetworkEvent.Context(packet.direction(), toServer ? player : null);
            codec.handler().accept(message, () -> context);
        }
    }
}
