/*
 * Registers attributes with default values only, without the minimum and maximum bounds that
 * Minecraft's ranged attributes clamp to.
 */
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft: the members the mod calls. */
public class Attributes {
  public static final Attribute f_22276_ = register("generic.max_health", 20);
  public static final Attribute f_22279_ = register("generic.movement_speed", 0.7);
  public static final Attribute f_22280_ = register("generic.flying_speed", 0.4);
  public static final Attribute f_22284_ = register("generic.armor", 0);

  private static Attribute register(String id, double defaultValue) {
    return Registry.register(BuiltInRegistries.ATTRIBUTE, new ResourceLocation(id),
        new Attribute(defaultValue));
  }
}
