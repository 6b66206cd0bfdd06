/*
 * Static helpers that emit shaded, coloured geometry into one textured buffer: axis-aligned boxes,
 * cylinders along x, and words built from 5x7 block glyphs. buffer() fetches the buffer and caches
 * the world's daylight factor. Every later face() call reads that factor to darken colours by
 * light level and face direction, so buffer() should run before drawing in each pass. box() and
 * cylinderX() break shapes into quads through face(), and raisedWord() places one box per filled
 * glyph cell. YELLOW is also used by the terminal screen's top strip.
 */
package pl.ralvatia.client.logistics;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;

import pl.ralvatia.Ralvatia;

@Environment(EnvType.CLIENT)
public final class Mesh {

    /**
     * Texture bound by buffer() and by PaintLayer.PAINT; every quad maps the full 0..1 UV range
     * onto it.
     */
    public static final class_2960 WHITE = Ralvatia.id("textures/entity/logistics_white.png");
    public static final int YELLOW = 0xFFFFD522;
    public static final int DARK = 0xFF252C34;
    public static final int METAL = 0xFF45515C;
    public static final int CYAN = 0xFF6DE4F2;
    public static final int SKIN = 0xFFE1AD7E;
    public static final int BOX = 0xFFB78955;

    /**
     * Written by buffer() and read by face(); it starts at 1 and keeps the last value set, so
     * faces drawn without a fresh buffer() call use an older factor.
     */
    private static float daylight = 1;

    public static class_4588 buffer(class_4597 providers) {
        class_638 world = class_310.method_1551().field_1687;
        // With no world loaded, the factor falls back to 1, leaving the sun level at full
        // strength.
        daylight = world == null ? 1 : world.method_23783(1);
        return providers.getBuffer(class_1921.method_23578(WHITE));
    }

    /**
     * Corners (x, y, z) and (xx, yy, zz) bound the box; each of the six faces is one quad with its
     * outward normal, and that normal also picks the side shading in face().
     */
    public static void box(class_4587 matrices, class_4588 vertices, double x, double y, double z,
                           double xx, double yy, double zz, int color, int light) {
        class_4587.class_4665 pose = matrices.method_23760();
        face(pose, vertices, new double[][]{{x, y, z}, {x, yy, z}, {xx, yy, z}, {xx, y, z}}, color, light, 0, 0, -1);
        face(pose, vertices, new double[][]{{xx, y, zz}, {xx, yy, zz}, {x, yy, zz}, {x, y, zz}}, color, light, 0, 0, 1);
        face(pose, vertices, new double[][]{{x, y, zz}, {x, yy, zz}, {x, yy, z}, {x, y, z}}, color, light, -1, 0, 0);
        face(pose, vertices, new double[][]{{xx, y, z}, {xx, yy, z}, {xx, yy, zz}, {xx, y, zz}}, color, light, 1, 0, 0);
        face(pose, vertices, new double[][]{{x, yy, z}, {x, yy, zz}, {xx, yy, zz}, {xx, yy, z}}, color, light, 0, 1, 0);
        face(pose, vertices, new double[][]{{x, y, zz}, {x, y, z}, {xx, y, z}, {xx, y, zz}}, color, light, 0, -1, 0);
    }

    private static void face(class_4587.class_4665 pose, class_4588 vertices, double[][] points, int color,
                             int light, float nx, float ny, float nz) {
        // Bits 20-23 and bits 4-7 of light each give a 0..15 level, and only the first is scaled
        // by daylight. The brighter of the two sets the world factor, which is floored at 0.16:
        // with both at 15 and daylight 1 the factor is 1, and with both at 0 it is 0.16.
        float sun = daylight * (light >> 20 & 15) / 15F;
        float lamp = (light >> 4 & 15) / 15F;
        float world = 0.16F + 0.84F * Math.max(sun, lamp);
        // Side factors are: up-facing 1, down-facing 0.52, -z 0.98, +z 0.84, any other normal
        // 0.83. Only signs are tested, ny first, so tilted cylinder normals fall into these
        // buckets too.
        float side = ny > 0 ? 1F : ny < 0 ? 0.52F : nz < 0 ? 0.98F : nz > 0 ? 0.84F : 0.83F;
        float shade = world * side;
        // Alpha is kept and each RGB channel is scaled and truncated, so a channel of 200 on a
        // down face in full light becomes 104. The colour is computed once per face, so all four
        // vertices share it.
        color = color & 0xFF000000 | ((int) (((color >> 16) & 255) * shade) << 16)
                | ((int) (((color >> 8) & 255) * shade) << 8) | (int) ((color & 255) * shade);
        // UVs run (0,1), (0,0), (1,0), (1,1) around the quad, so the points' order decides which
        // texture corner each vertex gets.
        for (int i = 0; i < 4; i++) {
            vertices.method_56824(pose, (float) points[i][0], (float) points[i][1], (float) points[i][2])
                    .method_39415(color)
                    .method_22913(i < 2 ? 0 : 1, i == 0 || i == 3 ? 1 : 0)
                    .method_22922(class_4608.field_21444)
                    .method_60803(light)
                    .method_60831(pose, nx, ny, nz);
        }
    }

