// Stand-in for the game itself: loads the mod the way Forge does (mods.toml, @Mod, every
// @Mod.EventBusSubscriber found by scanning the mod's classes), runs one single-player world with a
// server and a client side in one process, and lets a person play it from a console, one line at a time.
package standin;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static final IEventBus FORGE = MinecraftForge.EVENT_BUS;
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static Minecraft minecraft;

    private final PrintStream console;
    private final StringBuilder lastOutput = new StringBuilder();
    private final ServerLevel level = new ServerLevel();
    private final Level clientLevel = new Level();
    private final UUID uuid = UUID.randomUUID();
    private final Map<String, Mob> mobs = new LinkedHashMap<>();
    private ServerPlayer player;
    private Screen shownScreen;
    private int permissionLevel = 4; // the world's owner, with cheats on; "deop" makes a plain player

    /** Loads the mods once per process, starts the server (data packs), then logs the player in. */
    public Launcher(PrintStream console) {
        this.console = console;
        synchronized (Launcher.class) {
            if (minecraft == null) loadMods();
        }
        minecraft.m_91152_(null);
        reload();
        login(null);
    }

    public static void main(String[] args) throws IOException {
        Launcher game = new Launcher(System.out);
        game.say("[game] Single-player world ready. Type /bams ..., key B, screen, hud, tick, spawn zombie 20 ... (end of input quits)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) game.input(line);
    }

    private static void loadMods() {
        IEventBus modBus = IEventBus.create();
        minecraft = new Minecraft(new Window(640, 360));
        ClassLoader loader = Launcher.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Path root = root(url);
                List<Class<?>> classes = new ArrayList<>();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                        classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
                FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
                for (Class<?> type : classes) {
                    if (type.isAnnotationPresent(Mod.class)) type.getDeclaredConstructor().newInstance();
                }
                for (Class<?> type : classes) {
                    Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                    // This process is a physical client (with its integrated server), so CLIENT subscribers load too.
                    if (subscriber == null || !List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : FORGE).register(type);
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
        // RegisterEvent is posted only for the attribute registry, so a DeferredRegister for any
        // other registry is never filled here, while the game posts this event once for every
        // registry.
        modBus.post(new RegisterEvent(ForgeRegistries.ATTRIBUTES));
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        FORGE.post(new RegisterCommandsEvent(COMMANDS));
    }

    /** The mod's class-path folder (it runs from its build output here). */
    private static Path root(URL modsToml) throws IOException {
        try {
            // Only mods that sit on the class path as folders can load here: a mods.toml inside a
            // jar makes Path.of throw. The game's loader reads mod jars as well.
            return Path.of(modsToml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException | IllegalArgumentException e) {
            throw new IOException("Not a class-path folder: " + modsToml, e);
        }
    }

    // ---- what the player sees -------------------------------------------------------------------

    private void say(String line) {
        console.println(line);
        lastOutput.append(line).append('\n');
    }

    /** The text of a chat message, with the command behind any clickable part. */
    public static String render(Component component) {
        StringBuilder out = new StringBuilder(component.getString());
        List<Component> parts = new ArrayList<>(List.of(component));
        for (int i = 0; i < parts.size(); i++) {
            parts.addAll(parts.get(i).getSiblings());
            if (parts.get(i).getStyle().clickEvent() != null) out.append("  [click: ").append(parts.get(i).getStyle().clickEvent().value()).append(']');
        }
        return out.toString();
    }

    public ServerPlayer player() { return player; }

    public Minecraft minecraft() { return minecraft; }

    public ServerLevel level() { return level; }

    public Mob mob(String name) { return mobs.get(name); }

    // ---- the world ------------------------------------------------------------------------------

    public void reload() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        FORGE.post(event);
        ResourceManager manager = ResourceManager.classpath(Launcher.class.getClassLoader());
        for (PreparableReloadListener listener : event.getListeners()) listener.reload(manager, ProfilerFiller.EMPTY);
    }

    private ServerPlayer newPlayer() {
        ServerPlayer p = new ServerPlayer(level, uuid, "Player", message -> say("[chat] " + render(message)));
        p.setPos(0, 64, 0);
        level.addFreshEntity(p);
        return p;
    }

    private void newClientPlayer() {
        minecraft.f_91074_ = new LocalPlayer(clientLevel, uuid, "Player");
        minecraft.m_91152_(null);
    }

    private void login(CompoundTag saved) {
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            channel.deliver(null);
            // A refused version only prints this line and the login carries on, whereas the game
            // disconnects the client.
            if (!channel.versionsAccepted()) say("[game] A mod's network version is refused; disconnected.");
        }
        player = newPlayer();
        if (saved != null) player.load(saved);
        newClientPlayer();
        FORGE.post(new PlayerEvent.PlayerLoggedInEvent(player));
        deliverPackets();
    }

    /** The player entity is replaced by a clone: after death, or on leaving the End (a dimension change). */
    private void respawn(boolean wasDeath) {
        ServerPlayer original = player;
        original.remove();
        level.removeEntity(original);
        player = newPlayer();
        FORGE.post(new PlayerEvent.Clone(player, original, wasDeath));
        newClientPlayer();
        FORGE.post(wasDeath ? new PlayerEvent.PlayerRespawnEvent(player) : new PlayerEvent.PlayerChangedDimensionEvent(player));
        deliverPackets();
        say(wasDeath ? "[game] You died and respawned." : "[game] You went through a portal to another dimension.");
    }

    private void relog() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The saved player lives only in this byte array and never touches a file, so nothing
        // outlasts the process, unlike the game's player data on disk.
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            player.saveWithoutId(new CompoundTag()).write(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        player.remove();
        level.removeEntity(player);
        minecraft.f_91074_ = null;
        say("[game] Logged out; the player was saved (" + bytes.size() + " bytes).");
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            login((CompoundTag) Tag.read(Tag.TAG_COMPOUND, in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        say("[game] Logged in again.");
    }

    private void deliverPackets() {
        for (SimpleChannel channel : NetworkRegistry.channels()) channel.deliver(player);
    }

    public void tick() {
        level.tickTime();
        player.f_19797_++;
        // Player tick events fire only for the server player here. The game also fires them for
        // the client-side player, with the side set to client.
        FORGE.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        FORGE.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        FORGE.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        FORGE.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        deliverPackets();
        LocalPlayer local = minecraft.f_91074_;
        local.m_21051_(Attributes.f_22276_).setBaseValue(player.m_21233_());
        local.m_21153_(player.m_21223_());
        // Mobs that m_6084_ reports gone are removed on the same tick. The game keeps a dying mob
        // in the world for twenty ticks of death animation first.
        mobs.values().removeIf(mob -> {
            if (mob.m_6084_()) return false;
            level.removeEntity(mob);
            return true;
        });
        // The player respawns at once, with no death screen waiting for a respawn click as in the
        // game.
        if (!player.m_6084_()) respawn(true);
    }

    // ---- drawing --------------------------------------------------------------------------------

    public GuiGraphics renderHud() {
        GuiGraphics g = new GuiGraphics();
        Window window = minecraft.m_91268_();
        int w = window.m_85445_(), h = window.m_85446_();
        // Only these two vanilla overlays are drawn, and the health one is always the same fixed
        // image whatever the player's health. The game draws every vanilla overlay and shows
        // health heart by heart.
        for (VanillaGuiOverlay overlay : List.of(VanillaGuiOverlay.PLAYER_HEALTH, VanillaGuiOverlay.HOTBAR)) {
            if (FORGE.post(new RenderGuiOverlayEvent.Pre(window, g, overlay.type()))) continue;
            if (overlay == VanillaGuiOverlay.PLAYER_HEALTH) {
                g.m_280163_(new ResourceLocation("minecraft", "textures/gui/icons.png"), w / 2 - 91, h - 39, 52, 0, 81, 9, 256, 256);
            } else {
                g.m_280163_(new ResourceLocation("minecraft", "textures/gui/widgets.png"), w / 2 - 91, h - 22, 0, 0, 182, 22, 256, 256);
            }
            FORGE.post(new RenderGuiOverlayEvent.Post(window, g, overlay.type()));
        }
        return g;
    }

    public GuiGraphics renderScreen() {
        GuiGraphics g = new GuiGraphics();
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(g, -1, -1, 0);
        return g;
    }

    private void reportScreen() {
        if (minecraft.f_91080_ == shownScreen) return;
        shownScreen = minecraft.f_91080_;
        say(shownScreen == null ? "[screen] closed" : "[screen] opened " + shownScreen.getClass().getSimpleName() + " \"" + shownScreen.getTitle().getString() + "\"");
    }

    // ---- the console ----------------------------------------------------------------------------

    /** Runs one console line and returns what it printed. */
    public String input(String line) {
        lastOutput.setLength(0);
        try {
            handle(line.trim());
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            say("[game] Could not read \"" + line.trim() + "\": " + e.getMessage());
        }
        deliverPackets();
        renderScreen(); // the game draws a frame between a person's inputs
        reportScreen();
        return lastOutput.toString();
    }

    private void handle(String line) {
        String[] w = line.split("\\s+");
        Screen screen = minecraft.f_91080_;
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            Commands.performPrefixedCommand(COMMANDS, new CommandSourceStack(player, player::m_213846_, permissionLevel), line);
            return;
        }
        switch (w[0]) {
            case "console" -> Commands.performPrefixedCommand(COMMANDS, new CommandSourceStack(null, m -> say("[console] " + render(m)), 4), line.substring(7).trim());
            case "suggest" -> {
                try {
                    String typed = line.substring(7).trim();
                    say("[suggest] " + String.join(", ", COMMANDS.getCompletionSuggestions(typed.startsWith("/") ? typed.substring(1) : typed,
                            new CommandSourceStack(player, player::m_213846_, permissionLevel)).getList()));
                } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
                    say("[suggest] " + e.getMessage());
                }
            }
            case "key" -> {
                KeyMapping key = minecraft.f_91066_.keyMappings.stream().filter(k -> k.m_90863_().getString().equalsIgnoreCase(w[1])).findFirst().orElse(null);
                if (key == null) say("[game] No key mapping is bound to " + w[1] + ".");
                else if (screen != null) say("[game] The open screen takes the key.");
                else key.click();
                tick();
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) tick();
                say("[game] " + n + " tick(s) ran; game time " + level.m_46467_() + ".");
            }
            case "click", "drag", "scroll", "type", "close" -> {
                if (screen == null) say("[game] No screen is open.");
                else screenInput(screen, w, line);
            }
            case "screen" -> {
                if (screen == null) {
                    say("[screen] none open");
                    return;
                }
                GuiGraphics g = renderScreen();
                say("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\" " + screen.f_96543_ + "x" + screen.f_96544_);
                for (AbstractWidget widget : screen.children()) {
                    say("  widget [" + widget.m_252754_() + "," + widget.m_252907_() + " " + widget.f_93618_ + "x" + widget.f_93619_ + "] " + widget.m_6035_().getString() + (widget.f_93623_ ? "" : " (inactive)"));
                }
                g.drawn().stream().filter(d -> d.kind().equals("text")).forEach(d -> say("  " + d));
            }
            case "hud" -> renderHud().drawn().stream().filter(d -> !d.kind().equals("fill")).forEach(d -> say("  " + d));
            case "spawn" -> spawn(w[1], Float.parseFloat(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0, w.length > 4 ? Double.parseDouble(w[4]) : 3);
            case "attack", "kill" -> {
                Mob mob = mobs.get(w[1]);
                if (mob == null) say("[game] There is no " + w[1] + " here.");
                else strike(mob, player.m_269291_().m_269075_(player), w[0].equals("kill") ? Float.MAX_VALUE : w.length > 2 ? Float.parseFloat(w[2]) : 1.0F);
            }
            case "hit" -> {
                Mob mob = mobs.get(w[1]);
                if (mob == null) say("[game] There is no " + w[1] + " here.");
                else strike(player, player.m_269291_().mobAttack(mob), Float.parseFloat(w[2]));
                // As in tick, a player killed by the hit respawns straight away rather than
                // waiting on a death screen.
                if (!player.m_6084_()) respawn(true);
            }
            case "die" -> {
                player.m_6469_(player.m_269291_().generic(), Float.MAX_VALUE);
                // The respawn follows directly on the damage here, while in the game it waits for
                // the player to choose to respawn.
                respawn(true);
            }
            case "dimension" -> respawn(false);
            case "op", "deop" -> {
                permissionLevel = w[0].equals("op") ? 4 : 0;
                say("[game] You are " + (permissionLevel > 0 ? "now" : "no longer") + " an operator.");
            }
            case "relog" -> relog();
            case "reload" -> {
                reload();
                say("[game] Data packs reloaded.");
            }
            case "particles" -> {
                List<String> sent = level.takeSentParticles();
                if (sent.isEmpty()) say("[particles] none");
                sent.forEach(p -> say("[particles] " + p));
            }
            default -> say("[game] Unknown line \"" + line + "\". Lines: /<command>, console <command>, suggest <command>, key <name>, "
                    + "click|drag|scroll|type|close, screen, hud, tick [n], spawn|attack|hit|kill <mob>, die, dimension, relog, reload, particles");
        }
    }

    private void screenInput(Screen screen, String[] w, String line) {
        switch (w[0]) {
            case "click" -> {
                double x = Double.parseDouble(w[1]), y = Double.parseDouble(w[2]);
                screen.m_6375_(x, y, 0);
                screen.m_6348_(x, y, 0);
            }
            case "drag" -> {
                double x1 = Double.parseDouble(w[1]), y1 = Double.parseDouble(w[2]), x2 = Double.parseDouble(w[3]), y2 = Double.parseDouble(w[4]);
                screen.m_6375_(x1, y1, 0);
                screen.m_7979_(x2, y2, 0, x2 - x1, y2 - y1);
                screen.m_6348_(x2, y2, 0);
            }
            case "scroll" -> screen.m_6050_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            // Each character goes only to charTyped, with no keyPressed call before it as the game
            // makes for every key press, so keys such as backspace or enter never reach the screen
            // this way.
            case "type" -> line.substring(4).trim().chars().forEach(c -> screen.charTyped((char) c, 0));
            default -> screen.m_7379_();
        }
    }

    private void spawn(String name, float health, int armor, double distance) {
        if (mobs.containsKey(name)) {
            say("[game] A " + name + " is already here.");
            return;
        }
        Mob mob = switch (name) {
            case "ender_dragon" -> new EnderDragon(level, health);
            case "wither" -> new WitherBoss(level, health);
            default -> new Mob(level, name, health);
        };
        mob.setArmor(armor);
        mob.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_() + distance + (mob.m_20191_().maxX - mob.m_20191_().minX) / 2);
        level.addFreshEntity(mob);
        mobs.put(name, mob);
        say("[game] A " + name + " with " + health + " health appears " + distance + " blocks in front of you.");
    }

    private void strike(LivingEntity target, net.minecraft.world.damagesource.DamageSource source, float damage) {
        float before = target.m_21223_();
        boolean hurt = target.m_6469_(source, damage);
        String who = target == player ? "You" : target.getName();
        say(String.format("[game] %s: %s health %.1f -> %.1f%s", who, hurt ? "hurt," : "not hurt,", before, target.m_21223_(), target.m_6084_() ? "" : " (dead)"));
    }
}
