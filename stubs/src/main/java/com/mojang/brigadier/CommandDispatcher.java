// Stand-in for Brigadier's class: holds the command trees and parses, runs and completes lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing here, whereas Brigadier returns the built node.
     */
    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    /** Walks the words of the line down the tree (literals first), then runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        int cursor = 0;
        // Words are split on single spaces, so an argument can never contain a space. Brigadier
        // instead reads arguments from a StringReader, which allows quoted and greedy strings.
        for (String word : input.split(" ", -1)) {
            ArgumentBuilder<S, ?> next = child(node, word, source, arguments, input, cursor);
            if (next == null) {
                String message = node == root ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command";
                throw new CommandSyntaxException(message, input, cursor);
            }
            node = next;
            cursor += word.length() + 1;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word, S source, Map<String, Object> arguments,
                                        String input, int cursor) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof LiteralArgumentBuilder && child.canUse(source) && child.getName().equals(word)) return child;
        }
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.canUse(source) && !word.isEmpty()) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (IllegalArgumentException e) {
                    throw new CommandSyntaxException(e.getMessage(), input, cursor + word.length());
                }
            }
        }
        return null;
    }

    /** Completions for the last (partial) word of the line. */
    @SuppressWarnings("unchecked")
    public Suggestions getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Takes the raw line and returns the suggestions directly, whereas Brigadier's version
        // takes a parse result and returns a CompletableFuture.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        int cursor = 0;
        for (int i = 0; i < words.length - 1 && node != null; i++) {
            node = child(node, words[i], source, arguments, input, cursor);
            cursor += words[i].length() + 1;
        }
        List<String> out = new ArrayList<>();
        if (node == null) return new Suggestions(out);
        String partial = words[words.length - 1];
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralArgumentBuilder && child.getName().startsWith(partial)) out.add(child.getName());
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                out.addAll(((RequiredArgumentBuilder<S, ?>) argument).getSuggestionsProvider()
                        .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(partial)).join().getList());
            }
        }
        return new Suggestions(out);
    }
}
