// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit;

/** An ARGB colour. */
public final class Color {
    private final int alpha, red, green, blue;

    private Color(int alpha, int red, int green, int blue) {
        for (int c : new int[] {alpha, red, green, blue}) {
            if (c < 0 || c > 255) throw new IllegalArgumentException("Colour component out of range: " + c);
        }
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) { return new Color(255, red, green, blue); }

    public static Color fromARGB(int alpha, int red, int green, int blue) { return new Color(alpha, red, green, blue); }

    @Override
    public String toString() { return String.format("#%02x%02x%02x%02x", alpha, red, green, blue); }
}
