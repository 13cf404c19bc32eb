/*
 * Carries a client's request for one server-side skin, named by UUID and skin model, and answers
 * it on the server. The handler looks the skin up first, charges the player's request and transfer
 * budgets with the size of the reply, and sends the PNG bytes back in a data message only if both
 * budgets allow it.
 */
package de.sysanex.easynpc.network.message.server;

import de.sysanex.easynpc.config.CustomSkinConfig;
import de.sysanex.easynpc.data.skin.SkinModel;
import de.sysanex.easynpc.io.ServerSkinIndex;
import de.sysanex.easynpc.network.NetworkHandlerManager;
import de.sysanex.easynpc.network.message.NetworkMessageRecord;
import de.sysanex.easynpc.network.message.client.ServerSkinDataMessage;
import de.sysanex.easynpc.security.ServerSkinRequestLimiter;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public record RequestServerSkinMessage(UUID skinUUID, SkinModel skinModel) implements
    NetworkMessageRecord {

  public static final ResourceLocation MESSAGE_ID =
      new ResourceLocation("easy_npc", "request_server_skin");

  public static RequestServerSkinMessage create(FriendlyByteBuf buffer) {
    // Fields are read in the same order that write emits them, UUID first and model second, so
    // both sides must change together or decoding breaks.
    return new RequestServerSkinMessage(buffer.m_130259_(), NetworkMessageRecord.readEnum(buffer,
        SkinModel.class));
  }

  @Override
  public void write(FriendlyByteBuf buffer) {
    buffer.m_130077_(this.skinUUID);
    buffer.m_130068_(this.skinModel);
  }

  @Override
  public ResourceLocation id() {
    return MESSAGE_ID;
  }

  @Override
  public void handleServer(ServerPlayer serverPlayer) {
    // No reply is sent when skin sharing is disabled in the config, the player is missing or no
    // model is present.
    if (serverPlayer == null || this.skinModel == null || !CustomSkinConfig.SHARE_SERVER_SKINS) {
      return;
    }
    // Resolve the skin first so the limiter can account for the size of the response.
    // Unknown skins are answered with empty bytes.
    ServerSkinIndex.ServerSkin skin = ServerSkinIndex.getSkin(this.skinModel, this.skinUUID);
    // A missing skin gives a zero-length array, which the limiter rounds to zero transfer units,
    // so the request still uses up one of the per-minute requests.
    byte[] bytes = skin != null ? skin.pngBytes() : new byte[0];

    // Drop the request when the player's request or transfer budget is exhausted.
    if (!ServerSkinRequestLimiter.checkAndRecord(serverPlayer.m_20148_(), bytes.length)) {
      log.debug("Dropped server skin request {} from {}", this.skinUUID, serverPlayer);
      return;
    }
    // The reply repeats the requested UUID and model alongside the bytes.
    NetworkHandlerManager.sendMessageToPlayer(new ServerSkinDataMessage(this.skinUUID,
        this.skinModel, bytes), serverPlayer);
  }

}
