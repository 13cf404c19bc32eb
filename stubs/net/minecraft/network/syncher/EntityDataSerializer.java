package net.minecraft.network.syncher;

/** Stand-in for Minecraft: the members the mod calls. */
public interface EntityDataSerializer<T> {}
