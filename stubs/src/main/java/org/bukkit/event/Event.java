// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() { return getClass().getSimpleName(); }
}
