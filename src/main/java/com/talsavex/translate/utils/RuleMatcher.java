/*
 * Decides whether a remote-config rule string applies to this install by checking each condition
 * against App's channel and version code.
 */
package com.talsavex.translate.utils;

import android.text.TextUtils;

import com.talsavex.translate.App;

/**
 * Matches a remote-config rule against this app. A rule is a list of conditions separated by ";",
 * all of which must hold: "channel=a|b" (the channel is one of them), "ver>N", "ver<N" or "ver=N"
 * (compared with the version code). For example "channel=huawei;ver>3".
 */
public class RuleMatcher {

    public static boolean matches(String rule) {
        // Blank pieces are skipped, so an empty rule or ";;" matches everything; the first failing
        // condition ends the loop.
        for (String condition : rule.split(";")) {
            condition = condition.trim();
            if (TextUtils.isEmpty(condition)) {
                continue;
            }
            if (!matchesCondition(condition)) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesCondition(String condition) {
        if (condition.startsWith("channel=")) {
            String channel = App.getInstance().getChannel();
            // Each name is trimmed, so "channel= a | b" works; a null channel matches no name.
            for (String name : condition.substring("channel=".length()).split("\\|")) {
                if (name.trim().equals(channel)) {
                    return true;
                }
            }
            return false;
        }
        // charAt(3) is the operator and the number follows it. Example: version code 5 with
        // "ver>3" reads '>' and 3 and returns true. A number that does not parse throws.
        if (condition.startsWith("ver") && condition.length() > 4) {
            int version = App.getInstance().getVersionCode();
            int value = Integer.parseInt(condition.substring(4).trim());
            switch (condition.charAt(3)) {
                case '>':
                    return version > value;
                case '<':
                    return version < value;
                case '=':
                    return version == value;
            }
        }
        // Any other condition, including an unknown operator, makes the rule fail.
        return false;
    }
}
