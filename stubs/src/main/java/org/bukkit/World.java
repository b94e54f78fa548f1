// Stand-in for Bukkit's World: the one world of the stand-in server, which holds no blocks.
package org.bukkit;

public class World {
}
