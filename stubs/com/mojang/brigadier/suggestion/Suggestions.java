package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Mojang's brigadier. */
public class Suggestions {

  private final List<String> list;

  public Suggestions(List<String> list) {
    this.list = List.copyOf(list);
  }

  public List<String> getList() {
    // Brigadier's list holds Suggestion objects with ranges; here it holds plain strings.
    return list;
  }
}
