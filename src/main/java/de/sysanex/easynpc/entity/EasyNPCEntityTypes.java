package de.sysanex.easynpc.entity;

import de.sysanex.easynpc.EasyNPCMod;
import de.sysanex.easynpc.entity.easynpc.EasyNPCEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The mod's NPC entity types, registered with the host. */
public final class EasyNPCEntityTypes {

  public static final ResourceLocation HUMANOID_ID = new ResourceLocation(EasyNPCMod.MOD_ID, "humanoid");
  public static final EntityType<EasyNPCEntity> HUMANOID = new EntityType<>(EasyNPCEntity::new);

  private EasyNPCEntityTypes() {}

  public static void register() {
    Registry.register(BuiltInRegistries.ENTITY_TYPE, HUMANOID_ID, HUMANOID);
  }

  /** Whether the entity tag's id is one of the mod's NPC entity types. */
  public static boolean isEasyNPCEntityTag(CompoundTag entityTag, Level level) {
    return HUMANOID_ID.toString().equals(entityTag.m_128461_("id"));
  }
}
