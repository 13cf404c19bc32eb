package de.sysanex.easynpc.io;

import de.sysanex.easynpc.EasyNPCMod;
import de.sysanex.easynpc.data.skin.SkinModel;
import de.sysanex.easynpc.validator.PngFileValidator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The server's skins: one PNG per skin, named by its UUID, in a folder per model under
 * config/easy_npc/skins of the server's folder. Each file is sanitized before it is served.
 */
public class ServerSkinIndex {

  private static final Logger log = LoggerFactory.getLogger(EasyNPCMod.MOD_ID);
  private static final Path SKINS_FOLDER = Path.of("config", EasyNPCMod.MOD_ID, "skins");

  private ServerSkinIndex() {}

  /** The sanitized skin, or null when there is no such file or it is rejected. */
  public static ServerSkin getSkin(SkinModel skinModel, UUID skinUUID) {
    Path skinFile = SKINS_FOLDER.resolve(skinModel.name().toLowerCase(Locale.ROOT))
        .resolve(skinUUID + ".png");
    if (!Files.isRegularFile(skinFile)) {
      return null;
    }
    try {
      PngFileValidator.Result result = PngFileValidator.sanitize(Files.readAllBytes(skinFile));
      if (!result.isValid()) {
        log.warn("Rejected server skin {}: {}", skinFile, result.rejectionReason());
        return null;
      }
      return new ServerSkin(result.pngBytes());
    } catch (IOException e) {
      log.warn("Unable to read server skin {}", skinFile, e);
      return null;
    }
  }

  public record ServerSkin(byte[] pngBytes) {}
}
