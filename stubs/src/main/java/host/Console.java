// Stand-in host: the console that plays the game's part, one action a line (see HOST verbs in the README).
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1839;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_7923;
import net.minecraft.class_9062;
import net.minecraft.server.MinecraftServer;

public final class Console {
    public final MinecraftServer server;
    public class_3222 player;

    public Console(PrintStream out) {
        MinecraftServer.setOutput(out);
        server = new MinecraftServer();
    }

    public static void main(String[] args) throws IOException {
        // The log goes to standard output at level info, whatever the launching JVM set.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        Console console = new Console(MinecraftServer.stdout());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) console.run(line);
    }

    /** Runs one action; a line starting with # (or the part after " # ") is a comment. */
    public void run(String line) {
        String text = (line.startsWith("#") ? "" : line.contains(" # ") ? line.substring(0, line.indexOf(" # ")) : line).trim();
        if (text.isEmpty()) return;
        MinecraftServer.print("> " + text);
        String[] w = text.split(" +");
        try {
            if (player == null && !w[0].equals("join") && !w[0].equals("tick")) throw new IllegalStateException("join first");
            act(text, w);
        } catch (RuntimeException e) {
            MinecraftServer.print("! " + e);
        }
    }

    private void act(String text, String[] w) {
        class_310 client = class_310.method_1551();
        if (w[0].startsWith("/")) {
            server.execute(player, text.substring(1));
            return;
        }
        switch (w[0]) {
            case "join" -> { player = server.join(w[1], w.length > 2 && w[2].equals("op")); client.setPlayer(player); }
            case "leave" -> {
                server.leave(w[1]);
                if (server.method_3760().method_14602(player.method_5667()) == null) {
                    player = server.method_3760().method_14571().stream().findFirst().orElse(null);
                    if (player != null) client.setPlayer(player);
                }
            }
            case "as" -> {
                class_3222 other = server.method_3760().method_14566(w[1]);
                if (other == null) throw new IllegalArgumentException("no player " + w[1]);
                player = other;
                client.setPlayer(player);
            }
            case "tp" -> {
                player.method_5848();
                player.method_5808(d(w[1]), d(w[2]), d(w[3]), w.length > 4 ? (float) d(w[4]) : player.method_36454(), w.length > 5 ? (float) d(w[5]) : player.method_36455());
            }
            case "look" -> {
                class_243 eye = player.method_33571();
                double dx = d(w[1]) - eye.field_1352, dy = d(w[2]) - eye.field_1351, dz = d(w[3]) - eye.field_1350;
                player.method_36456((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
                player.method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
                MinecraftServer.print(crosshair() instanceof class_3965 hit
                        ? "looking at " + player.method_51469().method_8320(hit.method_17777()) + " at " + hit.method_17777() + ", " + hit.method_17780().method_15434() + " side"
                        : "looking at nothing");
            }
            case "give" -> {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(w[1]));
                if (item == null) throw new IllegalArgumentException("unknown item " + w[1]);
                class_1799 stack = new class_1799(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
                MinecraftServer.print("gave " + stack);
                if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
            }
            case "select" -> player.method_31548().field_7545 = Integer.parseInt(w[1]);
            case "swap" -> {
                class_1799 main = player.method_6047();
                player.method_6122(class_1268.field_5808, player.method_6079());
                player.method_6122(class_1268.field_5810, main);
            }
            case "use" -> use();
            case "break" -> {
                if (!(crosshair() instanceof class_3965 hit)) throw new IllegalStateException("no block in reach");
                class_3218 world = player.method_51469();
                class_2680 state = world.method_8320(hit.method_17777());
                // Only this block hook and the removal run, so unlike breaking in the game no
                // drops appear, the held item takes no wear and breaking time is skipped.
                state.method_26204().method_9576(world, hit.method_17777(), state, player);
                world.method_8650(hit.method_17777(), false);
                MinecraftServer.print("broke " + state + " at " + hit.method_17777());
            }
            case "entities" -> player.method_51469().entities().forEach(e -> MinecraftServer.print(e.describe()));
            case "kill" -> ((class_1309) entity(w[1])).method_5768();
            case "interact" -> {
                class_1297 entity = entity(w[1]);
                player.method_5660(w.length > 2 && w[2].equals("sneak"));
                // Only this entity hook runs here; the game first tries a hit-position
                // interaction, which armor stands rely on, and falls back to this one.
                entity.method_5688(player, class_1268.field_5808);
                player.method_5660(false);
            }
            case "drive" -> {
                player.field_6250 = (float) d(w[1]);
                player.field_6212 = (float) d(w[2]);
                tick(Integer.parseInt(w[3]));
                player.field_6250 = player.field_6212 = 0;
                MinecraftServer.print(player.method_5854() == null ? "not riding" : "riding " + player.method_5854().describe());
            }
            case "tick" -> tick(Integer.parseInt(w[1]));
            case "inv" -> {
                class_1661 inventory = player.method_31548();
                for (int i = 0; i < inventory.method_5439(); i++) {
                    if (inventory.method_5438(i).method_7960()) continue;
                    MinecraftServer.print("slot " + i + ": " + inventory.method_5438(i) + (i == inventory.field_7545 ? " (main hand)" : i == class_1661.OFF_HAND ? " (off hand)" : ""));
                }
            }
            case "tooltip" -> player.method_6047().method_7950(class_1792.class_9635.field_51353, player, class_1836.field_41070)
                    .forEach(t -> MinecraftServer.print("  " + t.getString()));
            case "restart" -> { server.restart(); client.setPlayer(player); }
            case "screen" -> screen(client);
            case "press" -> handledScreen(client).buttons().get(Integer.parseInt(w[1])).method_25306();

            case "type" -> {
                class_342 field = handledScreen(client).fields().get(Integer.parseInt(w[1]));
                field.method_25365(true);
                field.method_1852("");
                field.method_1867(w.length > 2 ? text.split(" +", 3)[2] : "");
            }
            case "shift" -> {
                class_1703 handler = player.field_7512;
                if (handler == null) throw new IllegalStateException("no screen open");
                int slot = Integer.parseInt(w[1]);
                for (class_1799 moved = handler.method_7601(player, slot); !moved.method_7960() && class_1799.method_31577(handler.method_7611(slot).method_7677(), moved); )
                    moved = handler.method_7601(player, slot);
                handler.method_7623();
            }
            case "close" -> player.method_7346();
            case "key" -> {
                class_304 key = KeyBindingHelper.KEYS.stream().filter(k -> k.method_1431().equals(w[1]) || k.method_1431().endsWith("." + w[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key " + w[1]));
                key.press();
                client.tick();
            }
            case "render" -> client.render();
            default -> throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    public void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    private static double d(String s) { return Double.parseDouble(s); }

    private class_1297 entity(String id) {
        class_1297 entity = player.method_51469().entityById(Integer.parseInt(id));
        if (entity == null) throw new IllegalArgumentException("no entity #" + id);
        return entity;
    }

    private class_3965 crosshair() {
        // Reach is fixed at 4.5 blocks here, while the game gives players in creative mode a
        // longer reach.
        return player.method_5745(4.5, 0, false) instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332 ? hit : null;
    }

    /** Right-click: per hand, the block with the item, the block, the item on the block, then the item in the air. */
    private void use() {
        class_3218 world = player.method_51469();
        class_3965 hit = crosshair();
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (hit != null) {
                class_2338 pos = hit.method_17777();
                class_2680 state = world.method_8320(pos);
                // Sneaking is not checked here; in the game, a sneaking player holding an item in
                // either hand skips these block interactions and goes straight to the item.
                class_9062 withItem = stack.method_7960() ? class_9062.field_47731 : state.onUseWithItem(stack, world, pos, player, hand, hit);
                if (withItem.accepted()) return;
                if (withItem == class_9062.field_47731 && hand == class_1268.field_5808 && state.onUse(world, pos, player, hit).method_23665()) return;
                if (!stack.method_7960() && stack.method_7909().method_7884(new class_1838(player, hand, hit)).method_23665()) return;
            }
            if (stack.method_7960()) continue;
            class_1271<class_1799> result = stack.method_7909().method_7836(world, player, hand);
            if (result.method_5466() != stack) player.method_6122(hand, result.method_5466());
            if (!result.method_5467().method_23665()) continue;
            class_1799 held = player.method_5998(hand);
            // An item whose use action is not field_8952 is finished at once here, where the game
            // keeps it in use over its use time and finishes it only then.
            if (!held.method_7960() && held.method_7909().method_7853(held) != class_1839.field_8952)
                player.method_6122(hand, held.method_7909().method_7861(held, world, player));
            return;
        }
    }

    /** The open screen as the player sees it: synced with the server's handler and updated. */
    private class_465<?> handledScreen(class_310 client) {
        if (!(client.field_1755 instanceof class_465<?> screen)) throw new IllegalStateException("no screen open");
        player.field_7512.syncTo(screen.method_17577());
        screen.tick();
        return screen;
    }

    private void screen(class_310 client) {
        class_465<?> screen = handledScreen(client);
        class_332 context = new class_332();
        screen.method_25394(context, -1, -1, 0);
        MinecraftServer.print("screen " + screen.getClass().getSimpleName() + ": " + screen.method_25440().getString());
        MinecraftServer.print("  texts: " + String.join(" | ", context.texts));
        if (!context.items.isEmpty()) MinecraftServer.print("  items: " + context.items);
        for (int i = 0; i < screen.buttons().size(); i++) {
            class_4185 b = screen.buttons().get(i);
            MinecraftServer.print("  button " + i + ": " + b.method_25369().getString() + (b.field_22764 ? "" : " (hidden)") + (b.field_22763 ? "" : " (disabled)"));
        }
        for (int i = 0; i < screen.fields().size(); i++) MinecraftServer.print("  field " + i + ": \"" + screen.fields().get(i).method_1882() + "\"");
        for (int i = 0; i < screen.method_17577().field_7761.size(); i++) {
            class_1799 stack = screen.method_17577().method_7611(i).method_7677();
            if (!stack.method_7960()) MinecraftServer.print("  slot " + i + ": " + stack);
        }
    }

}
