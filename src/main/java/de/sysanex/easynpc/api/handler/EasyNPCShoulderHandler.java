package de.sysanex.easynpc.api.handler;

import de.sysanex.easynpc.access.ShoulderAccessHelper;
import de.sysanex.easynpc.data.attribute.InteractionAttributeType;
import de.sysanex.easynpc.data.npc.ShoulderSide;
import de.sysanex.easynpc.entity.EasyNPCEntityTypes;
import de.sysanex.easynpc.entity.easynpc.EasyNPC;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Puts NPCs on a player's shoulders, through the host's shoulder logic, and takes them down. */
public class EasyNPCShoulderHandler {

  private EasyNPCShoulderHandler() {}

  /** The NPC leaves its level and its tag goes on a free shoulder of the player. */
  public static boolean sitOnShoulder(EasyNPC<?> easyNPC, Player player) {
    if (!easyNPC.getInteractionAttributes()
            .getOrDefault(InteractionAttributeType.CAN_SIT_ON_SHOULDER, true)
        || easyNPC.getRemountCooldownEnd() > player.m_9236_().m_46467_()) {
      return false;
    }
    CompoundTag entityTag = new CompoundTag();
    if (!easyNPC.getLivingEntity().m_20223_(entityTag) || !player.m_36360_(entityTag)) {
      return false;
    }
    easyNPC.getLivingEntity().m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    return true;
  }

  public static Optional<UUID> getShoulderNPCUUID(Player player, ShoulderSide shoulderSide) {
    CompoundTag entityTag = getShoulderEntityTag(player, shoulderSide);
    return EasyNPCEntityTypes.isEasyNPCEntityTag(entityTag, player.m_9236_())
        ? Optional.of(entityTag.m_128342_("UUID")) : Optional.empty();
  }

  /** Puts the NPCs on both shoulders down; true when one was put down. */
  public static boolean dismount(Player player) {
    boolean dismounted = false;
    for (ShoulderSide shoulderSide : ShoulderSide.values()) {
      dismounted |= dismount(player, shoulderSide, 0);
    }
    return dismounted;
  }

  /** Puts the NPC on that side back into the level beside the player and clears the side. */
  public static boolean dismount(Player player, ShoulderSide shoulderSide, int remountCooldownTicks) {
    CompoundTag entityTag = getShoulderEntityTag(player, shoulderSide);
    Level level = player.m_9236_();
    if (!EasyNPCEntityTypes.isEasyNPCEntityTag(entityTag, level)
        || !(EntityType.m_20642_(entityTag, level).orElse(null) instanceof EasyNPC<?> easyNPC)) {
      return false;
    }
    easyNPC.setRemountCooldownEnd(level.m_46467_() + remountCooldownTicks);
    easyNPC.getLivingEntity().m_146884_(
        player.m_20182_().m_82520_(shoulderSide == ShoulderSide.LEFT ? -1 : 1, 0, 0));
    if (!level.m_7967_(easyNPC.getLivingEntity())) {
      return false;
    }
    ((ShoulderAccessHelper) player).clearShoulderEntity(shoulderSide);
    return true;
  }

  /**
   * For the host's shoulder removal: an NPC on that side is put down; one that can't be is taken
   * off the shoulder and its tag returned, to be put back afterwards. Empty for anything else.
   */
  public static Optional<CompoundTag> dismountOrTakeShoulderNPCData(
      Player player, ShoulderSide shoulderSide) {
    CompoundTag entityTag = getShoulderEntityTag(player, shoulderSide);
    if (!EasyNPCEntityTypes.isEasyNPCEntityTag(entityTag, player.m_9236_())
        || dismount(player, shoulderSide, 0)) {
      return Optional.empty();
    }
    ((ShoulderAccessHelper) player).clearShoulderEntity(shoulderSide);
    return Optional.of(entityTag);
  }

  private static CompoundTag getShoulderEntityTag(Player player, ShoulderSide shoulderSide) {
    return shoulderSide == ShoulderSide.LEFT ? player.m_36331_() : player.m_36332_();
  }
}