    /**
     * Returns seven rows of five characters in which '1' marks a filled cell. Input is upper-cased
     * first, so lower-case letters share the upper-case shapes. Any unlisted character yields a
     * glyph with no filled cells that still takes a full character width in raisedWord().
     */
    private static String[] glyph(char c) {
        return switch (Character.toUpperCase(c)) {
            case 'A' -> new String[]{"01110","11011","11011","11111","11011","11011","11011"};
            case 'B' -> new String[]{"11110","11011","11011","11110","11011","11011","11110"};
            case 'C' -> new String[]{"01111","11000","11000","11000","11000","11000","01111"};
            case 'D' -> new String[]{"11110","11011","11011","11011","11011","11011","11110"};
            case 'E' -> new String[]{"11111","11000","11000","11110","11000","11000","11111"};
            case 'F' -> new String[]{"11111","11000","11000","11110","11000","11000","11000"};
            case 'G' -> new String[]{"01111","11000","11000","11011","11011","11011","01111"};
            case 'H' -> new String[]{"11011","11011","11011","11111","11011","11011","11011"};
            case 'I' -> new String[]{"11111","00100","00100","00100","00100","00100","11111"};
            case 'J' -> new String[]{"00111","00011","00011","00011","11011","11011","01110"};
            case 'K' -> new String[]{"11011","11011","11110","11100","11110","11011","11011"};
            case 'L' -> new String[]{"11000","11000","11000","11000","11000","11000","11111"};
            case 'M' -> new String[]{"10001","11011","11111","10101","10001","10001","10001"};
            case 'N' -> new String[]{"11001","11101","11111","10111","10011","10011","10011"};
            case 'O' -> new String[]{"01110","11011","11011","11011","11011","11011","01110"};
            case 'P' -> new String[]{"11110","11011","11011","11110","11000","11000","11000"};
            case 'Q' -> new String[]{"01110","11011","11011","11011","11011","11110","01101"};
            case 'R' -> new String[]{"11110","11011","11011","11110","11110","11011","11011"};
            case 'S' -> new String[]{"01111","11000","11000","01110","00011","00011","11110"};
            case 'T' -> new String[]{"11111","11111","00100","00100","00100","00100","00100"};
            case 'U' -> new String[]{"11011","11011","11011","11011","11011","11011","01110"};
            case 'V' -> new String[]{"11011","11011","11011","11011","01110","01110","00100"};
            case 'W' -> new String[]{"10001","10001","10001","10101","11111","11011","10001"};
            case 'X' -> new String[]{"11011","11011","01110","00100","01110","11011","11011"};
            case 'Y' -> new String[]{"11011","11011","11011","01110","00100","00100","00100"};
            case 'Z' -> new String[]{"11111","00011","00110","01100","11000","11000","11111"};
            case '0' -> new String[]{"01110","11011","11101","10101","10111","11011","01110"};
            case '1' -> new String[]{"00100","01100","11100","00100","00100","00100","11111"};
            case '2' -> new String[]{"11110","00011","00011","01110","11000","11000","11111"};
            case '3' -> new String[]{"11110","00011","00011","01110","00011","00011","11110"};
            case '4' -> new String[]{"11011","11011","11011","11111","00011","00011","00011"};
            case '5' -> new String[]{"11111","11000","11110","00011","00011","00011","11110"};
            case '6' -> new String[]{"01110","11000","11000","11110","11011","11011","01110"};
            case '7' -> new String[]{"11111","00011","00110","00110","01100","01100","01100"};
            case '8' -> new String[]{"01110","11011","11011","01110","11011","11011","01110"};
            case '9' -> new String[]{"01110","11011","11011","01111","00011","00011","01110"};
            case '-' -> new String[]{"00000","00000","00000","11111","00000","00000","00000"};
            case '.' -> new String[]{"00000","00000","00000","00000","00000","01100","01100"};
            case '/' -> new String[]{"00001","00011","00110","00100","01100","11000","10000"};
            case '!' -> new String[]{"00100","00100","00100","00100","00100","00000","00100"};
            case '?' -> new String[]{"01110","11011","00011","00110","00100","00000","00100"};
            default -> new String[]{"00000","00000","00000","00000","00000","00000","00000"};
        };
    }

