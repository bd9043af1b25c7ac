// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
