// Stand-in for Brigadier's Suggestions (the real library is not available here).
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
