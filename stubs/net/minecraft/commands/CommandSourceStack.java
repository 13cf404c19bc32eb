package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and at what level. */
public class CommandSourceStack {

  private final Consumer<Component> source;
  private final Vec3 position;
  private final ServerLevel level;
  private final int permissionLevel;
  private final Entity entity;

  public CommandSourceStack(Consumer<Component> source, Vec3 position, ServerLevel level,
      int permissionLevel, Entity entity) {
    this.source = source;
    this.position = position;
    this.level = level;
    this.permissionLevel = permissionLevel;
    this.entity = entity;
  }

  public boolean m_6761_(int level) {
    return permissionLevel >= level;
  }

  public Entity m_81373_() {
    return entity;
  }

  public ServerLevel m_81372_() {
    return level;
  }

  public Vec3 m_81371_() {
    return position;
  }

  /**
   * broadcastToOps is ignored here; in Minecraft, true also reports the message to other
   * operators.
   */
  public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
    source.accept(message.get());
  }

  public void m_81352_(Component message) {
    source.accept(message);
  }
}
