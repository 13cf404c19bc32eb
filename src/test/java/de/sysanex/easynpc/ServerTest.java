package de.sysanex.easynpc;

import de.sysanex.easynpc.entity.easynpc.EasyNPCEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/** A fresh stand-in server per test, driven by console lines. */
public abstract class ServerTest {

  private final List<String> out = new ArrayList<>();
  protected final MinecraftServer server = new MinecraftServer(out::add);

  /** Runs console lines and returns what they printed. */
  protected String run(String... lines) {
    out.clear();
    for (String line : lines) {
      server.handleLine(line);
    }
    return String.join("\n", out);
  }

  protected EasyNPCEntity summon() {
    run("Admin summon easy_npc:humanoid 2 64 2");
    return (EasyNPCEntity) server.level().getAllEntities().stream()
        .filter(EasyNPCEntity.class::isInstance).reduce((first, second) -> second).orElseThrow();
  }
}
