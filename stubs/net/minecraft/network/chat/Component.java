package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/** Stand-in for Minecraft: the members the mod calls. */
public interface Component extends Message {

  static Component m_237113_(String text) {
    return () -> text;
  }
}
