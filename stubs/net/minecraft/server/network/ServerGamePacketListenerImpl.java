package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;

/** Stand-in for a player's connection: keeps what is sent to the player. */
public class ServerGamePacketListenerImpl {

  public final List<ClientboundCustomPayloadPacket> sent = new ArrayList<>();

  public void m_9829_(ClientboundCustomPayloadPacket packet) {
    sent.add(packet);
  }
}
