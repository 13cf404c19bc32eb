package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft: the members the mod calls. */
public class EntityArgument implements ArgumentType<EntitySelector> {

  private static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
      new SimpleCommandExceptionType(Component.m_237113_("No player was found"));

  public static EntityArgument m_91449_() {
    return new EntityArgument();
  }

  /**
   * Identical to m_91449_, whereas Minecraft's player argument rejects selectors that can match
   * non-players or several entities.
   */
  public static EntityArgument m_91466_() {
    return new EntityArgument();
  }

  public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name)
      throws CommandSyntaxException {
    for (Entity entity : context.getArgument(name, EntitySelector.class)
        .m_121160_(context.getSource())) {
      if (entity instanceof ServerPlayer player) {
        return player;
      }
    }
    throw NO_PLAYERS_FOUND.create();
  }

  @Override
  public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
    // Only the selector word is read, without Minecraft's [..] options.
    if (reader.canRead() && reader.peek() == '@') {
      reader.skip();
      return new EntitySelector("@" + reader.readUnquotedString());
    }
    String target = reader.readUnquotedString();
    if (target.isEmpty()) {
      throw reader.error("Invalid name or UUID");
    }
    return new EntitySelector(target);
  }
}
