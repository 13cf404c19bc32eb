package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Mojang's brigadier. */
public class CommandContext<S> {

  private final S source;
  private final Map<String, Object> arguments;

  public CommandContext(S source, Map<String, Object> arguments) {
    this.source = source;
    this.arguments = new HashMap<>(arguments);
  }

  public S getSource() {
    return source;
  }

  public CommandContext<S> withArgument(String name, Object value) {
    CommandContext<S> context = new CommandContext<>(source, arguments);
    context.arguments.put(name, value);
    return context;
  }

  public <V> V getArgument(String name, Class<V> type) {
    Object value = arguments.get(name);
    if (value == null) {
      throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
    }
    // A wrong type throws ClassCastException here, where brigadier throws
    // IllegalArgumentException.
    return type.cast(value);
  }
}
