package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

/** Stand-in for Mojang's brigadier. */
public class StringReader {

  private final String string;
  private int cursor;

  public StringReader(String string) {
    this.string = string;
  }

  public String getString() {
    return string;
  }

  public int getCursor() {
    return cursor;
  }

  public void setCursor(int cursor) {
    this.cursor = cursor;
  }

  public String getRemaining() {
    return string.substring(cursor);
  }

  public boolean canRead() {
    return cursor < string.length();
  }

  public char peek() {
    return string.charAt(cursor);
  }

  public void skip() {
    cursor++;
  }

  public void expect(char expected) throws CommandSyntaxException {
    if (!canRead() || peek() != expected) {
      throw error("Expected '" + expected + "'");
    }
    skip();
  }

  public CommandSyntaxException error(String message) {
    return new CommandSyntaxException(() -> message, cursor);
  }

  public static boolean isAllowedInUnquotedString(char c) {
    return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
        || c == '_' || c == '-' || c == '.' || c == '+';
  }

  public String readUnquotedString() {
    int start = cursor;
    while (canRead() && isAllowedInUnquotedString(peek())) {
      skip();
    }
    return string.substring(start, cursor);
  }

  public int readInt() throws CommandSyntaxException {
    return readNumber("integer", Integer::valueOf);
  }

  public double readDouble() throws CommandSyntaxException {
    return readNumber("double", Double::valueOf);
  }

  private <T> T readNumber(String kind, Function<String, T> parser) throws CommandSyntaxException {
    int start = cursor;
    while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) {
      skip();
    }
    String number = string.substring(start, cursor);
    try {
      return parser.apply(number);
    } catch (NumberFormatException e) {
      // Brigadier moves the cursor back to the number's start before this error; the stub leaves
      // it after the scanned characters.
      throw error("Expected " + kind + ", found '" + number + "'");
    }
  }
}
