// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit.event;

public abstract class Event {
}
