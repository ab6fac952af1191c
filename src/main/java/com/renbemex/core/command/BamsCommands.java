/*
 * Registers the `bams` command tree and implements each subcommand as a static handler that reads
 * or changes the calling player's data through the PLAYER_DATA capability. Most handlers first
 * resolve the player with getPlayer and return 0 when there is none. Name arguments are turned
 * into ResourceLocations by createClassId or createBamsId and checked against the class, origin or
 * bloodline registries before any data changes. Class progress changes go through
 * BamsClassProgression or BamsClassEvolution, and successful origin and bloodline changes are
 * followed by BamsPlayerSync.sync. Every outcome is reported back to the command source as chat
 * lines.
 */
package com.renbemex.core.command;

import com.renbemex.core.api.BloodlineDefinition;
import com.renbemex.core.api.OriginDefinition;
import com.renbemex.core.attribute.BamsAttributeType;
import com.renbemex.core.bloodline.BamsBloodlineRegistry;
import com.renbemex.core.classes.BamsClassDefinition;
import com.renbemex.core.classes.BamsClassEvolution;
import com.renbemex.core.classes.BamsClassProgress;
import com.renbemex.core.classes.BamsClassProgression;
import com.renbemex.core.classes.BamsClassRegistry;
import com.renbemex.core.diagnostic.BamsDiagnostics;
import com.renbemex.core.evolution.BamsEvolutionResult;
import com.renbemex.core.evolution.BamsEvolutionService;
import com.renbemex.core.network.BamsNetwork;
import com.renbemex.core.network.BamsPlayerSync;
import com.renbemex.core.network.S2COpenCharacterScreenPacket;
import com.renbemex.core.network.S2COpenEvolutionScreenPacket;
import com.renbemex.core.origin.BamsOriginRegistry;
import com.renbemex.core.registry.BamsCapabilities;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class BamsCommands {
    /**
     * The private constructor keeps the class static-only; every handler is a static method
     * reached through the lambdas built in registerCommands.
     */
    private BamsCommands() {
    }

    /**
     * Forge calls this when commands are registered, and the whole tree is built in one register
     * call. The branches guarded by `.requires(source -> source.m_6761_(2))` are reincarnate,
     * class level, class xp, origin, bloodline and attribute, and they are only offered to sources
     * that pass that check. The rest are open to any source; the handlers that need a player turn
     * other sources away through getPlayer.
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Brigadier enforces the argument bounds before a handler runs. Class level needs an int
        // of at least 1, the xp amount a long of at least 1, attribute set a value of at least 0,
        // and attribute add an amount of at least 1. The origin and bloodline set nodes suggest
        // every registered id as text, but any id that parses is accepted and then checked by the
        // handler. Class names and evolution targets are single unquoted words.
        dispatcher.register(
                Commands.m_82127_("bams")

                        .then(Commands.m_82127_("stats")
                                .executes(context -> showStats(context.getSource()))
                        )

                        .then(Commands.m_82127_("character")
                                .executes(context -> openCharacterMenu(context.getSource()))
                        )

                        .then(Commands.m_82127_("doctor")
                                .executes(context -> runDiagnostics(context.getSource()))
                        )

                        .then(Commands.m_82127_("reincarnate")
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> debugReincarnate(context.getSource()))
                        )

                        .then(Commands.m_82127_("class")
                                .then(Commands.m_82127_("available")
                                        .executes(context -> showAvailableClasses(context.getSource()))
                                )

                                .then(Commands.m_82127_("list")
                                        .executes(context -> listClasses(context.getSource()))
                                )

                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("class", StringArgumentType.word())
                                                .executes(context -> addClass(
                                                        context.getSource(),
                                                        StringArgumentType.getString(context, "class")
                                                ))
                                        )
                                )

                                .then(Commands.m_82127_("evolve")
                                        .then(Commands.m_82129_("currentClass", StringArgumentType.word())
                                                .then(Commands.m_82129_("targetClass", StringArgumentType.word())
                                                        .executes(context -> evolveClass(
                                                                context.getSource(),
                                                                StringArgumentType.getString(context, "currentClass"),
                                                                StringArgumentType.getString(context, "targetClass")
                                                        ))
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("level")
                                        .requires(source -> source.m_6761_(2))
                                        .then(Commands.m_82129_("class", StringArgumentType.word())
                                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1))
                                                        .executes(context -> setClassLevel(
                                                                context.getSource(),
                                                                StringArgumentType.getString(context, "class"),
                                                                IntegerArgumentType.getInteger(context, "level")
                                                        ))
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("xp")
                                        .requires(source -> source.m_6761_(2))
                                        .then(Commands.m_82129_("class", StringArgumentType.word())
                                                .then(Commands.m_82129_("amount", LongArgumentType.longArg(1L))
                                                        .executes(context -> addClassExperience(
                                                                context.getSource(),
                                                                StringArgumentType.getString(context, "class"),
                                                                LongArgumentType.getLong(context, "amount")
                                                        ))
                                                )
                                        )
                                )
                        )

                        .then(Commands.m_82127_("origin")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("origin", ResourceLocationArgument.m_106984_())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82981_(BamsOriginRegistry.all().stream().map(origin -> origin.id().toString()), builder))
                                                .executes(context -> setOrigin(context.getSource(), ResourceLocationArgument.m_107011_(context, "origin")))
                                        )
                                )
                                .then(Commands.m_82127_("clear")
                                        .executes(context -> clearOrigin(context.getSource()))
                                )
                        )

                        .then(Commands.m_82127_("bloodline")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("bloodline", ResourceLocationArgument.m_106984_())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82981_(BamsBloodlineRegistry.all().stream().map(bloodline -> bloodline.id().toString()), builder))
                                                .executes(context -> setBloodline(context.getSource(), ResourceLocationArgument.m_107011_(context, "bloodline")))
                                        )
                                )
                                .then(Commands.m_82127_("clear")
                                        .executes(context -> clearBloodline(context.getSource()))
                                )
                        )

                        .then(Commands.m_82127_("evolution")
                                .then(Commands.m_82127_("available")
                                        .executes(context -> showAvailableEvolutions(context.getSource()))
                                )
                                .then(Commands.m_82127_("menu")
                                        .executes(context -> openEvolutionMenu(context.getSource()))
                                )
                                .then(Commands.m_82127_("origin")
                                        .then(Commands.m_82129_("target", StringArgumentType.word())
                                                .executes(context -> evolveOrigin(context.getSource(), StringArgumentType.getString(context, "target")))
                                        )
                                )
                                .then(Commands.m_82127_("bloodline")
                                        .then(Commands.m_82129_("target", StringArgumentType.word())
                                                .executes(context -> evolveBloodline(context.getSource(), StringArgumentType.getString(context, "target")))
                                        )
                                )
                        )

                        .then(Commands.m_82127_("attribute")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("attribute", StringArgumentType.word())
                                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0))
                                                        .executes(context -> setAttribute(
                                                                context.getSource(),
                                                                StringArgumentType.getString(context, "attribute"),
                                                                IntegerArgumentType.getInteger(context, "value")
                                                        ))
                                                )
                                        )
                                )

                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("attribute", StringArgumentType.word())
                                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                                        .executes(context -> addAttribute(
                                                                context.getSource(),
                                                                StringArgumentType.getString(context, "attribute"),
                                                                IntegerArgumentType.getInteger(context, "amount")
                                                        ))
                                                )
                                        )
                                )
                        )
        );
    }

    /**
     * Snapshots the class count, history size and unspent points, then calls
     * resetForDebugReincarnation, so the report shows the amounts that existed before the reset.
     * The lines after those three counts are fixed text and are not read back from the data. The
     * method returns 1 once a player exists, whether or not the capability is present.
     */
    private static int debugReincarnate(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            // These three reads must stay above the reset call; moving them below it would make
            // the report show the state after the reset instead of what was cleared.
            int oldClassCount = data.classCount();
            int oldHistoryCount = data.classHistory().size();
            int oldUnspentPoints = data.unspentAttributePoints();

            data.resetForDebugReincarnation();

            source.m_288197_(() -> Component.m_237113_("===== BAMS DEBUG REINCARNATION ====="), false);
            source.m_288197_(() -> Component.m_237113_("Current classes cleared: " + oldClassCount), false);
            source.m_288197_(() -> Component.m_237113_("Class history entries cleared: " + oldHistoryCount), false);
            source.m_288197_(() -> Component.m_237113_("Previous unspent attribute points cleared: " + oldUnspentPoints), false);
            source.m_288197_(() -> Component.m_237113_("All allocated attributes reset to 0."), false);
            source.m_288197_(() -> Component.m_237113_("You may now begin another BAMS progression test."), false);
            source.m_288197_(() -> Component.m_237113_("NOTE: This is a development reset, not the final reincarnation system."), false);
        });

        return 1;
    }

    /**
     * This handler only reads data. It prints level, experience, unspent points and the attribute
     * cap, then one line per attribute type, then class slot usage and the number of class history
     * entries. It returns 1 even when the capability is absent and nothing was printed.
     */
    private static int showStats(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            source.m_288197_(() -> Component.m_237113_("===== BAMS STATS ====="), false);
            source.m_288197_(() -> Component.m_237113_("Level: " + data.level()), false);
            source.m_288197_(() -> Component.m_237113_("Experience: " + data.experience()), false);
            source.m_288197_(() -> Component.m_237113_("Unspent Attribute Points: " + data.unspentAttributePoints()), false);
            source.m_288197_(() -> Component.m_237113_("Attribute Cap: " + data.getAttributeCap()), false);

            // Each attribute is printed as value / cap in BamsAttributeType declaration order. The
            // message lambda can capture `type` because the enhanced-for variable is effectively
            // final within each iteration.
            for (BamsAttributeType type : BamsAttributeType.values()) {
                source.m_288197_(() -> Component.m_237113_(
                        type.name() + ": " + data.getAttribute(type) + " / " + data.getAttributeCap()
                ), false);
            }

            source.m_288197_(() -> Component.m_237113_("Classes: " + data.classCount() + " / " + data.maxClassSlots()), false);
            source.m_288197_(() -> Component.m_237113_("Class History Entries: " + data.classHistory().size()), false);
        });

        return 1;
    }

    /**
     * Lists every registered class sorted by display name. It uses no player, so it works from any
     * source. A class that is not a base class is labelled with its parent's display name, or with
     * the raw parent id when that parent is not registered. The total comes from
     * BamsClassRegistry.size(), not from counting the streamed entries.
     */
    private static int showAvailableClasses(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_("===== REGISTERED BAMS CLASSES ====="), false);

        BamsClassRegistry.all()
                .stream()
                .sorted(Comparator.comparing(BamsClassDefinition::displayName))
                .forEach(definition -> {
                    String classType;

                    // The label is chosen per definition: base classes get a fixed label, and
                    // every other class is described by its parentClassId.
                    if (definition.isBaseClass()) {
                        classType = "BASE CLASS";
                    } else {
                        String parentName = BamsClassRegistry.get(definition.parentClassId())
                                .map(BamsClassDefinition::displayName)
                                .orElse(definition.parentClassId().toString());

                        classType = "EVOLUTION OF " + parentName;
                    }

                    source.m_288197_(() -> Component.m_237113_(
                            definition.displayName() + " [" + definition.id() + "]"
                    ), false);

                    source.m_288197_(() -> Component.m_237113_("  " + classType), false);

                    // Blank descriptions, empty or whitespace only, are skipped so no indented
                    // empty line is printed.
                    if (!definition.description().isBlank()) {
                        source.m_288197_(() -> Component.m_237113_("  " + definition.description()), false);
                    }
                });

        source.m_288197_(() -> Component.m_237113_("Total registered classes: " + BamsClassRegistry.size()), false);

        return 1;
    }

    /**
     * Prints the player's classes in the order data.classes() yields them, numbering slots from 1.
     * Each level is shown against the cap from BamsClassProgression.getClassLevelCap(data), which
     * is computed from the player data, so all listed classes show the same cap. A class whose id
     * is no longer registered is still listed under its raw id.
     */
    private static int listClasses(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            source.m_288197_(() -> Component.m_237113_("===== YOUR CLASSES ====="), false);
            source.m_288197_(
                    () -> Component.m_237113_("Slots: " + data.classCount() + " / " + data.maxClassSlots()),
                    false
            );

            // An empty class list prints one message and returns from the lambda early, so no slot
            // lines follow the slot count.
            if (data.classes().isEmpty()) {
                source.m_288197_(() -> Component.m_237113_("No classes acquired."), false);
                return;
            }

            int slot = 1;

            for (BamsClassProgress progress : data.classes()) {
                // A missing definition is not an error here; the name falls back to the id string
                // so stored progress stays visible.
                BamsClassDefinition definition = BamsClassRegistry.get(progress.classId()).orElse(null);
                String name = definition != null
                        ? definition.displayName()
                        : progress.classId().toString();

                // currentSlot is a per-iteration copy because the message lambdas can only capture
                // effectively final locals, while slot keeps counting. With three classes this
                // prints Slot 1, Slot 2 and Slot 3.
                int currentSlot = slot++;

                source.m_288197_(
                        () -> Component.m_237113_("Slot " + currentSlot + ": " + name),
                        false
                );

                source.m_288197_(
                        () -> Component.m_237113_("  Level: " + progress.level() + " / " + BamsClassProgression.getClassLevelCap(data)),
                        false
                );

                source.m_288197_(
                        () -> Component.m_237113_("  XP: " + progress.experience()),
                        false
                );

                source.m_288197_(
                        () -> Component.m_237113_("  Attribute Points Awarded: " + progress.attributePointsAwarded()),
                        false
                );
            }
        });

        return 1;
    }

    /**
     * Gives the player a base class after a chain of checks, each of which reports and stops:
     * unknown id, evolution class, already held, held earlier, unmet requirements, and no usable
     * slot. Checks made before the capability lambda return 0. Failures found inside the lambda
     * are only reported as messages, and the method still returns 1 in that case.
     */
    private static int addClass(CommandSourceStack source, String className) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        // The typed name is normalised first, so `Warrior` is looked up as `bams:warrior`. A null
        // result and an unregistered id get the same message.
        ResourceLocation classId = createClassId(className);

        if (classId == null || !BamsClassRegistry.exists(classId)) {
            source.m_81352_(Component.m_237113_("Unknown BAMS class: " + className));
            return 0;
        }

        BamsClassDefinition definition = BamsClassRegistry.get(classId).orElse(null);

        if (definition == null) {
            source.m_81352_(Component.m_237113_("Could not load class definition."));
            return 0;
        }

        // Evolution classes can only be reached through the class evolve subcommand. The error
        // names the parent to evolve from, falling back to the parent's raw id when it is not
        // registered.
        if (!definition.isBaseClass()) {
            String parentName = BamsClassRegistry.get(definition.parentClassId())
                    .map(BamsClassDefinition::displayName)
                    .orElse(definition.parentClassId().toString());

            source.m_81352_(Component.m_237113_(
                    definition.displayName()
                            + " is an evolution class and cannot be acquired directly. Evolve from "
                            + parentName
                            + " instead."
            ));

            return 0;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            // The order of checks decides which message a player sees. A currently held class is
            // reported before the history check, which would also match it.
            if (data.hasClass(classId)) {
                source.m_81352_(Component.m_237113_("You already have " + definition.displayName() + "."));
                return;
            }

            // This rejects a class found by hasEverHadClass even when it is not held now, so a
            // class left behind cannot be taken again through this command.
            if (data.hasEverHadClass(classId)) {
                source.m_81352_(Component.m_237113_(
                        "You have already acquired " + definition.displayName() + " in this class lineage."
                ));
                return;
            }

            if (!definition.meetsRequirements(data)) {
                source.m_81352_(Component.m_237113_(
                        "You do not meet the requirements for " + definition.displayName() + "."
                ));
                return;
            }

            // When canAddClass refuses, the two cases are told apart here. If classCount has
            // reached maxClassSlots the slots are full. Any other refusal gets the message about
            // Level 100.
            if (!data.canAddClass()) {
                if (data.classCount() >= data.maxClassSlots()) {
                    source.m_81352_(Component.m_237113_(
                            "Cannot add " + definition.displayName() + ". All 3 class slots are occupied."
                    ));
                } else {
                    source.m_81352_(Component.m_237113_(
                            "Cannot add another class. All current classes must be Level 100 before another class slot can be used."
                    ));
                }

                return;
            }

            // addClass already awards the new class's points, so they are counted from the unspent total.
            int oldUnspent = data.unspentAttributePoints();
            // A false result from addClass is reported and nothing else is printed, so no point or
            // slot lines appear for a failed add.
            boolean added = data.addClass(classId);

            if (!added) {
                source.m_81352_(Component.m_237113_("BAMS could not add " + definition.displayName() + "."));
                return;
            }

            BamsClassProgress progress = data.getClassProgress(classId).orElse(null);

            if (progress != null) {
                // This runs after addClass, and any points it grants also land in the unspent
                // total, so awardedPoints below counts both awards. For example, 50 unspent before
                // and 55 after both calls prints "+5 Attribute Points".
                BamsClassProgression.awardMissingAttributePoints(data, progress);
            }

            int awardedPoints = data.unspentAttributePoints() - oldUnspent;

            source.m_288197_(
                    () -> Component.m_237113_("Added class: " + definition.displayName()),
                    false
            );

            source.m_288197_(
                    () -> Component.m_237113_("Class slots: " + data.classCount() + " / " + data.maxClassSlots()),
                    false
            );

            // When the difference is zero or negative, the points line is left out and only the
            // class and slot lines are printed.
            if (awardedPoints > 0) {
                source.m_288197_(
                        () -> Component.m_237113_("+" + awardedPoints + " Attribute Points"),
                        false
                );
            }
        });

        return 1;
    }

    /**
     * Resolves both class ids, checks that the player holds the current one, and hands the change
     * to BamsClassEvolution.evolve. Any result other than SUCCESS is reported through
     * BamsClassEvolution.getMessage, and nothing else is printed in that case. The success report
     * shows the before and after class names, the snapshotted progress and the slot change.
     */
    private static int evolveClass(CommandSourceStack source, String currentClassName, String targetClassName) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        ResourceLocation currentClassId = createClassId(currentClassName);
        ResourceLocation targetClassId = createClassId(targetClassName);

        // Each id is checked separately so the message says whether the current or the target name
        // was unknown.
        if (currentClassId == null || !BamsClassRegistry.exists(currentClassId)) {
            source.m_81352_(Component.m_237113_("Unknown current class: " + currentClassName));
            return 0;
        }

        if (targetClassId == null || !BamsClassRegistry.exists(targetClassId)) {
            source.m_81352_(Component.m_237113_("Unknown target class: " + targetClassName));
            return 0;
        }

        BamsClassDefinition currentDefinition = BamsClassRegistry.get(currentClassId).orElse(null);
        BamsClassDefinition targetDefinition = BamsClassRegistry.get(targetClassId).orElse(null);

        if (currentDefinition == null || targetDefinition == null) {
            source.m_81352_(Component.m_237113_("Could not load one of the class definitions."));
            return 0;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            // The player must hold the current class right now; holding it only in history is not
            // enough to evolve from it.
            BamsClassProgress progress = data.getClassProgress(currentClassId).orElse(null);

            if (progress == null) {
                source.m_81352_(Component.m_237113_(
                        "You do not currently have " + currentDefinition.displayName() + "."
                ));
                return;
            }

            // The snapshot is taken before evolve. The "preserved" lines print these pre-evolution
            // values without re-reading the new class's progress, while the slot line compares the
            // old count with data.classCount() after the call. For example, a count of 2 before
            // and after prints "2 -> 2".
            int oldLevel = progress.level();
            long oldExperience = progress.experience();
            int oldAwardedPoints = progress.attributePointsAwarded();
            int oldClassCount = data.classCount();

            BamsClassEvolution.Result result = BamsClassEvolution.evolve(
                    data,
                    progress,
                    targetClassId
            );

            if (result != BamsClassEvolution.Result.SUCCESS) {
                source.m_81352_(Component.m_237113_(
                        "Evolution failed: " + BamsClassEvolution.getMessage(result)
                ));
                return;
            }

            source.m_288197_(
                    () -> Component.m_237113_("===== CLASS EVOLUTION ====="),
                    false
            );

            source.m_288197_(
                    () -> Component.m_237113_(
                            currentDefinition.displayName() + " -> " + targetDefinition.displayName()
                    ),
                    false
            );

            source.m_288197_(
                    () -> Component.m_237113_("Level preserved: " + oldLevel),
                    false
            );

            source.m_288197_(
                    () -> Component.m_237113_("XP preserved: " + oldExperience),
                    false
            );

            source.m_288197_(
                    () -> Component.m_237113_("Attribute point history preserved: " + oldAwardedPoints),
                    false
            );

            source.m_288197_(
                    () -> Component.m_237113_("Class slots: " + oldClassCount + " -> " + data.classCount()),
                    false
            );
        });

        return 1;
    }

    /**
     * Adds XP to a held class through BamsClassProgression.addExperience, which returns the number
     * of levels gained. The points line comes from the change in unspent points, not from that
     * return value. For example, 10 unspent before and 13 after prints "+3 Attribute Points". The
     * level and XP lines re-read progress after the call.
     */
    private static int addClassExperience(CommandSourceStack source, String className, long amount) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        ResourceLocation classId = createClassId(className);

        if (classId == null || !BamsClassRegistry.exists(classId)) {
            source.m_81352_(Component.m_237113_("Unknown BAMS class: " + className));
            return 0;
        }

        // The definition may still come back null here, so every message falls back to the id
        // string instead of dereferencing it.
        BamsClassDefinition definition = BamsClassRegistry.get(classId).orElse(null);

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            BamsClassProgress progress = data.getClassProgress(classId).orElse(null);

            if (progress == null) {
                source.m_81352_(Component.m_237113_(
                        "You do not have " + (definition != null ? definition.displayName() : classId.toString()) + "."
                ));
                return;
            }

            int oldLevel = progress.level();
            long oldXp = progress.experience();
            int oldUnspent = data.unspentAttributePoints();

            // This must run after the three snapshots above; reading them afterwards would make
            // every before/after line show no change.
            int levelsGained = BamsClassProgression.addExperience(data, progress, amount);
            int pointsGained = data.unspentAttributePoints() - oldUnspent;

            source.m_288197_(
                    () -> Component.m_237113_(
                            "Added " + amount + " XP to " + (definition != null ? definition.displayName() : classId.toString()) + "."
                    ),
                    false
            );

            source.m_288197_(
                    () -> Component.m_237113_("Level: " + oldLevel + " -> " + progress.level()),
                    false
            );

            source.m_288197_(
                    () -> Component.m_237113_("XP: " + oldXp + " -> " + progress.experience()),
                    false
            );

            if (levelsGained > 0) {
                source.m_288197_(
                        () -> Component.m_237113_("Levels gained: " + levelsGained),
                        false
                );
            }

            if (pointsGained > 0) {
                source.m_288197_(
                        () -> Component.m_237113_("+" + pointsGained + " Attribute Points"),
                        false
                );
            }
        });

        return 1;
    }

    /**
     * Sets a held class's level directly, clamped into the range 1 to cap, where cap is
     * BamsClassProgression.getClassLevelCap for this player. It then calls
     * awardMissingAttributePoints and reports the level change and any rise in unspent points.
     */
    private static int setClassLevel(CommandSourceStack source, String className, int level) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        ResourceLocation classId = createClassId(className);

        if (classId == null || !BamsClassRegistry.exists(classId)) {
            source.m_81352_(Component.m_237113_("Unknown BAMS class: " + className));
            return 0;
        }

        BamsClassDefinition definition = BamsClassRegistry.get(classId).orElse(null);

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            BamsClassProgress progress = data.getClassProgress(classId).orElse(null);

            if (progress == null) {
                source.m_81352_(Component.m_237113_(
                        "You do not have " + (definition != null ? definition.displayName() : classId.toString()) + "."
                ));
                return;
            }

            int cap = BamsClassProgression.getClassLevelCap(data);
            // For example, with a cap of 50 a request of 80 becomes 50, and a request of 30 stays
            // 30. The lower bound of 1 matches the argument's own minimum.
            int newLevel = Math.max(1, Math.min(level, cap));

            int oldLevel = progress.level();
            int oldUnspent = data.unspentAttributePoints();

            progress.setLevel(newLevel);

            // This runs after setLevel, so it sees the new level. Its return value and the unspent
            // difference are both kept for the check below.
            int awarded = BamsClassProgression.awardMissingAttributePoints(data, progress);
            int pointsGained = data.unspentAttributePoints() - oldUnspent;

            source.m_288197_(
                    () -> Component.m_237113_(
                            (definition != null ? definition.displayName() : classId.toString()) + " level: " + oldLevel + " -> " + progress.level()
                    ),
                    false
            );

            // The line is printed when either the returned award or the unspent change is
            // positive, and it always shows the unspent change.
            if (awarded > 0 || pointsGained > 0) {
                source.m_288197_(
                        () -> Component.m_237113_("+" + pointsGained + " Attribute Points"),
                        false
                );
            }
        });

        return 1;
    }

    /**
     * Looks up the attribute by id or enum name, stores the requested value, and reads it back.
     * When the stored value differs from the request, a second line reports the current cap. For
     * example, with a cap of 20 a request of 30 that reads back as 20 prints both lines.
     */
    private static int setAttribute(CommandSourceStack source, String attributeName, int value) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        BamsAttributeType attributeType = findAttributeType(attributeName);

        // An unknown name is answered with the full list of valid ids from getAttributeNames.
        if (attributeType == null) {
            source.m_81352_(Component.m_237113_(
                    "Unknown attribute: " + attributeName + ". Valid attributes: " + getAttributeNames()
            ));

            return 0;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            // The argument already has a minimum of 0; the max keeps the stored request
            // non-negative regardless of how this method is reached.
            int requested = Math.max(0, value);
            data.setAttribute(attributeType, requested);

            int actual = data.getAttribute(attributeType);

            source.m_288197_(
                    () -> Component.m_237113_(attributeType.name() + " set to " + actual + "."),
                    false
            );

            if (actual != requested) {
                source.m_288197_(
                        () -> Component.m_237113_("Requested value was clipped by the current attribute cap of " + data.getAttributeCap() + "."),
                        false
                );
            }
        });

        return 1;
    }

    /**
     * Adds amount to the current value, widening to long first so the sum cannot wrap past
     * Integer.MAX_VALUE. For example, an old value of Integer.MAX_VALUE - 2 plus 5 gives a long of
     * MAX_VALUE + 3, which is clamped to Integer.MAX_VALUE before setAttribute. The stored value
     * is then read back and compared with the request.
     */
    private static int addAttribute(CommandSourceStack source, String attributeName, int amount) {
        ServerPlayer player = getPlayer(source);

        if (player == null) {
            return 0;
        }

        BamsAttributeType attributeType = findAttributeType(attributeName);

        if (attributeType == null) {
            source.m_81352_(Component.m_237113_(
                    "Unknown attribute: " + attributeName + ". Valid attributes: " + getAttributeNames()
            ));

            return 0;
        }

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            int oldValue = data.getAttribute(attributeType);

            long requestedLong = (long) oldValue + amount;
            // Only the upper end needs clamping, because amount is at least 1 by the argument
            // bound.
            int requested = requestedLong > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) requestedLong;

            data.setAttribute(attributeType, requested);

            int newValue = data.getAttribute(attributeType);

            source.m_288197_(
                    () -> Component.m_237113_(attributeType.name() + ": " + oldValue + " -> " + newValue),
                    false
            );

            // A read-back that differs from the request is reported as clipped by the cap, and the
            // current cap value is shown in that message.
            if (newValue != requested) {
                source.m_288197_(
                        () -> Component.m_237113_("Value was clipped by the current attribute cap of " + data.getAttributeCap() + "."),
                        false
                );
            }
        });

        return 1;
    }

    /**
     * Sends the player's data through BamsPlayerSync.sync first and then the packet asking the
     * client to open the character screen, in that order. Nothing is printed to chat.
     */
    private static int openCharacterMenu(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        BamsPlayerSync.sync(player);
        BamsNetwork.sendToPlayer(player, new S2COpenCharacterScreenPacket());
        return 1;
    }

    /**
     * Prints BamsDiagnostics.summary() followed by a fixed line. It needs no player and always
     * returns 1.
     */
    private static int runDiagnostics(CommandSourceStack source) {
        source.m_288197_(() -> Component.m_237113_(BamsDiagnostics.summary()), false);
        source.m_288197_(() -> Component.m_237113_("Core systems: evolution, requirements, abilities, integration, character UI, networking."), false);
        return 1;
    }

    /**
     * Rejects a null or unregistered id before touching data; a null id prints as "null" in the
     * message. On success it sets the origin, appends it to the origin history, syncs to the
     * client and reports the change.
     */
    private static int setOrigin(CommandSourceStack source, ResourceLocation id) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        if (id == null || BamsOriginRegistry.get(id).isEmpty()) {
            source.m_81352_(Component.m_237113_("Unknown BAMS origin: " + id));
            return 0;
        }

        // A one-element array lets the capability lambda report success, since a lambda cannot
        // assign a captured local. The command returns 0 when the capability is absent and the
        // lambda never runs.
        final int[] result = {0};

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            data.setOrigin(id);
            data.recordOriginHistory(id);
            BamsPlayerSync.sync(player);

            source.m_288197_(() -> Component.m_237113_("Origin set to " + id + "."), false);
            result[0] = 1;
        });

        return result[0];
    }

    /**
     * Sets the origin to null and syncs. Unlike setOrigin, clearing records no history entry.
     */
    private static int clearOrigin(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        final int[] result = {0};

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            data.setOrigin(null);
            BamsPlayerSync.sync(player);

            source.m_288197_(() -> Component.m_237113_("Origin cleared."), false);
            result[0] = 1;
        });

        return result[0];
    }

    /**
     * The same flow as setOrigin, applied to the bloodline registry, the bloodline field and the
     * bloodline history.
     */
    private static int setBloodline(CommandSourceStack source, ResourceLocation id) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        if (id == null || BamsBloodlineRegistry.get(id).isEmpty()) {
            source.m_81352_(Component.m_237113_("Unknown BAMS bloodline: " + id));
            return 0;
        }

        final int[] result = {0};

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            data.setBloodline(id);
            data.recordBloodlineHistory(id);
            BamsPlayerSync.sync(player);

            source.m_288197_(() -> Component.m_237113_("Bloodline set to " + id + "."), false);
            result[0] = 1;
        });

        return result[0];
    }

    /**
     * Sets the bloodline to null and syncs without recording history. It returns 1 only when the
     * capability lambda ran.
     */
    private static int clearBloodline(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        final int[] result = {0};

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            data.setBloodline(null);
            BamsPlayerSync.sync(player);

            source.m_288197_(() -> Component.m_237113_("Bloodline cleared."), false);
            result[0] = 1;
        });

        return result[0];
    }

    /**
     * This only sends the open packet; unlike openCharacterMenu it does not call
     * BamsPlayerSync.sync first.
     */
    private static int openEvolutionMenu(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        BamsNetwork.sendToPlayer(player, new S2COpenEvolutionScreenPacket());
        return 1;
    }

    /**
     * For the current origin and bloodline, asks BamsEvolutionService which evolutions are
     * available from that id given this player's data. An absent origin or bloodline becomes an
     * empty list, which prints the "no evolution" line for that kind. Otherwise each target is
     * printed with its display name and id.
     */
    private static int showAvailableEvolutions(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            source.m_288197_(() -> Component.m_237113_("===== BAMS EVOLUTIONS ====="), false);

            List<OriginDefinition> origins = data.origin()
                    .map(id -> BamsEvolutionService.availableOriginEvolutions(id, data))
                    .orElseGet(List::of);

            List<BloodlineDefinition> bloodlines = data.bloodline()
                    .map(id -> BamsEvolutionService.availableBloodlineEvolutions(id, data))
                    .orElseGet(List::of);

            if (origins.isEmpty()) {
                source.m_288197_(() -> Component.m_237113_("Origin: no evolution currently available."), false);
            } else {
                origins.forEach(origin -> source.m_288197_(() -> Component.m_237113_("Origin -> " + origin.displayName() + " [" + origin.id() + "]"), false));
            }

            if (bloodlines.isEmpty()) {
                source.m_288197_(() -> Component.m_237113_("Bloodline: no evolution currently available."), false);
            } else {
                bloodlines.forEach(bloodline -> source.m_288197_(() -> Component.m_237113_("Bloodline -> " + bloodline.displayName() + " [" + bloodline.id() + "]"), false));
            }
        });

        return 1;
    }

    /**
     * Turns the typed target into an id with createBamsId and lets
     * BamsEvolutionService.evolveOrigin decide. Only SUCCESS syncs the player and returns 1. Any
     * other result is printed by its enum constant name and leaves result at 0.
     */
    private static int evolveOrigin(CommandSourceStack source, String rawTarget) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        ResourceLocation target = createBamsId(rawTarget);
        if (target == null) {
            source.m_81352_(Component.m_237113_("Invalid origin id."));
            return 0;
        }

        final int[] result = {0};

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            BamsEvolutionResult evolution = BamsEvolutionService.evolveOrigin(data, target);

            if (evolution == BamsEvolutionResult.SUCCESS) {
                BamsPlayerSync.sync(player);
                source.m_288197_(() -> Component.m_237113_("Origin evolved to " + target + "."), false);
                result[0] = 1;
            } else {
                source.m_81352_(Component.m_237113_("Origin evolution failed: " + evolution.name()));
            }
        });

        return result[0];
    }

    /**
     * The same flow as evolveOrigin, using BamsEvolutionService.evolveBloodline and the bloodline
     * messages.
     */
    private static int evolveBloodline(CommandSourceStack source, String rawTarget) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        ResourceLocation target = createBamsId(rawTarget);
        if (target == null) {
            source.m_81352_(Component.m_237113_("Invalid bloodline id."));
            return 0;
        }

        final int[] result = {0};

        player.getCapability(BamsCapabilities.PLAYER_DATA).ifPresent(data -> {
            BamsEvolutionResult evolution = BamsEvolutionService.evolveBloodline(data, target);

            if (evolution == BamsEvolutionResult.SUCCESS) {
                BamsPlayerSync.sync(player);
                source.m_288197_(() -> Component.m_237113_("Bloodline evolved to " + target + "."), false);
                result[0] = 1;
            } else {
                source.m_81352_(Component.m_237113_("Bloodline evolution failed: " + evolution.name()));
            }
        });

        return result[0];
    }

    /**
     * A null or blank value returns null, which callers treat as invalid input. Otherwise the text
     * is trimmed and lower-cased; an id with a colon keeps its own namespace, and one without gets
     * the `bams` namespace. For example, " Fire " becomes "bams:fire".
     */
    private static ResourceLocation createBamsId(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }

        String normalized = value.trim().toLowerCase();

        if (normalized.contains(":")) {
            return ResourceLocation.m_135820_(normalized);
        }

        return ResourceLocation.m_135820_("bams:" + normalized);
    }

    /**
     * Any exception thrown by m_81375_ is reported to the source and turned into null. Every
     * handler that needs a player then returns 0 without reporting again.
     */
    private static ServerPlayer getPlayer(CommandSourceStack source) {
        try {
            return source.m_81375_();
        } catch (Exception exception) {
            source.m_81352_(Component.m_237113_("This BAMS command must be used by a player."));
            return null;
        }
    }

    /**
     * The same normalisation as createBamsId, used for class names. For example, "Mage" becomes
     * "bams:mage" and "Other:Rogue" becomes "other:rogue".
     */
    private static ResourceLocation createClassId(String className) {
        if (className == null || className.isBlank()) {
            return null;
        }

        String normalized = className.trim().toLowerCase();

        if (normalized.contains(":")) {
            return ResourceLocation.m_135820_(normalized);
        }

        return ResourceLocation.m_135820_("bams:" + normalized);
    }

    /**
     * Types are checked in declaration order, first by id and then by enum name, both ignoring
     * case, and the first match wins. A null or blank name, or one that matches nothing, returns
     * null.
     */
    private static BamsAttributeType findAttributeType(String attributeName) {
        if (attributeName == null || attributeName.isBlank()) {
            return null;
        }

        for (BamsAttributeType type : BamsAttributeType.values()) {
            if (type.id().equalsIgnoreCase(attributeName)) {
                return type;
            }

            if (type.name().equalsIgnoreCase(attributeName)) {
                return type;
            }
        }

        return null;
    }

    /**
     * Joins every attribute id in declaration order. The separator is added only before entries
     * after the first, so types with ids a, b and c give "a, b, c" with no trailing comma.
     */
    private static String getAttributeNames() {
        StringBuilder builder = new StringBuilder();

        for (BamsAttributeType type : BamsAttributeType.values()) {
            if (!builder.isEmpty()) {
                builder.append(", ");
            }

            builder.append(type.id());
        }

        return builder.toString();
    }
}
