package de.sysanex.easynpc.entity.easynpc;

import de.sysanex.easynpc.data.attribute.InteractionAttributeType;
import de.sysanex.easynpc.data.display.DisplayAttributeType;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** An Easy NPC: its entity and the data that the commands and handlers change. */
public interface EasyNPC<E extends LivingEntity> {

  E getLivingEntity();

  default UUID getEntityUUID() {
    return getLivingEntity().m_20148_();
  }

  /** The owner, or null for an NPC that nobody owns. */
  UUID getOwnerUUID();

  Map<DisplayAttributeType, Integer> getDisplayAttributes();

  Map<InteractionAttributeType, Boolean> getInteractionAttributes();

  Vec3 getShoulderOffset();

  void setShoulderOffset(Vec3 shoulderOffset);

  /** Game time before which the NPC may not sit on a shoulder again. */
  long getRemountCooldownEnd();

  void setRemountCooldownEnd(long remountCooldownEnd);
}
