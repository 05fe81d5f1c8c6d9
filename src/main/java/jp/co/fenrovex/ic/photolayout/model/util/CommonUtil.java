/*
 * Holds shared string and number constants for URLs, text, fonts and build types. The private
 * constructor leaves INSTANCE as the only instance.
 */
package jp.co.fenrovex.ic.photolayout.model.util;

public final class CommonUtil {
    public static final CommonUtil INSTANCE = new CommonUtil();
    public static final String STRING_EMPTY = "";
    public static final String COLON = ":";
    public static final String SLASH = "/";
    public static final String AMPERSAND = "&";
    public static final String EQUAL = "=";
    public static final String QUESTION = "?";
    public static final String URL_PREFIX_HTTP = "http://";
    public static final String URL_PREFIX_HTTPS = "https://";
    public static final int URL_MAX_LENGTH = 256;
    public static final String STRING_SPACE = " ";
    public static final String DOT = ".";
    public static final String DOUBLE_QUOTATION = "\"";
    public static final String LF = "\n";
    public static final String LOW_LINE = "_";
    /**
     * This regex matches a whole non-empty string of printable ASCII, from space to tilde; because
     * of the + the empty string does not match.
     */
    public static final String URL_STRING_CHAR_PATTERN = "^[ -~]+$";
    /**
     * These three values carry no brackets, so they work as ranges only when placed inside a [...]
     * character class.
     */
    public static final String MATCH_PATTERN_CODES_ALPHABET = "a-zA-Z";
    public static final String MATCH_PATTERN_CODES_NUMBER = "0-9";
    public static final String MATCH_PATTERN_CODES_ASCII = "\\u0020-\\u007E";
    public static final String SANS_SERIF_FONT_NAME = "sans-serif";
    public static final String CASUAL_FONT_NAME = "casual";
    public static final String CURSIVE_FONT_NAME = "cursive";
    public static final String MONOSPACE_FONT_NAME = "monospace";
    public static final String BUILD_TYPE_DEBUG = "debug";
    public static final String BUILD_TYPE_RELEASE = "release";
    /**
     * These are limits for a text item: at most 160 characters and at most 5 line breaks.
     */
    public static final int MAXIMUM_LENGTH_OF_TEXT_ITEM = 160;
    public static final int MAXIMUM_NEW_LINE_NUM_OF_TEXT_ITEM = 5;

    private CommonUtil() {
    }
}
