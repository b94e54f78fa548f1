// Stand-in for Bukkit's PotionEffect: no player of the stand-in server has one.
package org.bukkit.potion;

public class PotionEffect {
}
