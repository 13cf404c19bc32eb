package de.sysanex.easynpc.api.handler;

import de.sysanex.easynpc.entity.easynpc.EasyNPC;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** Keeps the NPCs that left their level for good, for the running server, so they can be revived. */
public class EasyNPCEntityHandler {

  private static final Map<UUID, DespawnedNPC> DESPAWNED_NPCS = new ConcurrentHashMap<>();

  private EasyNPCEntityHandler() {}

  public static void storeDespawnedNPC(EasyNPC<?> easyNPC) {
    CompoundTag entityTag = new CompoundTag();
    if (easyNPC.getLivingEntity().m_20223_(entityTag)) {
      DESPAWNED_NPCS.put(easyNPC.getEntityUUID(), new DespawnedNPC(entityTag,
          (ServerLevel) easyNPC.getLivingEntity().m_9236_(), easyNPC.getOwnerUUID()));
    }
  }

  public static Set<UUID> getDespawnedNPCUUIDs() {
    return DESPAWNED_NPCS.keySet();
  }

  public static Optional<DespawnedNPC> getDespawnedNPC(UUID uuid) {
    return Optional.ofNullable(DESPAWNED_NPCS.get(uuid));
  }

  /** Why the NPC can't be revived, or empty when it can. */
  public static Optional<String> getReviveRejection(UUID uuid) {
    DespawnedNPC despawnedNPC = DESPAWNED_NPCS.get(uuid);
    if (despawnedNPC == null) {
      return Optional.of("no despawned Easy NPC has this UUID");
    }
    if (despawnedNPC.level().m_8791_(uuid) != null) {
      return Optional.of("an entity with this UUID is already in the level");
    }
    return Optional.empty();
  }

  /** Revives the NPC where it was. */
  public static boolean revive(UUID uuid, ServerLevel level) {
    return revive(uuid, level, null);
  }

  /** Revives the NPC at the position, or where it was when the position is null. */
  public static boolean revive(UUID uuid, ServerLevel level, Vec3 position) {
    DespawnedNPC despawnedNPC = DESPAWNED_NPCS.get(uuid);
    Entity entity = despawnedNPC != null
        ? EntityType.m_20642_(despawnedNPC.entityTag(), level).orElse(null) : null;
    if (entity == null) {
      return false;
    }
    if (position != null) {
      entity.m_146884_(position);
    }
    if (!level.m_7967_(entity)) {
      return false;
    }
    DESPAWNED_NPCS.remove(uuid);
    return true;
  }

  public record DespawnedNPC(CompoundTag entityTag, ServerLevel level, UUID ownerUUID) {}
}
