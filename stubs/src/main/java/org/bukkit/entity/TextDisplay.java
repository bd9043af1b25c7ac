// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Color;
import org.bukkit.Location;

public class TextDisplay extends Display {
    private String text;
    private boolean seeThrough;
    private boolean shadowed;
    private Color backgroundColor;

    public TextDisplay(Location location) { super(location, "text_display"); }

    public void setText(String text) { this.text = text; }

    public void setSeeThrough(boolean seeThrough) { this.seeThrough = seeThrough; }

    public void setShadowed(boolean shadowed) { this.shadowed = shadowed; }

    public void setBackgroundColor(Color color) { this.backgroundColor = color; }

    @Override
    public String details() { return '"' + text.replace("\n", "\\n") + '"'; }
}
