/*
 * Builds the shoulder command tree. It puts EasyNPCs on and off player shoulders, lists what sits
 * there, toggles whether an NPC may sit and sets its shoulder offset. The sit, dismount and info
 * subcommands name a player, so they first pass canControlPlayer before calling
 * EasyNPCShoulderHandler. enable, disable and offset name only an NPC and change it through
 * EasyNPCAttributeHandler. Each sit, dismount, enable, disable and offset path turns a handler
 * boolean into a failure or success reply.
 */
package de.sysanex.easynpc.server.commands;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

import de.sysanex.easynpc.api.handler.EasyNPCAttributeHandler;
import de.sysanex.easynpc.api.handler.EasyNPCShoulderHandler;
import de.sysanex.easynpc.commands.Command;
import de.sysanex.easynpc.commands.arguments.EasyNPCArgument;
import de.sysanex.easynpc.data.attribute.InteractionAttributeType;
import de.sysanex.easynpc.data.npc.ShoulderSide;
import de.sysanex.easynpc.entity.easynpc.EasyNPC;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class ShoulderCommand extends Command {

  private static final String COOLDOWN_TICKS_ARG = "cooldownTicks";

  private ShoulderCommand() {}

  public static ArgumentBuilder<CommandSourceStack, ?> register() {
    // Available at permission level 0; controlling another player's shoulders is checked
    // per command in canControlPlayer.
    return Commands.m_82127_("shoulder")
        .requires(commandSourceStack -> commandSourceStack.m_6761_(0))
        .then(
            Commands.m_82127_("sit")
                .then(
                    Commands.m_82129_("npc_target", EasyNPCArgument.npc())
                        .then(
                            Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(
                                    context ->
                                        sit(
                                            context.getSource(),
                                            EasyNPCArgument.getEntityWithAccess(
                                                context, "npc_target"),
                                            EntityArgument.m_91474_(context, "player"))))))
        .then(
            Commands.m_82127_("dismount")
                .then(
                    Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(
                            context ->
                                dismount(
                                    context.getSource(),
                                    EntityArgument.m_91474_(context, "player")))
                        .then(registerDismountSide(ShoulderSide.LEFT))
                        .then(registerDismountSide(ShoulderSide.RIGHT))))
        .then(
            Commands.m_82127_("info")
                .then(
                    Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(
                            context ->
                                info(
                                    context.getSource(),
                                    EntityArgument.m_91474_(context, "player")))))
        .then(
            Commands.m_82127_("enable")
                .then(
                    Commands.m_82129_("npc_target", EasyNPCArgument.npc())
                        .executes(
                            context ->
                                setEnabled(
                                    context.getSource(),
                                    EasyNPCArgument.getEntityWithAccess(context, "npc_target"),
                                    true))))
        .then(
            Commands.m_82127_("disable")
                .then(
                    Commands.m_82129_("npc_target", EasyNPCArgument.npc())
                        .executes(
                            context ->
                                setEnabled(
                                    context.getSource(),
                                    EasyNPCArgument.getEntityWithAccess(context, "npc_target"),
                                    false))))
        .then(registerOffset());
  }

  private static ArgumentBuilder<CommandSourceStack, ?> registerOffset() {
    // Each offset axis is limited to [-2, 2].
    var coordinate = DoubleArgumentType.doubleArg(-2.0D, 2.0D);
    // One bounded argument type serves x, y and z, so out-of-range values fail at parse time and
    // setOffset never sees them. Input 0.5 1.2 -0.3 gives Vec3(0.5, 1.2, -0.3), while 2.5 on any
    // axis is refused. The reset branch passes the constant Vec3.f_82478_ instead of three
    // coordinates.
    return Commands.m_82127_("offset")
        .then(
            Commands.m_82129_("npc_target", EasyNPCArgument.npc())
                .then(
                    Commands.m_82127_("reset")
                        .executes(
                            context ->
                                setOffset(
                                    context.getSource(),
                                    EasyNPCArgument.getEntityWithAccess(context, "npc_target"),
                                    Vec3.f_82478_)))
                .then(
                    Commands.m_82129_("x", coordinate)
                        .then(
                            Commands.m_82129_("y", coordinate)
                                .then(
                                    Commands.m_82129_("z", coordinate)
                                        .executes(
                                            context ->
                                                setOffset(
                                                    context.getSource(),
                                                    EasyNPCArgument.getEntityWithAccess(
                                                        context, "npc_target"),
                                                    new Vec3(
                                                        DoubleArgumentType.getDouble(context, "x"),
                                                        DoubleArgumentType.getDouble(context, "y"),
                                                        DoubleArgumentType.getDouble(
                                                            context,
                                                            "z"))))))));
  }

  /**
   * Adds a side literal with an optional cooldown. Omitting the cooldown passes 0, and the
   * argument's minimum of 0 makes Brigadier refuse negative values before dismount runs. The
   * player argument is read from the parent node, so these nodes must stay below a node named
   * player or the lookup throws.
   */
  private static ArgumentBuilder<CommandSourceStack, ?> registerDismountSide(
      ShoulderSide shoulderSide) {
    // Locale.ROOT keeps the literals "left" and "right" under any default locale. Under a Turkish
    // default, RIGHT would lower-case with a dotless i and no longer match what users type.
    return Commands.m_82127_(shoulderSide.name().toLowerCase(Locale.ROOT))
        .executes(
            context ->
                dismount(
                    context.getSource(),
                    EntityArgument.m_91474_(context, "player"),
                    shoulderSide,
                    0))
        .then(
            Commands.m_82129_(COOLDOWN_TICKS_ARG, IntegerArgumentType.integer(0))
                .executes(
                    context ->
                        dismount(
                            context.getSource(),
                            EntityArgument.m_91474_(context, "player"),
                            shoulderSide,
                            IntegerArgumentType.getInteger(context, COOLDOWN_TICKS_ARG))));
  }

  private static int sit(CommandSourceStack context, EasyNPC<?> easyNPC, ServerPlayer serverPlayer) {
    // The control check comes first, so a refused caller moves no NPC.
    if (!canControlPlayer(context, serverPlayer)) {
      return sendFailureMessageNotAllowed(context, serverPlayer);
    }
    // A false handler result is the only failure after the check, and the message names the NPC by
    // its string form.
    if (!EasyNPCShoulderHandler.sitOnShoulder(easyNPC, serverPlayer)) {
      return sendFailureMessage(
          context,
          "Unable to put "
              + easyNPC
              + " on a shoulder of "
              + serverPlayer.m_7755_().getString()
              + "!");
    }
    return sendSuccessMessage(
        context,
        "Put " + easyNPC + " on a shoulder of " + serverPlayer.m_7755_().getString() + " !");
  }

  private static int dismount(CommandSourceStack context, ServerPlayer serverPlayer) {
    if (!canControlPlayer(context, serverPlayer)) {
      return sendFailureMessageNotAllowed(context, serverPlayer);
    }
    // Succeeds only if the handler reports true, and the reply does not say which sides were
    // cleared.
    if (!EasyNPCShoulderHandler.dismount(serverPlayer)) {
      return sendFailureMessage(
          context,
          "Unable to put any Easy NPC down from " + serverPlayer.m_7755_().getString() + "!");
    }
    return sendSuccessMessage(
        context, "Put Easy NPCs down from " + serverPlayer.m_7755_().getString() + " !");
  }

  private static int dismount(
      CommandSourceStack context,
      ServerPlayer serverPlayer,
      ShoulderSide shoulderSide,
      int remountCooldownTicks) {
    if (!canControlPlayer(context, serverPlayer)) {
      return sendFailureMessageNotAllowed(context, serverPlayer);
    }
    // The cooldown is passed through unchanged and echoed in the success reply, so the default
    // reads "a remount cooldown of 0 ticks".
    if (!EasyNPCShoulderHandler.dismount(serverPlayer, shoulderSide, remountCooldownTicks)) {
      return sendFailureMessage(
          context,
          "Unable to put the Easy NPC on the "
              + shoulderSide
              + " shoulder of "
              + serverPlayer.m_7755_().getString()
              + " down!");
    }
    return sendSuccessMessage(
        context,
        "Put the Easy NPC on the "
            + shoulderSide
            + " shoulder of "
            + serverPlayer.m_7755_().getString()
            + " down with a remount cooldown of "
            + remountCooldownTicks
            + " ticks!");
  }

  private static int info(CommandSourceStack context, ServerPlayer serverPlayer) {
    if (!canControlPlayer(context, serverPlayer)) {
      return sendFailureMessageNotAllowed(context, serverPlayer);
    }

    // The header reply's return value is ignored, and one line per ShoulderSide constant follows
    // in enum order.
    sendSuccessMessage(
        context, "Easy NPCs on the shoulders of " + serverPlayer.m_7755_().getString());
    final String emptySlotPlaceholder = "-";
    for (var shoulderSide : ShoulderSide.values()) {
      // Each line shows the side followed by the rider's UUID, or the - placeholder when
      // getShoulderNPCUUID returns an empty Optional.
      sendSuccessMessage(
          context,
          "> "
              + shoulderSide
              + ": "
              + EasyNPCShoulderHandler.getShoulderNPCUUID(serverPlayer, shoulderSide)
                  .map(UUID::toString)
                  .orElse(emptySlotPlaceholder));
    }

    // Returns 1 whenever the caller may look, even when both sides are empty.
    return 1;
  }

  private static int setEnabled(CommandSourceStack context, EasyNPC<?> easyNPC, boolean enabled) {
    // No canControlPlayer check is made here, since no player is named; the change goes to the
    // CAN_SIT_ON_SHOULDER interaction attribute.
    if (!EasyNPCAttributeHandler.setInteractionAttribute(
        easyNPC, InteractionAttributeType.CAN_SIT_ON_SHOULDER, enabled)) {
      return sendFailureMessage(
          context, "Unable to change sitting on shoulders for " + easyNPC + "!");
    }

    return sendSuccessMessage(
        context,
        (enabled ? "Enabled" : "Disabled") + " sitting on shoulders for " + easyNPC + " !");
  }

  private static int setOffset(CommandSourceStack context, EasyNPC<?> easyNPC, Vec3 offset) {
    // The offset is handed over as given, and the reply prints it in Vec3's own string form.
    if (!EasyNPCAttributeHandler.setShoulderOffset(easyNPC, offset)) {
      return sendFailureMessage(
          context, "Unable to change the shoulder offset of " + easyNPC + "!");
    }
    return sendSuccessMessage(
        context, "Changed the shoulder offset of " + easyNPC + " to " + offset + " !");
  }

  private static boolean canControlPlayer(
      CommandSourceStack context, ServerPlayer serverPlayer) {
    // Permission level 2 lets a source act on any player. Otherwise the target must equal the
    // source's m_81373_ entity, so a source whose entity is another player, or that has no entity,
    // is refused.
    return context.m_6761_(2) || serverPlayer.equals(context.m_81373_());
  }

  private static int sendFailureMessageNotAllowed(
      CommandSourceStack context, ServerPlayer serverPlayer) {
    // Shared refusal reply naming the target player, used by sit, both dismount forms and info.
    return sendFailureMessage(
        context,
        "You are not allowed to control the shoulders of "
            + serverPlayer.m_7755_().getString()
            + "!");
  }
}
