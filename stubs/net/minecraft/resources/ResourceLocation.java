package net.minecraft.resources;

import com.mojang.brigadier.StringReader;

/** Stand-in for Minecraft: the members the mod calls. */
public record ResourceLocation(String namespace, String path) {

  /**
   * No validation: Minecraft throws on characters outside its allowed set, while here any text
   * passes.
   */
  public ResourceLocation(String id) {
    this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft",
        id.substring(id.indexOf(':') + 1));
  }

  /** Reads an id such as easy_npc:humanoid. */
  public static ResourceLocation m_135818_(StringReader reader) {
    int start = reader.getCursor();
    while (reader.canRead() && (StringReader.isAllowedInUnquotedString(reader.peek())
        || reader.peek() == ':' || reader.peek() == '/')) {
      reader.skip();
    }
    return new ResourceLocation(reader.getString().substring(start, reader.getCursor()));
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }
}
