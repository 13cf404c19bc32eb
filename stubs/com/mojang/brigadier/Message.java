package com.mojang.brigadier;

/** Stand-in for Mojang's brigadier. */
public interface Message {
  String getString();
}
