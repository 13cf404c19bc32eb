package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;

/** Stand-in for Minecraft: the members the mod calls. */
public class BuiltInRegistries {
  public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
  public static final Registry<Attribute> ATTRIBUTE = new Registry<>();
}
