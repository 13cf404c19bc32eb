/*
 * Builds tab completions from the despawned NPC store. It offers each stored UUID that starts with
 * the text typed so far and that the caller owns or may reach with permission level 2.
 */
package de.sysanex.easynpc.commands.suggestion;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import de.sysanex.easynpc.api.handler.EasyNPCEntityHandler;
import de.sysanex.easynpc.server.commands.SpawnCommand;

import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;

/** Suggests the UUIDs of the despawned NPCs that the caller may revive. */
public class DespawnedNPCSuggestions {

  private DespawnedNPCSuggestions() {}

  public static CompletableFuture<Suggestions> suggestRevivable(
      CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
    for (var uuid : EasyNPCEntityHandler.getDespawnedNPCUUIDs()) {
      // The prefix match is case sensitive against the lowercase UUID text; with nothing typed,
      // every accessible UUID is offered.
      if (uuid.toString().startsWith(builder.getRemaining())
          && SpawnCommand.hasAccessToStoredNPC(context.getSource(), uuid)) {
        builder.suggest(uuid.toString());
      }
    }
    return builder.buildFuture();
  }
}
