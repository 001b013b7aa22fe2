/*
 * Static numeric and calendar helpers. Rounding is done by formatting a value with DecimalFormat
 * and parsing it back. There are also helpers that build an inclusive int range, give month
 * lengths in days, turn a selected month into a day count and add two numbers under a format rule.
 */
package com.bravovio.shopapp6.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class MathUtils {
    public static double changeDouble(double dd){
        // US symbols keep '.' as the decimal separator, so parseDouble accepts the formatted text.
        // For example, 3.14159 becomes "3.14" and then 3.14, using DecimalFormat's default
        // HALF_EVEN rounding.
        DecimalFormat fmt = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String d = fmt.format(dd);
        return Double.parseDouble(d);
    }
    public static float changeFloat(float dd){
        DecimalFormat fmt = new DecimalFormat("0.00");
        String d = fmt.format(dd);
        return Float.parseFloat(d);
    }

    /**
     * MaxAndMin
     * 组成最大值和最小值范围内的数组
     *
     * @param min
     * @param max
     */
    public static int[] MaxAndMin(int min, int max) {
        // The range is inclusive: MaxAndMin(3, 6) returns [3, 4, 5, 6]. max == min - 1 gives an
        // empty array, and a smaller max throws NegativeArraySizeException.
        int num = max - min + 1;
        int[] arr = new int[num];
        for (int i = 0; num > i; ++i) {
            arr[i] = min++;
        }
        return arr;
    }

    /**
     * DayForMonth
     * 每个月的天数
     *
     * @param year
     * @param month
     */
    public static int DayForMonth(int year, int month) {
        Calendar time = Calendar.getInstance();
        // Setting day 1 before the month stops a day such as the 31st from rolling over into the
        // next month. month is 1-based and is converted to Calendar's 0-based value, so
        // DayForMonth(2024, 2) returns 29.
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month - 1);
        return time.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * MonthToDay
     * 把月份计算成天数
     *
     * @param YearP  选择的年份
     * @param month  选择的月份
     * @param YearC  今年
     * @param monthC 当前月份
     * @param day    特殊情况下原样返回的天数
     */
    public static int MonthToDay(int YearP, int month, int YearC, int monthC, int day) {
        // day is returned unchanged when the selected month is exactly three months after the
        // current one. Within a year that means monthC == month - 3; across a year end it means
        // monthC == month + 9, e.g. current month 11 and selected month 2. Otherwise the month
        // length is returned, with 29 for February when YearP is divisible by 4.
        if ((YearC == YearP && monthC == month - 3) || (YearC != YearP && monthC == month + 9)) {
            return day;
        } else {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 2:
                    if (YearP % 4 == 0)
                        day = 29;
                    else
                        day = 28;
                    break;
                default:
                    day = 30;
                    break;
            }
        }
        return day;
    }

    /**
     *  格式规则：0.## 小数点两位，超过四舍五入
     * @param a
     * @param b
     * @return
     */
    public static float sum(float a,float b,String rule){
        // Going float → String → double keeps the float's short decimal text, so 0.1f becomes 0.1
        // rather than 0.10000000149011612.
        return sum(Double.parseDouble(String.valueOf(a)),Double.parseDouble(String.valueOf(b)),rule);
    }
    public static float sum(double a,double b,String rule){
        // "#" rounds the sum to a whole number. "#.0" rounds the magnitude to one decimal and
        // restores the sign, so -1.25 becomes -1.3. Any other rule adds exact decimals via
        // BigDecimal, formats the result with US symbols and parses it back; with "0.##", 0.1 +
        // 0.2 gives 0.3.
        if("#".equals(rule)){
            return Math.round(a+b);
        } else if("#.0".equals(rule)){
            double sum = a + b;
            sum = sum>0?sum:-sum;
            sum = Math.round(sum*10)/10.0F;
            return (float) (a+b>0?sum:-sum);
        } else {
            BigDecimal value1 = new BigDecimal(Double.toString(a)) ;
            BigDecimal value2 = new BigDecimal(Double.toString(b)) ;
            BigDecimal bigDecimal=value1.add(value2);
            return Float.parseFloat(new DecimalFormat(rule, DecimalFormatSymbols.getInstance(Locale.US)).format(bigDecimal.doubleValue()));
        }

    }
    /**
     * Returns 12 for a year other than the current one, and otherwise the given month.
     */
    public static int YearToMonth(int YearP, int YearC, int month) {
        int _month;
        if (YearC != YearP) {
            _month = 12;
        } else {
            _month = month;
        }
        return _month;
    }
}
