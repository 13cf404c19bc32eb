package de.sysanex.easynpc.network;

import de.sysanex.easynpc.network.message.NetworkMessageRecord;
import de.sysanex.easynpc.network.message.server.RequestServerSkinMessage;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** The mod's network messages by id: decodes what clients send and sends messages to players. */
public class NetworkHandlerManager {

  private static final Map<ResourceLocation, Function<FriendlyByteBuf, NetworkMessageRecord>>
      SERVER_MESSAGES = new ConcurrentHashMap<>();

  private NetworkHandlerManager() {}

  public static void registerNetworkMessages() {
    SERVER_MESSAGES.put(RequestServerSkinMessage.MESSAGE_ID, RequestServerSkinMessage::create);
  }

  /** Decodes a message that a client sent and lets the server handle it; unknown ids are dropped. */
  public static void handleServerMessage(
      ResourceLocation messageId, FriendlyByteBuf buffer, ServerPlayer serverPlayer) {
    var decoder = SERVER_MESSAGES.get(messageId);
    if (decoder != null) {
      decoder.apply(buffer).handleServer(serverPlayer);
    }
  }

  public static void sendMessageToPlayer(NetworkMessageRecord message, ServerPlayer serverPlayer) {
    FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
    message.write(buffer);
    serverPlayer.f_8906_.m_9829_(new ClientboundCustomPayloadPacket(message.id(), buffer));
  }
}
