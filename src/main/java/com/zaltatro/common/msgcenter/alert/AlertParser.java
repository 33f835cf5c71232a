/*
 * Collects every match of an at sign followed by one or more characters that are neither
 * whitespace nor another at sign, in text order, with duplicates kept.
 */
package com.zaltatro.common.msgcenter.alert;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the "@name" mentions in a message text.
 */
public class AlertParser {
    private static final Pattern MENTION = Pattern.compile("@([^\\s@]+)");

    public static List<String> parse(String text) {
        List<String> names = new ArrayList<>();
        if (text != null) {
            Matcher matcher = MENTION.matcher(text);
            while (matcher.find()) {
                names.add(matcher.group(1));
            }
        }
        return names;
    }
}