    /**
     * Shorthand that draws in Mesh.YELLOW.
     */
    public static void raisedWord(class_4587 matrices, class_4588 vertices, String word, double centerX,
                                  double baselineY, double z, double pixel, int light) {
        raisedWord(matrices, vertices, word, centerX, baselineY, z, pixel, YELLOW, light);
    }

    public static void raisedWord(class_4587 matrices, class_4588 vertices, String word, double centerX,
                                  double baselineY, double z, double pixel, int color, int light) {
        // Each character takes 6 pixels (5 columns plus a gap), and the trailing gap is dropped,
        // so the word is (length*6-1)*pixel wide and start is its left edge.
        double start = centerX - ((word.length() * 6 - 1) * pixel) / 2;
        double border = Math.min(0.014, pixel * 0.28);
        for (int ch = 0; ch < word.length(); ch++) {
            String[] rows = glyph(word.charAt(ch));
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (rows[row].charAt(col) != '1') continue;
                    // x is mirrored around centerX, so the first character lands on the +x side.
                    // With two characters, pixel 0.1 and centerX 0, start is -0.55; the first
                    // column of the first character spans 0.45..0.55 and the last column of the
                    // second spans -0.55..-0.45, keeping the word centred.
                    double x = centerX * 2 - (start + (ch * 6 + col + 1) * pixel);
                    // Row 0 is the top row: it sits six pixels above baselineY, and row 6 sits on
                    // it.
                    double y = baselineY + (6 - row) * pixel;
                    // First pass: a dark backing box grown by border on every side and running
                    // from z to z+0.10. border is min(0.014, 0.28*pixel), for example 0.0112 when
                    // pixel is 0.04.
                    box(matrices, vertices, x - border, y - border, z, x + pixel + border,
                            y + pixel + border, z + 0.10, 0xFF141B24, light);
                }
            }
        }
        // Second pass: the coloured cell runs from z-0.018 to z, standing 0.018 out from the
        // backing's face at z. Because the cell is smaller by border on each side, the backing
        // shows as an outline around it.
        for (int ch = 0; ch < word.length(); ch++) {
            String[] rows = glyph(word.charAt(ch));
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (rows[row].charAt(col) != '1') continue;
                    double x = centerX * 2 - (start + (ch * 6 + col + 1) * pixel);
                    double y = baselineY + (6 - row) * pixel;
                    box(matrices, vertices, x, y, z - 0.018, x + pixel, y + pixel, z, color, light);
                }
            }
        }
    }

    /**
     * Cylinder of the given radius around the x axis of the current pose, from x=left to x=right.
     * Each segment steps 2π/segments (π/4 for 8) and emits one side quad plus two end-cap pieces;
     * a segments value of 0 or less draws nothing.
     */
    public static void cylinderX(class_4587 matrices, class_4588 vertices, double left, double right,
                                 double radius, int segments, int color, int light) {
        class_4587.class_4665 pose = matrices.method_23760();
        for (int i = 0; i < segments; i++) {
            double a = Math.PI * 2 * i / segments;
            double b = Math.PI * 2 * (i + 1) / segments;
            double y0 = Math.sin(a) * radius;
            double z0 = Math.cos(a) * radius;
            double y1 = Math.sin(b) * radius;
            double z1 = Math.cos(b) * radius;
            // The side normal points at the segment's middle angle, and face() shades it by that
            // normal's signs.
            face(pose, vertices, new double[][]{{left, y0, z0}, {left, y1, z1}, {right, y1, z1}, {right, y0, z0}}, color, light, 0,
                    (float) Math.sin((a + b) / 2), (float) Math.cos((a + b) / 2));
            // Caps are quads whose first and last points both sit on the axis, so each covers a
            // triangular wedge. The two caps list their rim points in opposite order, facing -x
            // and +x.
            face(pose, vertices, new double[][]{{left, 0, 0}, {left, y1, z1}, {left, y0, z0}, {left, 0, 0}}, color, light, -1, 0, 0);
            face(pose, vertices, new double[][]{{right, 0, 0}, {right, y0, z0}, {right, y1, z1}, {right, 0, 0}}, color, light, 1, 0, 0);
        }
    }
}
