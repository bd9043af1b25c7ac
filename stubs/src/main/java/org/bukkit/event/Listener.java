// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.event;

public interface Listener { }
