package net.minecraft.network.syncher;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for Minecraft: the members the mod calls. */
public class EntityDataSerializers {
  public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() {};
}
