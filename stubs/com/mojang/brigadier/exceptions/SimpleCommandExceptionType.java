package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** Stand-in for Mojang's brigadier. */
public class SimpleCommandExceptionType {

  private final Message message;

  public SimpleCommandExceptionType(Message message) {
    this.message = message;
  }

  /**
   * No createWithContext, unlike brigadier.
   */
  public CommandSyntaxException create() {
    return new CommandSyntaxException(message, -1);
  }
}
