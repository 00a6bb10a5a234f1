/*
 * Static helpers for dates, array joining, binary-to-hex text and flag tests. Date strings use the
 * yyyy/MM/dd pattern of the shared dateFormat. getDateFromString parses with that formatter, and
 * getDatesBetweenTwoDate both parses and formats with it. The current-date helpers read the device
 * clock through GregorianCalendar.
 */
package cc.zentelin.chedan.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class CommonUtils {

    /**
     * SimpleDateFormat keeps mutable parse and format state, so this shared instance is not meant
     * for concurrent use from several threads.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

    /**
     * Returns the two strings with the earlier date first, swapping them when begin is after end;
     * both must parse, since after() is called on the parsed begin.
     */
    private static String[] orderDates(final String begin, final String end) {

        if (getDateFromString(begin).after(getDateFromString(end))) {
            return new String[]{end, begin};
        } else {
            return new String[]{begin, end};
        }
    }

    /**
     * Takes the input four characters at a time as a binary nibble and appends one hex digit each.
     * Input must be non-empty and a multiple of 8 long, or the result is null; e.g. "00011010"
     * gives "1a".
     */
    public static String binaryString2hexString(final String bString) {
        if ((bString == null) || bString.equals("") || ((bString.length() % 8) != 0)) return null;
        final StringBuffer tmp = new StringBuffer();
        int iTmp = 0;
        for (int i = 0; i < bString.length(); i += 4) {
            iTmp = 0;
            for (int j = 0; j < 4; j++) {
                // Character j of a group is weighted 2^(3-j), so the first character is the most
                // significant bit.
                iTmp += Integer.parseInt(bString.substring(i + j, i + j + 1)) << (4 - j - 1);
            }
            tmp.append(Integer.toHexString(iTmp));
        }
        return tmp.toString();
    }

    /**
     * Copies first into an array sized for every input, then appends each rest array in order at a
     * running offset; the result keeps first's runtime component type.
     */
    public static <T> T[] concatAll(final T[] first, final T[]... rest) {
        int totalLength = first.length;
        for (final T[] array : rest)
            totalLength += array.length;
        final T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (final T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Same joining as concatAll, for primitive double arrays.
     */
    public static double[] concatDouble(final double[] first, final double[]... rest) {
        int totalLength = first.length;
        for (final double[] array : rest)
            totalLength += array.length;
        final double[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (final double[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Same joining as concatAll, for primitive int arrays.
     */
    public static int[] concatInteger(final int[] first, final int[]... rest) {
        int totalLength = first.length;
        for (final int[] array : rest)
            totalLength += array.length;
        final int[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (final int[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Joins the year with the zero-padded month and day helpers, giving text in the same
     * yyyy/MM/dd shape that dateFormat parses.
     */
    public static String getCurrentDate() {
        return String.valueOf(getYear()) + "/" + getMonthOfString() + "/" + getDayOfString();
    }

    /**
     * Whole seconds since the epoch as decimal text; RequestSigner uses it as the timestamp value.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Returns null for null, blank or unparseable input; surrounding whitespace is trimmed before
     * parsing.
     */
    public static Date getDateFromString(final String dateString) {
        Date result = null;
        if (dateString != null && dateString.trim().length() != 0) {
            try {
                result = dateFormat.parse(dateString.trim());
            } catch (final ParseException e) {
            }
        }
        return result;
    }

    /**
     * Lists the earlier date, every day strictly between, then the later date, whatever order they
     * were given in; dates three days apart give four entries.
     */
    public static List<String> getDatesBetweenTwoDate(final String begin, final String end) {
        final String[] bothDates = orderDates(begin, end);
        final List<String> lDate = new ArrayList<String>();
        lDate.add(bothDates[0]);
        final Calendar calBegin = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        calBegin.setTime(getDateFromString(bothDates[0]));
        final Date endDate = getDateFromString(bothDates[1]);
        // Each pass advances one day and stops as soon as that day is no longer before end, so end
        // is never added inside the loop.
        while (true) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            // 测试此日期是否在指定日期之后
            if (!endDate.after(calBegin.getTime())) {
                break;
            }
            // In-between days are formatted by dateFormat, so they are zero-padded even when the
            // inputs are not.
            lDate.add(dateFormat.format(calBegin.getTime()));
        }
        // Equal inputs give a one-element list, since end is not added a second time; this check
        // compares the text, not the parsed dates.
        if (!begin.equalsIgnoreCase(end)) {
            lDate.add(bothDates[1]);
        }
        return lDate;
    }

    /**
     * Pads to two digits, e.g. day 7 gives "07".
     */
    public static String getDayOfString() {
        final int i = new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
        if (i < 10) {
            return "0" + i;
        }
        return String.valueOf(i);
    }

    /**
     * Calendar.MONTH 8 becomes 9 and is padded to "09".
     */
    public static String getMonthOfString() {
        final int i = new GregorianCalendar().get(Calendar.MONTH) + 1;// 取值范围是0-11
        if (i < 10) {
            return "0" + i;
        }
        return String.valueOf(i);

    }

    public static int getYear() {
        return new GregorianCalendar().get(Calendar.YEAR);
    }

    /**
     * Widens each int to a double in place order; an empty input gives an empty array.
     */
    public static double[] integers2Doubles(final int[] in) {
        final double[] target = new double[in.length];
        for (int i = 0; i < target.length; i++) {
            target[i] = in[i];
        }
        return target;
    }

    /**
     * True only when every bit of flagItem is set in flag, e.g. flag 0b110 with 0b100 is true and
     * with 0b101 false; a flagItem of 0 is always true.
     */
    public static boolean isFlagContain(final int flag, final int flagItem) {
        return (flag & flagItem) == flagItem;
    }

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and gives
     * false.
     */
    public static boolean isSdcardExit() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
