package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft: the members the mod calls. */
public class EntityType<T extends Entity> {

  private final EntityFactory<T> factory;

  public EntityType(EntityFactory<T> factory) {
    this.factory = factory;
  }

  /** Creates a new entity of this type in the level. */
  public T m_20615_(Level level) {
    return factory.create(this, level);
  }

  /** Creates the entity that a tag with its id describes, loaded from the tag. */
  public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
    return Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation(tag.m_128461_("id"))))
        .map(type -> {
          Entity entity = type.m_20615_(level);
          entity.m_20258_(tag);
          return entity;
        });
  }

  public interface EntityFactory<T extends Entity> {
    T create(EntityType<T> type, Level level);
  }
}
