/*
 * Helpers that send a literal text line to the command source and return the matching command
 * result.
 */
package de.sysanex.easynpc.commands;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

/** Base of the mod's commands: feedback to the command source. */
public class Command {

  protected Command() {}

  public static int sendSuccessMessage(CommandSourceStack context, String text) {
    context.m_288197_(() -> Component.m_237113_(text), false);
    // 1 is the command result for one success, 0 for a failure.
    return 1;
  }

  public static int sendFailureMessage(CommandSourceStack context, String text) {
    context.m_81352_(Component.m_237113_(text));
    return 0;
  }
}
