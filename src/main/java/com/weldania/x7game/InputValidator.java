/*
 * Static string checks for the login screens. The emptiness helpers treat null, the empty string
 * and the words "NULL" and "null" as missing; isBlank also trims and ignores case. validateInput
 * applies the email, account and password rules and shows a toast naming the rule that failed, so
 * callers only need the boolean.
 */
package com.weldania.x7game;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    /**
     * True only when at least one argument is given and none is missing; a call with no arguments
     * gives false.
     */
    public static boolean areAllNotEmpty(String... args) {
        if (args == null || args.length <= 0) {
            return false;
        }
        for (String arg : args) {
            if (arg == null || arg.equals("") || arg.equals("NULL") || arg.equals("null")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike isAnyEmpty, a single space " " also counts as blank, but longer whitespace such as
     * two spaces does not; no arguments gives true.
     */
    public static boolean isAnyBlank(String... strings) {
        if (strings == null || strings.length == 0) {
            return true;
        }
        for (String string : strings) {
            if (string == null || string.equals("") || string.equals(" ") || string.equals("NULL") || string.equals("null")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always the opposite of areAllNotEmpty for the same input.
     */
    public static boolean isAnyEmpty(String... args) {
        if (args == null || args.length <= 0) {
            return true;
        }
        for (String arg : args) {
            if (arg == null || arg.equals("") || arg.equals("NULL") || arg.equals("null")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlank(String value) {
        // Trims before comparing, so "  " and " Null " are blank.
        if (value == null || "".equalsIgnoreCase(value.trim()) || "null".equalsIgnoreCase(value.trim())) {
            return true;
        }
        return false;
    }

    /**
     * @param inputType 2: 邮箱; 4: 账号或邮箱; 1: 账号; 其他: 密码
     */
    public static boolean validateInput(int inputType, String value) {
        boolean valueVerify = true;
        try {
            // Type 2 accepts an email only; blank input or any space fails before the pattern is
            // tried.
            if (inputType == 2) {
                if (isBlank(value) || value.contains(" ")) {
                    valueVerify = false;
                } else {
                    String REGEX = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
                    Pattern pattern = Pattern.compile(REGEX);
                    Matcher matcher = pattern.matcher(value);
                    valueVerify = matcher.matches();
                }
                if (!valueVerify) {
                    ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_email_style_error));
                    return false;
                }

            } else if (inputType == 4) {
                // 账号或者邮箱, 满足其一即可
                if (isBlank(value) || value.contains(" ")) {
                    ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_email_or_account_style_error));
                    return false;
                } else {
                    String REGEX = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
                    Pattern pattern = Pattern.compile(REGEX);
                    Matcher matcher = pattern.matcher(value);
                    valueVerify = matcher.matches();//邮箱
                    if (valueVerify) {
                        return valueVerify;
                    } else {
                        // Input that is not an email is accepted as an account when it is 6 to 16
                        // characters long; "player1" (7) passes and "abc" fails.
                        if (value.length() < 6 || value.length() > 16) {//账号
                            ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_email_or_account_style_error));
                            return false;
                        } else {
                            return true;
                        }
                    }
                }


            } else {
                // Type 1 and every other type share one rule: not blank, 6 to 16 characters, no
                // space. Only the toast differs.
                valueVerify = !(isBlank(value)
                        || value.length() < 6
                        || value.length() > 16
                        || value.contains(" "));
                if (!valueVerify) {
                    if (inputType == 1) {
                        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_account_style_error));
                    } else {
                        ToastUtil.showMessage(AppUtil.getStringRes(R.string.x7_password_style_error));
                    }
                    return false;
                } else {
                    return true;
                }
            }
            return true;
        } catch (Exception e) {
            GameLog.logException(e);
            // An unexpected exception is logged and the input is accepted.
            return true;
        }
    }
}
