package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft: the members the mod calls. */
public record ClientboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {}
