package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.event.RegisterCommandsEvent;

/** Stand-in for Forge's event bus: only the command registration event that the mod listens to. */
public class MinecraftForge {

  public static final EventBus EVENT_BUS = new EventBus();

  public static class EventBus {

    private final List<Consumer<RegisterCommandsEvent>> listeners = new ArrayList<>();

    public void addListener(Consumer<RegisterCommandsEvent> listener) {
      listeners.add(listener);
    }

    public void post(RegisterCommandsEvent event) {
      listeners.forEach(listener -> listener.accept(event));
    }
  }
}
