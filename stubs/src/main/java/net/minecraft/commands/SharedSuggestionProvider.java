// Stand-in for the game's class: offers the candidates that match what was typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    /** A candidate matches when it, or its path after the namespace, starts with the typed text. */
    static CompletableFuture<Suggestions> m_82981_(Stream<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining();
        candidates.filter(c -> c.startsWith(typed) || c.substring(c.indexOf(':') + 1).startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
