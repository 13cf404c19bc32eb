package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.util.UUID;

/** Stand-in for Minecraft's FriendlyByteBuf over a netty buffer: var ints, UUIDs, enums, bytes. */
public class FriendlyByteBuf {

  private final ByteBuf source;

  public FriendlyByteBuf(ByteBuf source) {
    this.source = source;
  }

  public int readableBytes() {
    return source.readableBytes();
  }

  public void m_130130_(int value) {
    while ((value & ~0x7F) != 0) {
      source.writeByte(value & 0x7F | 0x80);
      value >>>= 7;
    }
    source.writeByte(value);
  }

  public int m_130242_() {
    int value = 0;
    for (int shift = 0; shift < 35; shift += 7) {
      byte current = source.readByte();
      value |= (current & 0x7F) << shift;
      if ((current & 0x80) == 0) {
        return value;
      }
    }
    throw new IllegalStateException("VarInt too big");
  }

  public void m_130077_(UUID uuid) {
    source.writeLong(uuid.getMostSignificantBits());
    source.writeLong(uuid.getLeastSignificantBits());
  }

  public UUID m_130259_() {
    return new UUID(source.readLong(), source.readLong());
  }

  public void m_130068_(Enum<?> value) {
    m_130130_(value.ordinal());
  }

  public void m_130087_(byte[] bytes) {
    m_130130_(bytes.length);
    source.writeBytes(bytes);
  }

  /**
   * No length limit is checked, unlike Minecraft, which rejects a length above the readable bytes.
   */
  public byte[] m_130052_() {
    byte[] bytes = new byte[m_130242_()];
    source.readBytes(bytes);
    return bytes;
  }
}
