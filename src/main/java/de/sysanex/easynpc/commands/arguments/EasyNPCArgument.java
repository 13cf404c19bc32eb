/*
 * Parses the argument with the host's entity selector syntax. When a command reads it, the
 * selector is resolved and only the Easy NPCs the caller may edit are kept, with a syntax error
 * thrown when none remain.
 */
package de.sysanex.easynpc.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import de.sysanex.easynpc.entity.easynpc.EasyNPC;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** Targets Easy NPCs with the host's entity selector. */
public class EasyNPCArgument implements ArgumentType<EntitySelector> {

  private static final SimpleCommandExceptionType NO_NPC_FOUND =
      new SimpleCommandExceptionType(Component.m_237113_("No Easy NPC was found that you may edit"));

  private EasyNPCArgument() {}

  public static EasyNPCArgument npc() {
    return new EasyNPCArgument();
  }

  public static EasyNPC<?> getEntityWithAccess(
      CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
    // Index 0 can't fail, because the list method throws rather than return an empty list; the
    // first NPC comes in selector order.
    return getEntitiesWithAccess(context, name).get(0);
  }

  /** The targeted NPCs in the level that the source owns, or all of them at permission level 2. */
  public static List<EasyNPC<?>> getEntitiesWithAccess(
      CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
    CommandSourceStack source = context.getSource();
    Entity sourceEntity = source.m_81373_();
    List<EasyNPC<?>> easyNPCs = new ArrayList<>();
    for (Entity entity : context.getArgument(name, EntitySelector.class).m_121160_(source)) {
      // An NPC passes when the source has permission level 2, or when the source is an entity
      // whose UUID equals the owner. A source with no entity, such as the console, or an NPC with
      // a null owner passes only through the permission check.
      if (entity instanceof EasyNPC<?> easyNPC && (source.m_6761_(2)
          || sourceEntity != null && sourceEntity.m_20148_().equals(easyNPC.getOwnerUUID()))) {
        easyNPCs.add(easyNPC);
      }
    }
    if (easyNPCs.isEmpty()) {
      throw NO_NPC_FOUND.create();
    }
    return easyNPCs;
  }

  @Override
  public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
    // Delegates to the host's EntityArgument, so selector syntax and its errors are the host's
    // own.
    return EntityArgument.m_91449_().parse(reader);
  }
}
