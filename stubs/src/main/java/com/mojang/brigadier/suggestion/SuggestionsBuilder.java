// Stand-in for Brigadier's SuggestionsBuilder (the real library is not available here): the console has no tab completion, so nothing builds one.
package com.mojang.brigadier.suggestion;

import java.util.concurrent.CompletableFuture;

public abstract class SuggestionsBuilder {
    public abstract String getRemaining();

    public abstract SuggestionsBuilder suggest(String text);

    public abstract CompletableFuture<Suggestions> buildFuture();
}
