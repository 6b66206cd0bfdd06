// Stand-in for Brigadier's Suggestions (the real library is not available here).
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    Suggestions(List<String> list) {
        this.list = list;
    }
}
