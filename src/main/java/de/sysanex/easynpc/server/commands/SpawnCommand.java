package de.sysanex.easynpc.server.commands;

import de.sysanex.easynpc.api.handler.EasyNPCEntityHandler;
import de.sysanex.easynpc.api.handler.EasyNPCEntityHandler.DespawnedNPC;
import de.sysanex.easynpc.commands.Command;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** What the commands share about stored NPCs. */
public class SpawnCommand extends Command {

  private SpawnCommand() {}

  /** The UUID, or null after a failure message for text that is none. */
  public static UUID parseUUID(CommandSourceStack context, String uuidString) {
    try {
      return UUID.fromString(uuidString);
    } catch (IllegalArgumentException e) {
      sendFailureMessage(context, "Invalid UUID " + uuidString + " !");
      return null;
    }
  }

  /** Permission level 2, or the owner of the stored NPC. */
  public static boolean hasAccessToStoredNPC(CommandSourceStack context, UUID uuid) {
    Entity entity = context.m_81373_();
    return context.m_6761_(2) || entity != null && EasyNPCEntityHandler.getDespawnedNPC(uuid)
        .map(DespawnedNPC::ownerUUID).filter(entity.m_20148_()::equals).isPresent();
  }

  /** The level the NPC was stored from, else the caller's level. */
  public static ServerLevel getStoredLevel(CommandSourceStack context, UUID uuid) {
    return EasyNPCEntityHandler.getDespawnedNPC(uuid)
        .map(DespawnedNPC::level)
        .orElse(context.m_81372_());
  }
}
