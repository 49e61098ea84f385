// Stand-in for Brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

public record LiteralArgumentBuilder<S>(String getLiteral, Command<S> getCommand) {
    /**
     * Copies, where Brigadier's mutates itself.
     */
    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        return new LiteralArgumentBuilder<>(getLiteral, command);
    }
}
