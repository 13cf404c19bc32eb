/*
 * Builds the attribute command, which sets one value on every EasyNPC matched by npc_targets and
 * reports how many changed. register adds one light level branch with an integer from 0 to 15, and
 * one branch per BaseAttributeType with an unbounded double. Both paths count the NPCs whose
 * handler call returned true. They pass that count to sendAttributeFeedback, which picks the
 * failure or success reply.
 */
package de.sysanex.easynpc.server.commands;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

import de.sysanex.easynpc.commands.Command;
import de.sysanex.easynpc.commands.arguments.EasyNPCArgument;
import de.sysanex.easynpc.data.attribute.BaseAttributeType;
import de.sysanex.easynpc.data.display.DisplayAttributeType;
import de.sysanex.easynpc.entity.easynpc.EasyNPC;
import de.sysanex.easynpc.handler.AttributeHandler;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class AttributeCommand extends Command {

  private AttributeCommand() {}

  public static ArgumentBuilder<CommandSourceStack, ?> register() {
    var npcTargetsArgument = Commands.m_82129_("npc_targets", EasyNPCArgument.npc());

    npcTargetsArgument.then(
        Commands.m_82127_(DisplayAttributeType.LIGHT_LEVEL.getAttributeName())
            .then(
                Commands.m_82129_("value", IntegerArgumentType.integer(0, 15))
                    .executes(
                        context ->
                            setLightLevel(
                                context.getSource(),
                                EasyNPCArgument.getEntitiesWithAccess(context, "npc_targets"),
                                IntegerArgumentType.getInteger(context, "value")))));

    // The loop variable is fresh in each iteration, so each lambda keeps its own
    // baseAttributeType, and a new enum constant gets its own branch with no change here.
    for (var baseAttributeType : BaseAttributeType.values()) {
      npcTargetsArgument.then(
          Commands.m_82127_(baseAttributeType.getAttributeName())
              .then(
                  Commands.m_82129_("value", DoubleArgumentType.doubleArg())
                      .executes(
                          context ->
                              setBaseAttribute(
                                  context.getSource(),
                                  EasyNPCArgument.getEntitiesWithAccess(context, "npc_targets"),
                                  baseAttributeType,
                                  DoubleArgumentType.getDouble(context, "value")))));
    }

    // The level 2 requirement sits on the root literal, so it guards every branch, the light level
    // one included.
    return Commands.m_82127_("attribute")
        .requires(commandSourceStack -> commandSourceStack.m_6761_(2))
        .then(npcTargetsArgument);
  }

  private static int setLightLevel(
      CommandSourceStack context,
      Collection<? extends EasyNPC<?>> easyNPCs,
      final int lightLevel) {

    int changedEntities = 0;
    for (var easyNPC : easyNPCs) {
      if (AttributeHandler.setDisplayAttribute(
          easyNPC, DisplayAttributeType.LIGHT_LEVEL, lightLevel)) {
        changedEntities++;
      }
    }

    return sendAttributeFeedback(
        context,
        easyNPCs,
        changedEntities,
        DisplayAttributeType.LIGHT_LEVEL.getAttributeName(),
        String.valueOf(lightLevel));
  }

  private static int setBaseAttribute(
      CommandSourceStack context,
      Collection<? extends EasyNPC<?>> easyNPCs,
      BaseAttributeType baseAttributeType,
      final double value) {

    // The double argument has no bounds, so the range is checked here, and the whole command is
    // rejected before any NPC is touched.
    if (!baseAttributeType.isValidValue(value)) {
      return sendFailureMessage(
          context,
          "Value "
              + value
              + " for attribute "
              + baseAttributeType.getAttributeName()
              + " is out of range "
              + baseAttributeType.getMinValue()
              + " to "
              + baseAttributeType.getMaxValue()
              + "!");
    }

    int changedEntities = 0;
    for (var easyNPC : easyNPCs) {
      var livingEntity = easyNPC.getLivingEntity();
      // The null check on the living entity must come first so m_21051_ is never called on null.
      // An NPC failing either test gets its own failure message and is not counted, and the loop
      // goes on with the rest.
      if (livingEntity == null || livingEntity.m_21051_(baseAttributeType.getAttribute()) == null) {
        sendFailureMessage(
            context,
            "Attribute "
                + baseAttributeType.getAttributeName()
                + " is not supported by NPC "
                + easyNPC.getEntityUUID()
                + ".");
      } else if (AttributeHandler.setBaseAttribute(
          easyNPC, baseAttributeType.getResourceLocation(), value)) {
        changedEntities++;
      }
    }

    return sendAttributeFeedback(
        context,
        easyNPCs,
        changedEntities,
        baseAttributeType.getAttributeName(),
        String.valueOf(value));
  }

  private static int sendAttributeFeedback(
      CommandSourceStack context,
      Collection<? extends EasyNPC<?>> easyNPCs,
      int changedEntities,
      String attributeName,
      String value) {

    // The count drives the reply. With 3 targets of which 2 changed, the text ends "for 2 of 3
    // Easy NPCs!". With 0 changed, only the failure reply is sent, even when targets existed.
    if (changedEntities == 0) {
      return sendFailureMessage(context, "Attribute " + attributeName + " was not changed!");
    }

    return sendSuccessMessage(
        context,
        "Set attribute "
            + attributeName
            + " to "
            + value
            + " for "
            + changedEntities
            + " of "
            + easyNPCs.size()
            + " Easy NPCs!");
  }
}
