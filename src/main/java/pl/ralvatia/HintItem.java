/*
 * Builds an item whose tooltip gains one formatted, translated line keyed by tooltip.ralvatia.
 * plus the hint string fixed at construction.
 */
package pl.ralvatia;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

/**
 * Item whose tooltip carries one gray hint line, tooltip.ralvatia plus the hint, e.g.
 * tooltip.ralvatia.token.
 */
public class HintItem extends class_1792 {
    private final String hint;

    public HintItem(class_1792.class_1793 settings, String hint) {
        super(settings);
        this.hint = hint;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Appends after any lines already in the list; stack, context and tooltip type are
        // ignored, so every stack shows the same hint.
        tooltip.add(class_2561.method_43471("tooltip.ralvatia." + hint).method_27692(class_124.field_1080));
    }
}
