/*
 * Validates and rewrites a PNG byte array. sanitize walks the chunks after the signature, checks
 * each one's length, type letters and CRC, and enforces chunk order. It copies critical chunks and
 * a fixed set of ancillary chunks into a new stream, recording the types it drops. IDAT payloads
 * are concatenated, and after the walk checkImageData inflates them to confirm their size matches
 * what IHDR's dimensions, bit depth, color type and interlacing imply. The outcome is a Result
 * holding either bytes or a rejection reason.
 */
package de.sysanex.easynpc.validator;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Sanitizes PNG images.
 */
public class PngFileValidator {

  /** Maximum image width and height in pixels. */
  public static final int MAX_DIMENSION = 2048;
  /** Maximum file size in bytes. */
  public static final int MAX_FILE_SIZE = 4 * 1024 * 1024;

  /**
   * Counts every ancillary chunk, kept or removed; the 65th one rejects the file.
   */
  private static final int MAX_ANCILLARY_CHUNK_COUNT = 64;
  /**
   * Each chunk wraps its data in a 4-byte length, a 4-byte type and a 4-byte CRC.
   */
  private static final int CHUNK_OVERHEAD = 12;
  /**
   * IHDR data is width and height (4 bytes each) followed by five single-byte fields.
   */
  private static final int IMAGE_HEADER_LENGTH = 13;

