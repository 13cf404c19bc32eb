package net.minecraft.server.level;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft: the members the mod calls. */
public class ServerLevel extends Level {}
