package app.common.core;

/**
 * Formatting helper for the exercise timers.
 */
public class ResponseResult {

    /**
     * Pads a number to two digits with a leading zero: 5 gives "05", 12 gives "12".
     */
    public static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