  private static final byte[] PNG_SIGNATURE = {
      (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
  };

  /** Ancillary chunks that are kept in the sanitized image. */
  private static final Set<String> KEPT_ANCILLARY_CHUNK_TYPES = Set.of(
      "tRNS", // transparency
      "gAMA", // image gamma
      "cHRM", // color space
      "sRGB", // color space
      "sBIT", // significant bits
      "bKGD", // background color
      "pHYs", // pixel density
      "tIME" // modification time
  );

  /** X offset, y offset, x step, y step for each Adam7 interlace pass. */
  private static final int[][] ADAM7_PASSES = {
      {0, 0, 8, 8},
      {4, 0, 8, 8},
      {0, 4, 4, 8},
      {2, 0, 4, 4},
      {0, 2, 2, 4},
      {1, 0, 2, 2},
      {0, 1, 1, 2}
  };

  /**
   * Only static members are used, so no instances are created.
   */
  private PngFileValidator() {}

  /** Returns whether an image is a supported skin size. */
  public static boolean isValidSkinSize(int width, int height) {
    // 48x32 is the single non-square-grid exception; otherwise, for example, 64x32 passes, while
    // 48x48 fails because 48 is not a multiple of 32.
    if (width == 48 && height == 32) {
      return true;
    }
    return width >= 32 && height >= 32 && width <= MAX_DIMENSION && height <= MAX_DIMENSION
        && width % 32 == 0 && height % 32 == 0;
  }

  /** Sanitizes PNG bytes and validates that they are an image with a supported skin size. */
  public static Result sanitize(byte[] pngBytes) {
    // The signature is checked before the size limit, so a short or non-PNG input is reported as
    // such regardless of length.
    if (pngBytes == null || pngBytes.length < PNG_SIGNATURE.length ||
        !Arrays.equals(pngBytes, 0, PNG_SIGNATURE.length, PNG_SIGNATURE, 0, PNG_SIGNATURE.length)) {
      return Result.rejected("missing PNG signature");
    }
    if (pngBytes.length > MAX_FILE_SIZE) {
      return Result.rejected("file is larger than " + MAX_FILE_SIZE + " bytes");
    }

    // The sanitized output only ever drops chunks, so it never exceeds the input length.
    ByteArrayOutputStream sanitizedPng = new ByteArrayOutputStream(pngBytes.length);
    sanitizedPng.write(PNG_SIGNATURE, 0, PNG_SIGNATURE.length);
    ByteArrayOutputStream imageData = new ByteArrayOutputStream();
    List<String> removedChunkTypes = new ArrayList<>();

    ImageHeader imageHeader = null;
    boolean foundPalette = false;
    boolean foundImageData = false;
    boolean imageDataClosed = false;
    boolean foundEnd = false;
    int ancillaryChunkCount = 0;

    // position always points at the start of a chunk's length field.
    int position = PNG_SIGNATURE.length;
    while (position < pngBytes.length) {
      // Checked at the top of the loop, so any byte following IEND causes a rejection.
      if (foundEnd) {
        return Result.rejected("data after IEND chunk");
      }
      if (pngBytes.length - position < CHUNK_OVERHEAD) {
        return Result.rejected("truncated chunk");
      }
      // Read as unsigned, so lengths above Integer.MAX_VALUE still compare correctly; the next
      // check guarantees data plus CRC fit, making the int cast below lossless.
      long length = readUnsignedInt(pngBytes, position);
      if (length > pngBytes.length - position - CHUNK_OVERHEAD) {
        return Result.rejected("chunk length exceeds file size");
      }
      String type = readChunkType(pngBytes, position + 4);
      if (type == null) {
        return Result.rejected("invalid chunk type");
      }
      int data = position + 8;
      int dataLength = (int) length;
      // chunkEnd is position + 12 + length; for a 13-byte IHDR at position 8, data is 16 and
      // chunkEnd is 33.
      int chunkEnd = data + dataLength + 4;

      CRC32 crc = new CRC32();
      // The CRC covers the type and data but not the length field.
      crc.update(pngBytes, position + 4, 4 + dataLength);
      if (crc.getValue() != readUnsignedInt(pngBytes, data + dataLength)) {
        return Result.rejected("CRC mismatch in " + type + " chunk");
      }

      // imageHeader stays null until an IHDR is parsed, so any other first chunk is rejected.
      if (imageHeader == null && !"IHDR".equals(type)) {
        return Result.rejected("IHDR is not the first chunk");
      }
      // The first non-IDAT chunk after IDAT data closes the run; a later IDAT is then rejected as
      // non-consecutive.
      if (foundImageData && !"IDAT".equals(type)) {
        imageDataClosed = true;
      }

      switch (type) {
        case "IHDR" -> {
          if (imageHeader != null) {
            return Result.rejected("duplicate IHDR chunk");
          }
          imageHeader = ImageHeader.read(pngBytes, data, dataLength);
          if (imageHeader == null) {
            return Result.rejected("invalid IHDR chunk");
          }
          if (!isValidSkinSize(imageHeader.width(), imageHeader.height())) {
            return Result.rejected(
                "unsupported image size " + imageHeader.width() + "x" + imageHeader.height());
          }
        }
        case "PLTE" -> {
          if (foundPalette || foundImageData) {
            return Result.rejected("unexpected PLTE chunk");
          }
          foundPalette = true;
        }
        case "IDAT" -> {
          if (imageDataClosed) {
            return Result.rejected("IDAT chunks are not consecutive");
          }
          foundImageData = true;
          imageData.write(pngBytes, data, dataLength);
        }
        case "IEND" -> {
          if (dataLength != 0) {
            return Result.rejected("IEND chunk with data");
          }
          foundEnd = true;
        }
        default -> {
          // An uppercase first letter marks a critical chunk, and only IHDR, PLTE, IDAT and IEND
          // are accepted.
          if (Character.isUpperCase(type.charAt(0))) {
            return Result.rejected("unsupported critical chunk " + type);
          }
          ancillaryChunkCount++;
          if (ancillaryChunkCount > MAX_ANCILLARY_CHUNK_COUNT) {
            return Result.rejected("too many ancillary chunks");
          }
          // A dropped chunk is skipped without copying; continue bypasses the write below.
          if (!KEPT_ANCILLARY_CHUNK_TYPES.contains(type)) {
            removedChunkTypes.add(type);
            position = chunkEnd;
            continue;
          }
        }
      }
      // The whole chunk, including its length and CRC bytes, is copied unchanged.
      sanitizedPng.write(pngBytes, position, chunkEnd - position);
      position = chunkEnd;
    }

    // Reaching IEND implies the IHDR check passed, so imageHeader is non-null from here on.
    if (!foundEnd) {
      return Result.rejected("missing IEND chunk");
    }
    if (!foundImageData) {
      return Result.rejected("missing IDAT chunk");
    }
    if (imageHeader.colorType() == 3 && !foundPalette) {
      return Result.rejected("missing PLTE chunk for indexed image");
    }

    String imageDataError = checkImageData(imageData.toByteArray(), imageHeader);
    if (imageDataError != null) {
      return Result.rejected(imageDataError);
    }

    // When nothing was dropped, the caller gets the input array itself rather than a copy.
    return new Result(removedChunkTypes.isEmpty() ? pngBytes : sanitizedPng.toByteArray(),
        List.copyOf(removedChunkTypes), null);
  }

  /**
   * Verifies that the inflated image data holds the image header's exact amount of raw image data.
   */
  private static String checkImageData(byte[] compressedImageData, ImageHeader imageHeader) {
    long expectedSize = imageHeader.getRawImageDataSize();
    Inflater inflater = new Inflater();
    try {
      inflater.setInput(compressedImageData);
      byte[] buffer = new byte[8192];
      long inflatedSize = 0;
      while (!inflater.finished()) {
        int inflatedBytes = inflater.inflate(buffer);
        // With all input supplied up front, a zero return means the inflater cannot progress, for
        // example because the input ran out before the stream's end.
        if (inflatedBytes == 0) {
          return "image data stream is truncated";
        }
        inflatedSize += inflatedBytes;
        // Stopping as soon as the limit is passed bounds the work spent on highly compressed data.
        if (inflatedSize > expectedSize) {
          return "image data is larger than the image size";
        }
      }
      if (inflatedSize != expectedSize) {
        return "image data is smaller than the image size";
      }
      // Leftover input bytes sit after the end of the zlib stream.
      if (inflater.getRemaining() > 0) {
        return "data after the image data stream";
      }
      return null;
    } catch (DataFormatException e) {
      return "invalid image data stream";
    } finally {
      // Releases the inflater's native resources on every return path, including the exception.
      inflater.end();
    }
  }

  private static long readUnsignedInt(byte[] bytes, int offset) {
    // ByteBuffer reads big-endian by default, matching PNG's byte order.
    return Integer.toUnsignedLong(ByteBuffer.wrap(bytes, offset, 4).getInt());
  }

  /** Returns the chunk type at the given offset, or null when the type is invalid. */
  private static String readChunkType(byte[] bytes, int offset) {
    char[] type = new char[4];
    for (int i = 0; i < type.length; i++) {
      // Only ASCII letters are accepted; any other byte makes the whole type invalid.
      char character = (char) (bytes[offset + i] & 0xff);
      if (!((character >= 'A' && character <= 'Z') || (character >= 'a' && character <= 'z'))) {
        return null;
      }
      type[i] = character;
    }
    return new String(type);
  }

  /**
   * As constructed here, a valid result has bytes and a null reason, while a rejected result has
   * null bytes, an empty list and a reason.
   */
  public record Result(
      byte[] pngBytes, List<String> removedChunkTypes, String rejectionReason) {

    private static Result rejected(String rejectionReason) {
      return new Result(null, List.of(), rejectionReason);
    }

    public boolean isValid() {
      return rejectionReason == null;
    }
  }

  private record ImageHeader(int width, int height, int bitDepth, int colorType,
      int interlaceMethod) {

    /**
     * Returns null for a wrong length or unsupported field values. Width and height are compared
     * as longs so large unsigned values cannot wrap; a zero size passes here but fails
     * isValidSkinSize.
     */
    private static ImageHeader read(byte[] bytes, int offset, int length) {
      if (length != IMAGE_HEADER_LENGTH) {
        return null;
      }
      long width = readUnsignedInt(bytes, offset);
      long height = readUnsignedInt(bytes, offset + 4);
      int bitDepth = bytes[offset + 8] & 0xff;
      int colorType = bytes[offset + 9] & 0xff;
      int compressionMethod = bytes[offset + 10] & 0xff;
      int filterMethod = bytes[offset + 11] & 0xff;
      int interlaceMethod = bytes[offset + 12] & 0xff;
      // Interlace method 0 means none and 1 means Adam7; compression and filter method 0 are the
      // only ones accepted.
      if (width > MAX_DIMENSION || height > MAX_DIMENSION || compressionMethod != 0
          || filterMethod != 0 || interlaceMethod > 1
          || !isValidBitDepth(colorType, bitDepth)) {
        return null;
      }
      return new ImageHeader((int) width, (int) height, bitDepth, colorType, interlaceMethod);
    }

    /** Returns whether the bit depth is allowed for the color type (PNG specification). */
    private static boolean isValidBitDepth(int colorType, int bitDepth) {
      return switch (colorType) {
        case 0 -> bitDepth == 1 || bitDepth == 2 || bitDepth == 4 || bitDepth == 8
            || bitDepth == 16;
        case 3 -> bitDepth == 1 || bitDepth == 2 || bitDepth == 4 || bitDepth == 8;
        case 2, 4, 6 -> bitDepth == 8 || bitDepth == 16;
        default -> false;
      };
    }

    /** Returns the size of the raw (inflated) scanlines for a single pass. */
    private static long getScanlinesSize(long width, long height, int bitsPerPixel) {
      // Each row has one filter byte plus its pixel bits rounded up to whole bytes; 64x64 at 32
      // bits per pixel gives 64 * (1 + 256) = 16448.
      return height * (1 + (width * bitsPerPixel + 7) / 8);
    }

    /** Returns the size of the inflated image data, including the per-scanline filter bytes. */
    private long getRawImageDataSize() {
      int channels = switch (colorType) {
        case 2 -> 3; // truecolor
        case 4 -> 2; // grayscale with alpha
        case 6 -> 4; // truecolor with alpha
        // read already rejects color types outside 0, 2, 3, 4 and 6, so the default branch covers
        // only 0 and 3.
        default -> 1; // grayscale and indexed
      };
      int bitsPerPixel = channels * bitDepth;
      if (interlaceMethod == 0) {
        return getScanlinesSize(width, height, bitsPerPixel);
      }
      long rawImageDataSize = 0;
      for (int[] pass : ADAM7_PASSES) {
        // Rounds (width - offset) / step upward; for width 32 in the second pass, (32 - 4 + 7) / 8
        // = 4 columns. Empty passes add no bytes, not even filter bytes.
        long passWidth = (width - pass[0] + pass[2] - 1) / pass[2];
        long passHeight = (height - pass[1] + pass[3] - 1) / pass[3];
        if (passWidth > 0 && passHeight > 0) {
          rawImageDataSize += getScanlinesSize(passWidth, passHeight, bitsPerPixel);
        }
      }
      return rawImageDataSize;
    }
  }
}
