// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {
    protected HumanEntity(Location location, String name, UUID uniqueId) {
        super(location, "player", name, uniqueId, 1.62);
    }
}
