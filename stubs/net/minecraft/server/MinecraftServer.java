package net.minecraft.server;

import de.sysanex.easynpc.data.skin.SkinModel;
import de.sysanex.easynpc.network.NetworkHandlerManager;
import de.sysanex.easynpc.network.message.server.RequestServerSkinMessage;
import io.netty.buffer.Unpooled;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

/** Stand-in for the dedicated server and its console (see README). */
public class MinecraftServer {

  /**
   * Levels are fixed by name here, whereas Minecraft takes them from the operator list.
   */
  private static final Map<String, Integer> PERMISSION_LEVELS =
      Map.of("Admin", 4, "Steve", 0, "Alex", 0);

  private final Consumer<String> out;
  private final ServerLevel level = new ServerLevel();
  private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
  private final Map<ServerPlayer, Integer> printedPackets = new HashMap<>();
  private final Commands commands = new Commands();

  public MinecraftServer(Consumer<String> out) {
    this.out = out;
    for (String name : new String[] {"Admin", "Steve", "Alex"}) {
      ServerPlayer player = new ServerPlayer(level, name);
      player.m_146884_(new Vec3(4 * players.size(), 64, 0));
      level.m_7967_(player);
      players.put(name, player);
    }
    MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
  }

  public static void main(String[] args) throws IOException {
    MinecraftServer server = new MinecraftServer(System.out::println);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      try {
        server.handleLine(line);
      } catch (RuntimeException e) {
        System.out.println("Cannot run '" + line + "': " + e);
      }
    }
  }

  public ServerLevel level() {
    return level;
  }

  public ServerPlayer player(String name) {
    ServerPlayer player = players.get(name);
    if (player == null) {
      throw new IllegalArgumentException("Unknown player " + name);
    }
    return player;
  }

  /** Handles one console line, as the README lists them. */
  public void handleLine(String line) {
    String[] words = line.split(" ", 2);
    String rest = words.length > 1 ? words[1] : "";
    switch (words[0]) {
      case "" -> { }
      case "tick" -> {
        for (int tick = Integer.parseInt(rest); tick > 0; tick--) {
          level.tick();
        }
      }
      // Only the shoulder drop that Minecraft runs when a player is hurt; no damage is applied.
      case "hurt" -> player(rest).removeEntitiesOnShoulder();
      case "suggest" -> {
        String[] parts = rest.split(" ", 2);
        out.accept("[" + parts[0] + "] suggestions: " + commands.m_82094_()
            .getCompletionSuggestions(parts.length > 1 ? parts[1] : "", source(player(parts[0]))));
      }
      case "skin" -> {
        String[] parts = rest.split(" ");
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        new RequestServerSkinMessage(UUID.fromString(parts[1]),
            SkinModel.valueOf(parts[2].toUpperCase(Locale.ROOT))).write(buffer);
        NetworkHandlerManager.handleServerMessage(
            RequestServerSkinMessage.MESSAGE_ID, buffer, player(parts[0]));
      }
      default -> commands.m_230957_(source(player(words[0])), rest);
    }
    players.values().forEach(player -> {
      var sent = player.f_8906_.sent;
      for (int index = printedPackets.getOrDefault(player, 0); index < sent.size(); index++) {
        out.accept("[" + player.m_7755_().getString() + "] packet " + sent.get(index).identifier()
            + " (" + sent.get(index).data().readableBytes() + " bytes)");
      }
      printedPackets.put(player, sent.size());
    });
  }

  private CommandSourceStack source(ServerPlayer player) {
    String name = player.m_7755_().getString();
    return new CommandSourceStack(message -> out.accept("[" + name + "] " + message.getString()),
        player.m_20182_(), level, PERMISSION_LEVELS.get(name), player);
  }
}
