package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Commands: the dispatcher with vanilla's summon and kill, and the
 * builders the mod's commands use.
 */
public class Commands {

  private static final SimpleCommandExceptionType UNKNOWN_ENTITY =
      new SimpleCommandExceptionType(Component.m_237113_("Unknown entity type"));

  private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

  public Commands() {
    ArgumentType<ResourceLocation> entityId = ResourceLocation::m_135818_;
    dispatcher.register(m_82127_("summon").requires(source -> source.m_6761_(2))
        .then(m_82129_("entity", entityId)
            .executes(context -> summon(context, context.getSource().m_81371_()))
            .then(m_82129_("pos", Vec3Argument.m_120841_())
                .executes(context -> summon(context, Vec3Argument.m_120844_(context, "pos"))))));
    // Unlike vanilla kill, there is no bare form that kills the source, and a selector matching
    // nothing reports "Killed 0 entities" instead of failing.
    dispatcher.register(m_82127_("kill").requires(source -> source.m_6761_(2))
        .then(m_82129_("targets", EntityArgument.m_91449_()).executes(context -> {
          var targets = context.getArgument("targets", EntitySelector.class)
              .m_121160_(context.getSource());
          targets.forEach(Entity::m_6074_);
          context.getSource().m_288197_(
              () -> Component.m_237113_("Killed " + targets.size() + " entities"), true);
          return targets.size();
        })));
  }

  private static int summon(CommandContext<CommandSourceStack> context, Vec3 position)
      throws CommandSyntaxException {
    EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(
        context.getArgument("entity", ResourceLocation.class));
    if (type == null) {
      throw UNKNOWN_ENTITY.create();
    }
    Entity entity = type.m_20615_(context.getSource().m_81372_());
    entity.m_146884_(position);
    context.getSource().m_81372_().m_7967_(entity);
    context.getSource().m_288197_(() -> Component.m_237113_("Summoned new " + entity), true);
    return 1;
  }

  public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
    return LiteralArgumentBuilder.literal(name);
  }

  public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(
      String name, ArgumentType<T> type) {
    return RequiredArgumentBuilder.argument(name, type);
  }

  public CommandDispatcher<CommandSourceStack> m_82094_() {
    return dispatcher;
  }

  /** Runs a typed command; a syntax error goes to the source as a failure. */
  public int m_230957_(CommandSourceStack source, String command) {
    // A leading slash is not stripped as in Minecraft, and only syntax errors are caught, so other
    // exceptions reach the caller.
    try {
      return dispatcher.execute(command, source);
    } catch (CommandSyntaxException e) {
      source.m_81352_(Component.m_237113_(e.getMessage()));
      return 0;
    }
  }
}
