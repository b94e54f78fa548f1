// Stand-in for Vault's Permission service: the plugin only takes hold of it.
package net.milkbowl.vault.permission;

public class Permission {
}
