/*
 * A living entity that carries the mod's per NPC data and writes it into its save tag beside the
 * host's own fields, then reads it back the same way. A copy built from that tag by the shoulder
 * or revive handlers therefore keeps its owner, attributes, offset and cooldown. When it is
 * removed for a reason whose flag is set, it first hands itself to the despawned store.
 */
package de.sysanex.easynpc.entity.easynpc;

import de.sysanex.easynpc.api.handler.EasyNPCEntityHandler;
import de.sysanex.easynpc.data.attribute.InteractionAttributeType;
import de.sysanex.easynpc.data.display.DisplayAttributeType;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** The mod's NPC entity. Its data is saved with its tag, so it survives a shoulder or a revive. */
public class EasyNPCEntity extends LivingEntity implements EasyNPC<EasyNPCEntity> {

  /**
   * Hold only the types set explicitly; for an absent type, callers fall back to their own
   * default, such as true for sitting on a shoulder.
   */
  private final Map<DisplayAttributeType, Integer> displayAttributes =
      new EnumMap<>(DisplayAttributeType.class);
  private final Map<InteractionAttributeType, Boolean> interactionAttributes =
      new EnumMap<>(InteractionAttributeType.class);
  private UUID ownerUUID;
  private Vec3 shoulderOffset = Vec3.f_82478_;
  /**
   * Zero until a dismount sets it, so a fresh NPC is not held back by a cooldown.
   */
  private long remountCooldownEnd;

  public EasyNPCEntity(EntityType<EasyNPCEntity> entityType, Level level) {
    super(entityType, level);
  }

  @Override
  public EasyNPCEntity getLivingEntity() {
    return this;
  }

  @Override
  public UUID getOwnerUUID() {
    return ownerUUID;
  }

  @Override
  public Map<DisplayAttributeType, Integer> getDisplayAttributes() {
    return displayAttributes;
  }

  @Override
  public Map<InteractionAttributeType, Boolean> getInteractionAttributes() {
    return interactionAttributes;
  }

  @Override
  public Vec3 getShoulderOffset() {
    return shoulderOffset;
  }

  @Override
  public void setShoulderOffset(Vec3 shoulderOffset) {
    this.shoulderOffset = shoulderOffset;
  }

  @Override
  public long getRemountCooldownEnd() {
    return remountCooldownEnd;
  }

  @Override
  public void setRemountCooldownEnd(long remountCooldownEnd) {
    this.remountCooldownEnd = remountCooldownEnd;
  }

  /** An NPC that leaves its level for good is kept by the entity handler for a revive. */
  @Override
  public void m_142687_(RemovalReason removalReason) {
    // The store is filled before the super call, while the entity still holds its level and data.
    if (removalReason.m_146965_()) {
      EasyNPCEntityHandler.storeDespawnedNPC(this);
    }
    super.m_142687_(removalReason);
  }

  @Override
  protected void m_7380_(CompoundTag compoundTag) {
    super.m_7380_(compoundTag);
    // The owner key is written only when an owner is set; loading treats its absence as no owner.
    if (this.ownerUUID != null) {
      compoundTag.m_128362_("Owner", this.ownerUUID);
    }
    // Writes one entry per set type, keyed by its attribute name.
    this.displayAttributes.forEach(
        (type, value) -> compoundTag.m_128405_(type.getAttributeName(), value));
    this.interactionAttributes.forEach(
        (type, value) -> compoundTag.m_128379_(type.getAttributeName(), value));
    compoundTag.m_128347_("ShoulderOffsetX", this.shoulderOffset.f_82479_());
    compoundTag.m_128347_("ShoulderOffsetY", this.shoulderOffset.f_82480_());
    compoundTag.m_128347_("ShoulderOffsetZ", this.shoulderOffset.f_82481_());
    compoundTag.m_128356_("RemountCooldownEnd", this.remountCooldownEnd);
  }

  @Override
  protected void m_7378_(CompoundTag compoundTag) {
    super.m_7378_(compoundTag);
    this.ownerUUID = compoundTag.m_128403_("Owner") ? compoundTag.m_128342_("Owner") : null;
    for (DisplayAttributeType type : DisplayAttributeType.values()) {
      // Only keys present in the tag are read, so types missing from it keep whatever the map
      // already holds.
      if (compoundTag.m_128441_(type.getAttributeName())) {
        this.displayAttributes.put(type, compoundTag.m_128451_(type.getAttributeName()));
      }
    }
    for (InteractionAttributeType type : InteractionAttributeType.values()) {
      if (compoundTag.m_128441_(type.getAttributeName())) {
        this.interactionAttributes.put(type, compoundTag.m_128471_(type.getAttributeName()));
      }
    }
    this.shoulderOffset = new Vec3(compoundTag.m_128459_("ShoulderOffsetX"),
        compoundTag.m_128459_("ShoulderOffsetY"), compoundTag.m_128459_("ShoulderOffsetZ"));
    // Kept as absolute game time and compared against the level's game time when the NPC tries to
    // sit again.
    this.remountCooldownEnd = compoundTag.m_128454_("RemountCooldownEnd");
  }
}
