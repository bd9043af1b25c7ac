// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.trim.ArmorTrim;

/** The meta of armour, which can carry a trim. */
public class ArmorMeta extends ItemMeta {
    private ArmorTrim trim;

    public ArmorTrim getTrim() { return trim; }

    public void setTrim(ArmorTrim trim) { this.trim = trim; }

    @Override
    protected List<Object> state() {
        List<Object> state = new ArrayList<>(super.state());
        state.add(trim);
        return state;
    }

    @Override
    public boolean isEmpty() { return trim == null && super.state().equals(new ItemMeta().state()); }

    @Override
    public ArmorMeta clone() { return (ArmorMeta) super.clone(); }
}
