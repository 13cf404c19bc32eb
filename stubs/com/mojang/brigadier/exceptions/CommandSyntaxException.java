package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** Stand-in for Mojang's brigadier. */
public class CommandSyntaxException extends Exception {

  private final int cursor;

  public CommandSyntaxException(Message message, int cursor) {
    // Brigadier adds position context to the message; this stub does not.
    super(message.getString());
    this.cursor = cursor;
  }

  public int getCursor() {
    return cursor;
  }
}
