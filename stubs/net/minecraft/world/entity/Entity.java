package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Entity: a UUID, a position and a level, saved to and loaded from a tag.
 */
public abstract class Entity {

  private final EntityType<?> type;
  private final Level level;
  private UUID uuid = UUID.randomUUID();
  private Vec3 position = Vec3.f_82478_;

  protected Entity(EntityType<?> type, Level level) {
    this.type = type;
    this.level = level;
  }

  public Level m_9236_() {
    return level;
  }

  public UUID m_20148_() {
    return uuid;
  }

  /**
   * The type's registry path as text; Minecraft gives a custom name if set, else the translated
   * type name.
   */
  public Component m_7755_() {
    return Component.m_237113_(BuiltInRegistries.ENTITY_TYPE.getKey(type).path());
  }

  public Vec3 m_20182_() {
    return position;
  }

  public void m_146884_(Vec3 position) {
    this.position = position;
  }

  /** Kills the entity; it leaves the level for good. */
  public void m_6074_() {
    m_142687_(RemovalReason.KILLED);
  }

  public void m_142687_(RemovalReason reason) {
    level.removeEntity(this);
  }

  /** Saves the entity with its type id. */
  public boolean m_20223_(CompoundTag tag) {
    // Always returns true; Minecraft returns false for killed entities and stores position as a
    // Pos list, not PosX/PosY/PosZ.
    tag.m_128359_("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
    tag.m_128362_("UUID", uuid);
    tag.m_128347_("PosX", position.f_82479_());
    tag.m_128347_("PosY", position.f_82480_());
    tag.m_128347_("PosZ", position.f_82481_());
    m_7380_(tag);
    return true;
  }

  public void m_20258_(CompoundTag tag) {
    if (tag.m_128403_("UUID")) {
      uuid = tag.m_128342_("UUID");
    }
    position = new Vec3(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
    m_7378_(tag);
  }

  protected abstract void m_7380_(CompoundTag tag);

  protected abstract void m_7378_(CompoundTag tag);

  @Override
  public String toString() {
    return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + uuid + "]";
  }

  public enum RemovalReason {
    KILLED(true),
    UNLOADED_WITH_PLAYER(false);

    private final boolean destroy;

    RemovalReason(boolean destroy) {
      this.destroy = destroy;
    }

    public boolean m_146965_() {
      return destroy;
    }
  }
}
