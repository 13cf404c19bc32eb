/*
 * Runs easy_npc attribute commands as named players and checks the replies and the NPCs: a display
 * attribute set on all selected NPCs, a base attribute set only on the NPC named by UUID, and
 * refusals that leave values unchanged.
 */
package de.sysanex.easynpc.server.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.sysanex.easynpc.ServerTest;
import de.sysanex.easynpc.data.display.DisplayAttributeType;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class AttributeCommandTest extends ServerTest {

  @Test
  void setsLightLevelOfEachTargetedNPC() {
    var first = summon();
    summon();
    assertEquals("[Admin] Set attribute light_level to 7 for 2 of 2 Easy NPCs!",
        run("Admin easy_npc attribute @e light_level 7"));
    assertEquals(7, first.getDisplayAttributes().get(DisplayAttributeType.LIGHT_LEVEL));
  }

  @Test
  void setsBaseAttributeOfTheTargetedNPCOnly() {
    var target = summon();
    var other = summon();
    run("Admin easy_npc attribute " + target.m_20148_() + " max_health 40");
    assertEquals(40, target.m_21051_(Attributes.f_22276_).m_22115_());
    // The other NPC keeps 20, so the UUID argument selected only one entity.
    assertEquals(20, other.m_21051_(Attributes.f_22276_).m_22115_());
  }

  @Test
  void refusesOutOfRangeValuesMissingAttributesAndLowPermission() {
    var npc = summon();
    assertEquals("[Admin] Value 31.0 for attribute armor is out of range 0.0 to 30.0!",
        run("Admin easy_npc attribute @e armor 31"));
    // The refused value left armor at 0.
    assertEquals(0, npc.m_21051_(Attributes.f_22284_).m_22115_());
    assertEquals("[Admin] Attribute flying_speed is not supported by NPC " + npc.m_20148_() + ".\n"
        + "[Admin] Attribute flying_speed was not changed!", run("Admin easy_npc attribute @e flying_speed 1"));
    // The dispatcher hides nodes whose requirement Steve does not meet, so his line fails to parse
    // as a known command.
    assertTrue(run("Steve easy_npc attribute @e light_level 3").contains("Unknown"));
  }
}
