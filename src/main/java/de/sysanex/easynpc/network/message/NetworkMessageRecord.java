package de.sysanex.easynpc.network.message;

import de.sysanex.easynpc.EasyNPCMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A network message: its id, how it is written, and what the server does when it arrives. */
public interface NetworkMessageRecord {

  Logger log = LoggerFactory.getLogger(EasyNPCMod.MOD_ID);

  /** Reads an enum written by ordinal; null for an ordinal that the enum doesn't have. */
  static <E extends Enum<E>> E readEnum(FriendlyByteBuf buffer, Class<E> enumClass) {
    int ordinal = buffer.m_130242_();
    E[] values = enumClass.getEnumConstants();
    return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
  }

  void write(FriendlyByteBuf buffer);

  ResourceLocation id();

  default void handleServer(ServerPlayer serverPlayer) {}
}
