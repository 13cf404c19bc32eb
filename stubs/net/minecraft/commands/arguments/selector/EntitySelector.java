package net.minecraft.commands.arguments.selector;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's entity selector: @e, @s, a UUID or a player name. */
public class EntitySelector {

  private final String target;

  public EntitySelector(String target) {
    this.target = target;
  }

  public List<? extends Entity> m_121160_(CommandSourceStack source) {
    List<Entity> entities = source.m_81372_().getAllEntities();
    // @a, @p and @r are not selectors here: they fall to the default and match nothing.
    return switch (target) {
      case "@e" -> entities;
      case "@s" -> Stream.ofNullable(source.m_81373_()).toList();
      default -> entities.stream().filter(entity -> target.equals(entity.m_20148_().toString())
          || entity instanceof Player && target.equals(entity.m_7755_().getString())).toList();
    };
  }
}
