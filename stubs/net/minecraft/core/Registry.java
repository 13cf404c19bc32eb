package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft: the members the mod calls. */
public class Registry<T> {

  private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

  public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
    if (registry.entries.putIfAbsent(id, value) != null) {
      throw new IllegalStateException("Duplicate registration " + id);
    }
    return value;
  }

  /**
   * Unknown ids give null, while Minecraft's defaulted entity type registry returns its default
   * type.
   */
  public T get(ResourceLocation id) {
    return entries.get(id);
  }

  public ResourceLocation getKey(T value) {
    return entries.entrySet().stream().filter(entry -> entry.getValue() == value)
        .map(Map.Entry::getKey).findFirst().orElse(null);
  }
}
