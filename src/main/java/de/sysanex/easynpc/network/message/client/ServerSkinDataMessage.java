/*
 * Carries a skin's UUID, model and PNG bytes from server to client, writing the three fields in a
 * fixed order that create reads back.
 */
package de.sysanex.easynpc.network.message.client;

import de.sysanex.easynpc.data.skin.SkinModel;
import de.sysanex.easynpc.network.message.NetworkMessageRecord;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** The server's answer to a skin request: the skin's PNG bytes, empty for an unknown skin. */
public record ServerSkinDataMessage(UUID skinUUID, SkinModel skinModel, byte[] pngBytes)
    implements NetworkMessageRecord {

  public static final ResourceLocation MESSAGE_ID =
      new ResourceLocation("easy_npc", "server_skin_data");

  public static ServerSkinDataMessage create(FriendlyByteBuf buffer) {
    // Reads in the order write uses; a model ordinal outside SkinModel yields null rather than an
    // exception.
    return new ServerSkinDataMessage(buffer.m_130259_(),
        NetworkMessageRecord.readEnum(buffer, SkinModel.class), buffer.m_130052_());
  }

  @Override
  public void write(FriendlyByteBuf buffer) {
    // The field order here must match create.
    buffer.m_130077_(this.skinUUID);
    buffer.m_130068_(this.skinModel);
    buffer.m_130087_(this.pngBytes);
  }

  @Override
  public ResourceLocation id() {
    return MESSAGE_ID;
  }
}
