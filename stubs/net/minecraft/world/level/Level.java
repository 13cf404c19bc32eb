package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's Level: the entities in it by UUID, and its game time. */
public abstract class Level {

  private final Map<UUID, Entity> entities = new LinkedHashMap<>();
  private long gameTime;

  public boolean m_5776_() {
    return false;
  }

  public long m_46467_() {
    return gameTime;
  }

  public void tick() {
    gameTime++;
  }

  /** Adds the entity; false when an entity with its UUID is already in the level. */
  public boolean m_7967_(Entity entity) {
    return entities.putIfAbsent(entity.m_20148_(), entity) == null;
  }

  public void removeEntity(Entity entity) {
    entities.remove(entity.m_20148_(), entity);
  }

  public Entity m_8791_(UUID uuid) {
    return entities.get(uuid);
  }

  public List<Entity> getAllEntities() {
    return new ArrayList<>(entities.values());
  }
}
