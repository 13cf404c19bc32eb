/*
 * Drives skin requests through the console as two players and checks the answers each player
 * receives, including the cutoff once one player's requests run out.
 */
package de.sysanex.easynpc.network.message.server;

import static de.sysanex.easynpc.validator.PngFileValidatorTest.chunk;
import static de.sysanex.easynpc.validator.PngFileValidatorTest.image;
import static de.sysanex.easynpc.validator.PngFileValidatorTest.png;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sysanex.easynpc.ServerTest;
import de.sysanex.easynpc.network.message.client.ServerSkinDataMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class RequestServerSkinMessageTest extends ServerTest {

  private ServerSkinDataMessage lastAnswer(String player) {
    var sent = server.player(player).f_8906_.sent;
    // Decodes the newest packet sent to that player with create, so the test also checks the wire
    // format.
    return ServerSkinDataMessage.create(sent.get(sent.size() - 1).data());
  }

  @Test
  void answersWithTheSanitizedSkinWithinTheBudget() throws Exception {
    UUID skinUUID = UUID.randomUUID();
    Path skinFile = Path.of("config", "easy_npc", "skins", "humanoid", skinUUID + ".png");
    Files.createDirectories(skinFile.getParent());
    // The answer on the next line must come without this extra text chunk.
    Files.write(skinFile, png(image(64, 64, 64), chunk("tEXt", new byte[] {'a'})));
    run("skin Steve " + skinUUID + " humanoid");
    assertArrayEquals(png(image(64, 64, 64)), lastAnswer("Steve").pngBytes());
    for (int request = 2; request <= 30; request++) {
      run("skin Steve " + UUID.randomUUID() + " humanoid");
      // Unknown UUIDs still get an answer, with an empty byte array.
      assertEquals(0, lastAnswer("Steve").pngBytes().length);
    }
    // Steve's thirty-first request produces no output.
    assertEquals("", run("skin Steve " + skinUUID + " humanoid"));
    // Alex has his own allowance; 18 bytes is 16 for the UUID, one for the model ordinal and one
    // for the empty array's length.
    assertEquals("[Alex] packet easy_npc:server_skin_data (18 bytes)",
        run("skin Alex " + UUID.randomUUID() + " humanoid"));
  }
}
