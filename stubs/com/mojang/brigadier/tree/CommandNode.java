package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for Mojang's brigadier: one node of the command tree, a literal when it has no argument
 * type. Literals come before arguments among the children.
 */
public class CommandNode<S> {

  private final String name;
  private final ArgumentType<?> type;
  private final Command<S> command;
  private final Predicate<S> requirement;
  private final SuggestionProvider<S> suggestions;
  private final List<CommandNode<S>> children = new ArrayList<>();

  public CommandNode(String name, ArgumentType<?> type, Command<S> command,
      Predicate<S> requirement, SuggestionProvider<S> suggestions) {
    this.name = name;
    this.type = type;
    this.command = command;
    this.requirement = requirement;
    this.suggestions = suggestions;
  }

  public void addChild(CommandNode<S> child) {
    // Literals go after the existing literals and arguments go at the end, so parsing tries
    // literals first; a repeated name adds a second node, where brigadier merges it into the
    // first.
    children.add(child.type == null ? (int) children.stream().filter(c -> c.type == null).count()
        : children.size(), child);
  }

  public List<CommandNode<S>> getChildren() {
    return children;
  }

  public String getName() {
    return name;
  }

  public boolean isLiteral() {
    return type == null;
  }

  public Command<S> getCommand() {
    return command;
  }

  public SuggestionProvider<S> getSuggestions() {
    return suggestions;
  }

  public boolean canUse(S source) {
    return requirement.test(source);
  }

  /** Reads this node's text at the reader's cursor and returns the context with its value. */
  public CommandContext<S> parse(StringReader reader, CommandContext<S> context)
      throws CommandSyntaxException {
    if (type == null) {
      if (!reader.getRemaining().startsWith(name)) {
        throw reader.error("Unknown or incomplete command");
      }
      reader.setCursor(reader.getCursor() + name.length());
    } else {
      context = context.withArgument(name, type.parse(reader));
    }
    if (reader.canRead() && reader.peek() != ' ') {
      throw reader.error("Expected whitespace to end one argument");
    }
    return context;
  }
}
