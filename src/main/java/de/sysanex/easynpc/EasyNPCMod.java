/*
 * Registers the NPC entity type and the decoders for messages that clients send as soon as the mod
 * is built. It then adds a listener, so each time the host raises its command registration event
 * the attribute, revive and shoulder subcommands go under one root node.
 */
package de.sysanex.easynpc;

import de.sysanex.easynpc.entity.EasyNPCEntityTypes;
import de.sysanex.easynpc.network.NetworkHandlerManager;
import de.sysanex.easynpc.server.commands.AttributeCommand;
import de.sysanex.easynpc.server.commands.ReviveCommand;
import de.sysanex.easynpc.server.commands.ShoulderCommand;

import net.minecraft.commands.Commands;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

/** The mod's start: registers the NPC entity types, the network messages and the commands. */
public class EasyNPCMod {

  /**
   * Also the namespace of the entity type id and the name of the skins folder.
   */
  public static final String MOD_ID = "easy_npc";

  public EasyNPCMod() {
    EasyNPCEntityTypes.register();
    NetworkHandlerManager.registerNetworkMessages();
    MinecraftForge.EVENT_BUS.addListener(EasyNPCMod::registerCommands);
  }

  private static void registerCommands(RegisterCommandsEvent event) {
    event.getDispatcher().register(
        Commands.m_82127_(MOD_ID)
            .then(AttributeCommand.register())
            .then(ReviveCommand.register())
            .then(ShoulderCommand.register()));
  }
}
