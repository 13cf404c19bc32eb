package net.minecraft.network.syncher;

/** Stand-in for Minecraft: the members the mod calls. */
public class SynchedEntityData {
  public record DataValue<T>(int f_252469_, EntityDataSerializer<T> f_252511_, T f_252525_) {}
}
