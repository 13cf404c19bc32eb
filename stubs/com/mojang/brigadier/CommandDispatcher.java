package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Mojang's brigadier: parses a typed line against the registered tree, runs it and
 * offers completions. Nodes whose requirement the source does not meet are not seen.
 */
public class CommandDispatcher<S> {

  private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

  private record Parsed<S>(CommandNode<S> node, CommandContext<S> context) {}

  public void register(LiteralArgumentBuilder<S> command) {
    root.addChild(command.build());
  }

  public int execute(String input, S source) throws CommandSyntaxException {
    StringReader reader = new StringReader(input);
    Parsed<S> parsed = parse(root, reader, new CommandContext<>(source, Map.of()));
    if (parsed.node().getCommand() == null) {
      throw reader.error("Unknown or incomplete command");
    }
    return parsed.node().getCommand().run(parsed.context());
  }

  /** Completions for the last word of the input, which may be empty. */
  public List<String> getCompletionSuggestions(String input, S source) {
    int start = input.lastIndexOf(' ') + 1;
    List<String> result = new ArrayList<>();
    CommandContext<S> context = new CommandContext<>(source, Map.of());
    try {
      Parsed<S> parsed = start == 0 ? new Parsed<>(root, context)
          : parse(root, new StringReader(input.substring(0, start - 1)), context);
      for (CommandNode<S> child : parsed.node().getChildren()) {
        if (!child.canUse(source)) {
          continue;
        }
        if (child.isLiteral() && child.getName().startsWith(input.substring(start))) {
          result.add(child.getName());
        } else if (child.getSuggestions() != null) {
          result.addAll(child.getSuggestions()
              .getSuggestions(parsed.context(), new SuggestionsBuilder(input, start))
              .join().getList());
        }
      }
    } catch (CommandSyntaxException e) {
      // No completions for a line that does not parse.
    }
    return result;
  }

  /** Follows the first branch that parses to the end of the input, else the furthest error. */
  private Parsed<S> parse(CommandNode<S> node, StringReader reader, CommandContext<S> context)
      throws CommandSyntaxException {
    if (!reader.canRead()) {
      return new Parsed<>(node, context);
    }
    if (node != root) {
      reader.skip();
    }
    int start = reader.getCursor();
    CommandSyntaxException error = reader.error("Unknown or incomplete command");
    for (CommandNode<S> child : node.getChildren()) {
      if (!child.canUse(context.getSource())) {
        continue;
      }
      try {
        reader.setCursor(start);
        return parse(child, reader, child.parse(reader, context));
      } catch (CommandSyntaxException e) {
        if (e.getCursor() >= error.getCursor()) {
          error = e;
        }
      }
    }
    throw error;
  }
}
