/*
 * Builds PNG bytes by hand and runs them through PngFileValidator. chunk, image and png compose a
 * file from CRC-checked chunks, deflated blank RGBA rows and the signature and IEND wrapper, and
 * are public so other tests can use them. The tests check that sanitize hands back the input array
 * when nothing is dropped, strips and names other chunks, and rejects broken files with a reason.
 */
package de.sysanex.easynpc.validator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.Test;

public class PngFileValidatorTest {

  /**
   * Lays out one chunk as a big-endian data length, the 4-byte type, the data and a CRC-32 over
   * type and data, so it is 12 bytes longer than the data.
   */
  public static byte[] chunk(String type, byte[] data) {
    byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
    CRC32 crc = new CRC32();
    crc.update(typeBytes);
    crc.update(data);
    return ByteBuffer.allocate(12 + data.length).putInt(data.length).put(typeBytes).put(data)
        .putInt((int) crc.getValue()).array();
  }

  /** An 8-bit RGBA image header and the image data for the given rows. */
  public static byte[] image(int width, int height, int rows) throws IOException {
    ByteArrayOutputStream imageData = new ByteArrayOutputStream();
    // Each row is a filter byte plus 4 zero bytes per pixel, so 64 rows of width 64 give 64 x 257
    // = 16448 bytes; closing the stream finishes the deflate data before it is read.
    try (var deflater = new DeflaterOutputStream(imageData)) {
      deflater.write(new byte[rows * (1 + width * 4)]);
    }
    // IHDR data is width, height, bit depth 8 and color type 6; the last 3 of its 13 bytes stay
    // zero.
    return concat(chunk("IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
        .put((byte) 8).put((byte) 6).array()), chunk("IDAT", imageData.toByteArray()));
  }

  public static byte[] png(byte[]... chunks) {
    return concat(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, concat(chunks),
        chunk("IEND", new byte[0]));
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.writeBytes(part);
    }
    return out.toByteArray();
  }

  @Test
  void sanitizeDropsChunksThatAreNotKept() throws IOException {
    byte[] clean = png(image(64, 64, 64));
    // Nothing needs dropping, so the very same array comes back.
    assertSame(clean, PngFileValidator.sanitize(clean).pngBytes());
    var result = PngFileValidator.sanitize(
        png(image(64, 64, 64), chunk("tEXt", "Comment".getBytes(StandardCharsets.US_ASCII))));
    assertArrayEquals(clean, result.pngBytes());
    assertEquals(List.of("tEXt"), result.removedChunkTypes());
  }

  @Test
  void sanitizeRejectsBrokenImages() throws IOException {
    byte[] valid = png(image(64, 64, 64));
    byte[] badCrc = valid.clone();
    // Byte 19 falls in the IHDR width (signature 8, length 4 and type 4 bytes precede it), so the
    // IHDR CRC no longer matches.
    badCrc[19]++;
    assertEquals("missing PNG signature", PngFileValidator.sanitize(new byte[12]).rejectionReason());
    assertEquals("CRC mismatch in IHDR chunk", PngFileValidator.sanitize(badCrc).rejectionReason());
    assertEquals("IHDR is not the first chunk", PngFileValidator.sanitize(
        png(chunk("tEXt", new byte[1]), image(64, 64, 64))).rejectionReason());
    assertEquals("unsupported image size 30x30",
        PngFileValidator.sanitize(png(image(30, 30, 30))).rejectionReason());
    assertEquals("image data is smaller than the image size",
        PngFileValidator.sanitize(png(image(64, 64, 63))).rejectionReason());
    assertEquals("data after IEND chunk",
        PngFileValidator.sanitize(concat(valid, new byte[1])).rejectionReason());
  }

  @Test
  void acceptsSkinSizes() {
    assertTrue(PngFileValidator.isValidSkinSize(48, 32));
    assertFalse(PngFileValidator.isValidSkinSize(48, 48));
  }
}
