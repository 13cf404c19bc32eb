/*
 * Registers the revive command and runs its checks in a fixed order. It parses the UUID, checks
 * access to the stored NPC and asks EasyNPCEntityHandler for a rejection reason. Only then does it
 * revive, either at a given position in the caller's level or in the stored level. Each failed
 * step ends the command with its own reply.
 */
package de.sysanex.easynpc.server.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

import de.sysanex.easynpc.api.handler.EasyNPCEntityHandler;
import de.sysanex.easynpc.commands.Command;
import de.sysanex.easynpc.commands.suggestion.DespawnedNPCSuggestions;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.world.phys.Vec3;

/**
 * Revive a persisted EasyNPC entity by UUID. The suggestion provider lists persisted NPCs that can
 * be revived. An explicit position requires permission level 2.
 */
public class ReviveCommand extends Command {

  private static final String UUID_ARG = "uuid";

  private ReviveCommand() {}

  public static ArgumentBuilder<CommandSourceStack, ?> register() {
    // The root is open at level 0. The UUID-only branch passes null as the position, which makes
    // revive use the stored level.
    return Commands.m_82127_("revive")
        .requires(commandSourceStack -> commandSourceStack.m_6761_(0))
        .then(
            Commands.m_82129_(UUID_ARG, StringArgumentType.string())
                .suggests(DespawnedNPCSuggestions::suggestRevivable)
                .executes(
                    context ->
                        revive(
                            context.getSource(),
                            StringArgumentType.getString(context, UUID_ARG),
                            null))
                .then(
                    Commands.m_82129_("position", Vec3Argument.m_120841_())
                        .requires(commandSourceStack -> commandSourceStack.m_6761_(2))
                        .executes(
                            context ->
                                revive(
                                    context.getSource(),
                                    StringArgumentType.getString(context, UUID_ARG),
                                    Vec3Argument.m_120844_(context, "position")))));
  }

  private static int revive(CommandSourceStack context, String uuidString, Vec3 position) {
    UUID uuid = SpawnCommand.parseUUID(context, uuidString);
    // A null UUID ends the command with 0, and this method sends no further reply.
    if (uuid == null) {
      return 0;
    }
    if (!SpawnCommand.hasAccessToStoredNPC(context, uuid)) {
      return sendFailureMessage(
          context, "You are not allowed to revive the Easy NPC " + uuid + " !");
    }
    // An empty Optional means no reason was given and the revive goes ahead; a present reason is
    // quoted in the failure reply.
    Optional<String> reviveRejection = EasyNPCEntityHandler.getReviveRejection(uuid);
    if (reviveRejection.isPresent()) {
      return sendFailureMessage(
          context, "Cannot revive Easy NPC " + uuid + ": " + reviveRejection.get() + "!");
    }
    boolean revived;
    if (position != null) {
      // Explicit position: revive in the caller's level.
      revived = EasyNPCEntityHandler.revive(uuid, context.m_81372_(), position);
    } else {
      // No position: revive in the level the NPC was stored in.
      revived = EasyNPCEntityHandler.revive(uuid, SpawnCommand.getStoredLevel(context, uuid));
    }
    // A false result from either revive path gives the same failure reply, which does not say
    // which level was used.
    if (!revived) {
      return sendFailureMessage(context, "Failed to revive Easy NPC " + uuid + " !");
    }
    return sendSuccessMessage(context, "Revived Easy NPC " + uuid + " !");
  }
}
