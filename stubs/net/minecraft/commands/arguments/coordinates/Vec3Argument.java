package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's position argument: three absolute coordinates. */
public class Vec3Argument implements ArgumentType<Vec3> {

  public static Vec3Argument m_120841_() {
    return new Vec3Argument();
  }

  public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
    return context.getArgument(name, Vec3.class);
  }

  /**
   * Only absolute numbers are read; Minecraft also reads ~ and ^ forms and centres whole x and z.
   */
  @Override
  public Vec3 parse(StringReader reader) throws CommandSyntaxException {
    double x = reader.readDouble();
    reader.expect(' ');
    double y = reader.readDouble();
    reader.expect(' ');
    return new Vec3(x, y, reader.readDouble());
  }
}
